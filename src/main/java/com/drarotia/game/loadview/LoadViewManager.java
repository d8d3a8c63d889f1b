/*
 * Keeps one static LoadView and adds it to, or removes it from, an activity's window. Static
 * forwarders pass progress and text to whichever view was last created, and do nothing until a
 * show has created one.
 */
package com.drarotia.game.loadview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.drarotia.game.utils.BbgUtils;

public class LoadViewManager {
    static String   TAG     = "LoadViewManager";
    /**
     * One shared view, reused while the same activity shows it again; a show from another
     * activity makes a new one with that activity's Context and lets the earlier activity go.
     */
    static LoadView mLoadView   = null;
    public static void initLoadViewManager(){
    }
    public static void showLoadView(Context context){
        try {
            // The view is rebuilt when the Context differs, because it was inflated with the
            // earlier activity's Context.
            if(mLoadView ==null || mLoadView.getContext()!=context){
                mLoadView = new LoadView(context);
            }
            WindowManager wm = ((Activity)context).getWindowManager();
            // Removing first stops a repeated show from adding a view that is already attached. If
            // the view is not attached, the removal error is caught and logged inside
            // hideLoadView.
            hideLoadView(context);
            LayoutParams wmParams = new LayoutParams();
            wmParams.format   = PixelFormat.RGBA_8888;
            // Default LayoutParams fill the window, and not being focusable leaves key input with
            // the activity window.
            wmParams.flags    = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.gravity  = Gravity.START | Gravity.TOP;
            wm.addView(mLoadView, wmParams);
            BbgUtils.hideBottomUIMenu((Activity)context);
        } catch (Exception e) {
            Log.d(TAG, "showLoadView: err"+e.getMessage());
        }
    }

    public static void hideLoadView(Context context){
        try {
            if(mLoadView != null){
                WindowManager wm = ((Activity)context).getWindowManager();
                wm.removeView(mLoadView);
            }
        } catch (Exception e) {
            Log.d(TAG, "hideLoadView: err "+e.getMessage());
        }
    }



    public static void onPrgress(Integer max, final Integer position){
        if (mLoadView !=null)mLoadView.onPrgress(max,position);
    }
    public static void onMsg(final String msg){
        if (mLoadView !=null)mLoadView.onMsg(msg);
    }
    public static void onMsg2(final String msg){
        if (mLoadView !=null)mLoadView.onMsg2(msg);
    }
    }
