/*
 * Splash ad contract: the nested listener hears show and click, and the end comes through a skip,
 * a timeout, or an error with code and message.
 */
package vip.qfq.sdk.ad;

import android.view.ViewGroup;

/**
 * Loads a splash ad into a container, reporting its events to the listener.
 */
public interface QfqSplashAdLoader {

    void loadSplashAd(ViewGroup container, SplashAdListener listener);

    interface SplashAdListener {
        void onAdShow();

        void onAdClicked();

        void onSkip();

        void onTimeout();

        void onError(int code, String message);
    }
}
