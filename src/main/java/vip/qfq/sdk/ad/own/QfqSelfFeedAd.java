/*
 * Feed ad view. The three-argument constructor inflates the layout, sets up the WebView through
 * the base class and sizes the root to the given width at the ad's aspect ratio. loadContent then
 * shows the Base64-encoded HTML of the first action entry. setAdInteractionListener attaches the
 * listener, and getAdView returns the view itself for the host to add.
 */
package vip.qfq.sdk.ad.own;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.model.res.QfqRespSelfAd;

/**
 * 自有广告的Feed广告 实现
 */
public class QfqSelfFeedAd extends QfqBaseSelfAd implements QfqSelfAd {

    private WebView webView;
    private RelativeLayout rootLayout;

    private QfqRespSelfAd respAd;

    /**
     * Sets up nothing; loadContent needs respAd and webView, which only the three-argument
     * constructor assigns.
     */
    public QfqSelfFeedAd(Context context) {
        super(context);
    }

    public QfqSelfFeedAd(Context context, QfqRespSelfAd ad, int width) {
        super(context);
        respAd = ad;
        View root = inflate(getContext(), R.layout.qfq_view_self_ad, this);
        webView = root.findViewById(R.id.qfq_self_ad_webView);
        rootLayout = root.findViewById(R.id.qfq_ad_root_rl);

        // The context is cast to Activity, so any other context throws ClassCastException here.
        setupWebView(webView, (Activity) context);
        adjustSize(context, width);
    }

    public void loadContent() {
        // Only the first action entry is used; an empty list throws here.
        QfqRespSelfAd.QfqActionInfo actionInfo = respAd.getActionInfoList().get(0);
        // getContent holds Base64 text. The decoded bytes become a String in the platform default
        // charset and are loaded as HTML.
        byte[] out = Base64.decode(actionInfo.getContent().getBytes(), Base64.DEFAULT);
        String content = new String(out);
        webView.loadDataWithBaseURL(null, content,"text/html", "utf-8", null);
    }


    private void adjustSize(Context context, int widthPx) {
        QfqRespSelfAd.QfqActionInfo actionInfo = respAd.getActionInfoList().get(0);
        RelativeLayout.LayoutParams feedLp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        // Keeps the ad's ratio: an ad declared 300 wide and 150 high, shown at 720px, gets
        // (150/300)*720 = 360px. The float cast stops integer division from truncating 0.5 to 0.
        int heightPx = (int)((((float) actionInfo.getHeight()) / actionInfo.getWidth()) * widthPx);
        feedLp.width = widthPx;
        feedLp.height = heightPx;
        rootLayout.setLayoutParams(feedLp);
    }


    @Override
    public void setAdInteractionListener(QfqSelfAd.AdInteractionListener adInteractionListener) {
        // Both the weak reference and the direct field are set; the bridge uses the direct field.
        this.listenerRef = new WeakReference<>(adInteractionListener);
        this.adInteractionListener = this.listenerRef.get();
    }

    @NonNull
    @Override
    public View getAdView() {
        return this;
    }
}
