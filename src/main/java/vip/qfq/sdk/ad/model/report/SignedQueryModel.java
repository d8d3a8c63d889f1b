/*
 * Produces the common signed parameters as a URL query string. toJson lets ReportSender add them
 * to params, and toQueryString picks a fixed set of keys from that result and joins them with & in
 * a fixed order.
 */
package vip.qfq.sdk.ad.model.report;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import vip.qfq.sdk.ad.utils.ReportSender;

/**
 * Builds the signed common parameters as a query string
 */
public class SignedQueryModel extends AdReportBase {


    public JSONObject toJson() {
        ReportSender.addCommonParams(params);

        return params;
    }

    public String toQueryString() {
        JSONObject json = toJson();

        String tempToken = "";
        try {
            // Only _token is URL-encoded; if encoding fails it stays "". Missing keys come out as
            // empty values through optString, for example "_imei=&_imei2=".
            tempToken = URLEncoder.encode(json.optString("_token"), "utf-8");
        } catch (UnsupportedEncodingException ex) {
        }

        return "_ts=" + json.optString("_ts") + "&_sign=" + json.optString("_sign")
                + "&_appid=" + json.optString("_appid") + "&_ch=" + json.optString("_ch")
                + "&_av=" + json.optString("_av") + "&_sv=" + json.optString("_sv")
                + "&_token=" + tempToken
                + "&_imei=" + json.optString("_imei") + "&_imei2=" + json.optString("_imei2");
    }
}
