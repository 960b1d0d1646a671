/*
 * Exercises the address form opened with request code 106. setUp binds the location service, opens
 * the screen, simulates a GPS fix and waits until the address field is filled from that fix. One
 * test submits with a house number, landmark and WORK type, then checks the multipart body, the OK
 * result and the stored address list. Another opens an existing address through DATA and expects
 * its own address and coordinates to win over the fix. A third submits without a house number and
 * expects a toast with nothing sent.
 */
package com.app.ui.main.map;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.appbase.AppBaseLocationService;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J28 (add): the located address gets a house number and landmark and is saved to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {

    private MockWebServer server;
    /**
     * Built in setUp after the fix, so every test starts with the located address already in
     * place.
     */
    private SelectAddressActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
        Application app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppBaseLocationService service = Robolectric.buildService(AppBaseLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppBaseLocationService.class), service.onBind(null));
        // The screen reads this request code extra; 106 is passed as a caller would pass it.
        Intent intent = new Intent().putExtra("OPEN_WITH_REQUEST_CODE", 106);
        activity = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-15.3875);
        fix.setLongitude(28.3228);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to listeners registered on the LocationManager, giving
        // the screen -15.3875, 28.3228 to resolve.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView address = activity.findViewById(R.id.et_address);
        // The tests depend on the field being filled, so setUp blocks until the located text
        // arrives.
        idleUntil(() -> address.getText().length() > 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void locatedAddressIsSavedAndReturned() throws Exception {
        // The reply lists the saved addresses. Its first entry's id 3 is what the application list
        // holds afterwards.
        answer(server, "{\"error\":false,\"data\":[{\"id\":3,\"type\":\"WORK\",\"title\":\"WORK\",\"address\":\"Church Road\"}]}");
        ((EditText) activity.findViewById(R.id.et_house_no)).setText("12");
        ((EditText) activity.findViewById(R.id.et_landmark)).setText("Near the bank");
        // Picking the work tile sets the type WORK, which appears as its own form part.
        activity.findViewById(R.id.rl_work).performClick();

        activity.findViewById(R.id.tv_submit).performClick();

        // takeRequest waits up to five seconds and returns null if nothing arrives, which would
        // throw on getBody.
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // In a multipart part the value sits between the blank line after the headers and the
        // closing CRLF, so this pattern matches the landmark part's whole value.
        assertTrue(body, body.contains("\r\n\r\nNear the bank\r\n"));
        assertTrue(body, body.contains("\r\n\r\nWORK\r\n"));
        idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The reply's list replaces the application's address list, so index 0 is the WORK entry
        // with id 3.
        assertEquals(3, MyApplication.getInstance().getAddressList().get(0).getId());
    }

    @Test
    public void anEditedAddressKeepsItsOwnPlaceOverTheFix() throws Exception {
        answer(server, "{\"error\":false,\"data\":[{\"id\":2,\"address\":\"Kabulonga Road\"}]}");
        // DATA carries an existing address with its own latitude and longitude, which differ from
        // the fix simulated in setUp.
        Intent intent = new Intent().putExtra("OPEN_WITH_REQUEST_CODE", 106).putExtra("DATA", "{\"id\":2,\"type\":\"HOME\","
                + "\"address\":\"Kabulonga Road\",\"latitude\":-15.42,\"longitude\":28.35,\"house_no\":\"4\",\"landmark\":\"Mall\"}");
        SelectAddressActivity edit = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        // This test does not wait for a fix; idling only runs the work the new screen posted.
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.tv_submit).performClick();

        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // The sent latitude is the edited address's -15.42, not the fix's -15.3875.
        assertTrue(body, body.contains("\r\n\r\nKabulonga Road\r\n") && body.contains("\r\n\r\n-15.42\r\n"));
        assertEquals("Kabulonga Road", ((TextView) edit.findViewById(R.id.et_address)).getText().toString());
    }

    @Test
    public void missingHouseNumberIsAskedFor() {
        activity.findViewById(R.id.tv_submit).performClick();

        assertEquals("Please enter house no", ShadowToast.getTextOfLatestToast());
        // The count covers every request the server has seen since it started, so neither setUp
        // nor the rejected submit may reach it.
        assertEquals(0, server.getRequestCount());
    }
}
