/*
 * Drives the genie order tracking screen under Robolectric against a MockWebServer. Each test
 * queues the order reply, opens the screen for order 77, and polls until the driver subtitle joins
 * the driver's first name with the order's name. setUp logs in, grants location permissions and
 * registers a created AppBaseLocationService so that the screen's bind to that component resolves.
 * One test denies the permissions first and grants them through the prompt, so tracking must still
 * start after the result callback. The call button is checked to dial the driver's country code
 * followed by the phone number.
 */
package com.app.ui.main.genie.trackOrder;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J38, after the order: the genie order's live status and a call to the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class GenieTrackOrderActivityTest {

    /**
     * Both tests share this reply. deliveryman_detail supplies the name shown and the parts of the
     * dial number, and cart_menus is empty, so no item rows are involved.
     */
    private static final String ORDER = "{\"error\":false,\"data\":{\"order_id\":77,\"invoice_id\":\"G-77\",\"order_status\":\"AD\",\"name\":\"Genie\","
            + "\"billDetail\":{\"cart_bill_to_pay\":70},\"cart_menus\":[],"
            + "\"deliveryman_detail\":{\"first_name\":\"Joe\",\"phone\":\"971112233\",\"country_mobile_code\":\"260\"}}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
        Application app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppBaseLocationService service = Robolectric.buildService(AppBaseLocationService.class).create().get();
        // Without this registration Robolectric would have no binder to hand back when the screen
        // binds to this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppBaseLocationService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theDriverOnTheWayIsShownAndCanBeCalled() throws Exception {
        answer(server, ORDER);
        GenieTrackOrderActivity activity = open();
        TextView driver = activity.findViewById(R.id.tv_next_sub_title);
        // The wait polls because the reply arrives off the main thread. The expected text combines
        // first_name "Joe" with the order name "Genie".
        idleUntil(() -> "Joe is en route to Genie to pick up your order.".equals(driver.getText().toString()));

        // The request must carry the id given in the intent extra, read back from the sent form.
        assertEquals("77", field(sent(server), "order_id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_delivery_man).getVisibility());
        activity.findViewById(R.id.iv_delivery_man_call).performClick();
        // The tel URI joins country_mobile_code and phone with nothing between them: "260" plus
        // "971112233" gives "tel:260971112233".
        assertEquals("tel:260971112233", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void trackingStartsOnceLocationIsGrantedAtThePrompt() throws Exception {
        Application app = MyApplication.getInstance();
        // This overrides the grant made in setUp, so opening the screen has to ask for location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        answer(server, ORDER);
        GenieTrackOrderActivity activity = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The grant is applied on the application shadow as well as in the result array, so any
        // permission check made inside the handler also sees it.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TextView driver = activity.findViewById(R.id.tv_next_sub_title);
        idleUntil(() -> "Joe is en route to Genie to pick up your order.".equals(driver.getText().toString()));
    }

    private static GenieTrackOrderActivity open() {
        // DATA carries the order id as a long. setup() runs create through resume, so the request
        // is already under way when this returns.
        Intent intent = new Intent(MyApplication.getInstance(), GenieTrackOrderActivity.class).putExtra("DATA", 77L);
        return Robolectric.buildActivity(GenieTrackOrderActivity.class, intent).setup().get();
    }
}
