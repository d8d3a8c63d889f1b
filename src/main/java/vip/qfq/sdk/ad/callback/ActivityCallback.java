/*
 * What the web screen gives the js bridge: its activity, its fragment, and a way to call page js
 * with a result code.
 */
package vip.qfq.sdk.ad.callback;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 网页界面提供给JsBridge的回调
 */
public interface ActivityCallback {

    /**
     * 调用网页中的js方法 function('resultCode')
     */
    void invokeJs(String function, int resultCode);

    Activity getActivity();

    Fragment getFragment();
}
