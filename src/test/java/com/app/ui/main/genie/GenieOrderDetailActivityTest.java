/*
 * Checks that the genie order detail screen, opened with an order id in its DATA extra, requests
 * that order and fills its views from the reply. One reply carries the category, the vehicle with
 * the off-loader selected, the pickup and drop contacts, and the bill totals, and each assertion
 * maps one part of it to one view. Login is stored in setUp before the activity is built.
 */
package com.app.ui.main.genie;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J31 for a genie order: the task, the vehicle with its off-loader charge, both contacts and the bill.
 */
@RunWith(RobolectricTestRunner.class)
public class GenieOrderDetailActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theTaskVehicleContactsAndBillAreShown() throws Exception {
        // Order 77 is paid by COD with status A; the vehicle has the off-loader selected at a
        // price of 20, and the bill is 50 delivery with 70 to pay.
        answer(server, "{\"error\":false,\"data\":{\"order_id\":77,\"invoice_id\":\"G-77\",\"order_status\":\"A\",\"payment_type\":\"COD\","
                + "\"name\":\"Genie\",\"cart_menus\":[],\"pick_address\":{\"title\":\"Home\",\"address\":\"Near\",\"name\":\"Ann\",\"phone\":\"971234567\"},"
                + "\"drop_address\":{\"title\":\"OTHER\",\"address\":\"Kabulonga\",\"name\":\"Bob\",\"phone\":\"977654321\"},"
                + "\"category\":{\"id\":1,\"name\":\"Parcel\"},\"vehicle\":{\"id\":1,\"name\":\"Bike\",\"isSelect_off_loader\":\"YES\",\"off_loader_price\":\"20\"},"
                + "\"billDetail\":{\"cart_bill_total_delivery_fee\":50,\"cart_bill_to_pay\":70,\"already_paid_amount\":70}}}");
        Intent intent = new Intent(MyApplication.getInstance(), GenieOrderDetailActivity.class).putExtra("DATA", "{\"order_id\":77}");
        GenieOrderDetailActivity activity = Robolectric.buildActivity(GenieOrderDetailActivity.class, intent).setup().get();
        // The id from the extra is sent as the order_id field.
        assertEquals("77", field(sent(server), "order_id"));
        // The invoice id becomes the title, so waiting on it means the reply has been bound.
        idleUntil(() -> "G-77".equals(text(activity, R.id.tv_title)));

        assertEquals("Parcel", text(activity, R.id.tv_task));
        assertEquals("Bike", text(activity, R.id.tv_vehicle));
        // The address name row shows the pickup contact, Ann, while the phone checked next is the
        // drop contact's.
        assertEquals("Ann", text(activity, R.id.tv_address_name_txt));
        assertEquals("977654321", text(activity, R.id.tv_drop_address_phone_txt));
        // The off-loader charge row is shown because the vehicle has isSelect_off_loader YES.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loader_charge_sec).getVisibility());
        // Only the ending is checked, so any prefix before the 20 does not matter.
        assertTrue(text(activity, R.id.tv_loader_charge).endsWith("20"));
        // A COD payment type is labelled CASH in the to-pay line.
        assertEquals("To Pay (CASH)", text(activity, R.id.tv_final_pay));
        // With status A the tracking row is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_track_order).getVisibility());
    }

    private static String text(GenieOrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
