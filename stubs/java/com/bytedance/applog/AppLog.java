// Stand-in for the AppLog (Toutiao/Ocean Engine) SDK entry point: logs each call with its values
// (tag AppLog) instead of reporting them.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    private static final String TAG = "AppLog";

    public static void setEnableLog(boolean enableLog) {
        Log.d(TAG, "setEnableLog|" + enableLog);
    }

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init|aid:" + config.getAid() + "|channel:" + config.getChannel());
    }

    /**
     * The id is not kept, so nothing later carries it, unlike the real AppLog, which ties later
     * events to this user.
     */
    public static void setUserUniqueID(String userId) {
        Log.d(TAG, "setUserUniqueID|" + userId);
    }
}
