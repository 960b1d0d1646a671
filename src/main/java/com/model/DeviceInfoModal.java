/*
 * Collects the device brand, model, OS release and SDK level into fields that toString serializes
 * with Gson. The constructor builds a separate app JSON of the package name and two AppDetails
 * version values. appInfo is transient, so it stays out of the device JSON.
 */
package com.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.utilities.AppDetails;

/**
 * The device and app details sent with every request: toString gives the device as JSON,
 * getAppInfo the app.
 */
public class DeviceInfoModal {
    /**
     * Read from Build when each instance is created.
     */
    private String brand = Build.BRAND;
    private String model = Build.MODEL;
    private String android_version = Build.VERSION.RELEASE;
    private int sdk_version = Build.VERSION.SDK_INT;
    private transient String appInfo;

    public DeviceInfoModal(Context context) {
        JsonObject app = new JsonObject();
        app.addProperty("package_name", context.getPackageName());
        app.addProperty("version_code", AppDetails.getSelfVersionCode(context));
        app.addProperty("version_name", AppDetails.getVersionCode(context));
        // Stored as JSON text, so getAppInfo returns a ready string and nothing is rebuilt later.
        appInfo = app.toString();
    }

    public String getAppInfo() {
        return appInfo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
