/*
 * Holds the URL of the floating-layer test page as a constant.
 */
package vip.qfq.sdk.ad.utils;

public class Constants {

    /**
     * 浮层测试页
     */
    public static final String FLOATING_LAYER_TEST_PAGE = "http://127.0.0.1:8765/qfq/floating_layer_test.html";
}
