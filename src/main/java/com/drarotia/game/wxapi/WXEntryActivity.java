/*
 * Bridges WeChat login to the game's JS side. When started with the ReqWxLogin extra, onCreate
 * sends a SendAuth request and closes at once. Otherwise it passes the intent to the WeChat API,
 * which calls back onReq or onResp. Both the early failure and WeChat's answer go through
 * sendAuthResult, which posts one JSON message to JS. Every path that handles a request or
 * response calls finish.
 */
package com.drarotia.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drarotia.game.AppConfig;
import com.drarotia.game.JsEvent;
import com.drarotia.game.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat's callback activity: started with ReqWxLogin it sends the auth request; started by WeChat
 * it hands the answer to JS as N2J_WX_AUTH.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "WXEntryActivity";
    public static final String ReqWxLogin = "ReqWxLogin";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created before the branch because both the request path and the
        // callback path need it.
        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, false);
        if (getIntent().hasExtra(ReqWxLogin)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bbg_wx_login";
            // A false result means the request never reached WeChat, so JS gets ERR_UNSUPPORT with
            // an empty code instead of waiting for an answer.
            if (!api.sendReq(req)) {
                sendAuthResult(BaseResp.ErrCode.ERR_UNSUPPORT, "");
            }
            finish();
        } else {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent for any later reads.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a SendAuth.Resp carries a code; any other response type is reported with an empty
        // code.
        String code = baseResp instanceof SendAuth.Resp ? ((SendAuth.Resp) baseResp).code : "";
        sendAuthResult(baseResp.errCode, code);
        finish();
    }

    /**
     * Sends JSON such as {"errCode":0,"code":"xyz"}; a JSON or send failure is only logged, so JS
     * then gets no result.
     */
    private void sendAuthResult(int errCode, String code) {
        try {
            JSONObject responseJson = new JSONObject();
            responseJson.put("errCode", errCode);
            responseJson.put("code", code);
            MainActivity.sendN2JMsg(JsEvent.N2J_WX_AUTH, responseJson.toString());
        } catch (Exception e) {
            Log.d(TAG, "sendAuthResult|err:" + e.getMessage());
        }
    }
}
