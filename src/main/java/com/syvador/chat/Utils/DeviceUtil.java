package com.syvador.chat.Utils;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Built from the device's ANDROID_ID and build properties. ANDROID_ID differs between devices
     * of the same model and firmware and survives reinstalls, so the id stays the same across
     * installs of the app on one device.
     */
    public static String getUniqueDeviceId(Context context) {
        String buildInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT
                + DeviceInfoUtil.getAndroidID(context);
        return UUID.nameUUIDFromBytes(buildInfo.getBytes()).toString();
    }
}
