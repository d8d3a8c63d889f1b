/*
 * Static lookups into the config held by SdkHolder, which must be initialised first. A missing
 * level gives a default value instead of an exception.
 */
package vip.qfq.sdk.ad.utils;

import org.json.JSONObject;

import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.model.QfqAdInfo;

/**
 * Reads the SDK config: the app id of each platform, and per ad code each platform's ad id,
 * priority (1 first, larger later, 0 not configured) and render type.
 */
public class AdConfigUtil {

    /**
     * With no "platforms" object, or no key for the platform, the result is an empty string.
     */
    public static String getAppId(String platform) {
        JSONObject platforms = SdkHolder.getInstance().getSdkConfig().optJSONObject("platforms");
        return platforms == null ? "" : platforms.optString(platform);
    }

    /**
     * For example, with {"adCodes":{"splash":{"csj":{"priority":1}}}}, getPriority("splash","csj")
     * is 1 and getPriority("splash","gdt") is 0.
     */
    public static int getPriority(String adCode, String platform) {
        JSONObject entry = getEntry(adCode, platform);
        return entry == null ? 0 : entry.optInt("priority");
    }

    public static QfqAdInfo getAdInfo(String adCode, String platform) {
        JSONObject entry = getEntry(adCode, platform);
        // Returns null when the ad code or platform has no entry, so callers must check for it.
        return entry == null ? null : new QfqAdInfo(entry.optString("adId"), entry.optInt("renderType"));
    }

    /**
     * Walks adCodes, then the ad code, then the platform; a missing or non-object value at any
     * level gives null.
     */
    private static JSONObject getEntry(String adCode, String platform) {
        JSONObject adCodes = SdkHolder.getInstance().getSdkConfig().optJSONObject("adCodes");
        JSONObject platforms = adCodes == null ? null : adCodes.optJSONObject(adCode);
        return platforms == null ? null : platforms.optJSONObject(platform);
    }
}
