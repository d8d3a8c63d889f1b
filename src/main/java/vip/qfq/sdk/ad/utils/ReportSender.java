/*
 * Builds and posts the SDK's analytics reports. A caller fills a JSONObject, addCommonParams adds
 * app, device and time fields plus an MD5 signature, and send POSTs the result as JSON on a
 * background thread. Both steps read the shared SdkHolder, so the SDK must be set up first.
 * sendPriority shows the order the calls need: event fields, then common params, then send. All
 * reports share one OkHttpClient.
 */
package vip.qfq.sdk.ad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vip.qfq.sdk.ad.core.SdkHolder;

/**
 * Sends the SDK's reports, with the signed common parameters, to the config's report URL.
 */
public class ReportSender {

    private static final String TAG = "ReportSender";
    private static final String SDK_VERSION = "2.1.0";
    // The signed keys, in key order.
    private static final String[] SIGNED_KEYS = {"_appid", "_av", "_ch", "_imei", "_imei2", "_sv", "_token", "_ts"};
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every report, so its connection pool is reused across sends.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Puts the common parameters, and _sign: the MD5 of the others as "k=v&k=v" in key order.
     */
    public static void addCommonParams(JSONObject params) {
        Context context = SdkHolder.getInstance().getContext();
        JSONObject config = SdkHolder.getInstance().getSdkConfig();
        try {
            // Every signed key is put before _sign, because sign reads the values back out of
            // params; signing any earlier would hash missing values.
            params.put("_ts", System.currentTimeMillis());
            params.put("_appid", config.optString("appId"));
            params.put("_ch", config.optString("channel"));
            params.put("_av", getAppVersion(context));
            params.put("_sv", SDK_VERSION);
            params.put("_token", config.optString("token"));
            params.put("_imei", getImei(context, 0));
            params.put("_imei2", getImei(context, 1));
            // put replaces any key already present, so a caller's own _ts or _sign is overwritten.
            params.put("_sign", sign(params));
        } catch (JSONException e) {
            // On a JSONException the remaining puts are skipped, _sign included, and params is
            // left as it stands.
            e.printStackTrace();
        }
    }

    /**
     * Joins the signed keys as key=value pairs separated by &, for example
     * _appid=A&_av=1.0&...&_ts=123, and returns the hex MD5 of that text. _sign is not among the
     * keys, so the signature never covers itself.
     */
    private static String sign(JSONObject params) {
        StringBuilder builder = new StringBuilder();
        for (String key : SIGNED_KEYS) {
            // The & goes before every pair except the first, so the text has no leading or
            // trailing separator.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // optString gives an empty string for a missing key, and turns the long _ts into its
            // decimal digits.
            builder.append(key).append('=').append(params.optString(key));
        }
        return md5(builder.toString());
    }

    /**
     * Reuses md5 to turn a URL into a fixed key of 32 hex characters.
     */
    public static String toKey(String url) {
        return md5(url);
    }

    /**
     * Sends a report that a platform's ad was used at the given priority.
     */
    public static void sendPriority(String event, String platform, int priority) {
        JSONObject params = new JSONObject();
        try {
            params.put("event", event);
            params.put("platform", platform);
            params.put("priority", priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The common params are added even if the puts above failed, and the report is sent either
        // way.
        addCommonParams(params);
        send(params);
    }

    /**
     * POSTs the report as JSON on a new thread and logs the answer.
     */
    public static void send(final JSONObject report) {
        // The URL is read on the calling thread when send is called, so a later change to the
        // config does not affect a report already started.
        final String url = SdkHolder.getInstance().getSdkConfig().optString("reportUrl");
        // Each report gets its own thread, which keeps the blocking execute call off the caller's
        // thread. Nothing queues or retries a failed report.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, report.toString())).build();
                // try-with-resources closes the response and releases its connection, even when
                // reading the body throws.
                try (Response response = client.newCall(request).execute()) {
                    // string() reads the whole body into memory for this log line.
                    Log.d(TAG, "report answered " + response.code() + " " + response.body().string());
                } catch (IOException e) {
                    Log.e(TAG, "report failed", e);
                }
            }
        }).start();
    }

    /**
     * Returns the host app's versionName, or an empty string if the package lookup fails.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * slot selects the SIM slot. A missing value becomes an empty string, so the signed text still
     * has every key.
     */
    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits, so
                // 0x0a becomes "0a" and the result is always 32 characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so that callers need not handle it.
            throw new IllegalStateException(e);
        }
    }
}
