/*
 * Collects the fields of one action report through setters and writes them into the inherited
 * params JSON object in toJson, together with the common parameters shared by all reports. The
 * setters only store values; nothing reaches params until toJson runs.
 */
package vip.qfq.sdk.ad.model.report;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.utils.ReportSender;
import vip.qfq.sdk.ad.utils.StringUtil;

/**
 * 动作上报
 */
public class ActionReportModel extends AdReportBase {
    private String codeId;
    private String actionId;
    private String taskId; // 任务ID
    private String className;
    private String methodName;
    private String paramValue;
    private String returnValue;// 返回值
    private String code;
    private String platform;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParamValue(String value) {
        this.paramValue = value;
    }

    public void setReturnValue(String value) {
        this.returnValue = value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Fills and returns the inherited params object itself, so repeated calls overwrite the same
     * keys in the same object.
     */
    public JSONObject toJson() {
        try {
            // Values that StringUtil.isEmpty treats as empty are written as "", so every key is
            // present in the output.
            params.put("codeId", StringUtil.isEmpty(codeId) ? "" : codeId);
            params.put("actionId", StringUtil.isEmpty(actionId) ? "" : actionId);
            params.put("taskId", StringUtil.isEmpty(taskId) ? "" : taskId);
            params.put("className", StringUtil.isEmpty(className) ? "" : className);
            params.put("methodName", StringUtil.isEmpty(methodName) ? "" : methodName);
            // Only paramValue is URL-encoded as UTF-8; for example "a b" becomes "a+b". If
            // anything in this block throws, the keys after it are not written and params comes
            // back partly filled.
            params.put("paramValue", StringUtil.isEmpty(paramValue) ? "" : URLEncoder.encode(paramValue, "utf-8"));
            params.put("returnValue", StringUtil.isEmpty(returnValue) ? "" : returnValue);
            params.put("code", StringUtil.isEmpty(code) ? "" : code);
            params.put("platform", StringUtil.isEmpty(platform) ? "" : platform);
            ReportSender.addCommonParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
}
