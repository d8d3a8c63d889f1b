/*
 * Plays csj and gdt reward videos under Robolectric and checks both the listener events and the
 * reports sent to a local MockWebServer. play starts a loader, checks that its loading view sits
 * visible on the activity's content root, then advances the main looper five seconds so the video
 * shows, rewards and closes, after which the loading view must be gone. An empty position id must
 * instead end in the platform's error code and message. The last case also reads priorities
 * straight from the SDK config and changes one to see which reports follow.
 */
package vip.qfq.sdk.ad.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.qfq.sdk.ad.a.AdEvents.list;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import vip.qfq.sdk.ad.QfqVideoAdLoader;
import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;
import vip.qfq.sdk.ad.utils.AdConfigUtil;

@RunWith(RobolectricTestRunner.class)
public class VideoAdLoaderTest {

    private Activity activity = AdEvents.startSdk();
    private QfqAdSlot csjSlot = new QfqAdSlot("video_csj", "user1", 1080);

    /**
     * The type bound needs both halves: BaseAdLoader supplies the loadingView field checked here
     * and QfqVideoAdLoader supplies loadVideoAd.
     */
    private <T extends BaseAdLoader & QfqVideoAdLoader> AdEvents play(T loader) {
        AdEvents events = new AdEvents();
        loader.loadVideoAd(events);
        assertEquals(View.VISIBLE, loader.loadingView.getVisibility());
        assertEquals(activity.findViewById(android.R.id.content), loader.loadingView.getParent());
        // The video plays for a few seconds before it is rewarded and closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, loader.loadingView.getVisibility());
        return events;
    }

    @Test
    public void csjVideoShowsRewardsAndClosesOrAnswers2400() {
        assertEquals(list("show", "reward", "close"),
                play(new CsjVideoAdLoader(csjSlot, AdConfigUtil.getAdInfo("video_csj", "csj"), activity)));
        // With an empty id the csj loader answers 2400 with a fixed message and no show, reward or
        // close.
        assertEquals(list("error 2400 激励视频异常"), play(new CsjVideoAdLoader(csjSlot, new QfqAdInfo("", 0), activity)));
    }

    @Test
    public void gdtVideoShowsRewardsAndClosesOrAnswers3400() {
        QfqAdSlot slot = new QfqAdSlot("video_gdt", "user1", 1080);
        assertEquals(list("show", "reward", "close"),
                play(new GdtVideoAdLoader(slot, AdConfigUtil.getAdInfo("video_gdt", "gdt"), activity)));
        // The gdt error text carries the platform's own code and message, 4001 and the empty-id
        // text, after the loader's 3400.
        assertEquals(list("error 3400 4001,position id is empty"),
                play(new GdtVideoAdLoader(slot, new QfqAdInfo("", 0), activity)));
    }

    /** The "event" of each report that one csj video sends. */
    private List<String> csjVideoReports(MockWebServer server) throws Exception {
        // Requests are taken until a one-second wait returns nothing, so each call costs at least
        // a second and collects every report still queued on the server, not only those from this
        // play.
        play(new CsjVideoAdLoader(csjSlot, AdConfigUtil.getAdInfo("video_csj", "csj"), activity));
        List<String> reports = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(1, TimeUnit.SECONDS)) != null) {
            reports.add(new JSONObject(request.getBody().readUtf8()).optString("event"));
        }
        return reports;
    }

    @Test
    public void priorityComesFromTheConfigAndOnlyFirstChoiceSendsTheCsjStat() throws Exception {
        // getPriority gives the configured value, 1 for csj under video_csj, and 0 both for a
        // platform or a code missing from the config; getAdInfo gives null for the missing
        // platform.
        assertEquals(1, AdConfigUtil.getPriority("video_csj", "csj"));
        assertEquals(0, AdConfigUtil.getPriority("video_csj", "gdt"));
        assertEquals(0, AdConfigUtil.getPriority("no_such_code", "csj"));
        assertNull(AdConfigUtil.getAdInfo("video_csj", "gdt"));

        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 10; i++) {
            // Ten replies are queued up front for the reports that both runs below send to the
            // same server.
            server.enqueue(new MockResponse().setBody("{}"));
        }
        JSONObject config = SdkHolder.getInstance().getSdkConfig();
        config.put("reportUrl", server.url("/sdk/report").toString());
        List<String> reports = csjVideoReports(server);
        assertTrue(reports.contains("csjAdStat") && reports.contains("onAdClose"));

        // Raising csj's priority to 2 means it is no longer the first choice, so the second run
        // still reports onAdClose but no longer sends csjAdStat.
        config.getJSONObject("adCodes").getJSONObject("video_csj").getJSONObject("csj").put("priority", 2);
        reports = csjVideoReports(server);
        assertFalse(reports.contains("csjAdStat"));
        assertTrue(reports.contains("onAdClose"));
        server.shutdown();
    }
}
