// Stand-in for the Egret native runtime (egret-native-android). It runs no game: it keeps the
// url, the settings and the JS-to-native interfaces it is given, and records every message sent
// to JS, so a launcher or a test can play the game's JS side through the accessors at the end.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    private static final String TAG = "EgretNativeAndroid";

    private static EgretNativeAndroid lastInstance;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public Config config = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();
    private final List<String[]> sentMessages = new ArrayList<>();
    private FrameLayout rootFrameLayout;
    private String url;
    private boolean paused;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        lastInstance = this;
    }

    /**
     * Always true in this stub, without checking the device's OpenGL ES support as the real
     * runtime does.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Only stores and logs the url and always returns true; no game is loaded or started.
     */
    public boolean initialize(String url) {
        this.url = url;
        Log.d(TAG, "initialize|url:" + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootFrameLayout == null) {
            rootFrameLayout = new FrameLayout(context);
        }
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        externalInterfaces.put(name, nativeInterface);
    }

    /**
     * Records and logs the message instead of delivering it to JS.
     */
    public void callExternalInterface(String name, String message) {
        sentMessages.add(new String[]{name, message});
        Log.d(TAG, "callExternalInterface|" + name + "|" + message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    // Accessors for the launcher and tests, which act as the game's JS side.

    public static EgretNativeAndroid lastInstance() {
        return lastInstance;
    }

    public String getUrl() {
        return url;
    }

    public INativePlayer.INativeInterface getExternalInterface(String name) {
        return externalInterfaces.get(name);
    }

    /**
     * Messages sent to JS, in order, each as {name, message}.
     */
    public List<String[]> getSentMessages() {
        return sentMessages;
    }

    public boolean isPaused() {
        return paused;
    }
}
