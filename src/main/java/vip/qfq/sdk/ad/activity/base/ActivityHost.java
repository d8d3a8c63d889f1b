/*
 * Implemented by the screen hosting the SDK web page, giving access to its activity.
 */
package vip.qfq.sdk.ad.activity.base;

import android.app.Activity;

/**
 * 承载SDK网页的界面
 */
public interface ActivityHost {

    /**
     * 激励视频关闭后通知网页
     */
    void onRewardVideoClosed();

    Activity getHostActivity();
}
