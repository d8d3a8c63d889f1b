/*
 * Hosts a configurable web page in a WebView, with toolbar buttons, a JavaScript bridge and links
 * into the SDK's download, share, popup and reward-video flows. onCreate reads a QfqWebViewConfig
 * (from the saved state, otherwise from the launch intent), picks the layout and animations from
 * it, binds views and WebView clients, then registers broadcast receivers and NotificationCenter
 * observers keyed by the page URL before loading it. Native events reach the page as injected
 * javascript: calls such as onShow, onBack and rewardVideoClose. File-chooser callbacks and the
 * last delivered model are held in fields until onActivityResult answers them, and onDestroy tears
 * the WebView, receivers and observers down.
 */
package vip.qfq.sdk.ad.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.activity.base.BaseWebActivity;
import vip.qfq.sdk.ad.activity.base.ActivityHost;
import vip.qfq.sdk.ad.bridge.QfqJsBridge;
import vip.qfq.sdk.ad.callback.ActivityCallback;
import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.broadcast.receiver.ReceiverFactory;
import vip.qfq.sdk.ad.download.DownloadManager;
import vip.qfq.sdk.ad.notification.NotificationCenter;
import vip.qfq.sdk.ad.utils.DeviceMacUtil;
import vip.qfq.sdk.ad.utils.Constants;
import vip.qfq.sdk.ad.utils.ReportSender;
import vip.qfq.sdk.ad.utils.DeliverHelper;
import vip.qfq.sdk.ad.utils.StatusBarUtils;
import vip.qfq.sdk.ad.utils.StringUtil;
import vip.qfq.sdk.ad.utils.ToastUtils;
import vip.qfq.sdk.ad.model.QfqWebViewConfig;
import vip.qfq.sdk.ad.model.deliver.DeliverModel;
import vip.qfq.sdk.ad.model.deliver.QfqDownloadModel;
import vip.qfq.sdk.ad.view.QfqNetErrorView;

public class QfqWebViewActivity extends BaseWebActivity implements ActivityHost, ActivityCallback {

    /**
     * WebView
     */
    private WebView webView;
    /**
     * 顶部栏布局
     */
    private RelativeLayout toolbarLayout;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 刷新按钮
     */
    private ImageView refreshButton;
    /**
     * 网页加载进度条
     */
    private ProgressBar progressBar;
    /**
     * 上下文
     */
    private Context appContext;
    /**
     * 网络异常布局
     */
    private QfqNetErrorView netErrorView;
    /**
     * 重新加载按钮
     */
    private Button reloadButton;
    /**
     * 创建时需要填入的参数模版
     */
    private QfqWebViewConfig.Builder configBuilder;
    /**
     * 下载广播
     */
    private ReceiverFactory.DownloadReceiver downloadReceiver;
    /**
     * 微信分享广播
     */
    private ReceiverFactory.WxShareReceiver wxShareReceiver;

    /**
     * Jsbridge
     */
    private QfqJsBridge jsBridge;
    /**
     * NotificationCenter中的key
     */
    private String popupKey;

    /**
     * Callback from the legacy openFileChooser overloads; the field below holds the array callback
     * from onShowFileChooser, and onActivityResult answers whichever one is set and then clears
     * it.
     */
    private ValueCallback<Uri> filePathCallback;

    //for android 5.0+
    private ValueCallback<Uri[]> filePathsCallback;

    /**
     * Written by shouldInterceptRequest, which WebView calls off the UI thread, and read by
     * shouldOverrideUrlLoading, hence volatile.
     */
    private volatile String referer;

    public WebView getWebView() {
        return webView;
    }

    protected void initJsBridge() {
        // Exposes jsBridge to page scripts as the object QFQ2019, the same name the injected calls
        // in registerPopupListeners address.
        webView.addJavascriptInterface(jsBridge, "QFQ2019");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        jsBridge = new QfqJsBridge(this);
        // Must run first: the animation, layout, view setup and status bar steps below all read
        // configBuilder.
        restoreConfig(savedInstanceState);
        applyEnterAnimation();
        // The content view has to be set before initViews, because its findViewById lookups
        // resolve against this layout.
        initLayout();
        initViews(configBuilder.build());
        applyStatusBar(configBuilder.build());
        // On recreation without an SDK config the activity is asked to close; finish() only
        // schedules that, so the setup below still runs.
        if (savedInstanceState != null && SdkHolder.getInstance().getSdkConfig() == null) {
            finish();
        }
        // Comes after initViews because ReceiverFactory is built around the already-bound webView
        // and jsBridge.
        registerReceivers();
        registerPopupListeners();
        loadContent();
    }

    private void registerPopupListeners() {
        // With no URL there is nothing to key observers on, so popupKey stays null and onDestroy
        // skips removing them.
        if (configBuilder.build().getUrl() == null || configBuilder.build().getUrl().equals("")) {
            return;
        }
        // Observers are keyed by a value derived from this page's URL, so posts for one page reach
        // only the activity showing that URL.
        popupKey = ReportSender.toKey(configBuilder.build().getUrl());
        // The posted string and the page URL are passed to the page as two quoted string arguments
        // of QFQ2019.popWindowBtnOnClick.
        NotificationCenter.getInstance().addObserver(popupKey, s -> webView.loadUrl("javascript:QFQ2019.popWindowBtnOnClick('" + s + "','" + configBuilder.build().getUrl() + "')"));
        NotificationCenter.getInstance().addObserver("NOTIFICATION_QFQ_IN_BACKGROUND" + popupKey, s -> webView.loadUrl("javascript:QFQ2019.onQFQInBackground()"));
    }

    private void loadContent() {
        if (configBuilder == null) {
            // Fallback when no config exists: a fixed test page and title are shown and no toolbar
            // button is made visible.
            webView.loadUrl(Constants.FLOATING_LAYER_TEST_PAGE);
            titleView.setText("趣分钱");
        } else {
            webView.loadUrl(configBuilder.build().getUrl());
            titleView.setText(configBuilder.build().getTitle());
            // Each toolbar button is only turned visible here when the config asks for it; nothing
            // here hides one.
            if (configBuilder.build().hasBack()) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (configBuilder.build().hasClose()) {
                closeButton.setVisibility(View.VISIBLE);
            }
            if (configBuilder.build().hasRefresh()) {
                refreshButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // Tells the page it is visible again; it also fires on the first resume right after
            // onCreate has started loading.
            webView.loadUrl("javascript:onShow()");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key priority: a page that intercepts back gets onBack() and decides itself;
        // otherwise WebView history is walked; only with no history left does the activity close
        // with the exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK && configBuilder.build().isInterceptBack()) {
            webView.loadUrl("javascript:onBack()");
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                applyExitAnimation();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

    }

    private void applyEnterAnimation() {
        if (configBuilder == null)
            return;

        // Orientation 1 slides in from the right; any other value slides up from the bottom.
        // applyExitAnimation uses the matching exit pair.
        if (configBuilder.build().getOrientation() == 1) {
            overridePendingTransition(R.anim.qfq_right_anim_enter, R.anim.qfq_alpha_out);
        } else {
            overridePendingTransition(R.anim.qfq_bottom_anim_enter, R.anim.qfq_alpha_out);
        }

    }

    private void applyExitAnimation() {
        if (configBuilder == null)
            return;
        if (configBuilder.build().getOrientation() == 1) {
            overridePendingTransition(R.anim.qfq_alpha_in, R.anim.qfq_right_anim_exit);
        } else {
            overridePendingTransition(R.anim.qfq_alpha_in, R.anim.qfq_bottom_anim_exit);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key restoreConfig and startActivity use, so a recreated activity
        // rebuilds the same config.
        outState.putParcelable("ext_webView_model", configBuilder.build());
    }

    private void restoreConfig(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved bundle takes precedence over the launch intent, keeping the configuration
            // the activity had before it was recreated.
            configBuilder = QfqWebViewConfig.toBuilder(savedInstanceState.getParcelable("ext_webView_model"));
        } else {
            Intent intent = getIntent();
            // Assumes the intent carries extras, as it does when launched through the static
            // startActivity helper.
            configBuilder = QfqWebViewConfig.toBuilder(intent.getExtras().getParcelable("ext_webView_model"));
        }
    }

    private void initViews(QfqWebViewConfig model) {
        toolbarLayout = findViewById(R.id.toolbar_rl);
        webView = findViewById(R.id.tbsWebview);
        backButton = findViewById(R.id.back_iv);
        closeButton = findViewById(R.id.close_iv);
        titleView = findViewById(R.id.title_tv);
        refreshButton = findViewById(R.id.refresh_iv);
        progressBar = findViewById(R.id.tbsProgress);
        netErrorView = findViewById(R.id.netErrorView);
        reloadButton = findViewById(R.id.reloadPageBtn);
        backButton.setOnClickListener(createBackListener());
        closeButton.setOnClickListener(createCloseListener());
        refreshButton.setOnClickListener(createRefreshListener());
        reloadButton.setOnClickListener(createReloadListener());
        WebSettings webSetting = webView.getSettings();
        // JavaScript must be on for the bridge and all injected javascript: calls; DOM storage and
        // file access are enabled for page content.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setBuiltInZoomControls(false);// 隐藏缩放按钮
        webSetting.setSupportZoom(false);// 不支持缩放
        webSetting.setDisplayZoomControls(false);// 不显示webView缩放按钮
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。


        // Mixed content is refused only on API levels above Lollipop, where the setter is called.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSetting.setBlockNetworkImage(false);// 不阻塞网络图片

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay inside the WebView and carry the last Referer seen,
                // sent as a header named referer; without one, they load with an empty header map.
                if (url.startsWith("http") || url.startsWith("https")) {
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    if (!TextUtils.isEmpty(referer)) {
                        extraHeaders.put("referer", referer);
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url, extraHeaders);
                    }

                } else {
                    // Any other scheme is handed to the system as ACTION_VIEW; if no installed app
                    // resolves it, a toast reports the app is not installed instead of starting
                    // anything.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        ToastUtils.show(QfqWebViewActivity.this, "应用未安装");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                // Always true, so the WebView never navigates on its own; every link is either
                // reloaded above or sent out as an intent.
                return true;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // Called for every resource request; the most recent request carrying a Referer
                // header overwrites the stored value.
                Map<String, String> headers = request.getRequestHeaders();
                if (headers.containsKey("Referer")) {
                    referer = headers.get("Referer");
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is shown when a page starts and hidden when it finishes;
                // onProgressChanged fills it in between.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title, webView and netErrorView go to DeviceMacUtil.checkPageTitle; the
                // reload button later hides netErrorView and shows webView again.
                DeviceMacUtil.checkPageTitle(webView, netErrorView, title);
            }

            // These overloads are not overrides; older WebViews look them up by signature. All
            // three store the single-Uri callback and open the same image chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                QfqWebViewActivity.this.filePathCallback = valueCallback;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                QfqWebViewActivity.this.filePathCallback = valueCallback;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                QfqWebViewActivity.this.filePathCallback = valueCallback;
                launchFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCB, FileChooserParams fileChooserParams) {
                // Returning true promises the callback will be answered, which
                // handleFileChooserResult does when the chooser returns.
                QfqWebViewActivity.this.filePathsCallback = filePathsCB;
                launchFileChooser();
                return true;
            }
        });

        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            int nameStart = url.lastIndexOf("/") + 1;
            int nameEnd = url.lastIndexOf(".");
            // 链接最后一段没有扩展名时取到末尾
            if (nameEnd < nameStart) {
                nameEnd = url.length();
            }
            String fileName = url.substring(nameStart, nameEnd);
            // The URL is passed in two argument positions, with null and 0 for the rest; progress
            // comes back through the download broadcast registered in registerReceivers.
            QfqDownloadModel qfqDownloadModel = new QfqDownloadModel(url, fileName, url, null, 0);
            DownloadManager.startDownload(this, qfqDownloadModel);
            ToastUtils.show(this, "已开始下载");
        });
        initJsBridge();
    }

    private void launchFileChooser() {
        // Only images are offered, and request code 10000 is what onActivityResult matches to
        // route the chosen file back to the stored callback.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    private void registerReceivers() {

        // Both receivers come from one factory bound to this webView and jsBridge, registered with
        // the local broadcast manager and unregistered in onDestroy.
        ReceiverFactory receiverFactory = new ReceiverFactory(webView, jsBridge);
        //注册下载广播接收者
        downloadReceiver = receiverFactory.new DownloadReceiver();
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(downloadReceiver, downloadFilter);
        //注册分享到微信的广播
        wxShareReceiver = receiverFactory.new WxShareReceiver();
        IntentFilter wxshareFilter = new IntentFilter();
        wxshareFilter.addAction("THIRD_APP_TO_QFQ_SDK_WXSHARE_BROASTRECEIVE");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(wxShareReceiver, wxshareFilter);
    }

    public void applyStatusBar(QfqWebViewConfig model) {
        try {
            // Toolbar status 0 uses the SDK background colour; 1 uses the configured colour; any
            // other value also hides the toolbar.
            if (model.getToolbarStatus() == 0) {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.qfq_colorSdkBg), 0);
            } else {
                if (model.getToolbarStatus() == 1) {
                    StatusBarUtils.setColor(this, Color.parseColor(model.getStatusBarColor()), 0);
                } else {
                    toolbarLayout.setVisibility(View.GONE);
                    StatusBarUtils.setColor(this, Color.parseColor(model.getStatusBarColor()), 0);
                }
            }
        } catch (Exception ex) {
            // Color.parseColor throws on a missing or malformed colour string; the exception is
            // caught, so the status bar keeps its current colour.
            ex.printStackTrace();
        }
    }

    private void initLayout() {
        // Status 0 gets the qfq_activity_main layout and every other status the browser layout;
        // both must contain the view ids initViews looks up.
        if (configBuilder.build().getToolbarStatus() == 0) {
            setContentView(R.layout.qfq_activity_main);
        } else {
            setContentView(R.layout.qfq_activity_broswer);
        }
    }


    private View.OnClickListener createBackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same decision order as the back key in onKeyDown: page interception first, then
                // WebView history, then closing.
                if (configBuilder.build().isInterceptBack()) {
                    webView.loadUrl("javascript:onBack()");
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                        applyExitAnimation();
                    }
                }
            }
        };
    }

    private View.OnClickListener createCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                applyExitAnimation();
            }
        };
    }

    private View.OnClickListener createRefreshListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh icon spins once while the current page reloads.
                Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.qfq_360_anim_rotate);
                view.startAnimation(animation);
                webView.reload();
            }
        };
    }

    private View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the error view and shows the WebView again before reloading, so a
                // successful reload is visible.
                netErrorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 10000 comes from launchFileChooser; a result with no pending callback is dropped.
        if (requestCode == 10000) {
            if (filePathCallback == null && filePathsCallback == null) {
                return;
            }
            // A cancelled pick or missing intent yields null, which is still delivered so the
            // page's file input is answered.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            if (filePathsCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    // Cleared after delivery so a later chooser starts with a fresh callback.
                    filePathCallback = null;
                }
            }
        } else if (requestCode == 17) {
            // Code 17 re-delivers the model stored by the last openDeliver call.
            openDeliver(deliverModel);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    //for android 5.0+
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 10000) {
            // Only the array callback is served here; the single-Uri path is handled in
            // onActivityResult.
            if (null == filePathsCallback) return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-selection arrives as ClipData, one Uri per item, in item order.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the intent also has a data string, the result becomes that single Uri
                    // in place of the ClipData array.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }

            // results stays null on cancel or with no intent, and the callback is cleared once
            // answered.
            filePathsCallback.onReceiveValue(results);
            filePathsCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent and stopped, JavaScript is disabled and
            // history cleared before destroy().
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

        // Receivers are unregistered only if registerReceivers got as far as creating them.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }
        if (wxShareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxShareReceiver);
        }

        // Notifies listeners on the finish channel derived from popupKey that this page is
        // closing.
        NotificationCenter.getInstance().post("notification_popwindow_finish" + popupKey, null);
        // Observers are removed only when registerPopupListeners actually added them, that is when
        // popupKey was set.
        if (popupKey == null || configBuilder.build().getUrl().equals("")) {
        } else {
            NotificationCenter.getInstance().removeObserver(popupKey);
            NotificationCenter.getInstance().removeObserver("NOTIFICATION_QFQ_IN_BACKGROUND" + popupKey);
        }
        super.onDestroy();
    }

    /**
     * Last model handed to openDeliver, kept so a result with request code 17 can deliver it
     * again.
     */
    private DeliverModel deliverModel;

    public void openDeliver(DeliverModel deliverModel) {
        this.deliverModel = deliverModel;
        // The activity itself is passed to DeliverHelper as the context or host for the delivery.
        DeliverHelper.deliver(deliverModel, this);
    }

    @Override
    public void invokeJs(String function, int resultCode) {
        // Builds a call with the code as a quoted string, e.g. function done with resultCode 2
        // gives javascript:done('2'); it runs on the UI thread because WebView calls must happen
        // there.
        String url = "javascript:" + function + "('" + resultCode + "')";
        runOnUiThread(() -> getWebView().loadUrl(url));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        // Always null: this host is an activity, not a fragment.
        return null;
    }

    @Override
    public void onRewardVideoClosed() {
        // Posted to the UI thread so the page's rewardVideoClose() runs on the WebView's thread.
        runOnUiThread(() -> webView.loadUrl("javascript:rewardVideoClose()"));
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Forces this launcher's defaults onto the caller's builder before packing it into the intent
     * under ext_webView_model.
     */
    public static void startActivity(Activity activity, QfqWebViewConfig.Builder configBuilder) {
        Intent intent = new Intent();

        // When StringUtil.isEmpty reports the title empty, the builder gets an empty string;
        // otherwise the title is set to its own value.
        if (StringUtil.isEmpty(configBuilder.build().getTitle())) {
            configBuilder.title("");
        } else {
            configBuilder.title(configBuilder.build().getTitle());
        }
        // Overrides any caller settings: right slide-in animation, back button only, toolbar
        // status 1 with a fixed red status bar colour.
        configBuilder.orientation(1).hasRefresh(false).hasBack(true).hasClose(false).toolbarStatus(1).statusBarColor("#ee4235");
        intent.putExtra("ext_webView_model", configBuilder.build());
        intent.setClass(activity, QfqWebViewActivity.class);
        activity.startActivity(intent);
    }

}
