/*
 * Opens a DeliverModel's target. Web URLs open in the SDK's own web view activity, and any other
 * URI goes to whichever installed app can handle it.
 */
package vip.qfq.sdk.ad.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import vip.qfq.sdk.ad.activity.QfqWebViewActivity;
import vip.qfq.sdk.ad.model.QfqWebViewConfig;
import vip.qfq.sdk.ad.model.deliver.DeliverModel;

/**
 * 打开DeliverModel的目标
 */
public class DeliverHelper {

    /**
     * Returns without doing anything for a null model or an empty url, so callers need not check
     * first.
     */
    public static void deliver(DeliverModel model, Activity activity) {
        if (model == null || StringUtil.isEmpty(model.url)) {
            return;
        }
        // Any url that starts with http, which includes https, opens in QfqWebViewActivity under
        // the model's title.
        if (model.url.startsWith("http")) {
            QfqWebViewActivity.startActivity(activity, new QfqWebViewConfig.Builder().url(model.url).title(model.title));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.url));
            // Checking resolveActivity first avoids the ActivityNotFoundException that
            // startActivity would throw when no app handles the URI. In that case the user sees a
            // toast instead.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                ToastUtils.show(activity, "应用未安装");
            } else {
                activity.startActivity(intent);
            }
        }
    }
}
