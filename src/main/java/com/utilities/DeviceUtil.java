package com.utilities;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * An id for this device built from its ANDROID_ID and build properties: the same on every call
 * and install, and different between devices of the same model and firmware.
 */
public class DeviceUtil {

    public static String getUniqueDeviceId(Context context) {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new UUID(device.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}
