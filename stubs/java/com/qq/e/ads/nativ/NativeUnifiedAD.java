// Stand-in for the GDT (Tencent ads) SDK's unified (self-rendered) feed ad: a request with a
// position id is answered with one ad; like an ad server serving its inventory in turn, the ad's
// pattern goes through the four AdPatternType values across loads. A request without a position id
// is answered with onNoAD. Callbacks are posted to the main looper. The video settings are accepted
// and not used, as the stand-in's one video fits them.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private static final int[] PATTERNS = {AdPatternType.NATIVE_2IMAGE_2TEXT, AdPatternType.NATIVE_VIDEO,
            AdPatternType.NATIVE_3IMAGE, AdPatternType.NATIVE_1IMAGE_2TEXT};

    private static int loads;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    /**
     * The stand-in's inventory answers one ad per request, whatever the count.
     */
    public void loadData(int count) {
        if (TextUtils.isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(4001, "position id is empty"));
                }
            });
            return;
        }
        int pattern = PATTERNS[loads % PATTERNS.length];
        loads++;
        final List<NativeUnifiedADData> ads = new ArrayList<>();
        ads.add(new NativeUnifiedADData(pattern, posId));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(ads);
            }
        });
    }
}
