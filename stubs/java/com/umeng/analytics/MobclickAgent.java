// Stand-in for the Umeng analytics SDK: logs the page pause/resume calls it gets (tag MobclickAgent)
// instead of sending them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onPause(Context context) {
        Log.d(TAG, "onPause|" + context.getClass().getName());
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume|" + context.getClass().getName());
    }
}
