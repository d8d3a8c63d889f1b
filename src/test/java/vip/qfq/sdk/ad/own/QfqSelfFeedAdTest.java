/*
 * Builds a self-run feed ad from a JSON reply and checks the HTML page it shows and the QFQAd
 * bridge that page calls. The SDK is started with its config file and its reportUrl points at a
 * MockWebServer so the bridge's report can be read back. Bridge methods are called by reflection,
 * first before any listener is set and then after, followed by openInnerUrl, which must start
 * QfqWebViewActivity with the given config and report the action.
 */
package vip.qfq.sdk.ad.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.activity.QfqWebViewActivity;
import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.model.QfqWebViewConfig;
import vip.qfq.sdk.ad.model.res.QfqRespSelfAd;

@RunWith(RobolectricTestRunner.class)
public class QfqSelfFeedAdTest {

    @Test
    public void adFromJsonShowsHtmlAndAnswersItsBridge() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkHolder.getInstance().init(activity.getApplicationContext(), "qfq_sdk_config.json");
        SdkHolder.getInstance().getSdkConfig().put("reportUrl", server.url("/sdk/report").toString());

        String html = "<html><body onclick=\"QFQAd.onAdClicked()\">Play now</body></html>";
        // The page's HTML is sent Base64 encoded inside the first actionInfoList entry, along with
        // its 640 by 320 size.
        JSONObject json = new JSONObject().put("actionInfoList", new org.json.JSONArray().put(new JSONObject()
                .put("content", Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT))
                .put("width", 640).put("height", 320)));
        QfqRespSelfAd resp = new QfqRespSelfAd();
        resp.jsonToObject(json);
        // At a width of 500 the ad keeps the 640 by 320 ratio, so its root gets a height of 500 *
        // 320 / 640 = 250.
        QfqSelfFeedAd ad = new QfqSelfFeedAd(activity, resp, 500);
        WebView webView = ad.findViewById(R.id.qfq_self_ad_webView);
        // The bridge is the object registered under QFQAd, the name the HTML's onclick calls into.
        Object bridge = shadowOf(webView).getJavascriptInterface("QFQAd");
        // Events from the page before the host sets its listener are dropped.
        call(bridge, "onAdShow");
        final List<String> events = new ArrayList<>();
        ad.setAdInteractionListener(new QfqSelfAd.AdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
        });
        // Loads only after the listener is in place, so the events below are delivered.
        ad.loadContent();

        ViewGroup.LayoutParams lp = ad.getAdView().findViewById(R.id.qfq_ad_root_rl).getLayoutParams();
        assertEquals(500, lp.width);
        assertEquals(250, lp.height);
        // The shadow's last loadDataWithBaseURL holds the decoded HTML, the same text that was
        // encoded above.
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);

        call(bridge, "onAdShow");
        call(bridge, "onAdClicked");
        call(bridge, "onError", 3, "no fill");
        assertEquals("[show, click, error 3 no fill]", events.toString());

        // The second argument is the page config as JSON and the third the action info whose
        // actionId, a1, must show up in the report.
        call(bridge, "openInnerUrl", "http://127.0.0.1:8765/game.html",
                "{\"title\":\"Game\",\"hasClose\":true,\"toolbarStatus\":1,\"statusBarColor\":\"#ee4235\"}",
                "{\"actionId\":\"a1\",\"taskId\":\"t1\",\"code\":\"feed\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QfqWebViewActivity.class.getName(), started.getComponent().getClassName());
        QfqWebViewConfig config = started.getParcelableExtra("ext_webView_model");
        assertEquals("http://127.0.0.1:8765/game.html", config.getUrl());
        assertEquals("Game", config.getTitle());
        assertTrue(config.hasClose());
        assertEquals("#ee4235", config.getStatusBarColor());

        // Waits up to five seconds for the report sent after openInnerUrl; its body must name the
        // method, the action id and the opened URL.
        RecordedRequest report = server.takeRequest(5, TimeUnit.SECONDS);
        String body = report.getBody().readUtf8();
        assertTrue(body, body.contains("openInnerUrl") && body.contains("a1") && body.contains("game.html"));
        server.shutdown();
    }

    /**
     * Invokes every declared method with the given name, private ones included through
     * setAccessible, passing the arguments as given; boxed values such as the Integer 3 are
     * unboxed by invoke for int parameters, and a mismatch throws.
     */
    private static void call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
    }
}
