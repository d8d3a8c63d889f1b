/*
 * Checks that the loading overlay shown at launch follows the JS messages: two texts, the progress
 * and its maximum, and removal on the hide message.
 */
package com.drarotia.game.loadview;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotia.game.GameTestBase;
import com.drarotia.game.JsEvent;
import com.drarotia.game.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoadViewTest extends GameTestBase {

    @Test
    public void overlayFollowsTheGamesJs() {
        // The static view is cleared so that the check below sees the one this launch creates.
        LoadViewManager.mLoadView = null;
        start();
        LoadView view = LoadViewManager.mLoadView;
        assertTrue(view.isAttachedToWindow());
        js(JsEvent.J2N_LOADMESSAGE, "{\"msg\":\"loading\"}", "");
        js(JsEvent.J2N_GAMETIPMESSAGE, "{\"msg\":\"tip\"}", "");
        // current sets the progress and total sets the maximum.
        js(JsEvent.J2N_LOADPROGRESS, "{\"current\":30,\"total\":120}", "");
        assertEquals("loading", ((TextView) view.findViewById(R.id.msgText)).getText().toString());
        assertEquals("tip", ((TextView) view.findViewById(R.id.msgText2)).getText().toString());
        ProgressBar bar = view.findViewById(R.id.progressBar);
        assertEquals(30, bar.getProgress());
        assertEquals(120, bar.getMax());
        // A non-numeric current is ignored, and the progress stays at 30.
        js(JsEvent.J2N_LOADPROGRESS, "{\"current\":\"x\"}", "");
        assertEquals(30, bar.getProgress());
        // The hide message detaches the overlay from the window.
        js(JsEvent.J2N_HIDELOADING, "{}", "");
        assertFalse(view.isAttachedToWindow());
    }
}
