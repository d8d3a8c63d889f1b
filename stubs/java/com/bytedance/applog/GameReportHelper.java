// Stand-in for the AppLog SDK's game event helper: logs each game event with its values
// (tag GameReportHelper) instead of reporting it.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "onEventRegister|" + method + "|" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.d(TAG, "onEventLogin|" + method + "|" + isSuccess);
    }

    public static void onEventCreateGameRole(String roleName) {
        Log.d(TAG, "onEventCreateGameRole|" + roleName);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d(TAG, "onEventPurchase|" + contentType + "|" + contentName + "|" + contentId + "|" + contentNumber
                + "|" + paymentChannel + "|" + currency + "|" + isSuccess + "|" + currencyAmount);
    }
}
