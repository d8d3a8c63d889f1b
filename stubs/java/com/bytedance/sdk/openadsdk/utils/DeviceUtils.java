// Stand-in for the Pangle (csj) SDK's device id: Settings.Secure.ANDROID_ID of the context
// TTAdSdk.init kept; without one, a random UUID made once and kept in that context's
// SharedPreferences.
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkContainer;

import java.util.UUID;

public class DeviceUtils {

    public static String getDeviceId() {
        Context context = SdkContainer.getContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("tt_device", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
