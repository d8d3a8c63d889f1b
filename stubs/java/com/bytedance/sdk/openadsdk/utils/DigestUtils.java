// Stand-in for the Pangle (csj) SDK's app digest: hex MD5 of the app's first signing signature
// from the PackageManager, or of the package name when the app has no signature (as under a
// unit-test runner).
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String getDigest(Context context) {
        byte[] data = context.getPackageName().getBytes();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                data = info.signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: keep the package name.
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
