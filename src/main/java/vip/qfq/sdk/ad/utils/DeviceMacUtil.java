/*
 * Holds small device and web-view helpers: a blank-string test, the wifi MAC address, and a title
 * check that replaces a failed web page with QfqNetErrorView.
 */
package vip.qfq.sdk.ad.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.WebView;

import vip.qfq.sdk.ad.view.QfqNetErrorView;

public class DeviceMacUtil {

    /**
     * These are matched as substrings, so any title that contains one of them counts as an error
     * page.
     */
    private static final String[] ERROR_TITLES = {"404", "500", "Error", "找不到网页", "网页无法打开"};

    /**
     * Unlike StringUtil.isEmpty, this treats a string of only whitespace as blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The MAC address of the wifi connection.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * An error page's title hides the page and shows the net error view instead.
     */
    public static void checkPageTitle(WebView webView, QfqNetErrorView netErrorView, String title) {
        // The loop stops at the first match. A title that matches none leaves both views as they
        // are, so this method never shows the web view again.
        for (String errorTitle : ERROR_TITLES) {
            // title must not be null, or contains throws a NullPointerException.
            if (title.contains(errorTitle)) {
                webView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
