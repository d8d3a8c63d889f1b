// Stand-in for the GDT (Tencent ads) SDK's splash ad: with a position id it loads, presents and
// exposes the ad in the given container, ticks every second from 3000 ms left down to 0, then
// dismisses it; a click on the container reports a click, and the ad stops once the host takes
// the container out of the window. Without a position id it answers
// onNoAD. Callbacks are posted to the main looper in order. Clicks on the skip view are left to
// the caller (the SDK's SplashCountdownManager handles them).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SHOW_TIME_MS = 3000;
    private static final long TICK_MS = 1000;
    private static final long EXPIRE_AFTER_MS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final SplashADListener listener;
    private ViewGroup container;

    /**
     * The activity, skip view, app id and fetchDelay are all ignored; the GDT SDK uses fetchDelay
     * as its fetch timeout.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
                    int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        this.container = container;
        if (TextUtils.isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(4001, "position id is empty"));
                }
            });
            return;
        }
        // No ad view is added to the container, unlike the GDT SDK, which shows the splash inside
        // it.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(System.currentTimeMillis() + EXPIRE_AFTER_MS);
                listener.onADPresent();
                listener.onADExposure();
            }
        });
        handler.post(new Tick(SHOW_TIME_MS));
    }

    private class Tick implements Runnable {

        private final long msLeft;

        Tick(long msLeft) {
            this.msLeft = msLeft;
        }

        @Override
        public void run() {
            if (!container.isAttachedToWindow()) {
                return;
            }
            listener.onADTick(msLeft);
            if (msLeft > 0) {
                handler.postDelayed(new Tick(msLeft - TICK_MS), TICK_MS);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                });
            }
        }
    }
}
