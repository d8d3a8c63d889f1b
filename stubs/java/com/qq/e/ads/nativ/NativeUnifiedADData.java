// Stand-in for one GDT (Tencent ads) unified feed ad: its pattern, text and three images on the
// local server (http://127.0.0.1:8765/img/), picture 1280x720. Setting the event listener reports
// the exposure; a click on any bound clickable view reports a click; binding the media view plays
// the video through the media listener. Callbacks other than clicks are posted to the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {

    private static final String IMG_BASE_URL = "http://127.0.0.1:8765/img/";
    private static final int VIDEO_DURATION_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int adPatternType;
    private final String posId;
    private final List<String> imgList = new ArrayList<>();
    private NativeADEventListener eventListener;

    NativeUnifiedADData(int adPatternType, String posId) {
        this.adPatternType = adPatternType;
        this.posId = posId;
        imgList.add(IMG_BASE_URL + "feed_1.png");
        imgList.add(IMG_BASE_URL + "feed_2.png");
        imgList.add(IMG_BASE_URL + "feed_3.png");
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public String getTitle() {
        return "Feed ad " + posId;
    }

    public String getDesc() {
        return "Feed ad " + posId + ", pattern " + adPatternType;
    }

    public String getImgUrl() {
        return imgList.get(0);
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    /**
     * The container and logo params are ignored, so no ad logo appears, unlike the GDT SDK, which
     * adds its logo to the container.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews) {
        for (View view : clickableViews) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
    }

    /**
     * Exposure is posted as soon as a listener is set, whether or not the ad was bound; the GDT
     * SDK reports it only once the bound ad is seen on screen.
     */
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, final NativeADMediaListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                listener.onVideoLoaded(VIDEO_DURATION_MS);
                listener.onVideoStart();
                listener.onVideoCompleted();
            }
        });
    }
}
