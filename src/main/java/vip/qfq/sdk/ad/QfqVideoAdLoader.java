/*
 * Reward video contract with no container; the nested listener covers show, bar click, reward,
 * skip and close, plus errors and download and install results.
 */
package vip.qfq.sdk.ad;

/**
 * Loads a reward video and plays it, reporting its events to the listener.
 */
public interface QfqVideoAdLoader {

    void loadVideoAd(VideoAdListener listener);

    interface VideoAdListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onRewardVerify();

        void onSkippedVideo();

        void onError(int code, String message);

        void onDownloadFailed(int code, String message);

        void onDownloadFinished();

        void onInstalled();
    }
}
