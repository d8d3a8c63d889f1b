/*
 * Singleton that forwards a csj ad request's priority to ReportSender under the "csjAdStat" key.
 */
package vip.qfq.sdk.ad.b;

import vip.qfq.sdk.ad.utils.ReportSender;

/**
 * Reports that a csj ad was requested at the given priority.
 */
public class CsjAdStatReporter {

    private static final CsjAdStatReporter INSTANCE = new CsjAdStatReporter();

    public static CsjAdStatReporter getInstance() {
        return INSTANCE;
    }

    /**
     * The priority is sent unchanged; AdConfigUtil.getPriority gives 0 for an unconfigured ad
     * code.
     */
    public void report(int priority) {
        ReportSender.sendPriority("csjAdStat", "csj", priority);
    }
}
