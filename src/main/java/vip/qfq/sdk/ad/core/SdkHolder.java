/*
 * Process-wide holder. init stores the context, loads the SDK config JSON from an asset, and then
 * starts the csj SDK with the app id found in that config. AdConfigUtil reads the config through
 * getSdkConfig, so init must run before any config lookup.
 */
package vip.qfq.sdk.ad.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import vip.qfq.sdk.ad.utils.AdConfigUtil;

/**
 * Holds the context the SDK was set up with and the SDK config read from an asset.
 */
public class SdkHolder {

    private static final SdkHolder INSTANCE = new SdkHolder();

    private Context context;
    private JSONObject sdkConfig;

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configAssetName) {
        this.context = context;
        try {
            // Reads the asset into memory in 4096-byte chunks and decodes it as UTF-8 in one go,
            // so multi-byte characters split across chunks stay intact.
            InputStream in = context.getAssets().open(configAssetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            sdkConfig = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // A missing or malformed config stops init here, before the csj SDK is started.
            throw new IllegalStateException("cannot read the SDK config " + configAssetName, e);
        }
        // Must follow the config load, because getAppId reads the sdkConfig set just above.
        TTAdSdk.init(context, AdConfigUtil.getAppId("csj"));
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getSdkConfig() {
        return sdkConfig;
    }
}
