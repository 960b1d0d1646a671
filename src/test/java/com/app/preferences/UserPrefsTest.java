/*
 * Saves and clears a logged-in user through the application's UserPrefs and checks that each
 * change reaches both the application's user and a fresh UserPrefs reading the stored copy.
 */
package com.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.appbase.AppBaseApplication;
import com.app.model.UserModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void loginAndLogoutReachTheApplicationsUser() {
        AppBaseApplication app = AppBaseApplication.getInstance();
        // Only id, firstname and slug are set.
        UserModel user = new Gson().fromJson("{\"id\":12,\"firstname\":\"Ana\",\"slug\":\"tok\"}", UserModel.class);

        app.getUserPrefs().saveLoggedInUser(user);
        // Saving through prefs updates the application's in-memory user.
        assertEquals(12L, app.getUserModel().getId());
        // A new UserPrefs reads the stored copy.
        assertEquals("tok", new UserPrefs(app).getLoggedInUser().getSlug());

        app.getUserPrefs().clearLoggedInUser();
        // Clearing empties the in-memory user as well as the stored one.
        assertNull(app.getUserModel());
        assertNull(new UserPrefs(app).getLoggedInUser());
    }
}
