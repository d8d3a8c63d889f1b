package vip.qfq.sdk.ad.activity.base;

import android.app.Activity;

/**
 * SDK内网页界面的基类
 */
public class BaseWebActivity extends Activity {
}
