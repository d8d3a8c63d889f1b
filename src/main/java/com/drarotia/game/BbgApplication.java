/*
 * Creates the app-wide modules when the process starts and keeps them in static fields, which stay
 * null until onCreate runs; AdModule reaches traceModule through here.
 */
package com.drarotia.game;

import android.app.Application;

import com.drarotia.game.ad.AdModule;
import com.drarotia.game.trace.TraceModule;

public class BbgApplication extends Application {
    public static TraceModule traceModule = null;
    public static AdModule adModule = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The device id is set up first, before either module is made.
        DeviceIdMoudle.initDeviceIdMoudle(this);
        traceModule = new TraceModule(this);
        adModule = new AdModule();
    }
}
