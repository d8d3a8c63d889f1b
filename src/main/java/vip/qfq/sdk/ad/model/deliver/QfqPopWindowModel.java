/*
 * Holds the settings of a pop-up window that arrive as JSON, and fills them in through
 * jsonToObject. That method copies each known key only when it is present, so fields keep their
 * earlier or default values for absent keys. The two nested holders, TopButtonInfo and
 * CloseButton, are built only when their key maps to a JSON object. The class and its nested types
 * are Serializable, so a filled instance can be passed along as one value.
 */
package vip.qfq.sdk.ad.model.deliver;

import java.io.Serializable;

import org.json.JSONObject;

public class QfqPopWindowModel implements Serializable {
    public String  fromUrl;
    public String  title;
    public int     hasReward;
    public String  desc;
    public String  coinDesc;
    public String  rewardUnit;
    public String  rewardCount;
    public String  adCode;
    public String  channel;
    public String  taskId;
    public String  actionId;
    public int     adType;
    /**
     * Both start at 0. jsonToObject sets only noIntercept, so fromNative keeps 0 unless it is
     * assigned directly.
     */
    public int     fromNative = 0;
    public int     noIntercept = 0;

    public TopButtonInfo topButtonInfo;

    /**
     * Settings of the top button, built fresh in jsonToObject whenever topButtonInfo is a JSON
     * object.
     */
    public static class TopButtonInfo implements Serializable {
        public int multipleCount;
        public String  text;
        public String  data;
    }

    public CloseButton closeButton;

    /**
     * Settings of the close button, built fresh in jsonToObject whenever closeButton is a JSON
     * object.
     */
    public static class CloseButton implements Serializable {
        public int     visible;
        public int     hasTimer; //是否有定时
        public int     time;
        public String  data;
    }




    /**
     * Each key is checked with has before the opt call. A missing key therefore leaves the field
     * untouched instead of overwriting it with optInt's 0 or optString's "", and calling this
     * twice merges the second object over the first. A key that is present but has the wrong type
     * still gets the opt default: "adType":"abc" sets adType to 0.
     */
    public void jsonToObject(JSONObject json) {

        if (json.has("noIntercept")) {
            this.noIntercept = json.optInt("noIntercept");
        }

        if (json.has("fromUrl")) {
            this.fromUrl = json.optString("fromUrl");
        }

        if (json.has("title")) {
            this.title = json.optString("title");
        }

        if (json.has("hasReward")) {
            this.hasReward = json.optInt("hasReward");
        }

        if (json.has("desc")) {
            this.desc = json.optString("desc");
        }

        if (json.has("rewardUnit")) {
            this.rewardUnit = json.optString("rewardUnit");
        }

        if (json.has("rewardCount")) {
            this.rewardCount = json.optString("rewardCount");
        }

        if (json.has("adCode")) {
            this.adCode = json.optString("adCode");
        }

        if (json.has("channel")) {
            this.channel = json.optString("channel");
        }

        if (json.has("taskId")) {
            this.taskId = json.optString("taskId");
        }

        if (json.has("actionId")) {
            this.actionId = json.optString("actionId");
        }

        if (json.has("adType")) {
            this.adType = json.optInt("adType");
        }

        if (json.has("coinDesc")) {
            this.coinDesc = json.optString("coinDesc");
        }

        if (json.has("topButtonInfo")) {
            // optJSONObject returns null when the value is not an object, so "topButtonInfo":"x"
            // leaves topButtonInfo as it was. A new TopButtonInfo replaces any earlier one, so
            // sub-keys absent from this JSON are not carried over from before.
            JSONObject jsonBtn = json.optJSONObject("topButtonInfo");
            if (jsonBtn != null) {
                this.topButtonInfo = new TopButtonInfo();
                if (jsonBtn.has("multipleCount")) {
                    this.topButtonInfo.multipleCount = jsonBtn.optInt("multipleCount");
                }
                if (jsonBtn.has("text")) {
                    this.topButtonInfo.text = jsonBtn.optString("text");
                }
                if (jsonBtn.has("data")) {
                    this.topButtonInfo.data = jsonBtn.optString("data");
                }
            }
        }

        if (json.has("closeButton")) {
            JSONObject jsonCloseBtn = json.optJSONObject("closeButton");
            if (jsonCloseBtn != null) {
                this.closeButton = new CloseButton();
                if (jsonCloseBtn.has("visible")) {
                    this.closeButton.visible = jsonCloseBtn.optInt("visible");
                }
                if (jsonCloseBtn.has("hasTimer")) {
                    this.closeButton.hasTimer = jsonCloseBtn.optInt("hasTimer");
                }
                if (jsonCloseBtn.has("time")) {
                    this.closeButton.time = jsonCloseBtn.optInt("time");
                }
                if (jsonCloseBtn.has("data")) {
                    this.closeButton.data = jsonCloseBtn.optString("data");
                }
            }
        }

    }
}
