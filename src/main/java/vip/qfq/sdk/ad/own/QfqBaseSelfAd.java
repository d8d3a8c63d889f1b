/*
 * Base view for self-served ads shown in a WebView. Subclasses call setupWebView, which configures
 * the WebView, keeps a weak reference to the host Activity and exposes a JavaScript bridge named
 * QFQAd. They also set adInteractionListener. Page scripts call the bridge on a WebView background
 * thread; each event hops to the Activity's UI thread before the listener runs. openInnerUrl
 * reports the action, then opens QfqWebViewActivity with options parsed from JSON.
 */
package vip.qfq.sdk.ad.own;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.activity.QfqWebViewActivity;
import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqWebViewConfig;

/**
 * 自有广告的基类
 */
public class QfqBaseSelfAd extends RelativeLayout {

    protected WeakReference<QfqSelfAd.AdInteractionListener> listenerRef;
    /**
     * Held weakly so the view does not keep a finished Activity alive. Bridge events are dropped
     * when this is null or cleared.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * The bridge reads this field, not listenerRef; while it is null, ad events are ignored.
     */
    protected QfqSelfAd.AdInteractionListener adInteractionListener;

    public QfqBaseSelfAd(Context context) {
        super(context);
    }

    /**
     * 配置WebView, 并保存Activity
     */
    protected void setupWebView(final WebView webView, Activity activity) {
        // Must run before any bridge call, since activityRef is set only here and every bridge
        // method checks it first.
        activityRef = new WeakReference<>(activity);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        //背景设置为透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        //去掉横竖滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // JavaScript must be on for the page to reach the QFQAd bridge added at the end.
        settings.setJavaScriptEnabled(true);
        // The check uses >, so mixed content is blocked only from API 22 upward. With
        // MIXED_CONTENT_NEVER_ALLOW, http resources are refused inside https pages.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failing main page hides the WebView; a failed sub-resource such as one
                // image leaves it visible. This overload is called from API 23 on.
                if (request.isForMainFrame()) {
                    webView.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the request is handled here, so no system
                // file picker opens.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            }
        });

        // Page scripts call the annotated methods as QFQAd.onAdShow() and so on. Only
        // @JavascriptInterface methods are exposed, so reportAction cannot be called from the
        // page.
        webView.addJavascriptInterface(new QfqJsBridge(), "QFQAd");

    }

    /**
     * Receives calls from page script and turns them into listener events, action reports or the
     * opening of the in-SDK browser.
     */
    private class QfqJsBridge {

        // 广告的曝光
        @JavascriptInterface
        public void onAdShow() {
            // Bridge calls arrive off the UI thread, so the event is posted to the Activity's UI
            // thread. If the Activity is gone, the event is dropped.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the runnable runs, not when it is posted, so a
                        // listener set in between still gets the event.
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdShow();
                        }
                    }
                });
            }
        }

        // 广告的点击
        @JavascriptInterface
        public void onAdClicked() {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdClicked();
                        }
                    }
                });
            }
        }

        // JS端发生错误
        @JavascriptInterface
        public void onError(final int code, final String msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adInteractionListener != null) {
                            adInteractionListener.onError(code, msg);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void openInnerUrl(String url, String options, String report) {
            // The report is sent first, with -1 giving an empty returnValue, so it goes out even
            // when options fail to parse.
            reportAction(report, "openInnerUrl", url, -1);
            // 这时候要开启广告自身的浏览器界面
            try {
                QfqWebViewConfig.Builder builder = new QfqWebViewConfig.Builder();
                // A malformed options string throws JSONException and no activity starts. Only the
                // keys that are present change the builder's values.
                JSONObject json = new JSONObject(options);
                builder.url(url);
                if (json.has("title")) {
                    builder.title(json.optString("title"));
                }
                if (json.has("orientation")) {
                    builder.orientation(json.optInt("orientation"));
                }
                if (json.has("hasRefresh")) {
                    builder.hasRefresh(json.optBoolean("hasRefresh"));
                }
                if (json.has("hasBack")) {
                    builder.hasBack(json.optBoolean("hasBack"));
                }
                if (json.has("hasClose")) {
                    builder.hasClose(json.optBoolean("hasClose"));
                }
                if (json.has("hasInterceptBackBtn")) {
                    builder.hasInterceptBackBtn(json.optBoolean("hasInterceptBackBtn"));
                }
                if (json.has("toolbarStatus")) {
                    builder.toolbarStatus(json.optInt("toolbarStatus"));
                }
                if (json.has("statusBarColor")) {
                    builder.statusBarColor(json.optString("statusBarColor"));
                }

                Intent intent = new Intent();
                // The built config travels as the extra ext_webView_model; the receiving activity
                // has to read the same key.
                intent.putExtra("ext_webView_model", builder.build());
                intent.setClass(activityRef.get(), QfqWebViewActivity.class);
                activityRef.get().startActivity(intent);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Parses report as JSON, takes actionId, taskId and code, and sends an action report with
         * a fixed className. returnValue maps to a string: negative gives "", 0 gives "0" and
         * positive gives "1", so 5 gives "1". If parsing fails, the error is printed and nothing
         * is sent.
         */
        public void reportAction(String report, String methodName, String paramValue, int returnValue) {
            try {
                JSONObject json = new JSONObject(report);
                AdReport.builder().actionId(json.optString("actionId") == null ? "" : json.optString("actionId"))
                        .taskId(json.optString("taskId") == null ? "" : json.optString("taskId"))
                        .code(json.optString("code") == null ? "" : json.optString("code"))
                        .className("QFQ2019")
                        .methodName(methodName)
                        .paramValue(paramValue)
                        .returnValue(returnValue >= 0 ? (returnValue > 0 ? "1" : "0") : "").report();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }




}
