/*
 * Settings for the SDK web screen, made with Builder and passed between components as a
 * Parcelable. The private constructor copies all nine Builder fields. The Parcel constructor reads
 * them back in the order writeToParcel wrote them. toBuilder turns a config back into a Builder,
 * so a changed copy can be built without touching the original.
 */
package vip.qfq.sdk.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SDK网页界面的参数
 */
public class QfqWebViewConfig implements Parcelable {

    private String url;
    private String title;
    /**
     * 1: 从右边进入, 其它: 从底部进入
     */
    private int orientation;
    private boolean hasRefresh;
    private boolean hasBack;
    private boolean hasClose;
    private boolean interceptBack;
    /**
     * 0: SDK颜色的顶部栏, 1: 自定义状态栏颜色, 其它: 隐藏顶部栏
     */
    private int toolbarStatus;
    private String statusBarColor;

    /**
     * Only build calls this, so every config comes from a Builder.
     */
    private QfqWebViewConfig(Builder builder) {
        url = builder.url;
        title = builder.title;
        orientation = builder.orientation;
        hasRefresh = builder.hasRefresh;
        hasBack = builder.hasBack;
        hasClose = builder.hasClose;
        interceptBack = builder.interceptBack;
        toolbarStatus = builder.toolbarStatus;
        statusBarColor = builder.statusBarColor;
    }

    /**
     * Must read the same types in the same order as writeToParcel writes them; a new field has to
     * go into the same place in both, or every later field is read wrongly.
     */
    protected QfqWebViewConfig(Parcel in) {
        url = in.readString();
        title = in.readString();
        orientation = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        hasRefresh = in.readByte() != 0;
        hasBack = in.readByte() != 0;
        hasClose = in.readByte() != 0;
        interceptBack = in.readByte() != 0;
        toolbarStatus = in.readInt();
        statusBarColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(orientation);
        dest.writeByte((byte) (hasRefresh ? 1 : 0));
        dest.writeByte((byte) (hasBack ? 1 : 0));
        dest.writeByte((byte) (hasClose ? 1 : 0));
        dest.writeByte((byte) (interceptBack ? 1 : 0));
        dest.writeInt(toolbarStatus);
        dest.writeString(statusBarColor);
    }

    @Override
    public int describeContents() {
        // 0 because the config holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the config from a Parcel and to make typed arrays of it.
     */
    public static final Creator<QfqWebViewConfig> CREATOR = new Creator<QfqWebViewConfig>() {
        @Override
        public QfqWebViewConfig createFromParcel(Parcel in) {
            return new QfqWebViewConfig(in);
        }

        @Override
        public QfqWebViewConfig[] newArray(int size) {
            return new QfqWebViewConfig[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean hasRefresh() {
        return hasRefresh;
    }

    public boolean hasBack() {
        return hasBack;
    }

    public boolean hasClose() {
        return hasClose;
    }

    public boolean isInterceptBack() {
        return interceptBack;
    }

    public int getToolbarStatus() {
        return toolbarStatus;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Copies every field, so toBuilder(config).title("x").build() gives a config with the same
     * fields as the old one except the title.
     */
    public static Builder toBuilder(QfqWebViewConfig config) {
        return new Builder()
                .url(config.url)
                .title(config.title)
                .orientation(config.orientation)
                .hasRefresh(config.hasRefresh)
                .hasBack(config.hasBack)
                .hasClose(config.hasClose)
                .hasInterceptBackBtn(config.interceptBack)
                .toolbarStatus(config.toolbarStatus)
                .statusBarColor(config.statusBarColor);
    }

    /**
     * Unset fields keep Java defaults: null strings, false flags, orientation 0 (enter from the
     * bottom) and toolbarStatus 0 (SDK-coloured toolbar).
     */
    public static class Builder {

        private String url;
        private String title;
        private int orientation;
        private boolean hasRefresh;
        private boolean hasBack;
        private boolean hasClose;
        private boolean interceptBack;
        private int toolbarStatus;
        private String statusBarColor;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder hasRefresh(boolean hasRefresh) {
            this.hasRefresh = hasRefresh;
            return this;
        }

        public Builder hasBack(boolean hasBack) {
            this.hasBack = hasBack;
            return this;
        }

        public Builder hasClose(boolean hasClose) {
            this.hasClose = hasClose;
            return this;
        }

        /**
         * Sets interceptBack, although the method's name differs from the field's.
         */
        public Builder hasInterceptBackBtn(boolean interceptBack) {
            this.interceptBack = interceptBack;
            return this;
        }

        public Builder toolbarStatus(int toolbarStatus) {
            this.toolbarStatus = toolbarStatus;
            return this;
        }

        public Builder statusBarColor(String statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one Builder can build several
         * configs.
         */
        public QfqWebViewConfig build() {
            return new QfqWebViewConfig(this);
        }
    }
}
