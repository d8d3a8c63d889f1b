/*
 * Downloads a file on a new background thread using a shared OkHttpClient and writes it under the
 * app's files directory. It records the outcome in the passed QfqDownloadModel and then sends a
 * local broadcast with the model's fields. The model is changed on the background thread. The
 * broadcast is sent whether the download worked or not.
 */
package vip.qfq.sdk.ad.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vip.qfq.sdk.ad.model.deliver.QfqDownloadModel;

/**
 * 下载网页中的文件到应用目录, 完成后发出下载广播
 */
public class DownloadManager {

    /**
     * Receivers must register for this action with LocalBroadcastManager, since the result is only
     * sent in-process.
     */
    public static final String ACTION_DOWNLOAD = "qufenqian.sdk.ad:action_download_broad_cast";

    private static OkHttpClient client;

    public static void startDownload(Activity activity, final QfqDownloadModel model) {
        // Using the application context keeps the thread from holding on to the activity.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is taken from the model as given, and a file of that name is
                // overwritten.
                File file = new File(context.getFilesDir(), model.fileName);
                Request request = new Request.Builder().url(model.url).build();
                // Failure is assumed first; only a fully written body sets status 1, so a non-2xx
                // reply or any exception leaves -1.
                model.status = -1;
                try (Response response = getClient().newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                        // For example, fileName "a.apk" gives the files directory's absolute path
                        // ending in /a.apk.
                        model.filePath = file.getAbsolutePath();
                        model.status = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ACTION_DOWNLOAD);
                intent.putExtra("url", model.url);
                intent.putExtra("fileName", model.fileName);
                intent.putExtra("fromUrl", model.fromUrl);
                intent.putExtra("filePath", model.filePath);
                // status is -1 or 1 here; on failure filePath keeps whatever value it had before.
                intent.putExtra("status", model.status);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Synchronized so that threads started together build only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
