/*
 * Loads feed ads through GdtFeedAdLoader into a fresh container. It checks the views the loader
 * builds and the events its listener hears for each unified ad pattern and for the express ad, and
 * the 3000 error for an empty ad id.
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

import com.androidquery.AQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;
import vip.qfq.sdk.ad.utils.AdConfigUtil;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and SDK setup.
     */
    private Activity activity = AdEvents.startSdk();

    private ViewGroup load(String adCode, QfqAdInfo adInfo, AdEvents events) {
        FrameLayout container = new FrameLayout(activity);
        // Uses a slot width of 1080; the loader reports its results through the events listener.
        new GdtFeedAdLoader(new QfqAdSlot(adCode, "user1", 1080), adInfo, activity).loadFeedAd(container, events);
        // Runs the work the loader posted to the main thread before the caller inspects the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void unifiedAdOfEachPatternShowsAndTakesClicks() {
        Set<String> patterns = new HashSet<>();
        // Four loads are expected to bring four different patterns.
        for (int i = 0; i < 4; i++) {
            AdEvents events = new AdEvents();
            View root = load("feed_gdt", AdConfigUtil.getAdInfo("feed_gdt", "gdt"), events).getChildAt(0);
            // The stand-in serves its patterns in turn and names the pattern in the ad's text.
            String pattern = (text(root, R.id.text_desc) + text(root, R.id.native_3img_desc)).replaceAll(".*pattern ", "");
            // The greedy .* removes everything up to the last "pattern ", which leaves the number.
            // Joining both description views finds it whichever layout is used.
            patterns.add(pattern);
            View poster = root.findViewById(R.id.img_poster);
            View clicked = poster;
            // Pattern 2 is a video: the poster is hidden, the media view is shown, and show is
            // heard twice.
            if (pattern.equals("2")) {
                assertEquals(View.GONE, poster.getVisibility());
                assertEquals(View.VISIBLE, root.findViewById(R.id.gdt_media_view).getVisibility());
                assertEquals(list("show", "show"), events);
                clicked = root.findViewById(R.id.ad_info_container);
            } else if (pattern.equals("3")) {
                // Pattern 3 uses the three-image layout, and clicks go through that layout's own
                // container.
                assertEquals("Feed ad 2030405060708090", text(root, R.id.native_3img_title));
                clicked = root.findViewById(R.id.native_3img_ad_container);
            } else {
                assertEquals("http://127.0.0.1:8765/img/feed_1.png", poster.getTag(AQuery.TAG_URL));
                assertEquals(1080, poster.getLayoutParams().width);
                // 607 matches 1080 × 9 / 16 = 607.5 with the fraction dropped.
                assertEquals(607, poster.getLayoutParams().height);
            }
            // Every pattern reports show first.
            assertEquals("show", events.get(0));
            // The list is cleared so that the click is checked on its own.
            events.clear();
            clicked.performClick();
            assertEquals(list("click"), events);
        }
        assertEquals(4, patterns.size());
    }

    @Test
    public void expressAdShowsAndTakesClicks() {
        AdEvents events = new AdEvents();
        ViewGroup container = load("feed_gdt_express", AdConfigUtil.getAdInfo("feed_gdt_express", "gdt"), events);
        // The express ad's view is the container's first child and takes the click itself.
        container.getChildAt(0).performClick();
        assertEquals(list("show", "click"), events);
    }

    @Test
    public void emptyIdAnswers3000() {
        AdEvents events = new AdEvents();
        // Both kinds of feed ad answer an empty id with error 3000, and report no show.
        load("feed_gdt", new QfqAdInfo("", 0), events);
        load("feed_gdt_express", new QfqAdInfo("", 1), events);
        assertEquals(list("error 3000 信息流异常", "error 3000 信息流异常"), events);
    }
}
