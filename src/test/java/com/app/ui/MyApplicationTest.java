/*
 * Saves a user and a country, then reruns MyApplication.onCreate as a new process start would, and
 * checks what start sets up: the saved user and country loaded, the database open, the
 * notification channel made, the chat library's user built from the app user, and no location
 * service started without Google Play services.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

import com.app.database.DaoManager;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.CountryModel;
import com.app.model.UserModel;
import com.app.preferences.CountryPrefs;
import com.app.preferences.UserPrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the application start under the host, as the manifest names it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startLoadsSavedUserAndCountryAndSetsUpTablesChannelAndChat() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The application the host built is the one getInstance returns.
        assertTrue(MyApplication.getInstance() == app);
        // Stored before onCreate so the rerun start has something to load.
        new UserPrefs(app).updateLoggedInUser(new Gson().fromJson(
                "{\"id\":7,\"firstname\":\"Ana\",\"lastname\":\"Banda\",\"email\":\"ana@example.com\",\"slug\":\"tok\"}", UserModel.class));
        new CountryPrefs(app).saveUserCountryInfo(new Gson().fromJson(
                "{\"id\":3,\"country\":\"Zambia\",\"base_url\":\"http://127.0.0.1:9/api/\"}", CountryModel.class));
        // With the permission granted, a missing location service cannot be put down to a missing
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // The next process start reads what the last one saved.
        app.onCreate();

        assertEquals(7L, app.getUserModel().getId());
        assertEquals(3L, app.getUserCountryInfo().getId());
        // Start opens the database behind the tables.
        assertTrue(DaoManager.getInstance().getDatabase().isOpen());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Start creates the channel the push service posts to.
        assertNotNull(manager.getNotificationChannel(AppNotificationMessagingService.CHANNEL_ID));
        // The chat library keeps its own application and user type, filled from the app user at
        // start.
        com.syvador.chat.model.UserModel chatUser = com.syvador.chat.application.AppBaseApplication.getInstance().getUserModel();
        assertEquals("tok", chatUser.getSlug());
        // The full name is the first and last names joined by a space.
        assertEquals("Ana Banda", chatUser.getFullName());
        assertEquals("ana@example.com", chatUser.getEmail());
        // Without Google Play services the location service is not started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
