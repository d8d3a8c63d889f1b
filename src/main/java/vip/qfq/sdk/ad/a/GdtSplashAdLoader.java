/*
 * Shows a GDT splash ad in the caller's container. The loader acts as the SDK's SplashADListener
 * and forwards events to the caller's listener. On the first load it builds a countdown text view
 * and adds it to the activity's content as the skip view. SDK ticks update that view's text and
 * tag, and onADDismissed reads the tag to tell a timeout from a skip. When the ad appears and a
 * positive priority is configured, SplashCountdownManager is started on the same view.
 */
package vip.qfq.sdk.ad.a;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.QfqSplashAdLoader;
import vip.qfq.sdk.ad.b.SplashCountdownManager;
import vip.qfq.sdk.ad.d.SkipCallback;
import vip.qfq.sdk.ad.utils.AdConfigUtil;
import vip.qfq.sdk.ad.utils.DisplayUtil;
import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;

public class GdtSplashAdLoader extends BaseAdLoader implements SplashADListener, QfqSplashAdLoader {

    /**
     * Replaced on every load, so callbacks always go to the most recent listener.
     */
    private SplashAdListener listener;
    private TextView skipView;

    public GdtSplashAdLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity);
    }

    @Override
    public void loadSplashAd(ViewGroup container, @NonNull SplashAdListener listener) {
        this.listener = listener;
        // The skip view is built only once per loader, so repeated loads reuse it rather than
        // adding another view to the activity.
        if (skipView == null) {
            skipView = new TextView(activity());
            skipView.setTextSize(14);
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundResource(R.drawable.qfq_gdt_background_circle);
            skipView.setVisibility(View.GONE);
            skipView.setGravity(Gravity.CENTER);
            // The view sits 50dp left of the right edge and 16dp below the top.
            int screenWidth = DisplayUtil.getScreenWidth(activity());
            skipView.setX(screenWidth - DisplayUtil.dp2px(activity(), 50));
            skipView.setY(DisplayUtil.dp2px(activity(), 16));
            ViewGroup.LayoutParams skipParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            activity().addContentView(skipView, skipParams);
        }
        adReport = AdReport.create(adSlot, 1, adInfo());
        // The splash object is not kept. fetchAndShowIn both loads and shows the ad, with this
        // loader receiving the callbacks; the final 0 is passed as given.
        new SplashAD(activity(), skipView, AdConfigUtil.getAppId("gdt"), adInfo().getAdId(), this, 0).fetchAndShowIn(container);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADDismissed() {
        // The tag written by onADTick decides why the splash closed. "done" means the countdown
        // reached zero, and "continue" means it closed early and counts as a skip. Before the
        // first tick there is no tag, and neither is reported.
        if ("done".equals(skipView.getTag())) {
            logEvent("QFQSplashAd", "onAdTimeOver", "");
            listener.onTimeout();
        } else if ("continue".equals(skipView.getTag())) {
            logEvent("QFQSplashAd", "onAdSkip", "");
            listener.onSkip();
        }
        // The skip view is hidden on every dismissal, whatever its tag.
        skipView.setVisibility(View.GONE);
    }

    @Override
    public void onNoAD(AdError adError) {
        skipView.setVisibility(View.GONE);
        logEvent("QFQSplashAd", "onError", "3100_" + adError.getErrorMsg());
        // Reported to the caller as 3100 with the SDK's message, and logged with the same code
        // prefix.
        listener.onError(3100, adError.getErrorMsg());
    }

    @Override
    public void onADPresent() {
        int splashRealPriority = AdConfigUtil.getPriority(adSlot.getAdCode(), "gdt");
        // The countdown manager runs only when the priority is above zero. Its skip callback also
        // calls listener.onSkip, so a skip can arrive this way as well as through onADDismissed.
        if (splashRealPriority > 0) {
            SplashCountdownManager.getInstance().start(activity(), skipView, splashRealPriority, new SkipCallback() {
                @Override
                public void onSkip() {
                    listener.onSkip();
                }
            });
        }
        logEvent("QFQSplashAd", "onAdShow", "");
        listener.onAdShow();
        // The skip view becomes visible only once the ad has been presented.
        skipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {
        logEvent("QFQSplashAd", "onAdClicked", "");
        listener.onAdClicked();
    }

    @Override
    public void onADTick(long ms) {
        // Example: a tick of 3400 ms tags the view "continue" and shows "3 秒" through integer
        // division. A tick of 0 tags it "done" and also logs onAdTimeOver, which onADDismissed
        // logs again.
        if (ms == 0) {
            logEvent("QFQSplashAd", "onAdTimeOver", "");
            skipView.setTag("done");
        } else {
            skipView.setTag("continue");
        }
        skipView.setText(ms / 1000 + " 秒");
    }
}
