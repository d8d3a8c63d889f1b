/*
 * Contract for a self ad: it gives a non-null view to place and reports show, click and error
 * through the listener set on it.
 */
package vip.qfq.sdk.ad.own;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 自有广告
 */
public interface QfqSelfAd {

    void setAdInteractionListener(AdInteractionListener adInteractionListener);

    @NonNull
    View getAdView();

    interface AdInteractionListener {

        void onAdShow();

        void onAdClicked();

        void onError(int code, String msg);
    }
}
