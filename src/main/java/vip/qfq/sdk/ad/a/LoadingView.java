/*
 * Overlay view shown while an ad loads. It is built once per loader, attached lazily by
 * showLoading, hidden by showLoadSuccess, and reused on the next showLoading.
 */
package vip.qfq.sdk.ad.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over a dimmed activity while an ad loads. It joins the activity's content the first
 * time it is shown.
 */
public class LoadingView extends FrameLayout {

    private final Activity activity;

    public LoadingView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Black at 0x66 alpha, about 40 percent opacity.
        setBackgroundColor(Color.parseColor("#66000000"));
        // Because the overlay is clickable, it consumes touches, so the views below cannot be used
        // while it shows.
        setClickable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        // Adding only when there is no parent keeps a second showLoading from adding the same view
        // twice, which Android rejects with an exception.
        if (getParent() == null) {
            activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(View.VISIBLE);
    }

    public void showLoadSuccess() {
        // GONE keeps the view attached but takes it out of layout, so the next showLoading only
        // has to make it visible again.
        setVisibility(View.GONE);
    }
}
