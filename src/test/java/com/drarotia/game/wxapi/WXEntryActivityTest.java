package com.drarotia.game.wxapi;

import android.content.Intent;

import com.drarotia.game.GameTestBase;
import com.drarotia.game.JsEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals("com.tencent.mm", shadowOf(entry).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(entry.isFinishing());
        assertTrue(sent(JsEvent.N2J_WX_AUTH).isEmpty());
        shadowOf(activity.getApplication()).checkActivities(true);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        assertEquals("{\"errCode\":" + BaseResp.ErrCode.ERR_UNSUPPORT + ",\"code\":\"\"}", sent(JsEvent.N2J_WX_AUTH).get(0));
    }

    @Test
    public void weChatsAnswerGoesToJs() {
        start();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        entry.onResp(resp);
        assertEquals("{\"errCode\":0,\"code\":\"c0de\"}", sent(JsEvent.N2J_WX_AUTH).get(0));
        assertTrue(entry.isFinishing());
    }
}
