/*
 * Checks the launch path. MainActivity fetches version.json and the pack from the local server,
 * unpacks the pack into the cache directory, records its version and starts Egret, while trace
 * events are posted. A failed update still starts Egret, but with no pack.
 */
package com.drarotia.game;

import com.drarotia.game.hotupdate.HotUpdate;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameLaunchTest extends GameTestBase {

    @Test
    public void launchUpdatesThePackThenStartsEgret() throws Exception {
        start();
        assertEquals(AppConfig.EGRET_BASE_URL, egret.getUrl());
        // Egret preloads from the cache directory, given with a trailing slash.
        assertEquals(activity.getCacheDir().getAbsolutePath() + "/", egret.config.preloadPath);
        assertSame(activity.findViewById(android.R.id.content), egret.getRootFrameLayout().getParent());
        // js/main.js is the one entry in the zip that GameTestBase serves.
        assertTrue(new File(activity.getCacheDir(), "js/main.js").exists());
        assertEquals(2, HotUpdate.getLocalPackVer());
        // The device-info reply to JS carries pack version 2, taken from version.json.
        assertEquals(2, new org.json.JSONObject(js(JsEvent.J2N_DEVICE_ID, "{}", JsEvent.N2J_DEVICE_ID).get(0)).optInt("packVer"));
        // Trace posts arrive from background threads, so this polls. The escaped quotes match STEP
        // inside a JSON string nested in the posted body.
        waitFor(() -> posted("/trace/event", "\"eventType\":\"OPEN_GAME\"")
                && posted("/trace/event", "START") && posted("/trace/event", "END")
                && posted("/trace/event", "\\\"STEP\\\":1") && posted("/trace/event", "\\\"STEP\\\":2"));
    }

    @Test
    public void failedHotUpdateStartsEgretWithThePackItHas() {
        // version.json now answers 500, so no pack is fetched.
        versionStatus = 500;
        start();
        assertEquals(AppConfig.EGRET_BASE_URL, egret.getUrl());
        assertFalse(new File(activity.getCacheDir(), "js/main.js").exists());
        // With no pack applied, the local pack version stays at 0.
        assertEquals(0, HotUpdate.getLocalPackVer());
        waitFor(() -> posted("/trace/event", "\\\"STEP\\\":2"));
        // Step 2 is still traced, but END is not.
        assertFalse(posted("/trace/event", "END"));
    }
}
