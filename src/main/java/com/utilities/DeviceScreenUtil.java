/*
 * Turns the display's metrics into pixel sizes through one shared instance. Every size is read
 * from Resources.getSystem(), so no Context is needed except for the status bar height, which
 * looks up a platform dimen through the activity.
 */
package com.utilities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes in pixels taken from the screen.
 */
public class DeviceScreenUtil {
    private static final DeviceScreenUtil instance = new DeviceScreenUtil();

    public static DeviceScreenUtil getInstance() {
        return instance;
    }

    private DisplayMetrics getDisplayMetrics() {
        // System resources describe the default display as a whole, not any one window.
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * A fraction of the screen width; 0.5f gives half.
     */
    public int getWidth(float fraction) {
        // The cast truncates: a width of 1081 at 0.5f gives 540.5, returned as 540.
        return (int) (getDisplayMetrics().widthPixels * fraction);
    }

    public int getHeight(float fraction) {
        return (int) (getDisplayMetrics().heightPixels * fraction);
    }

    public int convertDpToPixel(float dp) {
        // applyDimension multiplies by density; 16dp at density 3.0 gives 48 pixels, and fractions
        // are truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public Rect getDeviceRect() {
        return new Rect(0, 0, getDisplayMetrics().widthPixels, getDisplayMetrics().heightPixels);
    }

    public int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimen.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
