/*
 * Returns the device's last known location by trying each enabled provider in turn; it never asks
 * for a fresh fix.
 */
package vip.qfq.sdk.ad.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * The last known location of the first enabled provider that has one, or null.
     */
    public static Location getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers, and their order decides which fix
            // is returned when several providers have one.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws, and that is reported as null, the
            // same as having no fix.
            return null;
        }
        return null;
    }
}
