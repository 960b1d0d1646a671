/*
 * Captures the brand, model, Android release and the app's version name and code once, at
 * construction, through DeviceInfoUtil, and renders them in two forms for request headers.
 */
package com.syvador.chat.model;

import android.content.Context;

import com.google.gson.Gson;
import com.syvador.chat.Utils.DeviceInfoUtil;

/**
 * Device and app details sent in the DEVICEINFO (toString) and APPINFO (getAppInfo) headers.
 */
public class DeviceInfoModal extends AppBaseModel {

    private String brand;
    private String model;
    private String android_version;
    private String version_name;
    private int version_code;

    public DeviceInfoModal(Context context) {
        brand = DeviceInfoUtil.getBrandName(context);
        model = DeviceInfoUtil.getModelName(context);
        android_version = DeviceInfoUtil.getDeviceAndroidVersionName(context);
        version_name = DeviceInfoUtil.getSelfVersionName(context);
        version_code = DeviceInfoUtil.getSelfVersionCode(context);
    }

    /**
     * Name, then code in brackets, e.g. "2.1 (21)"; when the package can't be read, the fallbacks
     * give " (0)".
     */
    public String getAppInfo() {
        return version_name + " (" + version_code + ")";
    }

    @Override
    public String toString() {
        // Gson writes the five fields under their field names, e.g.
        // {"android_version":"13","version_name":"2.1","version_code":21} alongside brand and
        // model.
        return new Gson().toJson(this);
    }
}
