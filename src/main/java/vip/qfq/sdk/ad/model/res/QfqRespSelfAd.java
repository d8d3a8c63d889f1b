/*
 * Parses the server's self ad reply: jsonToObject reads the actionInfoList array and appends one
 * QfqActionInfo for each JSON object in it. The list is public and is also returned by its getter,
 * so callers see and can change the same list.
 */
package vip.qfq.sdk.ad.model.res;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务端返回的自有广告
 */
public class QfqRespSelfAd implements Serializable {

    public List<QfqActionInfo> actionInfoList = new ArrayList<>();

    public List<QfqActionInfo> getActionInfoList() {
        return actionInfoList;
    }

    public static class QfqActionInfo implements Serializable {
        /**
         * base64编码的广告HTML
         */
        public String content;
        public int width;
        public int height;

        public String getContent() {
            return content;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Appends without clearing, so a second call on the same instance adds the entries again. A
     * missing key, or one that is not an array, leaves the list unchanged.
     */
    public void jsonToObject(JSONObject json) {

        if (json.has("actionInfoList")) {
            JSONArray jsonList = json.optJSONArray("actionInfoList");
            if (jsonList != null) {
                for (int i = 0; i < jsonList.length(); i++) {
                    JSONObject jsonInfo = jsonList.optJSONObject(i);
                    // Non-object entries are skipped; for example, [{"content":"x","width":300},5]
                    // yields one entry with content "x", width 300 and height 0.
                    if (jsonInfo == null) {
                        continue;
                    }
                    QfqActionInfo actionInfo = new QfqActionInfo();
                    // The has checks keep the defaults, null content and 0 sizes, when a key is
                    // absent.
                    if (jsonInfo.has("content")) {
                        actionInfo.content = jsonInfo.optString("content");
                    }
                    if (jsonInfo.has("width")) {
                        actionInfo.width = jsonInfo.optInt("width");
                    }
                    if (jsonInfo.has("height")) {
                        actionInfo.height = jsonInfo.optInt("height");
                    }
                    this.actionInfoList.add(actionInfo);
                }
            }
        }
    }
}
