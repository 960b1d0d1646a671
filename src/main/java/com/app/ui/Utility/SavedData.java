/*
 * Lazily creates and caches the default SharedPreferences, then reads and writes one string under
 * a single key.
 */
package com.app.ui.Utility;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.ui.MyApplication;

public class SavedData {
    static SharedPreferences prefs;
    private static final String AllData = "AllData";
    private static final String USERID = "userID";

    public static SharedPreferences getInstance(){
        // Built on first call from the application instance, so MyApplication must exist before
        // any access.
        if(prefs == null){
            prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        }
        return prefs;
    }

    public static String getAllData(){
        // Returns an empty string when nothing has been saved.
        return getInstance().getString(AllData,"");
    }

    public static void saveAllData(String data){
        SharedPreferences.Editor editor = getInstance().edit();
        editor.putString(AllData,data);
        // apply updates memory at once and writes to disk in the background, reporting no result.
        editor.apply();
    }

}
