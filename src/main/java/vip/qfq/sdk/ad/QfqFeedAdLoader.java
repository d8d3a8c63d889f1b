/*
 * Feed ad contract: the loader fills the given container, and its nested listener receives show,
 * click, and error with code and message.
 */
package vip.qfq.sdk.ad;

import android.view.ViewGroup;

/**
 * Loads a feed ad into a container, reporting its events to the listener.
 */
public interface QfqFeedAdLoader {

    void loadFeedAd(ViewGroup container, FeedAdListener listener);

    interface FeedAdListener {
        void onAdShow();

        void onAdClicked();

        void onError(int code, String message);
    }
}
