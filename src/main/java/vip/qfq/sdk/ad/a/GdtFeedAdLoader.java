/*
 * Loads one GDT feed ad into a caller's container in one of two ways, chosen by the ad info's
 * render type. Render type 0 uses a unified native ad drawn into this SDK's own inflated layout,
 * and render type 1 uses an express ad view that the SDK renders itself. loadFeedAd first checks
 * that a GDT app id is configured and fails with 3000 if not; it then creates the report that
 * every callback writes to. In the unified path the layout is inflated and added to the container
 * when the request is sent. When data arrives, fillAdContent fills images and text by pattern
 * type, and bindUnifiedAd picks the clickable views and wires video and exposure events through
 * view fields shared by these steps.
 */
package vip.qfq.sdk.ad.a;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.QfqFeedAdLoader;
import vip.qfq.sdk.ad.utils.AdConfigUtil;
import vip.qfq.sdk.ad.utils.DeviceMacUtil;
import vip.qfq.sdk.ad.utils.ImageUtil;
import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;

public class GdtFeedAdLoader extends BaseAdLoader implements QfqFeedAdLoader {

    private NativeUnifiedAD unifiedAd;
    private NativeExpressAD expressAd;
    /**
     * The view fields below are assigned from the inflated layout in loadUnifiedFeed, and both
     * fillAdContent and bindUnifiedAd read them.
     */
    private MediaView mediaView;
    private ImageView posterImage;
    private NativeAdContainer adContainer;
    private RelativeLayout adInfoContainer;
    private LinearLayout threeImgContainer;
    private String platformId;
    /**
     * AQuery wrapper over the layout root, used to find child views by id and set their images and
     * text.
     */
    private AQuery query;
    /**
     * A separate report from the base adReport. It is created in loadFeedAd, and every callback
     * below sends through it.
     */
    private AdReport report;
    private NativeUnifiedADData unifiedAdData;

    public GdtFeedAdLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity);
    }

    @Override
    public void loadFeedAd(final ViewGroup container, @NonNull final FeedAdListener listener) {
        platformId = AdConfigUtil.getAppId("gdt");
        if (!DeviceMacUtil.isBlank(platformId)) {
            report = AdReport.create(adSlot, 0, adInfo());
            // A render type other than 0 or 1 sends no request and calls no listener method.
            if (adInfo().getRenderType() == 0) {
                loadUnifiedFeed(container, listener);
            } else if (adInfo().getRenderType() == 1) {
                loadExpressFeed(container, listener);
            }
        } else {
            listener.onError(3000, "广告平台出错");
        }
    }

    private void loadExpressFeed(final ViewGroup container, final FeedAdListener listener) {
        // Uses a full-width, auto-height size, and loadAD(1) asks for one ad.
        expressAd = new NativeExpressAD(activity(), buildAdSize(), platformId, adInfo().getAdId(), new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                report.newEvent().setPage("QFQFeedAd").setEvent("onError").setError(adError.getErrorMsg()).send();
                listener.onError(3000, "信息流异常");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is used. A null or empty list adds nothing and calls no
                // listener method.
                if (list != null && list.size() > 0) {
                    NativeExpressADView adView = list.get(0);
                    // The view is added to the container before render(). onRenderSuccess then
                    // counts as the show.
                    container.addView(adView);
                    adView.render();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                report.newEvent().setPage("QFQFeedAd").setEvent("onAdShow").send();
                listener.onAdShow();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                report.newEvent().setPage("QFQFeedAd").setEvent("onAdClicked").send();
                listener.onAdClicked();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure reaches the caller but is not sent to the report.
                listener.onError(3000, "信息流异常");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        expressAd.loadAD(1);
    }

    private ADSize buildAdSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
    }

    /**
     * 组合渲染广告。把广告视图添加到容器中.
     */
    private void loadUnifiedFeed(final ViewGroup container, final FeedAdListener listener) {
        // The listener is registered first, and loadData is called only after every view field has
        // been assigned, so onADLoaded finds those fields set.
        unifiedAd = new NativeUnifiedAD(activity(), platformId, adInfo().getAdId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list != null && list.size() > 0) {
                    unifiedAdData = list.get(0);
                    bindUnifiedAd(unifiedAdData, listener);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                report.newEvent().setPage("QFQFeedAd").setEvent("onError").setError(adError.getErrorMsg()).send();
                listener.onError(3000, "信息流异常");
            }
        });
        // Video ads are limited to 5–40 seconds. The play policy and container render values are
        // passed as given.
        unifiedAd.setMinVideoDuration(5);
        unifiedAd.setMaxVideoDuration(40);
        unifiedAd.setVideoPlayPolicy(1);
        unifiedAd.setVideoADContainerRender(1);
        // Inflated without a parent and added to the container right after the request is sent, so
        // the empty layout is on screen before the ad data fills it.
        View root = LayoutInflater.from(activity()).inflate(R.layout.qfq_gdt_ad_layout, null);
        mediaView = root.findViewById(R.id.gdt_media_view);
        posterImage = root.findViewById(R.id.img_poster);
        adContainer = root.findViewById(R.id.native_ad_container);
        adInfoContainer = root.findViewById(R.id.ad_info_container);
        threeImgContainer = root.findViewById(R.id.native_3img_ad_container);
        query = new AQuery(root.findViewById(R.id.qfq_gdt_root));
        unifiedAd.loadData(1);
        container.addView(root);
    }

    /**
     * The info area is always clickable. Video ads hide the poster and show the media view; one-
     * and two-image ads add the poster, sized to the picture; every other pattern adds the
     * three-image container. For video, both onVideoStart and onADExposed call listener.onAdShow.
     */
    private void bindUnifiedAd(final NativeUnifiedADData unifiedAdData, final FeedAdListener listener) {
        fillAdContent(unifiedAdData);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adInfoContainer);
        if (unifiedAdData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // fillAdContent has already made the poster visible for video, so this line must come
            // after that call to hide it again.
            posterImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            unifiedAdData.bindAdToView(activity(), adContainer, null, clickableViews);
            unifiedAdData.bindMediaView(mediaView, buildVideoOption(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    // Most video lifecycle events are only reported. Video start and video click
                    // are also forwarded to the listener.
                    report.newEvent().setPage("QFQFeedAd").setEvent("onVideoLoad").send();
                }

                @Override
                public void onVideoStart() {
                    report.newEvent().setPage("QFQFeedAd").setEvent("onVideoAdStartPlay").send();
                    listener.onAdShow();
                }

                @Override
                public void onVideoPause() {
                    report.newEvent().setPage("QFQFeedAd").setEvent("onVideoAdPaused").send();
                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {
                    report.newEvent().setPage("QFQFeedAd").setEvent("onVideoAdComplete").send();
                }

                @Override
                public void onVideoError(AdError adError) {
                    report.newEvent().setPage("QFQFeedAd").setEvent("onError").setError(adError.getErrorMsg()).send();
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {
                    report.newEvent().setPage("QFQFeedAd").setEvent("onAdClicked").send();
                    listener.onAdClicked();
                }
            });
        } else if (unifiedAdData.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT || unifiedAdData
                .getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            clickableViews.add(posterImage);
            // Height is passed before width to match the parameter order of fitViewAspect.
            fitViewAspect(posterImage, unifiedAdData.getPictureHeight(), unifiedAdData.getPictureWidth());// 根据图片的规格调整大小
            unifiedAdData.bindAdToView(activity(), adContainer, null, clickableViews);
        } else {
            clickableViews.add(threeImgContainer);
            unifiedAdData.bindAdToView(activity(), adContainer, null, clickableViews);
        }
        // Exposure, click and error events for every pattern type come through this listener, and
        // errors reach the caller as 3000.
        unifiedAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                report.newEvent().setPage("QFQFeedAd").setEvent("onAdShow").send();
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                report.newEvent().setPage("QFQFeedAd").setEvent("onAdClicked").send();
                listener.onAdClicked();
            }

            @Override
            public void onADError(AdError adError) {
                report.newEvent().setPage("QFQFeedAd").setEvent("onError").setError(adError.getErrorMsg()).send();
                listener.onError(3000, "信息流异常");
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    private void fillAdContent(final NativeUnifiedADData unifiedAdData) {
        // Two-image and video patterns load the poster through ImageUtil. The one-image pattern
        // loads the same poster view through AQuery. The three-image pattern fills three image
        // views plus a title and a description. Any other pattern fills nothing.
        switch (unifiedAdData.getAdPatternType()) {
            case AdPatternType.NATIVE_2IMAGE_2TEXT:
            case AdPatternType.NATIVE_VIDEO:
                posterImage.setVisibility(View.VISIBLE);
                ImageUtil.load(activity(), posterImage, unifiedAdData.getImgUrl());
                query.id(R.id.text_desc).text(unifiedAdData.getDesc());
                break;
            case AdPatternType.NATIVE_3IMAGE:
                // Reads entries 0 to 2, so the image list must hold at least three entries.
                query.id(R.id.img_1).image(unifiedAdData.getImgList().get(0), false, true);
                query.id(R.id.img_2).image(unifiedAdData.getImgList().get(1), false, true);
                query.id(R.id.img_3).image(unifiedAdData.getImgList().get(2), false, true);
                query.id(R.id.native_3img_title).text(unifiedAdData.getTitle());
                query.id(R.id.native_3img_desc).text(unifiedAdData.getDesc());
                break;
            case AdPatternType.NATIVE_1IMAGE_2TEXT:// 1张大图+2个文字
                query.id(R.id.img_poster).image(unifiedAdData.getImgUrl(), false, true);
                query.id(R.id.text_desc).text(unifiedAdData.getDesc());
                break;
        }
    }

    /**
     * 按照图片规格适配 View 的大小。宽度取广告位宽度，高度按图片宽高比计算。
     *
     * @param targetView      要设置大小的 View
     * @param imgHeight       图片的真实高度
     * @param imageWidth      图片的真实宽度
     */
    private void fitViewAspect(View targetView, int imgHeight, int imageWidth) {
        // A zero or negative dimension leaves the layout params unchanged. Example: ad width 1080
        // and a picture 720 high by 1280 wide give 1080 × 0.5625 = 607.5, which the cast truncates
        // to 607.
        if (imgHeight > 0 && imageWidth > 0) {
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            lp.width = adSlot.getAdWidth();
            lp.height = (int) (lp.width * ((float) imgHeight / imageWidth));
            targetView.setLayoutParams(lp);
        }
    }

    /**
     * Shows a cover image and a progress bar, enables the detail page and turns user controls off.
     * The autoplay policy value is passed as given.
     */
    private VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true); // 自动播放开始时静音
        builder.setDetailPageMuted(false);// 详情页不静音
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }

}
