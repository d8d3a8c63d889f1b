// Stand-in for the WeChat app's answer to the OpenSDK's auth request: given the Intent that
// IWXAPI.sendReq started for WeChat (it carries the SendAuth.Req bundle and the asking app's
// package), it answers as WeChat does when the user agrees: a SendAuth.Resp with errCode 0, the
// request's state and transaction and a new code for each request, sent through the OpenSDK's
// MMessageActV2 to the asking app's .wxapi.WXEntryActivity, with WeChat's token, so that the app's
// IWXAPI.handleIntent accepts it.
package com.tencent.mm;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public class WeChatApp {

    public static boolean answerAuth(Context context, Intent request) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.code = UUID.randomUUID().toString().replace("-", "");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.content = request.getStringExtra(ConstantsAPI.CONTENT);
        args.bundle = bundle;
        // The answer comes from WeChat's package.
        return MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args);
    }
}
