package vip.qfq.sdk.ad.b;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.utils.ReportSender;

/**
 * Reports that a gdt reward video played to its end, with the priority gdt has for its ad code.
 */
public class GdtRewardReporter {

    private static final GdtRewardReporter INSTANCE = new GdtRewardReporter();

    public static GdtRewardReporter getInstance() {
        return INSTANCE;
    }

    public void report(int priority) {
        JSONObject params = new JSONObject();
        try {
            params.put("event", "gdtReward");
            params.put("platform", "gdt");
            params.put("priority", priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportSender.addCommonParams(params);
        ReportSender.send(params);
    }
}
