/*
 * Keeps the user's selected country as Gson JSON in the "prefs_country" store through the string
 * helpers of BasePrefs. A null country is ignored, a country with id 0 is saved as an empty
 * string, and reading returns null when the value fails isValidString or cannot be parsed.
 */
package com.app.preferences;

import android.content.Context;

import com.app.model.CountryModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.preferences.BasePrefs;

public class CountryPrefs extends BasePrefs
{
    Context context;

    public CountryPrefs(Context context)
    {
        this.context=context;
    }

    /**
     * Store name kept separate from the address and cart store, so the country info is held on its
     * own.
     */
    static final String Prefsname="prefs_country";

    static String KEY_COUNTRY_INFO ="User_Country_Info";

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPrefsName() {
        return Prefsname;
    }

    public void saveUserCountryInfo(CountryModel countryModel)
    {
        if(countryModel==null)
        {
            return;
        }
        // Id 0 is taken as no real country, so the key is overwritten with an empty string instead
        // of JSON.
        if(countryModel.getId()==0)
        {
            setStringKeyValuePrefs(KEY_COUNTRY_INFO,"");
            return;
        }
        String data=new Gson().toJson(countryModel);
        setStringKeyValuePrefs(KEY_COUNTRY_INFO,data);
    }

    /**
     * A JsonSyntaxException from malformed stored text is caught, and the method returns null.
     */
    public CountryModel getUserCountryInfo()
    {
        CountryModel model=null;
        try {
            String cartDetail=getStringKeyValuePrefs(KEY_COUNTRY_INFO);
            if(isValidString(cartDetail))
            {
                model=new Gson().fromJson(cartDetail,CountryModel.class);
            }
            else
            {
                return model;
            }
        } catch (JsonSyntaxException e) {
            return model;
        }

        return model;
    }

}
