// Stand-in for the Pangle (csj) SDK's app info: the app's label from the PackageManager.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public class AppInfo {

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
