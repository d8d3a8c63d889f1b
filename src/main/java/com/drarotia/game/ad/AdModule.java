/*
 * Joins JS reward-video requests to the ad SDK's video loaders and reports each video event back
 * to JS. initInMainActivity stores the activity and sets up SdkHolder; it must run before the
 * handler from regInterfaceAdMoudle fires, since that handler posts to the activity. Each request
 * is parsed on the UI thread, a platform is chosen by priority, and a loader is started whose
 * listener turns every callback into an N2J_REWARD_VIDEO JSON reply. Show, reward and close also
 * feed TraceModule, sharing one random session id per request.
 */
package com.drarotia.game.ad;

import android.app.Activity;
import android.util.Log;

import com.drarotia.game.AppConfig;
import com.drarotia.game.BbgApplication;
import com.drarotia.game.JsEvent;

import java.util.UUID;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

import vip.qfq.sdk.ad.QfqVideoAdLoader;
import vip.qfq.sdk.ad.a.CsjVideoAdLoader;
import vip.qfq.sdk.ad.a.GdtVideoAdLoader;
import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;
import vip.qfq.sdk.ad.utils.AdConfigUtil;

/**
 * Joins the game to the bundled ad SDK: JS asks for a reward video by ad code, and each of the
 * video's events is answered to JS and drives TraceModule's video session.
 */
public class AdModule {
    static String TAG = "AdModule";
    /**
     * Null until initInMainActivity runs; the handler and playRewardVideo both use it.
     */
    protected Activity mMainActivity = null;
    /**
     * Null until regInterfaceAdMoudle runs; reply sends through it.
     */
    protected EgretNativeAndroid mNativeAndroid = null;

    public void initInMainActivity(Activity activity) {
        this.mMainActivity = activity;
        SdkHolder.getInstance().init(activity, AppConfig.QFQ_SDK_CONFIG);
    }

    /**
     * The message is JSON with string fields adCode and userId.
     */
    public void regInterfaceAdMoudle(EgretNativeAndroid nativeAndroid) {
        this.mNativeAndroid = nativeAndroid;
        this.mNativeAndroid.setExternalInterface(JsEvent.J2N_REWARD_VIDEO, new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // Parsing, loader creation and loading all happen on the UI thread, whatever
                // thread delivered the message.
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "J2N_REWARD_VIDEO|msg:" + message);
                            // A message that is not JSON, or lacks adCode or userId, throws here
                            // and is answered as onError with code -1 and the exception's message.
                            JSONObject msg = new JSONObject(message);
                            playRewardVideo(msg.getString("adCode"), msg.getString("userId"));
                        } catch (Exception e) {
                            Log.d(TAG, "J2N_REWARD_VIDEO|err:" + e.getMessage());
                            reply("onError", -1, e.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void playRewardVideo(final String adCode, final String userId) {
        int csjPriority = AdConfigUtil.getPriority(adCode, "csj");
        int gdtPriority = AdConfigUtil.getPriority(adCode, "gdt");
        // Priority 1 is the first choice; 0 means the platform has no ad for this code.
        boolean useCsj = csjPriority > 0 && (gdtPriority <= 0 || csjPriority <= gdtPriority);
        QfqAdInfo adInfo = AdConfigUtil.getAdInfo(adCode, useCsj ? "csj" : "gdt");
        // No ad info for the chosen platform ends the request with a single onError reply and no
        // loader.
        if (adInfo == null) {
            reply("onError", -1, "no ad for " + adCode);
            return;
        }
        // The slot width is the screen width in pixels.
        QfqAdSlot slot = new QfqAdSlot(adCode, userId, mMainActivity.getResources().getDisplayMetrics().widthPixels);
        QfqVideoAdLoader loader = useCsj
                ? new CsjVideoAdLoader(slot, adInfo, mMainActivity)
                : new GdtVideoAdLoader(slot, adInfo, mMainActivity);
        // One id per request, so the show, reward and close events of this video share a session.
        final String sessionId = UUID.randomUUID().toString();
        loader.loadVideoAd(new QfqVideoAdLoader.VideoAdListener() {
            @Override
            public void onAdShow() {
                // show starts the session, close stops it and reward is recorded in between; all
                // other callbacks only reach JS.
                BbgApplication.traceModule.bbgVideoSessionEventStart(sessionId, userId, adCode, "show");
                reply("onAdShow", 0, "");
            }

            @Override
            public void onAdVideoBarClick() {
                reply("onAdVideoBarClick", 0, "");
            }

            @Override
            public void onAdClose() {
                BbgApplication.traceModule.bbgVideoSessionEventStop(sessionId);
                reply("onAdClose", 0, "");
            }

            @Override
            public void onError(int code, String msg) {
                reply("onError", code, msg);
            }

            @Override
            public void onRewardVerify() {
                BbgApplication.traceModule.bbgVideoSessionEvent(sessionId, userId, adCode, "reward");
                reply("onRewardVerify", 0, "");
            }

            @Override
            public void onSkippedVideo() {
                reply("onSkippedVideo", 0, "");
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                reply("onDownloadFailed", code, msg);
            }

            @Override
            public void onDownloadFinished() {
                reply("onDownloadFinished", 0, "");
            }

            @Override
            public void onInstalled() {
                reply("onInstalled", 0, "");
            }
        });
    }

    /**
     * Replies look like {"event":"onAdShow","code":0,"msg":""}. A failure here is only logged, so
     * JS then gets nothing for that event.
     */
    private void reply(String event, int code, String msg) {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("event", event);
            responseJson.put("code", code);
            responseJson.put("msg", msg);
            mNativeAndroid.callExternalInterface(JsEvent.N2J_REWARD_VIDEO, responseJson.toString());
        } catch (Exception e) {
            Log.d(TAG, "reply|err:" + e.getMessage());
        }
    }
}
