/*
 * Checks the gdt splash loader's reported events and its skip view inside a Robolectric activity.
 * Every case goes through load, which puts a fresh container on screen, builds a loader for the
 * splash_gdt slot, starts it with the shared AdEvents record, picks the skip view off the content
 * root and drains the main looper so posted callbacks such as show arrive before any assertion.
 * The countdown moves only when the main looper's clock is advanced.
 */
package vip.qfq.sdk.ad.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vip.qfq.sdk.ad.a.AdEvents.list;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;
import vip.qfq.sdk.ad.utils.AdConfigUtil;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {

    /**
     * JUnit makes a new instance for every test method, so these initialisers run again and each
     * case gets its own activity and event record.
     */
    private Activity activity = AdEvents.startSdk();
    private GdtSplashAdLoader loader;
    private TextView skipView;
    private AdEvents events = new AdEvents();

    private void load(QfqAdInfo adInfo) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        loader = new GdtSplashAdLoader(new QfqAdSlot("splash_gdt", "user1", 1080), adInfo, activity);
        loader.loadSplashAd(container, events);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The skip view is taken as the last child of the content root, so loadSplashAd must have
        // added a TextView there after the container set above; any other view fails the cast.
        skipView = (TextView) content.getChildAt(content.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashPresentsTicksDownAndTimesOut() {
        load(AdConfigUtil.getAdInfo("splash_gdt", "gdt"));
        assertEquals(list("show"), events);
        assertEquals(View.VISIBLE, skipView.getVisibility());
        assertEquals("3 秒", skipView.getText().toString());
        for (String left : new String[] {"2 秒", "1 秒", "0 秒"}) {
            // Each second of looper time takes one off the label, 3 to 2 to 1 to 0, and the
            // timeout event and hidden view are checked once 0 is reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, skipView.getText().toString());
        }
        assertEquals(list("show", "timeout"), events);
        assertEquals(View.GONE, skipView.getVisibility());
    }

    @Test
    public void closingBeforeTheEndIsASkipHeardOnce() {
        load(AdConfigUtil.getAdInfo("splash_gdt", "gdt"));
        skipView.performClick();
        // The second click comes after the countdown has already ended, so only one skip is
        // recorded.
        skipView.performClick();
        assertEquals(list("show", "skip"), events);
        assertEquals(View.GONE, skipView.getVisibility());

        // The platform closing the ad while the countdown still runs counts as a skip too.
        events.clear();
        load(AdConfigUtil.getAdInfo("splash_gdt", "gdt"));
        loader.onADDismissed();
        assertEquals(list("show", "skip"), events);

        // Closed before the first tick: neither a skip nor a timeout.
        events.clear();
        loader = new GdtSplashAdLoader(new QfqAdSlot("splash_gdt", "user1", 1080), AdConfigUtil.getAdInfo("splash_gdt", "gdt"), activity);
        // Bypassing load means the main looper is never drained, so not even show has been
        // delivered when the dismissal comes and the record stays empty.
        loader.loadSplashAd(new FrameLayout(activity), events);
        loader.onADDismissed();
        assertEquals(list(), events);
    }

    @Test
    public void skipControlOnlyForAConfiguredPriority() throws Exception {
        // Changes the gdt priority to 0 in the SDK's live config object, so the ad info read next
        // carries that priority and the skip click reports nothing.
        SdkHolder.getInstance().getSdkConfig().getJSONObject("adCodes").getJSONObject("splash_gdt")
                .getJSONObject("gdt").put("priority", 0);
        load(AdConfigUtil.getAdInfo("splash_gdt", "gdt"));
        skipView.performClick();
        assertEquals(list("show"), events);
    }

    @Test
    public void emptyIdAnswers3100() {
        load(new QfqAdInfo("", 0));
        assertEquals(list("error 3100 position id is empty"), events);
    }
}
