// Stand-in for the Pangle (csj) ad client: a reward-video request with a code id is answered with
// one ad (loaded, then cached); one without a code id is answered with an error. Callbacks are
// posted to the main looper in order, as the platform delivers them.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(40000, "code id is empty");
                }
            });
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
            }
        });
    }
}
