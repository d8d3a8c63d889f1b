/*
 * Runs a one-shot resource update on a background thread. It fetches version.json from
 * HOT_UPDATE_URL and compares its packVer with the stored one; if the remote one is newer it
 * downloads the pack, unzips it into the activity's cache dir and stores the new version.
 * initHotUpdate must be called first, since the worker uses the static activity and callback.
 * Progress goes out through the callback's onMsg and onPrgress from the worker thread, and the
 * outcome is onSuccess or onFail.
 */
package com.drarotia.game.hotupdate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.drarotia.game.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Compares the resource server's pack version with the kept one and, when the server's is newer,
 * downloads the pack and unpacks it into the cache dir that Egret preloads from.
 */
public class HotUpdate {
    static String TAG = "HotUpdate";
    private static Activity mActivity = null;
    private static HotUpdateCallback mCallback = null;

    public static void initHotUpdate(Activity activity, HotUpdateCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * Returns 0 when nothing is stored, so on first run any remote packVer of 1 or more starts a
     * download.
     */
    public static int getLocalPackVer() {
        return prefs().getInt("packVer", 0);
    }

    /**
     * onSuccess also fires when no download was needed; any exception from the network, JSON or
     * files gives onFail and leaves packVer unchanged.
     */
    public static void startHotUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    update();
                    mCallback.onSuccess();
                } catch (Exception e) {
                    Log.d(TAG, "startHotUpdate|err:" + e.getMessage());
                    mCallback.onFail();
                }
            }
        }).start();
    }

    private static void update() throws Exception {
        OkHttpClient client = new OkHttpClient();
        mCallback.onMsg("检查资源版本");
        JSONObject remote = new JSONObject(get(client, AppConfig.HOT_UPDATE_URL + "version.json").body().string());
        int remoteVer = remote.getInt("packVer");
        Log.i(TAG, "hotupdate|remote:" + remoteVer + "|local:" + getLocalPackVer());
        // Equal versions skip the download: remote 3 with local 3 returns at once.
        if (remoteVer <= getLocalPackVer()) {
            return;
        }
        Response response = get(client, AppConfig.HOT_UPDATE_URL + remote.getString("packUrl"));
        // contentLength is the expected size; Math.max below keeps the divisor at least 1, so a
        // zero size cannot divide by zero. With 4096 of 8192 bytes read, the message shows 50%.
        int total = (int) response.body().contentLength();
        File pack = new File(mActivity.getCacheDir(), "pack.zip");
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(pack);
        byte[] buffer = new byte[8192];
        int current = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            current += n;
            mCallback.onPrgress(total, current);
            mCallback.onMsg("下载资源 " + current * 100 / Math.max(total, 1) + "%");
        }
        out.close();
        in.close();
        mCallback.onMsg("解压资源");
        unzip(pack, mActivity.getCacheDir());
        pack.delete();
        // The version is stored only after unzip succeeds, so a failed download or unzip is
        // retried next time.
        prefs().edit().putInt("packVer", remoteVer).apply();
    }

    private static Response get(OkHttpClient client, String url) throws Exception {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        // Non-2xx statuses throw with the code and URL, and startHotUpdate turns that into onFail.
        if (!response.isSuccessful()) {
            throw new Exception("HTTP " + response.code() + " " + url);
        }
        return response;
    }

    private static void unzip(File zip, File dir) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            // Entries are written under dir by their stored names, overwriting any files already
            // there.
            File file = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Parent directories are made for each file, so archives without directory entries
            // unpack too.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
        }
        in.close();
    }

    /**
     * Needs mActivity, so it works only after initHotUpdate.
     */
    private static SharedPreferences prefs() {
        return mActivity.getSharedPreferences("bbg_hotupdate", Context.MODE_PRIVATE);
    }
}
