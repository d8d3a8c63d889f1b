/*
 * Builds the page-load error view as a vertical, centred LinearLayout filled from a layout
 * resource.
 */
package vip.qfq.sdk.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import vip.qfq.sdk.R;

/**
 * 网页加载失败时显示的布局, 带重新加载按钮 reloadPageBtn
 */
public class QfqNetErrorView extends LinearLayout {

    public QfqNetErrorView(Context context) {
        // Delegates so that both constructors set up the view the same way.
        this(context, null);
    }

    public QfqNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Passing this as the root adds the layout's children directly into this view.
        inflate(context, R.layout.qfq_view_net_error, this);
    }
}
