/*
 * Hosts the game's Egret native runtime and connects its JavaScript side to Android features such
 * as the loading screen, device info, vibration, WeChat login, joining a QQ group, and optional ad
 * and trace modules. onCreate shows the loading view, sets up the modules, registers the WeChat
 * API and reads the device id, then runs the hot update or skips it. Every way the hot update can
 * end goes through onHotUpdateEnd, which calls initEgret on the UI thread. initEgret creates the
 * runtime, registers all JS-to-native handlers before initialize, and then swaps the content view
 * to the runtime's layout. The static nativeAndroid and instance fields let other classes use
 * sendN2JMsg, regJ2NMsg and getInstance, so those calls only work once both fields are assigned.
 */
package com.drarotia.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.drarotia.game.hotupdate.HotUpdate;
import com.drarotia.game.hotupdate.HotUpdateCallback;
import com.drarotia.game.loadview.LoadViewManager;
import com.drarotia.game.trace.HOT_UPDATE_STEP;
import com.drarotia.game.trace.TRACE_EVENT;
import com.drarotia.game.utils.BbgUtils;
import com.drarotia.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Static, so the static helpers sendN2JMsg and regJ2NMsg can use it for logging as well.
     */
    private static String TAG = "MainActivity";
    /**
     * 获取MainActivity实例，让其他模块能调用egret Native
     */
    static MainActivity instance = null;

    /**
     * Returns null until onCreate has finished at least once; joinQQGroup and the WeChat auth
     * handler call it to get a Context for startActivity.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Static and assigned only in initEgret, which runs after the hot update ends; until then it
     * is null, so code must not call nativeAndroid methods earlier.
     */
    private static EgretNativeAndroid nativeAndroid;

    /**
     * Read only by the J2N_PLUSX_TRY_INIT handler; when true, that handler replies success to JS
     * straight away.
     */
    private boolean mPulsXSdkInitFlag = false;
    private String mPulsXUserCode = null;
    /**
     * Filled once in onCreate by initDeviceInfo; the screen-info and device-id handlers send this
     * cached value rather than reading it again.
     */
    private String mDeviceID;

    /**
     * activity start enter,and do some init work here
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading view goes up first so it covers the screen during the hot update; it stays
        // until JS sends J2N_HIDELOADING, even after initEgret replaces the content view.
        LoadViewManager.showLoadView(this);
        // The trace module is set up here, before the OPEN_GAME event below, so initInMainActivity
        // runs before any traceEvent call.
        initTraceModule();
        if(BbgApplication.traceModule!=null){
            BbgApplication. traceModule.traceEvent(TRACE_EVENT.OPEN_GAME);
        }
        initAdMoudle();
        initWxSdk();
        initDeviceInfo();
        // If hot update is turned off, onHotUpdateEnd posts through runOnUiThread; since onCreate
        // is already on the UI thread, the action runs at once, so initEgret finishes before the
        // next line assigns instance.
        initHotUpdate();
        instance = this;
    }

    /**
     * activity start work
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * activity resart work
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * activity stop work
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * activity destroy work
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 被其他app再次 打开时由系统回调，（非activity系统生命周期回调）；
     *
     * @param intent the new Intent bring to current MainActivity for reintent data and handle
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * if you use startActivityForResult for other result hanlder;
     *
     * @param requestCode 子activity传过来的
     * @param resultCode 子activity传过来的
     * @param data  参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * the method will tell the MainActivity hasWindowFocus or loseFocus;
     *
     * @param hasFocus 是否获得窗口焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * String[] permissions 是申请的全名列表字符串.
     *
     * @param requestCode  申请时的传参 用于比对.
     * @param permissions  申请的permissions
     * @param grantResults 返回的结果;
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * MainActivity 被挂起或者切后台时调用，你的APP需要重载这个方法来保证需要的暂停事件是正确的。
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The null check is needed because the activity can pause during the hot update, before
        // initEgret has created the runtime.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        // Umeng session tracking is paired with onResume below and only runs when the SDK flag is
        // on.
        if (AppConfig.FLAG_YOUMENG_SDK) {
            MobclickAgent.onPause(this);
        }
        // The bottom navigation UI is hidden again on every pause and resume, because the system
        // can show it while the app is switching state.
        BbgUtils.hideBottomUIMenu(this);
    }

    /**
     * MainActivity 切换回前台时调用，你的APP需要重载这个方法来重置所有事件
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The same guard as in onPause; resume is forwarded to the runtime only after it exists.
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        if (AppConfig.FLAG_YOUMENG_SDK) {
            MobclickAgent.onResume(this);
        }
        BbgUtils.hideBottomUIMenu(this);
    }

    /**
     * 初始化egret 展示区域播放
     * 热更新结束后调用
     */
    private void initEgret() {
        // STEP 1 is traced before the runtime is created and STEP 2 after the content view is set;
        // if STEP 2 never appears, one of the two early returns was taken.
        if(BbgApplication.traceModule!=null){
            BbgApplication. traceModule.traceEvent(TRACE_EVENT.OPEN_EGRET, new HashMap<String, Object>() {{
                put("STEP", 1);
            }});
        }
        // 创建 Instance of EgretNativeAndroid
        nativeAndroid = new EgretNativeAndroid(this);
        // 不支援es-2.0的設備顯示提示
        if (!nativeAndroid.checkGlEsVersion()) {
            // After this return the loading view stays on screen and no handlers are registered,
            // but nativeAndroid stays assigned.
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        Log.i(TAG, "hotupdate|CacheDir:" + getCacheDir().getAbsolutePath());
        // Uses the same app cache directory that was logged above, with a trailing separator
        // added.
        nativeAndroid.config.preloadPath = getCacheDir().getAbsolutePath() + "/";
        // 在 initialize 之前设置接口
        setExternalInterfaces();
        // 初始化Egret Runtime之前，请确保已经完成必要的设置。
        if (!nativeAndroid.initialize(AppConfig.EGRET_BASE_URL)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // 设置Egret播放区
        setContentView(nativeAndroid.getRootFrameLayout());
        if(BbgApplication.traceModule!=null){
            BbgApplication. traceModule.traceEvent(TRACE_EVENT.OPEN_EGRET, new HashMap<String, Object>() {{
                put("STEP", 2);
            }});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning false without calling super skips the default back behaviour; every other key
        // goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 防止回退键杀死APP
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Binds every JS-to-native message name to its handler. It must run between creating the
     * runtime and calling initialize, and it also passes the runtime to the ad and trace modules
     * so they can add handlers of their own.
     */
    private void setExternalInterfaces() {
        Log.d(TAG, "setExternalInterfaces");
        // 接收 Egret 发来的消息。
        regJ2NMsg("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Echo test: a message "hi" sends "Native get message: hi" back to JS on the
                // "sendToJS" channel.
                String messageNew = "Native get message: " + message;
                Log.d(TAG, messageNew);
                // 向 JS 回发一条消息
                nativeAndroid.callExternalInterface("sendToJS", messageNew);
            }
        });

        regJ2NMsg("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String messageNew = "Native get onState message: " + message;
                Log.e(TAG, messageNew);
                // Compares exact JSON text, so the same state written with extra spaces or extra
                // fields matches neither branch and is only logged.
                if (message.equals("{\"state\":\"starting\"}")) {
                    // JS开始启动
                } else if (message.equals("{\"state\":\"running\"}")) {
                    // JS启动结束
                    onEgretRunning();
                }
            }
        });

        regJ2NMsg("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String messageNew = "Native get onError message: " + message;
                Log.e(TAG, messageNew);
            }
        });
        regJ2NMsg("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String messageNew = "Native get onJSError message: " + message;
                Log.e(TAG, messageNew);
            }
        });
        regJ2NMsg("@egretGameStarted", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String messageNew = "Native get egretGameStarted message: " + message;
                Log.e(TAG, messageNew);
            }
        });
        //JS调用接口
        //隐藏Loadding
        regJ2NMsg(JsEvent.J2N_HIDELOADING, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The loading view is a View, so hiding it is posted to the UI thread; the
                // navigation bar is hidden again at the same moment.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadViewManager.hideLoadView(MainActivity.this);
                        BbgUtils.hideBottomUIMenu(MainActivity.this);
                    }
                });
            }
        });
        //Loadding 消息
        regJ2NMsg(JsEvent.J2N_LOADMESSAGE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "J2N_LOADMESSAGE|msg:" + message);
                            // Expects JSON such as {"msg":"..."}; invalid JSON or a missing msg
                            // key is caught below and the loading text stays as it was.
                            JSONObject jsonObject = new JSONObject(message);
                            String msg = jsonObject.getString("msg");
                            LoadViewManager.onMsg(msg);
                        } catch (Exception e) {
                            Log.d(TAG, "J2N_LOADMESSAGE|err:" + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
        //Loadding Game Tip
        regJ2NMsg(JsEvent.J2N_GAMETIPMESSAGE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "J2N_GAMETIPMESSAGE|msg:" + message);
                            JSONObject jsonObject = new JSONObject(message);
                            String msg = jsonObject.getString("msg");
                            // Same format as J2N_LOADMESSAGE, but the text goes to the loading
                            // view's second message line through onMsg2.
                            LoadViewManager.onMsg2(msg);
                        } catch (Exception e) {
                            Log.d(TAG, "J2N_GAMETIPMESSAGE|err:" + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
        //Loadding 进度条
        regJ2NMsg(JsEvent.J2N_LOADPROGRESS, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "J2N_LOADPROGRESS|msg:" + message);
                            JSONObject jsonObject = new JSONObject(message);
                            Integer current = jsonObject.getInt("current");
                            Integer total = jsonObject.getInt("total");
                            // Note the argument order, total first: {"current":3,"total":10}
                            // becomes onPrgress(10, 3).
                            LoadViewManager.onPrgress(total, current);
                        } catch (Exception e) {
                            Log.d(TAG, "J2N_LOADPROGRESS|err:" + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

        regJ2NMsg(JsEvent.J2N_QQ_JOIN, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.d(TAG, "J2N_QQ_JOIN|msg:" + message);
                    JSONObject jsonObject = new JSONObject(message);
                    // The key is parsed on the calling thread, so bad JSON is caught by the outer
                    // catch and the UI-thread task is never posted.
                    final String qqGroupKey = jsonObject.getString("qqGroupKey");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Boolean isJoinSuccess = joinQQGroup(qqGroupKey);
                            // JS only gets a reply on failure; a successful launch sends nothing
                            // back on N2J_QQ_JOIN.
                            if (!isJoinSuccess) {
                                Log.d(TAG, "N2J_QQ_JOIN:false");
                                JSONObject responseJson = new JSONObject();
                                try {
                                    responseJson.put("joinQQ", "未安装手Q或安装的版本不支持");
                                    nativeAndroid.callExternalInterface(JsEvent.N2J_QQ_JOIN, responseJson.toString());
                                } catch (Exception ei) {
                                    // If put fails, the reply is sent anyway with whatever fields
                                    // the object holds at that point.
                                    nativeAndroid.callExternalInterface(JsEvent.N2J_QQ_JOIN, responseJson.toString());
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "J2N_QQ_JOIN|err:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        //DeviceId ScreenInfo Vibrator ChannelInfo
        regInterfaceDevice();
        //WX
        regInterfaceWx();
        //PLUSX
        regInterfacePlusX();
        // The ad and trace modules get the runtime so they can register their own message handlers
        // next to these ones.
        if(BbgApplication.adModule!=null){
            BbgApplication. adModule.regInterfaceAdMoudle(nativeAndroid);
        }
        if(BbgApplication.traceModule!=null){
            BbgApplication. traceModule.regInterfaceTraceModule(nativeAndroid);
        }
    }

    private void initAdMoudle() {
        //initAdSDK
        if(BbgApplication.adModule!=null){
            BbgApplication. adModule.initInMainActivity(this);
        }
    }

    private void initTraceModule() {
        //initTraceSDK
        if(BbgApplication.traceModule!=null){
            BbgApplication. traceModule.initInMainActivity(this);
        }
    }

    private void initDeviceInfo() {
        // Read once per activity creation; later handler replies reuse this value.
        mDeviceID = DeviceIdMoudle.getDeviceID();
    }

    /**
     * 注册HTML调用NATIVE的方法
     */
    private void regInterfaceDevice() {
        //屏幕信息
        regJ2NMsg(JsEvent.J2N_SCREEN_INFO, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Metrics are read again on every request, so after a rotation or resize the reply
                // matches the display at that time; the message content is ignored.
                WindowManager wm = MainActivity.this.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int width = outMetrics.widthPixels;
                int height = outMetrics.heightPixels;
                Log.d(TAG, "J2N_SCREEN_INFO:" + mDeviceID);
                JSONObject responseJson = new JSONObject();
                try {

                    responseJson.put("width", width);
                    responseJson.put("height", height);
                    nativeAndroid.callExternalInterface(JsEvent.N2J_SCREEN_INFO, responseJson.toString());
                } catch (Exception e) {
                    nativeAndroid.callExternalInterface(JsEvent.N2J_SCREEN_INFO, responseJson.toString());
                }
            }
        });

        //设备DeviceID
        regJ2NMsg(JsEvent.J2N_DEVICE_ID, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "J2N_DEVICE_ID:" + mDeviceID);
                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("deviceID", mDeviceID);
                    responseJson.put("channelID", AppConfig.BBG_CHANNEL_ID);
                    responseJson.put("packageID", AppConfig.BBG_PACKAGE_ID);
                    //返回包版本，用于资源更新版本比对
                    responseJson.put("packVer", HotUpdate.getLocalPackVer());
                    //返回VersionName
                    responseJson.put("VersionName", BbgUtils.getAppVersionName(MainActivity.this));
                    //返回VersionCode
                    responseJson.put("VersionCode", BbgUtils.getAppVersionCode(MainActivity.this));

                    //判断QQ群
                    responseJson.put("hasQQJoin", true);
                    nativeAndroid.callExternalInterface(JsEvent.N2J_DEVICE_ID, responseJson.toString());
                } catch (Exception e) {
                    nativeAndroid.callExternalInterface(JsEvent.N2J_DEVICE_ID, responseJson.toString());
                }
            }
        });

        //设备震动
        regJ2NMsg(JsEvent.J2N_DEVICE_Vibrator, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "J2N_DEVICE_Vibrator:" + message);
                // The message must be a plain decimal integer, so "200" vibrates for 200 ms; any
                // other text throws NumberFormatException out of this callback.
                int milliseconds = Integer.valueOf(message);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(milliseconds);
            }
        });
        //channel info
        regJ2NMsg(JsEvent.J2N_CHANNEL_INFO, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "J2N_CHANNEL_INFO:" + message);
                JSONObject responseJson = new JSONObject();
                try {
                    responseJson.put("channelId", null);
                    responseJson.put("packageId", null);

                    // The reply carries channelId and packageId from AppConfig; the incoming
                    // message is only logged.
                    responseJson.put("channelId", AppConfig.BBG_CHANNEL_ID);
                    responseJson.put("packageId", AppConfig.BBG_PACKAGE_ID);
                    nativeAndroid.callExternalInterface(JsEvent.N2J_CHANNEL_INFO, responseJson.toString());
                } catch (Exception e) {
                    nativeAndroid.callExternalInterface(JsEvent.N2J_CHANNEL_INFO, responseJson.toString());
                }
            }
        });

    }

    private void initHotUpdate() {
        //判断是否开启热更新
        if (!AppConfig.FLAG_HOTUPDATE) {
            onHotUpdateEnd();
            return;
        }
        if(BbgApplication.traceModule!=null){
            BbgApplication. traceModule.traceEvent(TRACE_EVENT.HOT_UPDATE, new HashMap<String, Object>() {{
                put("STEP", HOT_UPDATE_STEP.START);
            }});
        }
        //初始化热更新中
        HotUpdate.initHotUpdate(this, new HotUpdateCallback() {
            @Override
            public void onPrgress(Integer total, Integer current) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadViewManager.onPrgress(total, current);
                    }
                });

            }

            @Override
            public void onMsg(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadViewManager.onMsg(msg);
                    }
                });
            }

            @Override
            public void onFail() {
                // Failure also goes on to load the game, using whatever resources are already
                // local, but no END event is traced.
                onHotUpdateEnd();
            }

            @Override
            public void onSuccess() {
                if(BbgApplication.traceModule!=null){
                    BbgApplication. traceModule.traceEvent(TRACE_EVENT.HOT_UPDATE, new HashMap<String, Object>() {{
                        put("STEP", HOT_UPDATE_STEP.END);
                    }});
                }
                // The game loads first; the register-or-login report after it depends on whether
                // DeviceIdMoudle marks this device as new.
                onHotUpdateEnd();

                if(BbgApplication.traceModule!=null){
                    if(DeviceIdMoudle.isNewDevice()){
                        BbgApplication. traceModule.reportRegister("device", DeviceIdMoudle.getDeviceID());
                    }else{
                        BbgApplication. traceModule.reportLogin("device", DeviceIdMoudle.getDeviceID());
                    }
                }
            }
        });
        //开始热更新
        HotUpdate.startHotUpdate();
    }

    /**
     * Shared end point for three cases: hot update off, failure and success. It always hands
     * control to initEgret on the UI thread.
     */
    private void onHotUpdateEnd() {
        //热更新结束完成
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //重置进度条
                LoadViewManager.onPrgress(100, 0);
                //加载JS
                initEgret();
            }
        });
    }

    private void onEgretRunning() {
        // Runs on a separate thread so the one-second sleep does not block the UI thread or the
        // runtime callback that called it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //登录统计 延迟后执行
                    Thread.sleep(1000);
                    if(BbgApplication.traceModule!=null){
                        String roleid="role1";
                        //假设是一个新角色测试用
                        if(DeviceIdMoudle.isNewDevice()){
                            // A create-role event is reported only for a device that
                            // DeviceIdMoudle marks as new, using a fixed role id.
                            BbgApplication. traceModule.reportCreateRole(roleid);
                        }
                        if(AppConfig.FLAG_TEST){
                            // The pay report is sent only in builds where AppConfig.FLAG_TEST is
                            // true.
                            BbgApplication. traceModule.reportPay();
                        }

                    }
                } catch (InterruptedException e) {
                    // If interrupted during the sleep, no report is sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initWxSdk() {
        // The third argument turns on the SDK's signature check; the app is registered with the
        // same AppConfig.WX_APP_ID used to create the API.
        WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true).registerApp(AppConfig.WX_APP_ID);
    }

    private void regInterfaceWx() {
        // When the WeChat flag is off, J2N_WX_AUTH has no handler at all.
        if (!AppConfig.FLAG_WX_SDK) {
            return;
        }
        //WX登录
        regJ2NMsg(JsEvent.J2N_WX_AUTH, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.d(TAG, "J2N_WX_AUTH|msg:" + message);
                    Intent intent = new Intent(MainActivity.getInstance(), WXEntryActivity.class);
                    // The extra uses the same constant as both key and value; WXEntryActivity
                    // reads it to tell that a login was requested.
                    intent.putExtra(WXEntryActivity.ReqWxLogin, WXEntryActivity.ReqWxLogin);
                    MainActivity.getInstance().startActivity(intent);
                } catch (Exception e) {
                    Log.d(TAG, "J2N_WX_AUTH|err:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Static entry point other modules use to push events to JS; it needs nativeAndroid, so it
     * only works after initEgret has run.
     */
    public static void sendN2JMsg(String event, String msg) {
        Log.d(TAG, "sendN2JMsg|" + event + "|" + msg);
        nativeAndroid.callExternalInterface(event, msg);
    }

    /**
     * Other modules register handlers with this; a handler is only in place if it is registered on
     * the runtime instance that is running.
     */
    public static void regJ2NMsg(String eventName, INativePlayer.INativeInterface nativeInterface) {
        nativeAndroid.setExternalInterface(eventName, nativeInterface);
    }

    private void regInterfacePlusX() {
        //PlusX 未开启则不注册
        if (!AppConfig.FLAG_PLUSX_SDK) {
            return;
        }
        regJ2NMsg("J2N_PLUSX_TRY_INIT", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (mPulsXSdkInitFlag) {
                    // The reply is fixed JSON text, sent only when mPulsXSdkInitFlag is already
                    // true.
                    nativeAndroid.callExternalInterface("N2J_PLUSX_TRY_INIT", "{\"success\":true}");
                } else {
                    String gameId = AppConfig.PLUSX_SDK_GAME_ID;
                    String gameKey = AppConfig.PLUSX_SDK_GAME_KEY;


                }
            }
        });
        regJ2NMsg("J2N_PLUSX_AUTH", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The auth message is only logged.
                Log.d(TAG, "J2N_PLUSX_AUTH|msg:" + message);
            }
        });
    }

    //加入QQ群
    public static boolean joinQQGroup(String key) {
        // Builds a deep link by adding the key to the end of a fixed, URL-encoded query string; no
        // other characters are escaped.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles the scheme; the catch turns that
            // into false. getInstance must not be null here.
            getInstance().startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }


}
