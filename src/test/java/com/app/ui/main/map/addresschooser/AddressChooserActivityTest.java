/*
 * Opens the address chooser with request code 105 after setting one saved HOME address on the
 * application, granting location and registering the bound location service. One test taps the
 * saved row and expects that address back as DATA with RESULT_OK. The other taps current location
 * and checks that SelectAddressActivity is started for a result with the same request code. It
 * then feeds a result back and expects the chooser to forward that DATA unchanged and finish.
 */
package com.app.ui.main.map.addresschooser;

import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.appbase.AppBaseLocationService;
import com.app.model.AddressModel;
import com.app.ui.MyApplication;
import com.app.ui.main.map.SelectAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * J27: the delivery address is picked from the saved ones, or set on the map from the current
 * location.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressChooserActivityTest {

    private AddressChooserActivity activity;

    @Before
    public void setUp() {
        Application app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppBaseLocationService service = Robolectric.buildService(AppBaseLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppBaseLocationService.class), service.onBind(null));
        // The list is set before the activity is built, so the adapter is filled from it during
        // setup.
        MyApplication.getInstance().setAddressList(Collections.singletonList(ScreenTestSupport.fromJson(
                "{\"id\":1,\"type\":\"HOME\",\"title\":\"HOME\",\"address\":\"Cairo Road\",\"latitude\":-15.4,\"longitude\":28.3}", AddressModel.class)));
        Intent intent = new Intent().putExtra("OPEN_WITH_REQUEST_CODE", 105);
        activity = Robolectric.buildActivity(AddressChooserActivity.class, intent).setup().get();
    }

    @Test
    public void savedAddressIsReturnedToTheCaller() throws Exception {
        RecyclerView saved = activity.findViewById(R.id.recycler_view_saved);
        // The adapter can be attached after setup returns, which is why the poll checks for null
        // before counting.
        idleUntil(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 1);
        saved.measure(0, 0);
        // Layout gives the RecyclerView a size so that it binds row 0 for the click.
        saved.layout(0, 0, 1000, 1000);

        saved.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String data = shadowOf(activity).getResultIntent().getStringExtra("DATA");
        // The returned DATA is AddressModel JSON; parsing it back compares a field rather than the
        // exact string.
        assertEquals("Cairo Road", ScreenTestSupport.fromJson(data, AddressModel.class).getAddress());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currentLocationOpensTheMapAndItsAddressIsPassedOn() {
        activity.findViewById(R.id.ll_current_location).performClick();

        Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), map.getComponent().getClassName());
        // The chooser passes its own request code, 105, on to the map screen.
        assertEquals(105, map.getIntExtra("OPEN_WITH_REQUEST_CODE", -1));

        Intent picked = new Intent().putExtra("DATA", "{\"address\":\"Church Road\"}");
        // receiveResult delivers onActivityResult for the recorded request as if the map screen
        // had returned.
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, picked);
        // The map's DATA is passed through untouched, string for string.
        assertEquals("{\"address\":\"Church Road\"}", shadowOf(activity).getResultIntent().getStringExtra("DATA"));
        assertTrue(activity.isFinishing());
    }
}
