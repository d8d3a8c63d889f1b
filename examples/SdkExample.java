/*
 * Drives the ad SDK from the caller's side under Robolectric, reading codes and page data from the
 * -Dinput JSON file. run goes through the SDK in a fixed order: init, video loaders, splash
 * loaders, feed loaders, the web page activity, a self feed ad and its JS bridge, then the report,
 * pop window and SdkInfo models. Every listener is a printing proxy made by listener, so each
 * callback is shown by name with its arguments. idle moves the main looper clock and sleeps, so
 * posted and background work can finish between steps. The activity and container fields are
 * shared by all steps.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.info.SdkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import vip.qfq.sdk.R;
import vip.qfq.sdk.ad.QfqFeedAdLoader;
import vip.qfq.sdk.ad.QfqSplashAdLoader;
import vip.qfq.sdk.ad.QfqVideoAdLoader;
import vip.qfq.sdk.ad.a.CsjVideoAdLoader;
import vip.qfq.sdk.ad.a.GdtFeedAdLoader;
import vip.qfq.sdk.ad.a.GdtSplashAdLoader;
import vip.qfq.sdk.ad.a.GdtVideoAdLoader;
import vip.qfq.sdk.ad.activity.QfqWebViewActivity;
import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;
import vip.qfq.sdk.ad.model.QfqWebViewConfig;
import vip.qfq.sdk.ad.model.deliver.QfqPopWindowModel;
import vip.qfq.sdk.ad.model.report.ActionReportModel;
import vip.qfq.sdk.ad.model.report.DeviceInfoModel;
import vip.qfq.sdk.ad.model.report.SignedQueryModel;
import vip.qfq.sdk.ad.model.res.QfqRespSelfAd;
import vip.qfq.sdk.ad.notification.NotificationCenter;
import vip.qfq.sdk.ad.own.QfqSelfAd;
import vip.qfq.sdk.ad.own.QfqSelfFeedAd;
import vip.qfq.sdk.ad.utils.AdConfigUtil;
import vip.qfq.sdk.ad.utils.ReportSender;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's example: a caller's part under Robolectric. It sets the SDK up, loads each loader
 * into a container and prints what each listener hears, opens the SDK's web page, shows a self
 * feed ad, prints the report models, a pop window model and SdkInfo.
 * Run: mvn test -Dtest=SdkExample -Dinput=examples/sdk-example.json (with stubs/server running).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Host activity for every loader and page; openPage reads its started-activity queue.
     */
    private Activity activity;
    /**
     * Content view of the activity; the video, splash and feed steps add their views here.
     */
    private FrameLayout container;

    @Test
    public void run() throws Exception {
        // The input keys read below are userId, videoCodes, splashCode, feedCodes, webPage, selfAd
        // and popWindow; a missing required key throws JSONException.
        JSONObject input = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("input", "examples/sdk-example.json"))), "UTF-8"));
        String userId = input.getString("userId");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Uses the same config name as AppConfig.QFQ_SDK_CONFIG, and every AdConfigUtil lookup
        // below comes after this call.
        SdkHolder.getInstance().init(activity, "qfq_sdk_config.json");

        JSONArray videos = input.getJSONArray("videoCodes");
        for (int i = 0; i < videos.length(); i++) {
            String code = videos.getString(i);
            QfqAdSlot slot = new QfqAdSlot(code, userId, 1080);
            // csj is used whenever its priority is above 0, without comparing gdt: with csj 2 and
            // gdt 1 this picks csj, where AdModule would pick gdt.
            QfqVideoAdLoader loader = AdConfigUtil.getPriority(code, "csj") > 0
                    ? new CsjVideoAdLoader(slot, AdConfigUtil.getAdInfo(code, "csj"), activity)
                    : new GdtVideoAdLoader(slot, AdConfigUtil.getAdInfo(code, "gdt"), activity);
            loader.loadVideoAd(listener(QfqVideoAdLoader.VideoAdListener.class, code));
            // The video plays for a few seconds.
            idle(4);
        }
        // The ad info is built by hand instead of coming from AdConfigUtil; whatever the loader
        // reports for it is printed under "empty csj id".
        new CsjVideoAdLoader(new QfqAdSlot("video_csj", userId, 1080), new QfqAdInfo("", 0), activity)
                .loadVideoAd(listener(QfqVideoAdLoader.VideoAdListener.class, "empty csj id"));
        idle(1);

        String splash = input.getString("splashCode");
        // Two passes: "waits" leaves the splash for 5 s in all, while "skips" clicks the loader's
        // private skipView after 2 s and removes the box at once.
        for (String run : new String[]{"waits", "skips"}) {
            FrameLayout splashBox = new FrameLayout(activity);
            container.addView(splashBox);
            GdtSplashAdLoader loader = new GdtSplashAdLoader(new QfqAdSlot(splash, userId, 1080), AdConfigUtil.getAdInfo(splash, "gdt"), activity);
            loader.loadSplashAd(splashBox, listener(QfqSplashAdLoader.SplashAdListener.class, splash + " (user " + run + ")"));
            idle(2);
            if (run.equals("skips")) {
                // skipView is private to GdtSplashAdLoader, so it is reached by reflection with
                // setAccessible.
                Field skipView = GdtSplashAdLoader.class.getDeclaredField("skipView");
                skipView.setAccessible(true);
                ((View) skipView.get(loader)).performClick();
                // The host leaves the splash when the user skips.
                container.removeView(splashBox);
            }
            idle(3);
            // In the skips pass the box is already removed, and removing a view that is not a
            // child leaves the container unchanged.
            container.removeView(splashBox);
        }

        JSONArray feeds = input.getJSONArray("feedCodes");
        for (int i = 0; i < feeds.length(); i++) {
            String code = feeds.getString(i);
            // Each feed ad is labelled with its code and index, so repeated codes print
            // separately.
            new GdtFeedAdLoader(new QfqAdSlot(code, userId, 1080), AdConfigUtil.getAdInfo(code, "gdt"), activity)
                    .loadFeedAd(container, listener(QfqFeedAdLoader.FeedAdListener.class, code + " #" + i));
            idle(2);
            // The user taps the ad.
            View ad = container.getChildAt(container.getChildCount() - 1);
            View info = ad.findViewById(R.id.ad_info_container);
            (info != null ? info : ad).performClick();
        }

        JSONObject page = input.getJSONObject("webPage");
        // With a config, openPage builds the intent itself; toolbarStatus is 0 and the flags come
        // from the input, where optBoolean gives false for an absent key.
        QfqWebViewActivity web = openPage(new QfqWebViewConfig.Builder().url(page.getString("url")).title(page.getString("title"))
                .hasBack(page.optBoolean("hasBack")).hasClose(page.optBoolean("hasClose"))
                .hasRefresh(page.optBoolean("hasRefresh")).toolbarStatus(0));
        usePage(web, page);
        // The second opening goes through startActivity with only a URL, and openPage(null) then
        // takes the intent it started, so the printout shows how the page looks from a URL-only
        // config.
        QfqWebViewActivity.startActivity(activity, new QfqWebViewConfig.Builder().url(page.getString("url")));
        openPage(null);

        QfqRespSelfAd selfAd = new QfqRespSelfAd();
        JSONObject selfAdJson = input.getJSONObject("selfAd");
        JSONObject info = selfAdJson.getJSONArray("actionInfoList").getJSONObject(0);
        // content is filled with the Base64 of the html field before parsing, and NO_WRAP keeps it
        // on one line; only the first actionInfoList entry gets it.
        info.put("content", Base64.encodeToString(info.getString("html").getBytes("UTF-8"), Base64.NO_WRAP));
        selfAd.jsonToObject(selfAdJson);
        // 540 is the size argument; the printout below shows the layout size that results.
        QfqSelfFeedAd feedAd = new QfqSelfFeedAd(activity, selfAd, 540);
        feedAd.setAdInteractionListener(listener(QfqSelfAd.AdInteractionListener.class, "self feed ad"));
        feedAd.loadContent();
        container.addView(feedAd.getAdView());
        // These views are read after loadContent and after attaching, so the printout reflects
        // what loadContent set.
        WebView adWebView = feedAd.findViewById(R.id.qfq_self_ad_webView);
        View adRoot = feedAd.findViewById(R.id.qfq_ad_root_rl);
        System.out.println("self feed ad sized " + adRoot.getLayoutParams().width + "x" + adRoot.getLayoutParams().height
                + ", html: " + shadowOf(adWebView).getLastLoadDataWithBaseURL().data);
        // The ad's page calls its bridge as JS would.
        Object bridge = shadowOf(adWebView).getJavascriptInterface("QFQAd");
        for (String call : new String[]{"onAdShow", "onAdClicked"}) {
            Method method = bridge.getClass().getMethod(call);
            method.setAccessible(true);
            method.invoke(bridge);
        }
        // onError is called with code 500 and a message, as a failing page script would send them.
        Method error = bridge.getClass().getMethod("onError", int.class, String.class);
        error.setAccessible(true);
        error.invoke(bridge, 500, "page script failed");
        Method open = bridge.getClass().getMethod("openInnerUrl", String.class, String.class, String.class);
        open.setAccessible(true);
        // openInnerUrl gets its URL, options and report strings from the input; the page it starts
        // is opened by openPage(null) after a second of idle.
        open.invoke(bridge, selfAdJson.getString("innerUrl"), selfAdJson.getString("innerOptions"), selfAdJson.getString("report"));
        idle(1);
        openPage(null);

        // Each report model is printed as it serialises itself; no fields are set on the first
        // two.
        System.out.println("DeviceInfoModel: " + new DeviceInfoModel().toJson());
        System.out.println("SignedQueryModel: " + new SignedQueryModel().toQueryString());
        ActionReportModel action = new ActionReportModel();
        action.setActionId("a1");
        action.setMethodName("example");
        action.setParamValue("p=1&q=2");
        System.out.println("ActionReportModel: " + action.toJson());
        // AdReport.create takes the slot, 4 and the csj ad info; the event chain then names the
        // page and the event before send.
        AdReport.create(new QfqAdSlot("video_csj", userId, 1080), 4, AdConfigUtil.getAdInfo("video_csj", "csj"))
                .newEvent().setPage("SdkExample").setEvent("onAdShow").send();
        // The builder form sets every field and ends with report instead of send.
        AdReport.builder().actionId("a2").taskId("t2").code("video_csj").className("SdkExample")
                .methodName("run").paramValue("x").returnValue("1").report();

        QfqPopWindowModel pop = new QfqPopWindowModel();
        // Filled from the popWindow input and printed with fastjson, which serialises through the
        // model's getters.
        pop.jsonToObject(input.getJSONObject("popWindow"));
        System.out.println("QfqPopWindowModel: " + JSON.toJSONString(pop));

        System.out.println("SdkInfo: version=" + SdkInfo.getVersion() + " appId=" + SdkInfo.getAppId()
                + " channel=" + SdkInfo.getChannel() + " appName=" + SdkInfo.getAppName(activity)
                + " digest=" + SdkInfo.getDigest() + " configName=" + SdkInfo.getConfigName()
                + " deviceId=" + SdkInfo.getDeviceId());
        // The final idle lets any work posted by the reports run before the test ends.
        idle(2);
    }

    /** A listener that prints each callback it hears. */
    private <T> T listener(Class<T> type, String name) {
        // A dynamic Proxy whose handler prints and returns null for every call. Only methods
        // returning void or an object fit, because null for a primitive return throws
        // NullPointerException. Arguments print with Arrays.toString, for example "code: onError
        // [500, msg]".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(name + ": " + method.getName() + (args == null ? "" : " " + java.util.Arrays.toString(args)));
            return null;
        }));
    }

    /** The user and the page's JS use the open page; each result is printed. */
    private void usePage(QfqWebViewActivity page, JSONObject input) throws Exception {
        WebView webView = page.getWebView();
        ShadowWebView web = shadowOf(webView);
        // The reload count printed after the refresh click shows whether the click reloaded the
        // page.
        page.findViewById(R.id.refresh_iv).performClick();
        System.out.println("refresh: reloads " + web.getReloadInvocations());
        // A "404 Not Found" title is delivered through the chrome client and the reload button is
        // clicked afterwards, so the two prints show the error view before and after reload.
        web.getWebChromeClient().onReceivedTitle(webView, "404 Not Found");
        System.out.println("error title: net-error view shown " + shown(page, R.id.netErrorView));
        page.findViewById(R.id.reloadPageBtn).performClick();
        System.out.println("reload: net-error view shown " + shown(page, R.id.netErrorView) + ", reloads " + web.getReloadInvocations());
        // An app link URL goes to the WebViewClient and a download URL to the download listener;
        // each result shows up as the latest toast.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, input.getString("appLink"));
        System.out.println("app link: toast " + ShadowToast.getTextOfLatestToast());
        web.getDownloadListener().onDownloadStart(input.getString("download"), "", "", "application/zip", 0);
        idle(2);
        System.out.println("download: toast " + ShadowToast.getTextOfLatestToast() + ", page got " + web.getLastLoadedUrl());
        // A notification keyed by ReportSender.toKey of the page URL carries "double"; the print
        // shows the last URL the page loaded afterwards.
        NotificationCenter.getInstance().post(ReportSender.toKey(input.getString("url")), "double");
        System.out.println("popup button: page got " + web.getLastLoadedUrl());
        // invokeJs and onRewardVideoClosed both act through the page, and getLastLoadedUrl after
        // each idle shows the last URL loaded into it.
        page.invokeJs("onPayResult", 1);
        idle(1);
        System.out.println("invokeJs: page got " + web.getLastLoadedUrl());
        page.onRewardVideoClosed();
        idle(1);
        System.out.println("reward video closed: page got " + web.getLastLoadedUrl());
        // Back goes straight to the page's onKeyDown; isFinishing tells whether the page closed.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("back: page finishing " + page.isFinishing());
    }

    /** Starts the web page the last call asked for, or one from the given config, and prints it. */
    private QfqWebViewActivity openPage(QfqWebViewConfig.Builder config) {
        // The queue is always read, so when a config is given the pending started intent is still
        // taken off and dropped.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (config != null) {
            // The config travels as the ext_webView_model extra, the same key read back for the
            // url below.
            intent = new Intent(activity, QfqWebViewActivity.class).putExtra("ext_webView_model", config.build());
        }
        // setup runs the whole lifecycle up to visible, so the views read below exist.
        QfqWebViewActivity page = Robolectric.buildActivity(QfqWebViewActivity.class, intent).setup().get();
        System.out.println("web page " + ((TextView) page.findViewById(R.id.title_tv)).getText()
                + ": back=" + shown(page, R.id.back_iv) + " close=" + shown(page, R.id.close_iv)
                + " refresh=" + shown(page, R.id.refresh_iv) + " toolbar=" + shown(page, R.id.toolbar_rl)
                + " url=" + ((QfqWebViewConfig) intent.getParcelableExtra("ext_webView_model")).getUrl());
        return page;
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both read as false, and a missing id throws
     * NullPointerException.
     */
    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void idle(int seconds) throws InterruptedException {
        // Ten 100 ms steps per second of looper time, each with a 20 ms real sleep: idle(2) moves
        // the clock 2 s over about 0.4 s of wall time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
