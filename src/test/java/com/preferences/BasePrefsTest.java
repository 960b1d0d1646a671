/*
 * Checks that a CountryModel saved through CountryPrefs is read back by a separate CountryPrefs
 * instance on the Robolectric application context. The first assertion requires that nothing is
 * saved before the test begins.
 */
package com.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.app.model.CountryModel;
import com.app.preferences.CountryPrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePrefsTest {

    @Test
    public void savedCountryIsReadBackByANewPrefsObject() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new CountryPrefs(context).getUserCountryInfo());
        // Built with Gson from JSON, so id and base_url are filled through the model's field
        // names.
        CountryModel country = new Gson().fromJson("{\"id\":4,\"base_url\":\"http://127.0.0.1:8080/api/\"}", CountryModel.class);
        new CountryPrefs(context).saveUserCountryInfo(country);

        // A third instance reads the value, not the one that saved it.
        CountryModel saved = new CountryPrefs(context).getUserCountryInfo();

        // 4L makes both sides long, matching a long id.
        assertEquals(4L, saved.getId());
        assertEquals("http://127.0.0.1:8080/api/", saved.getBase_url());
    }
}
