/*
 * Builds report JSON and sends it through ReportSender. create binds one ad request's slot, ad
 * type and ad info. Each newEvent then fills page, event and error, and send adds the request
 * fields and the common parameters before sending. Builder works separately: it fills an
 * ActionReportModel field by field, and report sends that model's JSON as it is.
 */
package vip.qfq.sdk.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.model.report.ActionReportModel;
import vip.qfq.sdk.ad.utils.ReportSender;

/**
 * Reports of the SDK: the events of one ad request (create, then newEvent per event), and action
 * reports of the self ads (builder).
 */
public class AdReport {

    private QfqAdSlot adSlot;
    private int adType;
    private QfqAdInfo adInfo;

    /**
     * Private, so instances are made only through create.
     */
    private AdReport(QfqAdSlot adSlot, int adType, QfqAdInfo adInfo) {
        this.adSlot = adSlot;
        this.adType = adType;
        this.adInfo = adInfo;
    }

    public static AdReport create(QfqAdSlot adSlot, int adType, QfqAdInfo adInfo) {
        return new AdReport(adSlot, adType, adInfo);
    }

    /**
     * Event is an inner class, so each event reads the slot, type and info of the AdReport that
     * made it.
     */
    public Event newEvent() {
        return new Event();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * One event of the ad request, sent with the slot, the ad and the common parameters.
     */
    public class Event {
        /**
         * Unset fields are sent as empty strings rather than left out.
         */
        private String page = "";
        private String event = "";
        private String error = "";

        public Event setPage(String page) {
            this.page = page;
            return this;
        }

        public Event setEvent(String event) {
            this.event = event;
            return this;
        }

        public Event setError(String error) {
            this.error = error;
            return this;
        }

        /**
         * adSlot and adInfo must be non-null here, because their getters are called. A null value
         * given to put removes that key, so a null userId or page is simply absent. A
         * JSONException skips the remaining puts, but the partly filled params are still sent.
         */
        public void send() {
            JSONObject params = new JSONObject();
            try {
                params.put("adCode", adSlot.getAdCode());
                params.put("userId", adSlot.getUserId());
                params.put("adId", adInfo.getAdId());
                params.put("adType", adType);
                params.put("page", page);
                params.put("event", event);
                params.put("error", error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ReportSender.addCommonParams(params);
            ReportSender.send(params);
        }
    }

    /**
     * An action report: fills an ActionReportModel and sends it.
     */
    public static class Builder {
        /**
         * Each Builder owns one model, so calling report twice sends the same model twice.
         */
        private ActionReportModel model = new ActionReportModel();

        public Builder actionId(String actionId) {
            model.setActionId(actionId);
            return this;
        }

        public Builder taskId(String taskId) {
            model.setTaskId(taskId);
            return this;
        }

        public Builder code(String code) {
            model.setCode(code);
            return this;
        }

        public Builder className(String className) {
            model.setClassName(className);
            return this;
        }

        public Builder methodName(String methodName) {
            model.setMethodName(methodName);
            return this;
        }

        public Builder paramValue(String paramValue) {
            model.setParamValue(paramValue);
            return this;
        }

        public Builder returnValue(String returnValue) {
            model.setReturnValue(returnValue);
            return this;
        }

        /**
         * Unlike Event.send, this adds no common parameters.
         */
        public void report() {
            ReportSender.send(model.toJson());
        }
    }
}
