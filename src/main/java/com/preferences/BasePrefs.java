package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the private SharedPreferences file that the subclass names.
 */
public abstract class BasePrefs {

    public abstract Context getContext();

    public abstract String getPrefsName();

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getStringKeyValuePrefs(String key) {
        return getPrefs().getString(key, null);
    }

    public void setStringKeyValuePrefs(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }
}
