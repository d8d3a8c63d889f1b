/*
 * Sends game analytics events as JSON POSTs to URLs from AppConfig, and, when a flag is set, also
 * reports account and purchase events through the AppLog SDK. Script events arrive through a
 * native bridge, are filtered by TRACE_EVENT, and are posted on a new thread each. Video ad
 * sessions get their own thread that re-posts the session state about every second until stopped
 * or until its lifetime runs out. The session map is shared between callers and push threads, and
 * every access to it goes through the synchronized start and stop methods.
 */
package com.drarotia.game.trace;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.drarotia.game.AppConfig;
import com.drarotia.game.DeviceIdMoudle;
import com.drarotia.game.utils.BbgUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

public class TraceModule {
    static String    TAG                = "TraceModule";
    static String    BbgTraceEvent      = null;
    /**
     * Created lazily. It is used from the caller's thread and, when a session expires, from that
     * session's push thread, always inside the synchronized start and stop methods.
     */
    private HashMap<String, SessionEvent> mSessionMap = null;

    /**
     * Bridge that the trace interface is registered on; set by either setter.
     */
    protected EgretNativeAndroid mNativeAndroid     = null;

    /**
     * Read to build the appVersion field of every post, so it stays null until initInMainActivity
     * runs.
     */
    protected Context mMainActivityContext                 = null;

    public TraceModule(Application app) {
        if(AppConfig.FLAG_TOUTIAO_SDK){
            this.initToutiaoSdk(app);
        }

    }

    public void initInMainActivity(Context context)  {
        this.mMainActivityContext                 = context;
    }

    public void  setEgretNative(EgretNativeAndroid nativeAndroid){
        this.mNativeAndroid = nativeAndroid;
    }

    /**
     * The script-side message must carry string fields eventKey and userId and an object eventVal.
     * A missing or wrongly typed field throws JSONException, which is caught and logged, so that
     * event is dropped.
     */
    public void regInterfaceTraceModule(EgretNativeAndroid nativeAndroid){
        this.mNativeAndroid = nativeAndroid;
        this.mNativeAndroid.setExternalInterface("J2N_TRACE_EVENT", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.d(TAG, "J2N_TRACE_EVENT|msg:"+message);
                    JSONObject msg = new JSONObject(message);
                    String _eventKey = msg.getString("eventKey");
                    String _userId = msg.getString("userId");
                    HashMap<String,Object> _eventVal = new HashMap<>();
                    JSONObject _eventValJson = msg.getJSONObject("eventVal");
                    Iterator<String> sIterator = _eventValJson.keys();
                    // Copies only the top level of eventVal, so nested values stay org.json
                    // objects inside the map.
                    while(sIterator.hasNext()){
                        String key = sIterator.next();
                        _eventVal.put(key,_eventValJson.get(key));
                    }
                    traceEvent(_eventKey,_eventVal,_userId);
                } catch (Exception e) {
                    Log.d(TAG, "J2N_TRACE_EVENT|err:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }


    public void traceEvent(String eventKey,Map<String,Object> eventValue,String userId){
        bbgEvent(eventKey,eventValue,null,userId);
    }

    /**
     * Passes an empty userId rather than null, so the "unknown" default in bbgEvent is not
     * applied.
     */
    public void traceEvent(String eventKey,Map<String,Object> eventValue){
        bbgEvent(eventKey,eventValue,null,"");
    }

    public void traceEvent(String eventKey){
        traceEvent(eventKey,new HashMap<>(),"");
    }

    /**
     * Returns at once for keys that TRACE_EVENT does not accept. Otherwise the blocking HTTP call
     * runs on a fresh thread, so the caller never waits, and a failure is only logged, never
     * retried.
     */
    public void bbgEvent(final String key, final Map<String,Object> value, final String strValue, final String userId){
        if(!TRACE_EVENT.isBbgTraceEvent(key)){
            return;
        }
        Thread traceThread =  new Thread(new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("openId", DeviceIdMoudle.getDeviceID());
                    json.put("openIdType", "deviceId");
                    json.put("eventType", key);
                    json.put("version", 1);
                    json.put("channelId", AppConfig.BBG_CHANNEL_ID);
                    json.put("packageId", AppConfig.BBG_PACKAGE_ID);
                    json.put("userId", userId!=null?userId:"unknown");
                    json.put("appVersion", BbgUtils.getAppVersionName(mMainActivityContext)+"_"+BbgUtils.getAppVersionCode(mMainActivityContext));
                    // jsonData priority: a non-empty map serialized by fastjson, else a non-empty
                    // strValue, else "{}". The traceEvent overloads always pass a null strValue,
                    // so they send either the map or "{}".
                    if(value!=null && value.size()>0){
                        json.put("jsonData", JSON.toJSONString(value));
                    }else if(strValue!=null && !strValue.isEmpty()){
                        json.put("jsonData", strValue);
                    }else{
                        json.put("jsonData", "{}");
                    }
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(JSON, json.toString());
                    Request request = new Request.Builder()
                            .post(body)
                            .url(AppConfig.TRACE_BBG_URL)
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();
                    // A non-2xx status is only logged; the event is not sent again.
                    if(response.isSuccessful()){
                        Log.d(TAG, "bbgEvent|success:"+key+"|"+json.toString());
                    }else{
                        Log.d(TAG, "bbgEvent|fail:"+key+"|"+json.toString());
                    }
                    response.close();
                } catch (Exception e) {
                    Log.d(TAG, "bbgEvent|err:"+e.getMessage());
                }
            }
        });
        traceThread.start();
    }

    /**
     * Posts one session state once on its own thread, unlike the start method, which keeps posting
     * until the session ends.
     */
    public void bbgVideoSessionEvent(final String sessionId,final String userId, final String videoCode, final String state){
        Thread traceThread =  new Thread(new Runnable() {
            public void run() {
                _bbgVideoSessionEvent(sessionId,userId,videoCode,state);
            }
        });
        traceThread.start();
    }

    /**
     * A repeated sessionId while that session runs only logs, and its new userId, videoCode and
     * state are ignored. The thread starts before the map entry is added, but this method holds
     * the lock, so a push thread that expires at once waits in the stop method until the put is
     * done.
     */
    public synchronized void bbgVideoSessionEventStart(final String sessionId,final String userId, final String videoCode, final String state){
        if (mSessionMap == null){
            mSessionMap = new HashMap<>();
        }
        SessionEvent se = mSessionMap.get(sessionId);
        if(se!=null){
            Log.i(TAG, "bbgVideoSessionEventStart session running|id:"+sessionId+"|"+se.pushStart.toString());
        }else {
            final SessionEvent _session = new SessionEvent();
            _session.sessionId  = sessionId;
            _session.userId     = userId;
            _session.videoCode  = videoCode;
            _session.state      = state;
            _session.pushThread= new Thread(new Runnable() {
                public void run() {
                    // Each pass does a synchronous post and then sleeps one second, so the real
                    // interval is the request time plus one second.
                    while (!_session.stopFlag) {
                        try {
                            Date now = new Date();
                            // Lifetime is measured from when the SessionEvent was created; after
                            // more than 80000 ms the thread stops its own session and leaves the
                            // loop.
                            if (now.getTime() - _session.pushStart.getTime() > _session.lifeTime) {
                                bbgVideoSessionEventStop(_session.sessionId);
                                break;
                            }
                            _bbgVideoSessionEvent(_session.sessionId, _session.userId, _session.videoCode, _session.state);
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            Log.i(TAG, "bbgVideoSessionEventLoop err|id:" + _session.sessionId + "|" + e.getMessage());
                        }
                    }
                }

            });
            _session.pushThread.start();
            mSessionMap.put(sessionId,_session);
            Log.i(TAG, "bbgVideoSessionEventStart new session|id:"+sessionId);
        }
    }

    /**
     * An unknown sessionId does nothing. The stop flag and interrupt together end the push thread
     * whether it is sleeping or between posts.
     */
    public synchronized void bbgVideoSessionEventStop(final String sessionId){
        if (mSessionMap == null){
            mSessionMap = new HashMap<>();
        }
        SessionEvent se = mSessionMap.get(sessionId);
        if(se!=null){
            Log.i(TAG, "bbgVideoSessionEventStart stop session|id:"+sessionId);
            se.stopFlag = true;
            se.pushThread.interrupt();
            mSessionMap.remove(se.sessionId);
        }
    }

    /**
     * Shared by the one-shot and repeating session paths. stateTime is the send time in epoch
     * milliseconds, and userId is sent as given with no default.
     */
    private void _bbgVideoSessionEvent(final String sessionId,final String userId, final String videoCode, final String state){
        try {
            JSONObject json = new JSONObject();
            json.put("sessionId", sessionId);
            json.put("userId", userId);
            json.put("videoAdCode", videoCode);
            json.put("state", state);
            Date now = new Date();
            json.put("stateTime", now.getTime());
            json.put("channelId", AppConfig.BBG_CHANNEL_ID);
            json.put("packageId", AppConfig.BBG_PACKAGE_ID);
            json.put("appVersion", BbgUtils.getAppVersionName(mMainActivityContext)+"_"+BbgUtils.getAppVersionCode(mMainActivityContext));
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json.toString());
            Request request = new Request.Builder()
                    .post(body)
                    .url(AppConfig.TRACE_SESSION_BBG_URL)
                    .build();
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();
            if(response.isSuccessful()){
                Log.d(TAG, "bbgVideoSessionEvent|success:"+videoCode+"|"+json.toString());
            }else{
                Log.d(TAG, "bbgVideoSessionEvent|fail:"+videoCode+"|"+json.toString());
            }
            response.close();
        } catch (Exception e) {
            Log.d(TAG, "bbgVideoSessionEvent|err:"+ videoCode+"|" + state);
            Log.d(TAG, "bbgVideoSessionEvent|err:"+e.getMessage());
        }
    }

    /**
     * Runs from the constructor with the Application as context. Logging and play tracking are
     * enabled, and any init exception is logged so app start-up goes on.
     */
    private static void initToutiaoSdk(final Context context){
        try {
            InitConfig config = new InitConfig(AppConfig.TOUDIAO_SDK_AID, AppConfig.TOUDIAO_SDK_CHANNEL);
            config.setUriConfig(0);
            AppLog.setEnableLog(true);
            config.setEnablePlay(true);
            AppLog.init(context, config);
        } catch (Exception e) {
            Log.d(TAG, "bbgVideoSessionEvent|err:"+e.getMessage());
        }

    }

    /**
     * A registration also reports a login with the same method after setting the user id.
     */
    public void reportRegister(String methodId,String userId){
        if(AppConfig.FLAG_TOUTIAO_SDK){
            GameReportHelper.onEventRegister(methodId, true);
            AppLog.setUserUniqueID(userId);
            GameReportHelper.onEventLogin(methodId, true);
        }
    }
    public void reportLogin(String methodId,String userId){
        if(AppConfig.FLAG_TOUTIAO_SDK){
            AppLog.setUserUniqueID(userId);
            GameReportHelper.onEventLogin(methodId, true);
        }

    }
    public void reportCreateRole(String rolename){
        if(AppConfig.FLAG_TOUTIAO_SDK){
            GameReportHelper.onEventCreateGameRole(rolename);
        }
    }

    /**
     * Takes no arguments, so every call reports the same fixed video-ad purchase of count and
     * amount 1.
     */
    public void reportPay(){
        if(AppConfig.FLAG_TOUTIAO_SDK){
            GameReportHelper.onEventPurchase("videoad", "videoad", "videoad_once", 1, "wechat", "¥", true, 1);
        }
    }


    /**
     * Per-session state read by its push thread; the stop method writes stopFlag from another
     * thread.
     */
    private class SessionEvent{
        Thread pushThread = null;
        Date pushStart = new Date();
        String sessionId = "";
        String userId = "";
        String videoCode = "";
        String state = "";
        /**
         * 60000 ms plus 20000 ms, so a session lives 80 seconds unless stopped earlier.
         */
        long lifeTime = (1000 * 60 + 20000);
        boolean stopFlag = false;
    }

}
