/*
 * Singleton that installs one click listener on the skip view for each start call, and each
 * listener keeps its own skipped flag.
 */
package vip.qfq.sdk.ad.b;

import android.app.Activity;
import android.view.View;

import vip.qfq.sdk.ad.d.SkipCallback;

/**
 * Makes a splash ad's countdown view the user's skip control: the first click hides it and calls
 * the callback; later clicks do nothing.
 */
public class SplashCountdownManager {

    private static final SplashCountdownManager INSTANCE = new SplashCountdownManager();

    public static SplashCountdownManager getInstance() {
        return INSTANCE;
    }

    /**
     * A second start on the same view replaces the listener, and the new listener begins with
     * skipped false again.
     */
    public void start(Activity activity, final View skipView, int priority, final SkipCallback callback) {
        skipView.setOnClickListener(new View.OnClickListener() {
            private boolean skipped;

            @Override
            public void onClick(View v) {
                // Guards against a double tap calling the callback twice before the view is gone.
                if (skipped) {
                    return;
                }
                skipped = true;
                skipView.setVisibility(View.GONE);
                callback.onSkip();
            }
        });
    }
}
