/*
 * Robolectric tests for the map address screen. setUp starts a mock server and saves a country
 * through it. It grants both location permissions and registers a real AppBaseLocationService
 * binder, so the activity's bind to that service succeeds. The first test sends a GPS fix through
 * the shadow LocationManager. It checks that the fix is stored as the application's location model
 * and that HomeActivity later starts with FLAG_ACTIVITY_CLEAR_TASK. The second test calls
 * onLocationChange directly and checks that only the last pick opens the dashboard, and that a
 * pick made just before the screen is destroyed opens nothing.
 */
package com.app.ui.main.NewView.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.app.ScreenTestSupport;
import com.app.appbase.AppBaseLocationService;
import com.app.model.AddressModel;
import com.app.ui.MyApplication;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.app.utilies.addressfetching.LocationModelFull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SelectMapAddressActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        Application app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric does not start bound services on its own. Registering this instance's onBind
        // result under the service's component name hands that binder to any bindService call for
        // AppBaseLocationService.
        AppBaseLocationService service = Robolectric.buildService(AppBaseLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppBaseLocationService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aLocationFixIsSavedAndTheDashboardOpens() throws Exception {
        SelectMapAddressActivity activity = Robolectric.buildActivity(SelectMapAddressActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-15.3875);
        fix.setLongitude(28.3228);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix is handled asynchronously, so the test idles until the application holds a
        // location model before reading it.
        ScreenTestSupport.idleUntil(() -> MyApplication.getInstance().getLocationModel() != null);

        AddressModel saved = MyApplication.getInstance().getLocationModel();
        assertEquals(-15.3875, saved.getLatitude(), 1e-6);
        assertEquals(28.3228, saved.getLongitude(), 1e-6);

        // Advances the main looper clock by four seconds so any delayed work due in that span runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void onlyTheLastPickedPointOpensTheDashboardAndNoneAfterTheScreenCloses() throws Exception {
        ActivityController<SelectMapAddressActivity> controller = Robolectric.buildActivity(SelectMapAddressActivity.class).setup();
        SelectMapAddressActivity activity = controller.get();
        // Trace of this test: a pick at 0 s, the clock moved to 2 s, a second pick, then the clock
        // moved to 6 s. Exactly one HomeActivity start may be recorded, so the first pick's
        // pending start must not fire as well.
        activity.onLocationChange(picked(-15.3875, 28.3228));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onLocationChange(picked(-15.3900, 28.3300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second start would have been queued behind the first; null proves there was only one.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onLocationChange(picked(-15.4000, 28.3400));
        // A pick followed at once by pause, stop and destroy; after four more seconds no start may
        // appear.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds the value a map pick delivers: a Location from the "map" provider plus the
     * LocationModel that LocationModelFull derives from it.
     */
    private static AddressFetchModel picked(double latitude, double longitude) {
        Location location = new Location("map");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        AddressFetchModel model = new AddressFetchModel();
        model.setLocation(location);
        model.setLocationModel(LocationModelFull.getLocationModel(location, null));
        return model;
    }
}
