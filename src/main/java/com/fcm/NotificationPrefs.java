/*
 * Stores and reads the push token under one key in a preferences store named "prefs_notification".
 * getContext and getPrefsName override BasePrefs, and reads and writes go through its string
 * helpers. One shared instance is created on first use.
 */
package com.fcm;

import android.content.Context;

import com.preferences.BasePrefs;

/**
 * Keeps the push token the messaging service receives.
 */
public class NotificationPrefs extends BasePrefs {
    private static final String KEY_NOTIFICATION_TOKEN = "notification_token";
    private static NotificationPrefs instance;
    private final Context context;

    private NotificationPrefs(Context context) {
        // The application context lets the shared instance outlive the activity or service that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static NotificationPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationPrefs(context);
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPrefsName() {
        return "prefs_notification";
    }

    public String getNotificationToken() {
        return getStringKeyValuePrefs(KEY_NOTIFICATION_TOKEN);
    }

    public void setNotificationToken(String token) {
        setStringKeyValuePrefs(KEY_NOTIFICATION_TOKEN, token);
    }
}
