/*
 * Shows a loading screen inflated from a layout, with a progress bar, two message lines and an
 * image whose width tracks the completed fraction of its container. The constructor captures the
 * container width once after first layout. Progress updates then scale the image against that
 * width, and the message methods replace the text.
 */
package com.drarotia.game.loadview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotia.game.R;

public class LoadView extends FrameLayout {
    static String   TAG     = "LoadView";
    private ProgressBar    mProgressBar = null;
    private ImageView      mProgressBar1 = null;
    /**
     * Starts at 266 and is replaced by the container's laid-out width in pixels, so progress
     * arriving before the first layout is scaled against 266.
     */
    private int            mProgressBar1OrgWidthDp = 266;
    private TextView       mMsgText=null;
    private TextView       mMsgText2=null;
    private FrameLayout    mProgressBarLayout=null;
    LoadView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bbg_view_loading, this);
        mProgressBar            = findViewById(R.id.progressBar);
        mMsgText                = findViewById(R.id.msgText);
        mMsgText2               = findViewById(R.id.msgText2);
        mProgressBar1           = findViewById(R.id.load1);
        mProgressBarLayout      = findViewById(R.id.progressBar1);
        mProgressBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the width is read only once, and later resizes
                // of the container do not update it.
                mProgressBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mProgressBar1OrgWidthDp = mProgressBarLayout.getWidth();
            }
        });
    }
    public void onPrgress(Integer max, final Integer position){
        freshPrgressBar(max, position);
    }
    public void onMsg(final String msg){
        mMsgText.setText(msg);
    }
    public void onMsg2(final String msg){
        mMsgText2.setText(msg);
    }

    private void freshPrgressBar(Integer max,Integer position){
        if(mProgressBar !=null){
            mProgressBar.setMax(max);
            try {
                mProgressBar.setProgress(position);
                // Fraction times width: max 100, position 25 and width 266 give 66.5, which
                // intValue cuts to 66. With max 0 the double division gives NaN or Infinity
                // instead of throwing.
                Double fillWidth = position.doubleValue()/max.doubleValue()*(mProgressBar1OrgWidthDp);
                mProgressBar1.setLayoutParams(new FrameLayout.LayoutParams(fillWidth.intValue(), FrameLayout.LayoutParams.MATCH_PARENT));
            }catch (Exception e) {
                Log.d(TAG, "freshPrgressBar: err"+ e.getMessage());
            }
        }
    }
}
