/*
 * Base for the ad loaders. The constructor stores the slot, the ad info and the activity, and
 * builds one LoadingView per loader for subclasses to show and hide around a load. Events go out
 * through logEvent, which sends them as events of the request's AdReport.
 */
package vip.qfq.sdk.ad.a;

import android.app.Activity;

import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;

/**
 * Common part of the ad loaders: the slot and ad info of the request, the activity that shows the
 * ad, the report its events go to, and a loading view over the activity.
 */
public abstract class BaseAdLoader {

    protected QfqAdSlot adSlot;
    protected AdReport adReport;
    protected LoadingView loadingView;
    private QfqAdInfo adInfo;
    private Activity activity;

    /**
     * The LoadingView is created here but is only attached to the activity when it is first shown.
     */
    public BaseAdLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        this.adSlot = adSlot;
        this.adInfo = adInfo;
        this.activity = activity;
        this.loadingView = new LoadingView(activity);
    }

    protected QfqAdInfo adInfo() {
        return adInfo;
    }

    protected Activity activity() {
        return activity;
    }

    /**
     * adReport starts null, so it must be assigned before the first logEvent call.
     */
    protected void logEvent(String page, String event, String error) {
        adReport.newEvent().setPage(page).setEvent(event).setError(error).send();
    }
}
