/*
 * Checks the SDK's reporting against a local MockWebServer and against values Robolectric fakes
 * for the device. Each case first starts SdkHolder with qfq_sdk_config.json; ad events built with
 * AdReport.create and bridge actions built with AdReport.builder must arrive as JSON POSTs holding
 * their fields plus common values such as _appid and _ch taken from that config. The device and
 * signed-query models must carry the faked location and the config's ids, and the _sign common
 * parameter must be the MD5 of the other common parameters joined in key order.
 */
package vip.qfq.sdk.ad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.model.AdReport;
import vip.qfq.sdk.ad.model.QfqAdInfo;
import vip.qfq.sdk.ad.model.QfqAdSlot;
import vip.qfq.sdk.ad.model.report.DeviceInfoModel;
import vip.qfq.sdk.ad.model.report.SignedQueryModel;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {

    private Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins the values with single spaces; a missing key gives an empty value, which leaves a
     * double space in the middle, and the final trim drops the space after the last value.
     */
    private static String values(JSONObject json, String... keys) {
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(json.optString(key)).append(' ');
        }
        return values.toString().trim();
    }

    private static JSONObject received(MockWebServer server) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Every report must be sent as a POST with a UTF-8 JSON body.
        assertEquals("POST application/json; charset=utf-8", request.getMethod() + " " + request.getHeader("Content-Type"));
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void adEventAndActionReportReachTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        SdkHolder.getInstance().init(app, "qfq_sdk_config.json");
        SdkHolder.getInstance().getSdkConfig().put("reportUrl", server.url("/sdk/report").toString());

        // The slot gives adCode and userId, the ad info gives adId, and 4 is sent as adType;
        // _appid is filled in from the config file.
        AdReport.create(new QfqAdSlot("video_csj", "user1", 1080), 4, new QfqAdInfo("912345678", 0)).newEvent()
                .setPage("QFQRewardVideoAd").setEvent("onError").setError("timeout").send();
        assertEquals("video_csj user1 912345678 4 QFQRewardVideoAd onError timeout qfq1029384756", values(received(server),
                "adCode", "userId", "adId", "adType", "page", "event", "error", "_appid"));

        AdReport.builder().actionId("a1").taskId("t1").code("c1").className("QFQ2019")
                .methodName("openUrl").paramValue("a b").returnValue("1").report();
        // The space in paramValue arrives form-encoded, a b becoming a+b.
        assertEquals("a1 t1 c1 QFQ2019 openUrl a+b 1 drarotia", values(received(server),
                "actionId", "taskId", "code", "className", "methodName", "paramValue", "returnValue", "_ch"));
        server.shutdown();
    }

    @Test
    public void modelsCarryTheDevicesValues() throws Exception {
        SdkHolder.getInstance().init(app, "qfq_sdk_config.json");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        // The faked last GPS fix is where DeviceInfoModel's latitude and longitude of 31.5 and
        // 121.25 must come from.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        JSONObject device = new DeviceInfoModel().toJson();
        assertEquals(app.getPackageName() + " " + Build.MANUFACTURER + " " + Build.VERSION.SDK_INT + " "
                + app.getResources().getDisplayMetrics().widthPixels + " 31.5 121.25",
                values(device, "packagename", "brand", "osversion", "screenwidth", "latitude", "longitude"));
        assertTrue(device.getString("mac").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));

        String query = new SignedQueryModel().toQueryString();
        // _ts is a 13-digit millisecond time and _sign 32 hex digits; token and both imei values
        // are present but empty.
        assertTrue(query, query.matches("_ts=\\d{13}&_sign=[0-9a-f]{32}&_appid=qfq1029384756&_ch=drarotia&_av=1.0.0&_sv=2.1.0"
                + "&_token=&_imei=&_imei2="));
    }

    @Test
    public void signIsMd5OfTheOtherCommonParamsInKeyOrder() throws Exception {
        SdkHolder.getInstance().init(app, "qfq_sdk_config.json");
        SdkHolder.getInstance().getSdkConfig().put("token", "tok en");
        JSONObject params = new JSONObject().put("codeId", "c1");
        ReportSender.addCommonParams(params);

        long ts = params.getLong("_ts");
        assertTrue(Math.abs(System.currentTimeMillis() - ts) < 5000);
        // Keys in alphabetical order joined as key=value with &, with raw values such as tok en
        // unencoded; codeId, which is not a common parameter, and _sign itself are left out.
        String signed = "_appid=qfq1029384756&_av=1.0.0&_ch=drarotia&_imei=&_imei2=&_sv=2.1.0&_token=tok en&_ts=" + ts;
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // %032x pads the digest with leading zeros so it always has 32 hex digits, matching _sign.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), params.getString("_sign"));
        // Unlike the signed string, the query encodes the token's space as a plus sign.
        assertTrue(new SignedQueryModel().toQueryString().contains("&_token=tok+en&"));
        // toKey turns a URL into a fixed 32-character hex key; QfqWebViewActivityTest posts page
        // notifications under the key made from this same URL.
        assertEquals("b1b4a7100b76087a73ec69297db51862", ReportSender.toKey("http://127.0.0.1:8765/page.html"));
    }
}
