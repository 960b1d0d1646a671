/*
 * Drives the genie bill screen through three priced states and on to payment. Each step queues a
 * bill reply, triggers a recalculation (opening, ticking the off-loader, picking a vehicle), reads
 * the genie_cart form field from the request, and then waits for the new final price. The cart is
 * shared through MyApplication and seeded in setUp, and the vehicle list arrives as the DATA
 * extra, so both must be in place before open is called. The guest test skips login to check that
 * the bill details and payment stay hidden until a login result comes back.
 */
package com.app.ui.main.genie;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.fromJson;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.GenieCartModelLocal;
import com.app.ui.MyApplication;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J38, the bill: the vehicle (Bike by default) and the off-loader decide what the server charges.
 */
@RunWith(RobolectricTestRunner.class)
public class GenieCartActivityTest {

    /**
     * The message holds two parts joined by '#', and the part after it is expected as the header.
     * Only Bike offers an off-loader with a price, so switching to Truck should hide the
     * off-loader choice.
     */
    private static final String HOME = "{\"branch_id\":9,\"message\":\"Send anything#Pick a vehicle\",\"genieVehicleList\":["
            + "{\"id\":1,\"name\":\"Bike\",\"description\":\"Up to 10 kg\",\"off_loader\":\"Y\",\"off_loader_price\":\"20\"},"
            + "{\"id\":2,\"name\":\"Truck\",\"description\":\"Up to 1 t\",\"off_loader\":\"N\"}]}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        // The cart the screen reads from the application object; the pickup name Ann is later
        // found inside the sent genie_cart, so this must be set before open.
        MyApplication.getInstance().setGenieCartModelLocal(fromJson("{\"branch_id\":9,\"pickup_address\":{\"address\":\"Near\",\"name\":\"Ann\"},"
                + "\"drop_address\":{\"address\":\"Kabulonga\",\"name\":\"Bob\"},\"category\":{\"id\":1,\"name\":\"Parcel\"}}", GenieCartModelLocal.class));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Keeps the other charges fixed and varies only final_price, so each step is recognized by its
     * total alone: 50 on opening, 70 with the off-loader, 90 after Truck.
     */
    private static String bill(int total) {
        return "{\"error\":false,\"data\":{\"bill_detail\":{\"distance_charge\":\"50\",\"off_loader_charges\":\"20\",\"final_price\":\"" + total + "\"}}}";
    }

    private GenieCartActivity open() {
        // HOME travels as a raw JSON string, and the screen takes its vehicles and header from it.
        Intent intent = new Intent(MyApplication.getInstance(), GenieCartActivity.class).putExtra("DATA", HOME);
        return Robolectric.buildActivity(GenieCartActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theVehicleAndTheOffLoaderAreBilledAndPaymentFollows() throws Exception {
        ScreenTestSupport.login();
        answer(server, bill(50));
        GenieCartActivity activity = open();
        // genie_cart carries the whole cart as JSON; on opening it already names the default
        // vehicle, Bike, and the seeded pickup contact.
        String cart = field(sent(server), "genie_cart");
        assertTrue(cart.contains("\"name\":\"Bike\""));
        assertTrue(cart.contains("\"name\":\"Ann\""));
        idleUntil(() -> "50".equals(text(activity, R.id.tv_final_amount)));
        assertEquals("Pick a vehicle", text(activity, R.id.tv_title_header));
        assertEquals("Up to 10 kg", text(activity, R.id.description_txt));
        // Bike has off_loader Y, so the off-loader choice is offered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader_lay).getVisibility());

        answer(server, bill(70));
        // Ticking the box sends a fresh request with isSelect_off_loader YES, and the queued 70
        // reply is then expected on screen along with its charge row.
        activity.findViewById(R.id.loader_checkbox).performClick();
        assertTrue(field(sent(server), "genie_cart").contains("\"isSelect_off_loader\":\"YES\""));
        idleUntil(() -> "70".equals(text(activity, R.id.tv_final_amount)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loader_amount).getVisibility());

        answer(server, bill(90));
        MaterialBetterSpinner vehicles = activity.findViewById(R.id.pos_spinner);
        // The spinner is opened before its listener is called, just as a real tap would open it
        // first.
        vehicles.performClick();
        // What the drop-down list calls when its second row (Truck) is tapped.
        vehicles.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertTrue(field(sent(server), "genie_cart").contains("\"name\":\"Truck\""));
        idleUntil(() -> "90".equals(text(activity, R.id.tv_final_amount)));
        // Truck has off_loader N, so the off-loader choice disappears once it is selected.
        assertEquals(View.GONE, activity.findViewById(R.id.loader_lay).getVisibility());

        ((EditText) activity.findViewById(R.id.et_special_comment)).setText(" Call at the gate ");
        // Proceeding stores the comment in the shared cart with its outer spaces trimmed, then
        // starts GenieOrderPaymentActivity for a result.
        activity.findViewById(R.id.tv_process_to_pay).performClick();
        assertEquals("Call at the gate", MyApplication.getInstance().getGenieCartModelLocal().getSpecial_comment());
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GenieOrderPaymentActivity.class.getName(), pay.intent.getComponent().getClassName());

        // A RESULT_OK from payment carrying order id 77 should finish this screen and pass the
        // same id back as its own result.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("DATA", 77L));
        assertTrue(activity.isFinishing());
        assertEquals(77L, shadowOf(activity).getResultIntent().getLongExtra("DATA", -1));
    }

    @Test
    public void aGuestLogsInBeforeTheBillAndPaymentAreShown() throws Exception {
        answer(server, bill(50));
        GenieCartActivity activity = open();
        idleUntil(() -> "50".equals(text(activity, R.id.tv_final_amount)));
        // Without a login the final amount still arrives, but the bill breakdown and the pay row
        // stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bill_details).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_proceed_to_pay).getVisibility());

        activity.findViewById(R.id.tv_continue).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.app.ui.login.LoginActivity", login.intent.getComponent().getClassName());
        // The login is stored before the result is delivered, and the screen is then expected to
        // show the pay row.
        ScreenTestSupport.login();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_proceed_to_pay).getVisibility());
    }
}
