/*
 * Reads device and app details from Android's Build constants, secure settings and the package
 * manager. When the app's own package info can't be read, it returns fallbacks instead of
 * throwing.
 */
package com.syvador.chat.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfoUtil {

    public static String getAndroidID(Context context) {
        // ANDROID_ID comes from Settings.Secure through the context's content resolver; DeviceUtil
        // folds it into its unique id.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrandName(Context context) {
        // Build fields are static, so the context is not read here.
        return Build.BRAND;
    }

    public static String getModelName(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersionName(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getSelfVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getSelfVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Flags 0 asks only for the basic PackageInfo. A NameNotFoundException yields null, which both
     * version getters turn into their fallback.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
