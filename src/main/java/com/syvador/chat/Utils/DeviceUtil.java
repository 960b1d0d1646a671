package com.syvador.chat.Utils;

import android.os.Build;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Built from the device's build properties, so it stays the same across installs of the app
     * on one device.
     */
    public static String getUniqueDeviceId() {
        String buildInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(buildInfo.getBytes()).toString();
    }
}
