/*
 * Plays rewarded videos requested from JS on both ad platforms. It checks the events sent back to
 * JS, the session trace posts while a video plays and after it closes, the error for an unknown ad
 * code, and that the platform with priority 1 is chosen over the one with priority 2.
 */
package com.drarotia.game.ad;

import com.drarotia.game.GameTestBase;
import com.drarotia.game.JsEvent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import vip.qfq.sdk.ad.core.SdkHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdModuleTest extends GameTestBase {

    @Test
    public void rewardVideoFromJsPlaysOnEachPlatform() {
        start();
        for (String adCode : new String[]{"video_csj", "video_gdt"}) {
            // Replies pile up across the loop, so each iteration counts from its own baseline.
            int before = sent(JsEvent.N2J_REWARD_VIDEO).size();
            // show and reward are matched as substrings of the posted session body.
            String show = "\"videoAdCode\":\"" + adCode + "\",\"state\":\"show\"";
            String reward = "\"videoAdCode\":\"" + adCode + "\",\"state\":\"reward\"";
            js(JsEvent.J2N_REWARD_VIDEO, "{\"adCode\":\"" + adCode + "\",\"userId\":\"u9\"}", "");
            // While the video plays, its session reports itself.
            waitFor(() -> posted("/trace/session", show));
            // The reward state is not posted while the video is still showing.
            assertFalse(posted("/trace/session", reward));
            // Each video sends three replies, in order: shown, reward verified, closed.
            waitFor(() -> sent(JsEvent.N2J_REWARD_VIDEO).size() >= before + 3);
            List<String> events = sent(JsEvent.N2J_REWARD_VIDEO).subList(before, before + 3);
            assertTrue(events.get(0).contains("onAdShow"));
            assertTrue(events.get(1).contains("onRewardVerify"));
            assertTrue(events.get(2).contains("onAdClose"));
            waitFor(() -> posted("/trace/session", reward));
            // Once the video has closed, the session's heartbeat stops.
            run(300);
            // The show count taken after 300 ms must stay the same through 2 more seconds, which
            // shows that no further heartbeats are posted.
            int shows = postCount("/trace/session", show);
            run(2000);
            assertEquals(shows, postCount("/trace/session", show));
        }
        // An unknown ad code ends with an onError reply to JS.
        List<String> missing = js(JsEvent.J2N_REWARD_VIDEO, "{\"adCode\":\"none\",\"userId\":\"u9\"}", JsEvent.N2J_REWARD_VIDEO);
        assertTrue(missing.get(missing.size() - 1).contains("onError"));
    }

    @Test
    public void theFirstChoicePlatformPlays() throws Exception {
        start();
        JSONObject config = SdkHolder.getInstance().getSdkConfig();
        // The shared config is edited in place after start, so reports go to this server and the
        // new priorities apply.
        config.put("reportUrl", server.url("/sdk/report").toString());
        JSONObject code = config.getJSONObject("adCodes").getJSONObject("video_csj");
        code.getJSONObject("csj").put("priority", 2);
        // gdt at priority 1 wins over csj at priority 2: the report names g1 and never csj's id.
        code.put("gdt", new JSONObject("{\"adId\":\"g1\",\"priority\":1}"));
        js(JsEvent.J2N_REWARD_VIDEO, "{\"adCode\":\"video_csj\",\"userId\":\"u9\"}", "");
        waitFor(() -> posted("/sdk/report", "\"adId\":\"g1\""));
        assertFalse(posted("/sdk/report", "\"adId\":\"912345678\""));
        // The video plays to its end, so its session stops here.
        waitFor(() -> sent(JsEvent.N2J_REWARD_VIDEO).toString().contains("onAdClose"));
    }
}
