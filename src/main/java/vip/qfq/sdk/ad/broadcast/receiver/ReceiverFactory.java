/*
 * Holds a WebView and provides broadcast receivers that forward a broadcast's extras to a named js
 * function on that page. DownloadReceiver and WxShareReceiver are inner classes, so each one
 * reaches the WebView through the ReceiverFactory that created it.
 */
package vip.qfq.sdk.ad.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONObject;

import vip.qfq.sdk.ad.bridge.QfqJsBridge;

/**
 * 网页界面的广播接收者, 把广播带来的数据交给网页
 */
public class ReceiverFactory {

    private WebView webView;
    private QfqJsBridge jsBridge;

    public ReceiverFactory(WebView webView, QfqJsBridge jsBridge) {
        this.webView = webView;
        this.jsBridge = jsBridge;
    }

    /**
     * 以 function(extras的JSON) 调用网页中的js方法
     */
    private void callPage(String function, Intent intent) {
        JSONObject json = new JSONObject();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(extras.get(key)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A javascript: URL makes loadUrl run the call in the page's current document.
        webView.loadUrl("javascript:" + function + "(" + json.toString() + ")");
    }

    /**
     * 下载结果的广播
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            callPage("onDownloadResult", intent);
        }
    }

    /**
     * 分享到微信结果的广播
     */
    public class WxShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            callPage("onWxShareResult", intent);
        }
    }
}
