/*
 * Loads a GDT reward video and shows it immediately; the loader itself is the SDK listener and
 * passes events on to the caller's VideoAdListener. loadVideoAd stores the listener, creates the
 * report, shows the loading view and starts the request. onADLoad then calls showAD. Show, close
 * and error each clear the loading view, and errors reach the caller as 3400 along with the SDK's
 * code and message.
 */
package vip.qfq.sdk.ad.a;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import vip.qfq.sdk.ad.QfqVideoAdLoader;
import vip.qfq.sdk.ad.b.GdtRewardReporter;
import vip.qfq.sdk.ad.utils.AdConfigUtil;
import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;

public class GdtVideoAdLoader extends BaseAdLoader implements RewardVideoADListener, QfqVideoAdLoader {

    private RewardVideoAD rewardVideoAd;
    private VideoAdListener listener;

    public GdtVideoAdLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity);
    }

    @Override
    public void loadVideoAd(@NonNull VideoAdListener listener) {
        this.listener = listener;
        adReport = AdReport.create(adSlot, 4, adInfo());
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // A new RewardVideoAD is created on every call. The field keeps the latest one, and
        // onADLoad shows that one.
        rewardVideoAd = new RewardVideoAD(activity(), AdConfigUtil.getAppId("gdt"), adInfo().getAdId(), GdtVideoAdLoader.this);
        rewardVideoAd.loadAD();
    }

    @Override
    public void onADLoad() {
        rewardVideoAd.showAD();
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        logEvent("QFQRewardVideoAd", "onAdShow", "");
        listener.onAdShow();
        if (loadingView != null) {
            loadingView.showLoadSuccess();
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {
        // Forwarded to the listener without being logged.
        listener.onRewardVerify();
    }

    @Override
    public void onADClick() {
        logEvent("QFQRewardVideoAd", "onAdVideoBarClick", "");
        listener.onAdVideoBarClick();
    }

    @Override
    public void onVideoComplete() {
        // Completion sends this slot's gdt priority to GdtRewardReporter for any value, including
        // 0.
        int rewardRealPriority = AdConfigUtil.getPriority(adSlot.getAdCode(), "gdt");
        GdtRewardReporter.getInstance().report(rewardRealPriority);
        logEvent("QFQRewardVideoAd", "onVideoComplete", "");
    }

    @Override
    public void onADClose() {
        if (loadingView != null) {
            loadingView.showLoadSuccess();
        }
        logEvent("QFQRewardVideoAd", "onAdClose", "");
        listener.onAdClose();
    }

    @Override
    public void onError(AdError adError) {
        if (loadingView != null) {
            loadingView.showLoadSuccess();
        }
        logEvent("QFQRewardVideoAd", "onError", String.format("3400_%d,%s", adError.getErrorCode(), adError.getErrorMsg()));
        // Example: SDK code 12 with message "timeout" reaches the caller as "12,timeout" and is
        // logged as "3400_12,timeout".
        listener.onError(3400, String.format("%d,%s", adError.getErrorCode(), adError.getErrorMsg()));
    }
}
