/*
 * Implemented by the splash code; SplashCountdownManager calls it once, on the first click of the
 * skip view.
 */
package vip.qfq.sdk.ad.d;

/**
 * Called when the user skips a splash ad.
 */
public interface SkipCallback {

    void onSkip();
}
