// Stand-in for the AppLog (Toutiao/Ocean Engine) SDK's init settings: keeps the app id and channel
// for AppLog.init and logs each setting it gets (tag InitConfig).
package com.bytedance.applog;

import android.util.Log;

public class InitConfig {

    private static final String TAG = "InitConfig";

    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
        Log.d(TAG, "InitConfig|aid:" + aid + "|channel:" + channel);
    }

    /**
     * The value is dropped after logging, unlike the real InitConfig, which keeps it for
     * AppLog.init.
     */
    public void setUriConfig(int uriConfig) {
        Log.d(TAG, "setUriConfig|" + uriConfig);
    }

    public void setEnablePlay(boolean enablePlay) {
        Log.d(TAG, "setEnablePlay|" + enablePlay);
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }
}
