/*
 * Immutable request description; AdReport.Event sends its adCode and userId with every event.
 */
package vip.qfq.sdk.ad.model;

/**
 * One ad request: the ad code of the SDK config, the user it is for and the width the ad may use.
 */
public class QfqAdSlot {

    private String adCode;
    private String userId;
    /**
     * Stored as given; nothing here checks its range.
     */
    private int adWidth;

    public QfqAdSlot(String adCode, String userId, int adWidth) {
        this.adCode = adCode;
        this.userId = userId;
        this.adWidth = adWidth;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdWidth() {
        return adWidth;
    }
}
