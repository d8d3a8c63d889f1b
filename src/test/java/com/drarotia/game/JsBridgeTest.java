/*
 * Drives MainActivity's JS bridge and checks what the app sends back to JS, logs and posts. It
 * covers info replies, vibration, joining a QQ group, game state reports, trace events, and
 * lifecycle and back-key handling.
 */
package com.drarotia.game;

import android.content.Intent;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeTest extends GameTestBase {

    @Test
    public void infoRepliesToJs() throws Exception {
        start();
        JSONObject device = new JSONObject(js(JsEvent.J2N_DEVICE_ID, "{}", JsEvent.N2J_DEVICE_ID).get(0));
        assertEquals(DeviceIdMoudle.getDeviceID(), device.getString("deviceID"));
        assertEquals(AppConfig.BBG_CHANNEL_ID, device.getString("channelID"));
        assertEquals("1.0.0", device.getString("VersionName"));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        JSONObject screen = new JSONObject(js(JsEvent.J2N_SCREEN_INFO, "{}", JsEvent.N2J_SCREEN_INFO).get(0));
        assertEquals(metrics.widthPixels, screen.getInt("width"));
        assertEquals(metrics.heightPixels, screen.getInt("height"));
        // Channel info is compared as exact text, so key order and spacing matter.
        assertEquals("{\"channelId\":\"" + AppConfig.BBG_CHANNEL_ID + "\",\"packageId\":\"" + AppConfig.BBG_PACKAGE_ID + "\"}",
                js(JsEvent.J2N_CHANNEL_INFO, "{}", JsEvent.N2J_CHANNEL_INFO).get(0));
        // sendToNative echoes its payload back under sendToJS, with a prefix added.
        assertEquals("Native get message: hi", js("sendToNative", "hi", "sendToJS").get(0));
    }

    @Test
    public void deviceVibratesAndJoinsTheQqGroup() {
        start();
        // An empty reply name collects nothing; the shadow vibrator records the 200 ms.
        js(JsEvent.J2N_DEVICE_Vibrator, "200", "");
        assertEquals(200, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        // A successful join opens a QQ URI that ends in the group key, and sends no reply to JS.
        assertTrue(js(JsEvent.J2N_QQ_JOIN, "{\"qqGroupKey\":\"k1\"}", JsEvent.N2J_QQ_JOIN).isEmpty());
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertTrue(join.getDataString().startsWith("mqqopensdkapi://") && join.getDataString().endsWith("k1"));
        // From here on, intents with no matching activity fail, so the next join answers JS with
        // an error that names joinQQ.
        shadowOf(activity.getApplication()).checkActivities(true);
        List<String> failed = js(JsEvent.J2N_QQ_JOIN, "{\"qqGroupKey\":\"k1\"}", JsEvent.N2J_QQ_JOIN);
        assertTrue(failed.get(0).contains("joinQQ"));
        // A payload with no qqGroupKey adds no reply, so the total stays at the one error.
        assertEquals(1, js(JsEvent.J2N_QQ_JOIN, "{}", JsEvent.N2J_QQ_JOIN).size());
    }

    @Test
    public void runningStateReportsTheNewRole() {
        start();
        // The device counts as new before any state is reported.
        assertTrue(DeviceIdMoudle.isNewDevice());
        js("@onState", "{\"state\":\"starting\"}", "");
        js("@onError", "{\"error\":\"e\"}", "");
        // Waiting 1.2 seconds shows that neither the starting state nor an error reports role
        // creation.
        run(1200);
        assertFalse(logged("GameReportHelper", "onEventCreateGameRole"));
        js("@onState", "{\"state\":\"running\"}", "");
        // Only the running state logs role creation with role1, together with a register event; no
        // purchase is logged.
        waitFor(() -> logged("GameReportHelper", "onEventCreateGameRole|role1"));
        assertTrue(logged("GameReportHelper", "onEventRegister|device"));
        assertFalse(logged("GameReportHelper", "onEventPurchase"));
    }

    @Test
    public void traceEventsFromJsArePosted() {
        start();
        // Of these three events only the first is posted. LEVEL_UP is not posted, and neither is
        // the second OPEN_EGRET, from u8.
        js("J2N_TRACE_EVENT", "{\"eventKey\":\"OPEN_EGRET\",\"userId\":\"u7\",\"eventVal\":{\"scene\":\"lobby\"}}", "");
        js("J2N_TRACE_EVENT", "{\"eventKey\":\"LEVEL_UP\",\"userId\":\"u7\",\"eventVal\":{}}", "");
        js("J2N_TRACE_EVENT", "{\"eventKey\":\"OPEN_EGRET\",\"userId\":\"u8\"}", "");
        waitFor(() -> posted("/trace/event", "\"userId\":\"u7\""));
        assertTrue(posted("/trace/event", "lobby"));
        // The extra 500 ms gives any later post time to arrive before the check that it is absent.
        run(500);
        assertFalse(posted("/trace/event", "LEVEL_UP"));
        assertFalse(posted("/trace/event", "u8"));
    }

    @Test
    public void lifecycleReachesTheRuntimeAndBackIsSwallowed() {
        start();
        // Pausing the activity pauses Egret and logs onPause under the MobclickAgent tag.
        controller.pause();
        assertTrue(egret.isPaused());
        assertTrue(logged("MobclickAgent", "onPause"));
        controller.resume();
        assertFalse(egret.isPaused());
        // onKeyDown returns false for back, and the activity keeps running.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    /**
     * Searches Robolectric's captured log for a message under tag that contains text.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
