/*
 * Records each callback that a video, feed or splash ad listener receives, as an ordered list of
 * short strings, so tests can compare whole event sequences built with list. startSdk supplies a
 * fresh activity with the SDK set up.
 */
package vip.qfq.sdk.ad.a;

import android.app.Activity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vip.qfq.sdk.ad.QfqFeedAdLoader;
import vip.qfq.sdk.ad.QfqSplashAdLoader;
import vip.qfq.sdk.ad.QfqVideoAdLoader;
import vip.qfq.sdk.ad.core.SdkHolder;

/** Records what a loader's listener hears, in order. */
class AdEvents extends ArrayList<String> implements QfqVideoAdLoader.VideoAdListener,
        QfqFeedAdLoader.FeedAdListener, QfqSplashAdLoader.SplashAdListener {
    public void onAdShow() { add("show"); }
    public void onAdVideoBarClick() { add("barClick"); }
    public void onAdClose() { add("close"); }
    public void onRewardVerify() { add("reward"); }
    public void onSkippedVideo() { add("skipped"); }
    /**
     * The code and message are kept so that tests can match the exact error text.
     */
    public void onError(int code, String message) { add("error " + code + " " + message); }
    public void onDownloadFailed(int code, String message) { add("downloadFailed"); }
    public void onDownloadFinished() { add("downloadFinished"); }
    public void onInstalled() { add("installed"); }
    public void onAdClicked() { add("click"); }
    public void onSkip() { add("skip"); }
    public void onTimeout() { add("timeout"); }

    /**
     * Builds the expected list; equals works because List.equals compares the two lists element by
     * element.
     */
    static List<String> list(String... events) {
        return Arrays.asList(events);
    }

    /** An activity, with the SDK set up from its config asset. */
    static Activity startSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is set up with this activity as its context, so this must run before any loader.
        SdkHolder.getInstance().init(activity, "qfq_sdk_config.json");
        return activity;
    }
}
