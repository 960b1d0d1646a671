package com.utilities;

import android.os.Build;

import java.util.UUID;

/**
 * An id for this device built from its build properties: the same on every call and install.
 */
public class DeviceUtil {

    public static String getUniqueDeviceId() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(device.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}
