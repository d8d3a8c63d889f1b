package vip.qfq.sdk.ad.b;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.utils.ReportSender;

/**
 * Reports that a csj ad was requested at the given priority.
 */
public class CsjAdStatReporter {

    private static final CsjAdStatReporter INSTANCE = new CsjAdStatReporter();

    public static CsjAdStatReporter getInstance() {
        return INSTANCE;
    }

    public void report(int priority) {
        JSONObject params = new JSONObject();
        try {
            params.put("event", "csjAdStat");
            params.put("platform", "csj");
            params.put("priority", priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportSender.addCommonParams(params);
        ReportSender.send(params);
    }
}
