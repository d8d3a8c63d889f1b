/*
 * Provides a random UUID as the device id, kept across restarts in the bbg_device preferences, and
 * tells whether this run created it.
 */
package com.drarotia.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id is made once and kept in SharedPreferences; the run that made it sees a new device.
 */
public class DeviceIdMoudle {
    /**
     * Both fields stay null or false until initDeviceIdMoudle runs.
     */
    private static String mDeviceID = null;
    private static boolean mNewDevice = false;

    public static void initDeviceIdMoudle(Context context) {
        SharedPreferences sp = context.getSharedPreferences("bbg_device", Context.MODE_PRIVATE);
        mDeviceID = sp.getString("deviceID", null);
        mNewDevice = mDeviceID == null;
        // First run: no id is stored, so a new UUID is saved and isNewDevice is true; later runs
        // read it back and isNewDevice is false.
        if (mNewDevice) {
            mDeviceID = UUID.randomUUID().toString();
            sp.edit().putString("deviceID", mDeviceID).apply();
        }
    }

    public static String getDeviceID() {
        return mDeviceID;
    }

    public static boolean isNewDevice() {
        return mNewDevice;
    }
}
