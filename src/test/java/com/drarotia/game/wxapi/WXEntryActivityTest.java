/*
 * Follows a WeChat login started from JS. The app opens WXEntryActivity, which forwards the
 * request to WeChat and finishes. JS is then answered with WeChat's code or, when WeChat cannot be
 * opened, with ERR_UNSUPPORT and an empty code.
 */
package com.drarotia.game.wxapi;

import android.content.Intent;

import com.drarotia.game.GameTestBase;
import com.drarotia.game.JsEvent;
import com.tencent.mm.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends GameTestBase {

    @Test
    public void wxAuthFromJsGoesToWeChatOrAnswersJs() {
        start();
        js(JsEvent.J2N_WX_AUTH, "{}", "");
        // An auth request from JS starts WXEntryActivity rather than answering at once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals("com.tencent.mm", shadowOf(entry).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(entry.isFinishing());
        // No answer goes to JS while WeChat holds the request.
        assertTrue(sent(JsEvent.N2J_WX_AUTH).isEmpty());
        // Intents with no matching activity now fail, so the second entry cannot reach WeChat.
        shadowOf(activity.getApplication()).checkActivities(true);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        // That failure is answered at once, with an empty code.
        assertEquals("{\"errCode\":" + BaseResp.ErrCode.ERR_UNSUPPORT + ",\"code\":\"\"}", sent(JsEvent.N2J_WX_AUTH).get(0));
    }

    @Test
    public void weChatsAnswerGoesToJs() {
        start();
        js(JsEvent.J2N_WX_AUTH, "{}", "");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // WeChat answers the auth request that the app started it with.
        assertTrue(WeChatApp.answerAuth(activity.getApplication(), shadowOf(entry).getNextStartedActivity()));
        // WeChat's answer comes back through WXEntryActivity.
        Intent answer = shadowOf(entry).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity answered = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // Success is errCode 0 with a non-empty code made of word characters.
        assertTrue(sent(JsEvent.N2J_WX_AUTH).get(0).matches("\\{\"errCode\":0,\"code\":\"\\w+\"\\}"));
        assertTrue(answered.isFinishing());
    }
}
