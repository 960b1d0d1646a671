/*
 * Holds the app name and SDK version in a process-wide single instance that is set by constructing
 * it once and read afterwards through getInstance. getInstance returns null until the constructor
 * has run.
 */
package com.norlenix.dpo_sdk.utils;

import android.content.Context;

public class StaticDataHolder {
    private static StaticDataHolder INSTANCE;
    private String appName;
    private String sdkVersion;

    private static void setInstance(StaticDataHolder instance) {
        INSTANCE = instance;
    }

    public static StaticDataHolder getInstance(){
        return INSTANCE;
    }

    /**
     * A second construction throws IllegalStateException, so the values from the first one are
     * kept.
     */
    public StaticDataHolder(String apiVersion, Context ctx) {
        if (INSTANCE != null)
            throw new IllegalStateException("StaticDataHolder already created, use getInstance");
        // Joined as package name, a dot, then the application info name.
        this.appName = ctx.getPackageName() + "." + ctx.getApplicationInfo().name;
        sdkVersion = apiVersion;
        setInstance(this);
    }

    public String getAPP_NAME() {
        return appName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

}
