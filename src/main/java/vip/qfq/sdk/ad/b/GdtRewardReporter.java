/*
 * Singleton that sends a gdt reward completion through ReportSender under "gdtReward", tagged
 * "gdt" with the caller's priority.
 */
package vip.qfq.sdk.ad.b;

import vip.qfq.sdk.ad.utils.ReportSender;

/**
 * Reports that a gdt reward video played to its end, with the priority gdt has for its ad code.
 */
public class GdtRewardReporter {

    private static final GdtRewardReporter INSTANCE = new GdtRewardReporter();

    public static GdtRewardReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sends at once on each call; nothing here stops the same completion from being reported
     * twice.
     */
    public void report(int priority) {
        ReportSender.sendPriority("gdtReward", "gdt", priority);
    }
}
