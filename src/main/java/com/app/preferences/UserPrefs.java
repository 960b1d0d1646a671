/*
 * Keeps one logged-in user under a single key, using the BasePrefs helpers with this class's own
 * file name and context. Saving and updating both serialize the whole UserModel with a new Gson
 * and then notify listeners; the two differ only in which callback fires. Every read parses the
 * stored JSON again, so each call returns a new UserModel.
 */
package com.app.preferences;

import android.content.Context;

import com.app.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.preferences.BasePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the logged-in user as Gson JSON in the "prefs_user" preferences file and tells the
 * registered listeners about each login, update and logout.
 */
public class UserPrefs extends BasePrefs
{
    Context context;
    /**
     * Kept in insertion order and held by strong reference until removeListener is called.
     */
    private List<UserPrefsListener> listeners = new ArrayList<>();

    public UserPrefs(Context context)
    {
        this.context=context;
    }

    static final String Prefsname="prefs_user";

    static String KEY_LOGGED_IN_USER="logged_in_user";

    public interface UserPrefsListener
    {
        void userLoggedIn(UserModel userModel);

        void loggedInUserUpdate(UserModel userModel);

        void loggedInUserClear();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPrefsName() {
        return Prefsname;
    }

    public void addListener(UserPrefsListener listener)
    {
        // contains compares with equals, so adding the same listener twice registers it once, and
        // it gets one callback per event.
        if(!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(UserPrefsListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Returns null when nobody is logged in or the JSON does not parse.
     */
    public UserModel getLoggedInUser()
    {
        // A stored value that is not valid JSON for UserModel throws JsonSyntaxException, which is
        // caught, so the method falls through to null.
        try {
            String user=getStringKeyValuePrefs(KEY_LOGGED_IN_USER);
            if(isValidString(user))
            {
                return new Gson().fromJson(user,UserModel.class);
            }
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    public void saveLoggedInUser(UserModel userModel)
    {
        if(userModel==null)
        {
            return;
        }
        setStringKeyValuePrefs(KEY_LOGGED_IN_USER,new Gson().toJson(userModel));
        // Looping over a copy lets a listener add or remove listeners inside its callback without
        // a ConcurrentModificationException on this loop.
        for (UserPrefsListener listener : new ArrayList<>(listeners))
        {
            listener.userLoggedIn(userModel);
        }
    }

    public void updateLoggedInUser(UserModel userModel)
    {
        if(userModel==null)
        {
            return;
        }
        setStringKeyValuePrefs(KEY_LOGGED_IN_USER,new Gson().toJson(userModel));
        for (UserPrefsListener listener : new ArrayList<>(listeners))
        {
            listener.loggedInUserUpdate(userModel);
        }
    }

    public void clearLoggedInUser()
    {
        // Writes an empty string over the key rather than removing it.
        setStringKeyValuePrefs(KEY_LOGGED_IN_USER,"");
        for (UserPrefsListener listener : new ArrayList<>(listeners))
        {
            listener.loggedInUserClear();
        }
    }
}
