/*
 * Walks the genie task screen through its steps: pickup address and contact, drop address and
 * contact, category, then continue to the bill screen and on to tracking. Each picker is started
 * for a result, and the test answers it directly with receiveResult instead of running it. The one
 * exception is the category list, which is built for real from the intent the screen sent. The
 * saved addresses, the vehicle reply and the login in setUp are all in place before the screen is
 * built. The second test checks that out-of-order steps are refused with a toast and that the
 * contact dialog rejects a short phone or an empty name.
 */
package com.app.ui.main.genie;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.fromJson;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.AddressModel;
import com.app.model.GenieCartModelLocal;
import com.app.ui.MyApplication;
import com.app.ui.main.genie.trackOrder.GenieTrackOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J38, the task: pickup and drop (each with a contact), a category, then the vehicle choice.
 */
@RunWith(RobolectricTestRunner.class)
public class GenieTaskActivityTest {

    /**
     * The header is expected to show the part of message before '#'. With MAX_DELIVERY_ALLOWED_KMS
     * at 5, only the nearby saved address is expected to be offered for pickup.
     */
    private static final String HOME = "{\"branch_id\":9,\"message\":\"Send anything#Fast\",\"setting\":{\"MAX_DELIVERY_ALLOWED_KMS\":5},"
            + "\"genieCategoryList\":[{\"id\":1,\"name\":\"Parcel\"}]}";

    private MockWebServer server;
    private GenieTaskActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        ScreenTestSupport.login();
        // Farm is 0.42 degrees of latitude (about 47 km) from Home, so at most one of the two can
        // fall inside any 5 km circle.
        MyApplication.getInstance().setAddressList(Arrays.asList(
                fromJson("{\"id\":1,\"title\":\"Home\",\"address\":\"Near\",\"latitude\":-15.42,\"longitude\":28.32}", AddressModel.class),
                fromJson("{\"id\":2,\"title\":\"Farm\",\"address\":\"Far\",\"latitude\":-15.0,\"longitude\":28.3}", AddressModel.class)));
        // The screen's request on start gets this vehicle list, which later reappears as
        // genieVehicleList in the bill screen's DATA.
        answer(server, "{\"error\":false,\"data\":{\"vehiclelist\":[{\"id\":1,\"name\":\"Bike\"}]}}");
        Intent intent = new Intent(MyApplication.getInstance(), GenieTaskActivity.class).putExtra("DATA", HOME);
        activity = Robolectric.buildActivity(GenieTaskActivity.class, intent).setup().get();
        // The page's branch_id of 9 is sent as genie_id.
        assertEquals("9", field(sent(server), "genie_id"));
        // The test waits until the latest dialog is no longer showing, so the vehicle reply has
        // been handled before any step runs.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the step, answers the screen it opened with the given JSON, and returns that screen's request code. */
    private ShadowActivity.IntentForResult choose(int step, String json) {
        activity.findViewById(step).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // The JSON is handed back under DATA as if the picker had chosen it.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("DATA", json));
        // Idling the main looper runs the work posted by the result, such as the contact dialog
        // opening, before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private void contact(String name, String phone) {
        // This finds the AddExtraDetailsDialog that the preceding address choice opened.
        AddExtraDetailsDialog dialog = shown(activity, AddExtraDetailsDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.name_edt)).setText(name);
        ((EditText) dialog.getView().findViewById(R.id.phone_edt)).setText(phone);
        // Save validates both fields; on a failure a toast explains why, which the second test
        // relies on.
        dialog.getView().findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickupDropAndCategoryLeadToTheVehicleChoice() throws Exception {
        assertEquals("Send anything", text(R.id.tv_task_header));

        ShadowActivity.IntentForResult pickup = choose(R.id.pickup_address_btn_lay, "{\"title\":\"Home\",\"address\":\"Near\",\"latitude\":-15.42,\"longitude\":28.32}");
        // The two pickers are started with different request codes: 109 here and 110 for drop.
        assertEquals(109, pickup.requestCode);
        // GENIE_DATA lists the saved addresses offered to the picker; Farm, whose address is Far,
        // lies outside the 5 km limit.
        String inRange = pickup.intent.getStringExtra("GENIE_DATA");
        assertTrue(inRange.contains("Near"));
        assertFalse(inRange.contains("Far"));
        contact("Ann", "971234567");
        // The contact name, not the address title, fills the pickup name row.
        assertEquals("Ann", text(R.id.pickup_address_name_txt));

        assertEquals(110, choose(R.id.drop_address_btn_lay, "{\"address\":\"Kabulonga\",\"latitude\":-15.41,\"longitude\":28.33}").requestCode);
        contact("Bob", "977654321");
        // The drop JSON has no title, so the heading is expected to read OTHER.
        assertEquals("OTHER", text(R.id.drop_address_heading_txt));

        activity.findViewById(R.id.task_btn_lay).performClick();
        ShadowActivity.IntentForResult task = shadowOf(activity).getNextStartedActivityForResult();
        // The category screen is built from the exact intent the task screen sent, so it lists the
        // page's categories.
        GenieCategoryListActivity categories = Robolectric.buildActivity(GenieCategoryListActivity.class, task.intent).setup().get();
        RecyclerView rows = categories.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first row, Parcel, sets that screen's result, which the next line hands back
        // by hand.
        rows.getChildAt(0).performClick();
        shadowOf(activity).receiveResult(task.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("Parcel", text(R.id.task_name_txt));

        activity.findViewById(R.id.continue_btn_lay).performClick();
        // Continue opens the bill screen for a result, and its DATA carries the page together with
        // the vehicle list fetched in setUp.
        ShadowActivity.IntentForResult cart = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GenieCartActivity.class.getName(), cart.intent.getComponent().getClassName());
        assertTrue(cart.intent.getStringExtra("DATA").contains("\"genieVehicleList\":[{\"id\":1,\"name\":\"Bike\"}]"));
        // The cart is stored in the application when continue is tapped, holding the branch, both
        // contacts and the category.
        GenieCartModelLocal saved = MyApplication.getInstance().getGenieCartModelLocal();
        assertEquals(9, saved.getBranch_id());
        assertEquals("971234567", saved.getPickup_address().getPhone());
        assertEquals("Bob", saved.getDrop_address().getName());
        assertEquals("Parcel", saved.getCategory().getName());

        // The bill screen's result, order id 77, is expected to start tracking with the same id.
        shadowOf(activity).receiveResult(cart.intent, Activity.RESULT_OK, new Intent().putExtra("DATA", 77L));
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenieTrackOrderActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(77L, track.getLongExtra("DATA", -1));
    }

    @Test
    public void eachStepNeedsTheOneBeforeAndAContactNeedsAValidPhone() throws Exception {
        // Drop before pickup and category before drop are each refused with their own toast.
        activity.findViewById(R.id.drop_address_btn_lay).performClick();
        assertEquals("Please choose pickup address first", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.task_btn_lay).performClick();
        assertEquals("Please choose drop address first", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started a screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // This address has no coordinates, yet the contact dialog is still expected to open.
        choose(R.id.pickup_address_btn_lay, "{\"title\":\"Home\",\"address\":\"Near\"}");
        // A five-digit phone fails validation.
        contact("Ann", "97123");
        assertEquals("Please enter valid phone", ShadowToast.getTextOfLatestToast());
        // A valid phone with an empty name fails on the name instead.
        contact("", "971234567");
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        // Neither attempt saved a contact, so the pickup summary stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.pickup_selected_address_lay).getVisibility());
    }
}
