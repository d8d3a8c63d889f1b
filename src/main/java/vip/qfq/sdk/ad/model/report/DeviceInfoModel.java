/*
 * Builds a device report. It writes the MAC, OS level, package name, screen size, maker, model
 * and, when available, the location into the inherited params object, then adds the common
 * parameters through ReportSender.
 */
package vip.qfq.sdk.ad.model.report;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import vip.qfq.sdk.ad.core.SdkHolder;
import vip.qfq.sdk.ad.utils.DeviceMacUtil;
import vip.qfq.sdk.ad.utils.DisplayUtil;
import vip.qfq.sdk.ad.utils.LocationUtil;
import vip.qfq.sdk.ad.utils.ReportSender;

public class DeviceInfoModel extends AdReportBase {

    public JSONObject toJson() {

        try {
            params.put("mac", DeviceMacUtil.getMacAddress(SdkHolder.getInstance().getContext()));
            // Numbers are turned into strings with +"", so every value goes out as a JSON string;
            // SDK level 28 becomes "28".
            params.put("osversion", Build.VERSION.SDK_INT+"");
            params.put("packagename", SdkHolder.getInstance().getContext().getPackageName());
            params.put("screenheight", DisplayUtil.getScreenHeight(SdkHolder.getInstance().getContext())+"");
            params.put("screenwidth", DisplayUtil.getScreenWidth(SdkHolder.getInstance().getContext())+"");
            params.put("brand", Build.MANUFACTURER);
            params.put("model", Build.MODEL);
            // The latitude and longitude keys are left out entirely when the first getLocation
            // call returns null.
            if (LocationUtil.getLocation(SdkHolder.getInstance().getContext()) != null) {
                params.put("latitude", LocationUtil.getLocation(SdkHolder.getInstance().getContext()).getLatitude()+"");
                params.put("longitude", LocationUtil.getLocation(SdkHolder.getInstance().getContext()).getLongitude()+"");
            }

            ReportSender.addCommonParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

}
