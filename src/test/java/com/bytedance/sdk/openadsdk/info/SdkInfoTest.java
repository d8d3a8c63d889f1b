/*
 * Checks what SdkInfo reports once SdkHolder is set up with the app's config asset: the app name,
 * a hex digest, the config name, a stable device id and a version.
 */
package com.bytedance.sdk.openadsdk.info;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vip.qfq.sdk.ad.core.SdkHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkInfoTest {

    @Test
    public void infoComesFromTheAppTheSdkWasSetUpIn() {
        Application app = RuntimeEnvironment.getApplication();
        // init runs before any SdkInfo call, because the answers come from the app it was set up
        // with.
        SdkHolder.getInstance().init(app, "qfq_sdk_config.json");
        assertEquals("Drarotia", SdkInfo.getAppName(app));
        // The digest must be exactly 32 lowercase hex characters, the length of an MD5 digest.
        assertTrue(SdkInfo.getDigest().matches("[0-9a-f]{32}"));
        assertEquals("tt_sdk_5012345", SdkInfo.getConfigName());
        // Two calls must return the same id.
        assertEquals(SdkInfo.getDeviceId(), SdkInfo.getDeviceId());
        assertEquals("3.0.0.2", SdkInfo.getVersion());
    }
}
