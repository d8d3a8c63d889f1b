/*
 * Runs QfqWebViewActivity under Robolectric with a QfqWebViewConfig in the ext_webView_model extra
 * and checks how the config shapes the toolbar and status bar and how the activity drives its
 * page. Nothing is rendered: ShadowWebView records each loaded URL and counts reloads and goBack
 * calls, so every call into the page is checked as the last loaded javascript: URL. The cases
 * cover page errors, unhandled schemes, notifications posted under the page's key, reopening a
 * delivered target from onActivityResult, recreation, the back key and icons, and downloads served
 * by a MockWebServer whose result is handed back to the page.
 */
package vip.qfq.sdk.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.model.QfqWebViewConfig;
import vip.qfq.sdk.ad.model.deliver.DeliverModel;
import vip.qfq.sdk.ad.notification.NotificationCenter;
import vip.qfq.sdk.ad.utils.ReportSender;

@RunWith(RobolectricTestRunner.class)
public class QfqWebViewActivityTest {

    /**
     * Nothing serves this address; the shadow only records it, and ReportSender.toKey of the same
     * string is the key the activity listens on for notifications.
     */
    private static final String URL = "http://127.0.0.1:8765/page.html";

    private QfqWebViewActivity start(QfqWebViewConfig.Builder builder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QfqWebViewActivity.class);
        intent.putExtra("ext_webView_model", builder.url(URL).build());
        // setup drives the activity through create, start and resume, so the page has already been
        // sent javascript:onShow() when a test begins.
        return Robolectric.buildActivity(QfqWebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(QfqWebViewActivity activity) {
        return shadowOf(activity.getWebView());
    }

    @Test
    public void pageFollowsConfigAndCallsIntoPage() {
        QfqWebViewActivity activity = start(new QfqWebViewConfig.Builder().title("Tasks").hasBack(true).hasRefresh(true));
        WebView webView = activity.getWebView();
        assertEquals("Tasks", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.close_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_iv).getVisibility());
        // With no status bar colour in the config the window takes the SDK's qfq_colorSdkBg
        // resource colour.
        assertEquals(activity.getResources().getColor(R.color.qfq_colorSdkBg), activity.getWindow().getStatusBarColor());
        assertEquals("javascript:onShow()", page(activity).getLastLoadedUrl());

        activity.findViewById(R.id.refresh_iv).performClick();
        assertEquals(1, page(activity).getReloadInvocations());

        // A received title of 404 Not Found swaps the page for the error view; the reload button
        // swaps them back and reloads, taking the reload count from 1 to 2.
        page(activity).getWebChromeClient().onReceivedTitle(webView, "404 Not Found");
        View errorView = activity.findViewById(R.id.netErrorView);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        activity.findViewById(R.id.reloadPageBtn).performClick();
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(2, page(activity).getReloadInvocations());

        // A link whose scheme no installed app handles is not followed; the activity shows the
        // toast 应用未安装, app not installed.
        page(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "noappforthis://open");
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());

        // A post under this page's key is passed into the page as QFQ2019.popWindowBtnOnClick with
        // the posted value and the page's own URL.
        NotificationCenter.getInstance().post(ReportSender.toKey(URL), "double");
        assertEquals("javascript:QFQ2019.popWindowBtnOnClick('double','" + URL + "')", page(activity).getLastLoadedUrl());
        // invokeJs puts its argument in single quotes, so the number 1 reaches the page as the
        // string '1'.
        activity.invokeJs("onVideoResult", 1);
        assertEquals("javascript:onVideoResult('1')", page(activity).getLastLoadedUrl());
        activity.onRewardVideoClosed();
        assertEquals("javascript:rewardVideoClose()", page(activity).getLastLoadedUrl());

        // A result for request 17 opens the last delivered target again.
        DeliverModel target = new DeliverModel();
        target.url = "http://127.0.0.1:8765/task.html";
        activity.openDeliver(target);
        // Drops the start made by openDeliver itself, so the next read below sees only the start
        // caused by the result.
        shadowOf(activity).getNextStartedActivity();
        // Request code 17 with RESULT_OK reopens the last target passed to openDeliver, even
        // though the result carries no data Intent.
        activity.onActivityResult(17, Activity.RESULT_OK, null);
        QfqWebViewConfig opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ext_webView_model");
        assertEquals(target.url, opened.getUrl());

        // Made again, as when the screen turns, the page keeps its config.
        QfqWebViewActivity turned = Robolectric.buildActivity(QfqWebViewActivity.class, activity.getIntent()).setup().recreate().get();
        assertEquals("Tasks", ((TextView) turned.findViewById(R.id.title_tv)).getText().toString());

        // close_iv was asserted GONE above, but performClick still runs its listener, which
        // finishes the activity.
        activity.findViewById(R.id.close_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToPageThenHistoryThenCloses() {
        // With hasInterceptBackBtn the back key goes to the page as onBack() and is consumed, even
        // though the page has history, so neither goBack nor finish happens.
        QfqWebViewActivity intercepting = start(new QfqWebViewConfig.Builder().hasInterceptBackBtn(true).toolbarStatus(1).statusBarColor("#ee4235"));
        page(intercepting).setCanGoBack(true);
        // Other keys are left to the system.
        assertFalse(intercepting.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The volume key returned false and loaded nothing, so the last URL is still the onShow
        // call from start.
        assertEquals("javascript:onShow()", page(intercepting).getLastLoadedUrl());
        assertTrue(intercepting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:onBack()", page(intercepting).getLastLoadedUrl());
        assertEquals(0, page(intercepting).getGoBackInvocations());
        assertFalse(intercepting.isFinishing());

        QfqWebViewActivity activity = start(new QfqWebViewConfig.Builder().hasBack(true));
        page(activity).setCanGoBack(true);
        // Without interception, the back icon walks the page history while it has any; the back
        // key with no history left finishes the activity.
        activity.findViewById(R.id.back_iv).performClick();
        assertEquals(1, page(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page(activity).setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesUnderLinkNameAndTellsPage() throws Exception {
        // The two replies go out in queue order, so the first download gets the apk body and the
        // second the plain one.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("apk bytes"));
        server.enqueue(new MockResponse().setBody("plain bytes"));
        server.start();
        QfqWebViewActivity activity = start(new QfqWebViewConfig.Builder());
        // The saved file is named from the link's last path part without its extension: game.apk
        // is saved as game, and pack, which has none, as pack.
        assertDownload(activity, server, server.url("/files/game.apk").toString(), "game", "apk bytes");
        assertDownload(activity, server, server.url("/files/pack").toString(), "pack", "plain bytes");
        server.shutdown();
    }

    private void assertDownload(QfqWebViewActivity activity, MockWebServer server, String url, String name, String body) throws Exception {
        // Calls the page's download listener directly with an empty content disposition and the
        // body's length; a toast saying the download has started must appear at once.
        page(activity).getDownloadListener().onDownloadStart(url, "ua", "", "application/octet-stream", body.length());
        assertEquals("已开始下载", ShadowToast.getTextOfLatestToast());
        // Waits up to five seconds for the file request to reach the server; the recorded request
        // itself is not checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        String loaded = null;
        // The result reaches the page only after the download ends off the test thread, so the
        // main looper is drained and polled up to 100 times, 50 ms apart, about five seconds in
        // all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            loaded = page(activity).getLastLoadedUrl();
            // Matching the file name as well keeps the second download from taking the first
            // download's result, which is still the last loaded URL.
            if (loaded.startsWith("javascript:onDownloadResult(") && loaded.contains(name)) {
                break;
            }
            Thread.sleep(50);
        }
        // Cuts the javascript:onDownloadResult( prefix and the closing bracket to leave the JSON
        // argument; if polling never matched, another URL is parsed here and the test fails.
        JSONObject result = new JSONObject(loaded.substring("javascript:onDownloadResult(".length(), loaded.length() - 1));
        assertEquals(1, result.getInt("status"));
        assertEquals(url, result.getString("url"));
        File file = new File(result.getString("filePath"));
        assertEquals(name, file.getName());
        assertEquals(body, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
