package com.base;

import android.content.pm.ApplicationInfo;

import androidx.multidex.MultiDexApplication;

/**
 * Keeps the running application in instance, set in onCreate.
 */
public class BaseApplication extends MultiDexApplication {
    protected static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * True when the app is built debuggable.
     */
    public boolean isDebugBuild() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
