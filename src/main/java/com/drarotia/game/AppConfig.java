/*
 * Holds fixed feature switches plus the server, channel and SDK settings the shell reads. The
 * FLAG_ fields are compile-time constants, while the rest are mutable statics. The URL fields are
 * built from SERVER_URL when the class loads, so changing SERVER_URL afterwards leaves them
 * unchanged.
 */
package com.drarotia.game;

/**
 * Switches and settings of the game shell. Server URLs point at the local server of stubs/server.
 */
public class AppConfig {
    public static final boolean FLAG_YOUMENG_SDK = true;
    public static final boolean FLAG_HOTUPDATE = true;
    public static final boolean FLAG_WX_SDK = true;
    public static final boolean FLAG_TOUTIAO_SDK = true;
    public static final boolean FLAG_TEST = false;
    public static final boolean FLAG_PLUSX_SDK = false;

    public static String SERVER_URL = "http://127.0.0.1:8765";
    public static String EGRET_BASE_URL = SERVER_URL + "/game/index.html";
    /**
     * Ends with a slash because HotUpdate appends version.json and the packUrl directly.
     */
    public static String HOT_UPDATE_URL = SERVER_URL + "/hotupdate/";
    public static String TRACE_BBG_URL = SERVER_URL + "/trace/event";
    public static String TRACE_SESSION_BBG_URL = SERVER_URL + "/trace/session";

    public static String BBG_CHANNEL_ID = "1001";
    public static String BBG_PACKAGE_ID = "2001";

    public static String TOUDIAO_SDK_AID = "180001";
    public static String TOUDIAO_SDK_CHANNEL = "bbg_official";

    public static String WX_APP_ID = "wx5d7a3c1b9e2f4a60";

    public static String QFQ_SDK_CONFIG = "qfq_sdk_config.json";

    public static String PLUSX_SDK_GAME_ID = "";
    public static String PLUSX_SDK_GAME_KEY = "";
}
