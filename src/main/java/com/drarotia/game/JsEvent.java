/*
 * Holds the message names shared by JS and native code, where each value equals its constant's
 * name. J2N names are registered with setExternalInterface and N2J names are sent with
 * callExternalInterface, as AdModule does for the reward video pair. Names without an N2J partner,
 * such as the loading ones, have no reply name here. GameLauncher script lines start with these
 * names.
 */
package com.drarotia.game;

/**
 * Names of the messages between the game's JS (J2N_) and the native shell (N2J_).
 */
public class JsEvent {
    public static final String J2N_HIDELOADING = "J2N_HIDELOADING";
    public static final String J2N_LOADMESSAGE = "J2N_LOADMESSAGE";
    public static final String J2N_GAMETIPMESSAGE = "J2N_GAMETIPMESSAGE";
    public static final String J2N_LOADPROGRESS = "J2N_LOADPROGRESS";
    public static final String J2N_QQ_JOIN = "J2N_QQ_JOIN";
    public static final String N2J_QQ_JOIN = "N2J_QQ_JOIN";
    public static final String J2N_SCREEN_INFO = "J2N_SCREEN_INFO";
    public static final String N2J_SCREEN_INFO = "N2J_SCREEN_INFO";
    public static final String J2N_DEVICE_ID = "J2N_DEVICE_ID";
    public static final String N2J_DEVICE_ID = "N2J_DEVICE_ID";
    public static final String J2N_DEVICE_Vibrator = "J2N_DEVICE_Vibrator";
    public static final String J2N_CHANNEL_INFO = "J2N_CHANNEL_INFO";
    public static final String N2J_CHANNEL_INFO = "N2J_CHANNEL_INFO";
    public static final String J2N_WX_AUTH = "J2N_WX_AUTH";
    public static final String N2J_WX_AUTH = "N2J_WX_AUTH";
    public static final String J2N_REWARD_VIDEO = "J2N_REWARD_VIDEO";
    public static final String N2J_REWARD_VIDEO = "N2J_REWARD_VIDEO";
}
