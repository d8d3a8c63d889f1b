/*
 * Immutable pair of ad id and render type that AdConfigUtil.getAdInfo builds for one ad code and
 * platform.
 */
package vip.qfq.sdk.ad.model;

/**
 * A platform's ad id for an ad code, and how it is rendered (0 unified, 1 express), from the SDK
 * config.
 */
public class QfqAdInfo {

    private String adId;
    /**
     * A config entry without renderType reads as 0, the unified value.
     */
    private int renderType;

    public QfqAdInfo(String adId, int renderType) {
        this.adId = adId;
        this.renderType = renderType;
    }

    public String getAdId() {
        return adId;
    }

    public int getRenderType() {
        return renderType;
    }
}
