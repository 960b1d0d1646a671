/*
 * Launches SplashActivity with a notification type extra and checks which screen it starts next:
 * the country chooser when nothing is saved, the location screen when a country is saved but no
 * location.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.ScreenTestSupport;
import com.app.ui.country.CountryChooserActivity;
import com.app.ui.main.NewView.activity.SelectMapAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A new server for each test, shut down after it.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent start() {
        // The extra checks that launch data is passed on to the next screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("noti_type", "ORDER_ACCEPTED_BRANCH");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The next screen is read from the intent the splash started, without running that screen.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshStartOpensTheCountryScreenWithTheLaunchExtras() {
        Intent next = start();
        // With nothing saved, the splash goes to the country chooser.
        assertEquals(CountryChooserActivity.class.getName(), next.getComponent().getClassName());
        // The launch extra is carried over.
        assertEquals("ORDER_ACCEPTED_BRANCH", next.getStringExtra("noti_type"));
    }

    @Test
    public void savedCountryWithoutLocationOpensTheLocationScreen() {
        // A country pointing at the test server is saved, but no location.
        ScreenTestSupport.saveCountry(server);
        assertEquals(SelectMapAddressActivity.class.getName(), start().getComponent().getClassName());
    }
}
