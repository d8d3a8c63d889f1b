/*
 * Static Android helpers for immersive full-screen mode and for reading the app's own version name
 * and code from the package manager.
 */
package com.drarotia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class BbgUtils {

    /**
     * Hides the navigation and status bars; they come back for a while on a swipe.
     */
    public static void hideBottomUIMenu(Activity activity) {
        // Each call replaces the decor view's previous visibility flags with exactly these three.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Falls back to an empty string if the package info cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns 0 when the lookup throws, which callers cannot tell apart from a real code of 0.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
