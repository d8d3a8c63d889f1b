// Stand-in for the Pangle (csj) ad SDK entry point: init keeps the context and app id for the
// SDK info classes (core.SdkContainer, core.GlobalInfo); getAdManager gives the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.SdkContainer;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, String appId) {
        SdkContainer.setContext(context);
        GlobalInfo.getInstance().setAppId(appId);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
