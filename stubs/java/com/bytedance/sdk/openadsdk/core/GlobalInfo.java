// Stand-in for the Pangle (csj) SDK's global settings: keeps the app id TTAdSdk.init was given and
// names the SDK's config after it ("tt_sdk_" + app id).
package com.bytedance.sdk.openadsdk.core;

public class GlobalInfo {

    private static final GlobalInfo instance = new GlobalInfo();

    private String appId;

    public static GlobalInfo getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getConfigName() {
        return "tt_sdk_" + appId;
    }
}
