/*
 * Tracks one order on the tracking screen: the first load, the status steps, the minute-by-minute
 * polling, a reload after an error reply, and a load after a location permission grant. setUp logs
 * in, grants both location permissions and binds the location service to a built instance. order
 * builds a reply for order 42 with a chosen status, and each test queues replies before the screen
 * or its next poll needs them. Each load is one server request, so request counts show how often
 * the screen asked.
 */
package com.app.ui.main.trackOrder;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J29: the live status of one order, polled once a minute until it is completed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackOrderActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
        Application app = MyApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppBaseLocationService service = Robolectric.buildService(AppBaseLocationService.class).create().get();
        // Binding to the location service hands back this service's binder, so the screen talks to
        // a real instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppBaseLocationService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Only the status varies. The invoice id becomes the title, and the driver's country code and
     * phone form the dial number checked below.
     */
    private static String order(String status) {
        return "{\"error\":false,\"data\":{\"order_id\":42,\"invoice_id\":\"INV-42\",\"order_status\":\"" + status + "\","
                + "\"name\":\"Pizza Place\",\"billDetail\":{\"cart_bill_to_pay\":250},\"cart_menus\":[{\"id\":3,\"name\":\"Margherita\"}],"
                + "\"deliveryman_detail\":{\"first_name\":\"Joe\",\"last_name\":\"Phiri\",\"phone\":\"971112233\",\"country_mobile_code\":\"260\"}}}";
    }

    private TrackOrderActivity open() {
        // The order id travels as a long extra.
        Intent intent = new Intent(MyApplication.getInstance(), TrackOrderActivity.class).putExtra("DATA", 42L);
        return Robolectric.buildActivity(TrackOrderActivity.class, intent).setup().get();
    }

    private static String text(TrackOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrderStatusIsShownAndTheDriverCanBeCalled() throws Exception {
        answer(server, order("AD"));
        TrackOrderActivity activity = open();
        idleUntil(() -> "INV-42".equals(text(activity, R.id.tv_title)));

        // The long id 42 goes out as the string "42".
        assertEquals("42", field(server.takeRequest(), "order_id"));
        assertEquals("Joe is en route to Pizza Place to pick up your order.", text(activity, R.id.tv_next_sub_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_delivery_man).getVisibility());

        activity.findViewById(R.id.iv_delivery_man_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial number is the country code 260 followed directly by the phone 971112233.
        assertEquals("tel:260971112233", call.getData().toString());
    }

    @Test
    public void eachStatusMarksItsStepAndACompletedOrderStopsPolling() throws Exception {
        answer(server, order("N"));
        TrackOrderActivity activity = open();
        // With status N, the now step is titled Order Received and its marker reads NOW and is
        // selected.
        idleUntil(() -> "Order Received".equals(text(activity, R.id.tv_now_title)));
        assertTrue(activity.findViewById(R.id.tv_now).isSelected());
        assertEquals("NOW", text(activity, R.id.tv_now));

        answer(server, order("OD"));
        // Moves the looper clock forward one minute so the next poll takes the OD reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> "LIVE".equals(text(activity, R.id.tv_later)));
        assertTrue(activity.findViewById(R.id.tv_later).isSelected());
        // Under OD, the later step is selected and reads LIVE, the next step is activated and the
        // now layout is hidden.
        assertTrue(activity.findViewById(R.id.tv_next).isActivated());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_now_lay).getVisibility());
        assertEquals("Joe has picked up your order. Tasty food en route!", text(activity, R.id.tv_later_sub_title));

        answer(server, order("CC"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The CC reply must raise the cancel toast.
        idleUntil(() -> "Order is canceled by you".equals(ShadowToast.getTextOfLatestToast()));
        // Two more minutes pass with no reply queued. Three requests in all show that polling
        // stopped after the CC reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void afterAnErrorReplyResumingLoadsTheOrderAgain() throws Exception {
        // An error reply must show its message as a toast and leave the order unloaded.
        answer(server, "{\"error\":true,\"message\":\"Try later\"}");
        Intent intent = new Intent(MyApplication.getInstance(), TrackOrderActivity.class).putExtra("DATA", 42L);
        ActivityController<TrackOrderActivity> controller = Robolectric.buildActivity(TrackOrderActivity.class, intent).setup();
        idleUntil(() -> "Try later".equals(ShadowToast.getTextOfLatestToast()));

        answer(server, order("AD"));
        // Pausing, stopping and then restarting runs the screen's resume path, which must load the
        // order again. That makes two requests in all, one per load.
        controller.pause().stop();
        controller.restart().start().resume();
        idleUntil(() -> "INV-42".equals(text(controller.get(), R.id.tv_title)));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void theOrderLoadsOnceLocationIsGrantedAtThePrompt() throws Exception {
        Application app = MyApplication.getInstance();
        // Denies location first, so opening the screen asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        answer(server, order("AD"));
        TrackOrderActivity activity = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Grants the permissions the screen asked for, then delivers the result with both granted;
        // the order must then load and set the title.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> "INV-42".equals(text(activity, R.id.tv_title)));
    }
}
