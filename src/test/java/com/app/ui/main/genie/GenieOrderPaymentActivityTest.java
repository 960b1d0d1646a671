/*
 * Tests the genie payment screen's cash-on-delivery order. setUp stores a login, fills the shared
 * genie cart and opens the screen with an amount of 70.0 as DATA1, so each test starts on a built
 * screen. Tapping continue sends one order request whose fields are copied from the cart. A
 * successful reply finishes the screen with the new order id and clears the cart, while an error
 * reply leaves both in place and shows its message.
 */
package com.app.ui.main.genie;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.fromJson;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.GenieCartModelLocal;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J38, the order: cash on delivery places the genie cart as a pick-up and drop order.
 */
@RunWith(RobolectricTestRunner.class)
public class GenieOrderPaymentActivityTest {

    private MockWebServer server;
    /**
     * Built in setUp for each test; the tests only queue a reply and tap continue.
     */
    private GenieOrderPaymentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
        // Every field the order request is checked for comes from this cart: branch 9, the
        // comment, both addresses, the vehicle and the category.
        MyApplication.getInstance().setGenieCartModelLocal(fromJson("{\"branch_id\":9,\"special_comment\":\"Call at the gate\","
                + "\"pickup_address\":{\"address\":\"Near\",\"name\":\"Ann\",\"phone\":\"971234567\"},"
                + "\"drop_address\":{\"address\":\"Kabulonga\",\"name\":\"Bob\"},\"category\":{\"id\":1,\"name\":\"Parcel\"},"
                + "\"vehicle\":{\"id\":1,\"name\":\"Bike\",\"isSelect_off_loader\":\"YES\"}}", GenieCartModelLocal.class));
        // The amount is passed as a double under DATA1, not DATA.
        Intent intent = new Intent(MyApplication.getInstance(), GenieOrderPaymentActivity.class).putExtra("DATA1", 70.0);
        activity = Robolectric.buildActivity(GenieOrderPaymentActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void cashOnDeliveryPlacesThePickupAndDropOrder() throws Exception {
        answer(server, "{\"error\":false,\"message\":\"Order placed\",\"data\":{\"order_id\":77,\"is_temp\":\"N\"}}");
        // Cash on delivery is already selected, so no tap on the radio is needed.
        assertTrue(activity.findViewById(R.id.iv_radio_cod).isSelected());
        activity.findViewById(R.id.tv_continue).performClick();

        // Each address, the vehicle and the category are sent as JSON strings in their own fields,
        // and special_comment is sent under the name comment.
        RecordedRequest order = sent(server);
        assertEquals("COD", field(order, "payment_type"));
        assertEquals("9", field(order, "branch_id"));
        assertEquals("Call at the gate", field(order, "comment"));
        assertTrue(field(order, "pickup_address").contains("\"phone\":\"971234567\""));
        assertTrue(field(order, "drop_address").contains("\"name\":\"Bob\""));
        assertTrue(field(order, "vehicle").contains("\"name\":\"Bike\""));
        assertTrue(field(order, "category").contains("\"name\":\"Parcel\""));

        // The reply is handled after the tap returns, so the test waits for the screen to finish
        // before reading its result.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // order_id 77 from the reply is returned as a long extra under DATA.
        assertEquals(77L, shadowOf(activity).getResultIntent().getLongExtra("DATA", -1));
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());
        // A placed order clears the cart held by the application.
        assertNull(MyApplication.getInstance().getGenieCartModelLocal());
    }

    @Test
    public void aRefusedOrderKeepsTheCartAndSaysWhy() throws Exception {
        answer(server, "{\"error\":true,\"message\":\"Drop is out of range\"}");
        activity.findViewById(R.id.tv_continue).performClick();
        // This waits for the request to go out; its content is checked in the other test.
        sent(server);
        // The server's error message is shown as a toast exactly as given.
        idleUntil(() -> "Drop is out of range".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The refusal leaves the cart intact, and its drop contact Bob is still there.
        assertEquals("Bob", MyApplication.getInstance().getGenieCartModelLocal().getDrop_address().getName());
    }
}
