/*
 * Exposes SDK and host-app identity values through static getters; version, app id and channel are
 * fixed literals, while the rest delegate to core and utility helpers.
 */
package com.bytedance.sdk.openadsdk.info;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.SdkContainer;
import com.bytedance.sdk.openadsdk.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.utils.DigestUtils;

public class SdkInfo {
    public static String getVersion() {
        return "3.0.0.2";
    }

    public static String getAppId() {
        return "1371";
    }

    public static String getChannel() {
        return "open_news";
    }

    public static String getAppName(Context context) {
        return AppInfo.getAppName(context);
    }

    /**
     * Unlike getAppName, this takes no Context and uses the one held by SdkContainer, so its
     * result depends on what that container holds at call time.
     */
    public static String getDigest() {
        return DigestUtils.getDigest(SdkContainer.getContext());
    }

    public static String getConfigName() {
        return GlobalInfo.getInstance().getConfigName();
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }
}
