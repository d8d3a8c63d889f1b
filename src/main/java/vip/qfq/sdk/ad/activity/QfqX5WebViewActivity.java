/*
 * Bare web activity host: it reports itself as the host activity and does nothing when a reward
 * video closes.
 */
package vip.qfq.sdk.ad.activity;

import android.app.Activity;

import vip.qfq.sdk.ad.activity.base.BaseWebActivity;
import vip.qfq.sdk.ad.activity.base.ActivityHost;

public class QfqX5WebViewActivity extends BaseWebActivity implements ActivityHost {

    @Override
    public void onRewardVideoClosed() {

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
