// Stand-in for the GDT (Tencent ads) SDK's reward video: with a position id, loadAD answers
// loaded then cached, and showAD plays the ad as the platform does: shown and exposed at once,
// then, after a play time of PLAY_TIME_MS, rewarded, video complete and closed; without one, loadAD
// answers onError. Callbacks are posted to the main looper in order.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private static final long PLAY_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(4001, "position id is empty"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /**
     * Nothing is put on screen here, and only the listener calls are posted; the GDT SDK opens its
     * own full-screen player for the video.
     */
    public void showAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        }, PLAY_TIME_MS);
    }
}
