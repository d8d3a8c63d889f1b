/*
 * Base for report models; each instance starts with its own empty JSONObject for subclasses to
 * fill.
 */
package vip.qfq.sdk.ad.model.report;

import org.json.JSONObject;

/**
 * The parameters a report model fills.
 */
public class AdReportBase {

    protected JSONObject params = new JSONObject();
}
