/*
 * Reads the installed app's version and the pixel heights of the action bar and navigation bar,
 * returning 0 or "" whenever a value cannot be found. Both version methods share getPackageInfo,
 * which turns a missing package into null for the callers to check.
 */
package com.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;

/**
 * The app's version and the heights of the system bars.
 */
public class AppDetails {

    public static int getActionBarHeight(Activity activity) {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false when the theme has no actionBarSize, and that case falls
        // through to 0.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // Converts the packed dimension in data to whole pixels for this screen's density.
            return TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        // getIdentifier gives 0 when the platform has no such dimen, so the height is then 0.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The versionCode of the installed app, 0 if it cannot be read.
     */
    public static int getSelfVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // A null PackageInfo means the package lookup failed.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * The versionName shown to the user, e.g. "1.0".
     */
    public static String getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // The empty string stands for an unreadable versionName.
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details; only the version fields are used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get null here and substitute their own defaults.
            return null;
        }
    }
}
