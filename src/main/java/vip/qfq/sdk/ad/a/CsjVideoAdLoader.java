/*
 * Loads one reward video from the ByteDance ad SDK and shows it as soon as it arrives, passing its
 * callbacks on to the caller's VideoAdListener. loadVideoAd shows the loading view, creates the
 * native ad client once and reuses it, builds a fresh report and ad slot, and then sends the
 * request. When the ad loads, interaction and download listeners are set on it before
 * showRewardVideoAd is called. Each listener logs the event and forwards it. Load errors and
 * playback errors both reach the caller as code 2400, and the loading view is cleared on error, on
 * show and on close.
 */
package vip.qfq.sdk.ad.a;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import vip.qfq.sdk.ad.QfqVideoAdLoader;
import vip.qfq.sdk.ad.b.CsjAdStatReporter;
import vip.qfq.sdk.ad.utils.AdConfigUtil;
import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;

public class CsjVideoAdLoader extends BaseAdLoader implements QfqVideoAdLoader {

    /**
     * Holds the ad from the most recent successful load; each later load replaces it.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Created on the first load and reused by every later load on this loader.
     */
    private TTAdNative adNative;

    public CsjVideoAdLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity);
    }

    @Override
    public void loadVideoAd(@NonNull final VideoAdListener listener) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(activity());
        }
        // A new report is built on every load, replacing any report from an earlier request.
        adReport = AdReport.create(adSlot, 4, adInfo());
        reportCsjPriority();
        // The slot is rebuilt on each call from the current ad id and the slot's user id.
        adNative.loadRewardVideoAd(buildAdSlot(adSlot, adInfo().getAdId()), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load also ends the loading state. The SDK's code and message go only to
                // the log; the caller always gets 2400 and a fixed message.
                if (loadingView != null) {
                    loadingView.showLoadSuccess();
                }
                logEvent("QFQRewardVideoAd", "onError", message);
                listener.onError(2400, "激励视频异常");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                CsjVideoAdLoader.this.rewardVideoAd = rewardVideoAd;
                CsjVideoAdLoader.this.rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        logEvent("QFQRewardVideoAd", "onAdShow", "");
                        listener.onAdShow();
                        // The loading view is cleared only after the listener has been told the ad
                        // is showing.
                        if (loadingView != null) {
                            loadingView.showLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        logEvent("QFQRewardVideoAd", "onAdVideoBarClick", "");
                        listener.onAdVideoBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        if (loadingView != null) {
                            loadingView.showLoadSuccess();
                        }
                        logEvent("QFQRewardVideoAd", "onAdClose", "");
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion is only logged and is not forwarded to the listener.
                        logEvent("QFQRewardVideoAd", "onVideoComplete", "");
                    }

                    @Override
                    public void onVideoError() {
                        logEvent("QFQRewardVideoAd", "onError", "激励视频异常");
                        listener.onError(2400, "激励视频异常");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        logEvent("QFQRewardVideoAd", "onRewardVerify", rewardName);
                        // Only a verified reward is forwarded. The amount and name reach only the
                        // log, and the listener method takes no arguments.
                        if (rewardVerify) {
                            listener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        logEvent("QFQRewardVideoAd", "onSkippedVideo", "");
                        listener.onSkippedVideo();
                    }
                });
                // Idle, active and paused download states are ignored. Failure, finish and install
                // are logged with file and app name and then forwarded, and failure is forwarded
                // as 2400.
                CsjVideoAdLoader.this.rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        logEvent("QFQRewardVideoAd", "onDownloadFailed", String.format("%s,%s", fileName, appName));
                        listener.onDownloadFailed(2400, "应用下载异常");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        logEvent("QFQRewardVideoAd", "onDownloadFinished", String.format("%s,%s", fileName, appName));
                        listener.onDownloadFinished();
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        logEvent("QFQRewardVideoAd", "onInstalled", String.format("%s,%s", fileName, appName));
                        listener.onInstalled();
                    }
                });
                // Shown right away in the loader's activity. Nothing waits for
                // onRewardVideoCached, which does nothing.
                CsjVideoAdLoader.this.rewardVideoAd.showRewardVideoAd(activity());
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Sends a stat only when the priority configured for this slot's ad code on the csj platform
     * is exactly 1; a priority of 0 or 2, for example, sends nothing.
     */
    private void reportCsjPriority() {
        int csjPriority = AdConfigUtil.getPriority(adSlot.getAdCode(), "csj");
        if (csjPriority == 1) {
            CsjAdStatReporter.getInstance().report(csjPriority);
        }
    }

    /**
     * Requests a single ad at 1080x1920 with deep links allowed. The reward amount and name,
     * native type and orientation are fixed values passed as given; only the code id and the user
     * id change from call to call.
     */
    private AdSlot buildAdSlot(QfqAdSlot slot, String id) {
        AdSlot.Builder builder = new AdSlot.Builder();
        int width = 1080;
        int height = 1920;
        builder.setCodeId(id)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setRewardAmount(3)  //奖励的数量
                .setRewardName("金币")  //奖励的名称
                .setNativeAdType(7)
                .setOrientation(1);
        builder.setUserID(slot.getUserId());
        return builder.build();
    }

}
