/*
 * Keeps the ActivityCallback the bridge uses to reach the web page's activity, fragment and js.
 */
package vip.qfq.sdk.ad.bridge;

import vip.qfq.sdk.ad.callback.ActivityCallback;

/**
 * 注入网页的JsBridge, 网页中的名字为 QFQ2019
 */
public class QfqJsBridge {

    private ActivityCallback callback;

    public QfqJsBridge(ActivityCallback callback) {
        this.callback = callback;
    }
}
