// Stand-in for the Pangle (csj) SDK's context holder: keeps the context TTAdSdk.init was given.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public class SdkContainer {

    private static Context context;

    public static void setContext(Context context) {
        SdkContainer.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
