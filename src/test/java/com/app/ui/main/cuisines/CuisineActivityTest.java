/*
 * Tests `CuisineActivity`, which is started with a `CUISINE_DATA` extra holding a cuisine as JSON.
 * A mock server has one answer queued with a list of branches. `open` queues that answer, starts
 * the activity and waits until "Pizza Place" appears, so every branch list passed to it must
 * include a branch of that name. The first test checks the fields of the list request and the
 * header texts. The second test taps rows one by one through `opened`. Each tap is checked for the
 * screen it starts, or for the dialog it shows instead.
 */
package com.app.ui.main.cuisines;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.shown;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.BranchModel;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.dashboard.nearme.adapter.RestaurantClickDialog;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.RestaurantDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J14: the branches serving one cuisine; the branch routing the lists share.
 */
@RunWith(RobolectricTestRunner.class)
public class CuisineActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CuisineActivity open(String branches) throws Exception {
        // Wraps the branch objects in the list answer. For example, `open("{\"id\":5}")` queues
        // `{"error":false,"data":[{"id":5}]}`.
        answer(server, "{\"error\":false,\"data\":[" + branches + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CuisineActivity.class)
                .putExtra("CUISINE_DATA", "{\"id\":\"3\",\"name\":\"Italian\"}");
        CuisineActivity activity = Robolectric.buildActivity(CuisineActivity.class, intent).setup().get();
        // The wait needs a branch named "Pizza Place", so every caller must pass one.
        idleUntil(() -> withText(activity.getWindow().getDecorView(), "Pizza Place") != null);
        return activity;
    }

    @Test
    public void theCuisineIsAskedForAndItsBranchesAreListed() throws Exception {
        CuisineActivity activity = open("{\"id\":5,\"name\":\"Pizza Place\"},{\"id\":6,\"name\":\"Roma\"}");
        View root = activity.getWindow().getDecorView();

        // The first recorded request is the branch list asked for while the screen started.
        RecordedRequest request = server.takeRequest();
        // "3" is the `id` from the `CUISINE_DATA` extra; the field name is kept exactly as the
        // request sends it.
        assertEquals("3", field(request, "cusiene_id"));
        // The latitude is expected to match the location stored in setUp.
        assertEquals("-15.4195661", field(request, "lat"));
        assertNotNull(withText(root, "Roma"));
        assertEquals("Italian", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The count shows the two listed branches followed by the cuisine name: "2" plus "
        // Italian".
        assertEquals("2 Italian", ((TextView) activity.findViewById(R.id.tv_total_restaurant)).getText().toString());
    }

    /** The branch routing that every list repeats: message first, then view_type "2", then restaurant_type. */
    @Test
    public void aTappedBranchOpensTheScreenItsTypeAsksFor() throws Exception {
        // Four branches, one per route: `restaurant_type` 1, 2 and 4, and one with `view_type` "2"
        // plus a message.
        CuisineActivity activity = open("{\"id\":5,\"name\":\"Pizza Place\",\"restaurant_type\":1},"
                + "{\"id\":6,\"name\":\"File Shop\",\"restaurant_type\":2},{\"id\":7,\"name\":\"Genie\",\"restaurant_type\":4},"
                + "{\"id\":8,\"name\":\"Note Cafe\",\"view_type\":\"2\",\"message\":\"Cash only\"}");
        View root = activity.getWindow().getDecorView();

        // Type 1 starts `BranchDetailActivity`.
        assertEquals(BranchDetailActivity.class.getName(), opened(activity, root, "Pizza Place").getComponent().getClassName());
        Intent custom = opened(activity, root, "File Shop");
        assertEquals(BranchDetailActivityCustom.class.getName(), custom.getComponent().getClassName());
        // Type 2 starts the custom screen with the tapped branch as JSON in `DATA`. Id 6 shows it
        // is the tapped row, not the first one.
        assertEquals(6, ScreenTestSupport.fromJson(custom.getStringExtra("DATA"), BranchModel.class).getId());
        assertEquals(GenieHomeActivity.class.getName(), opened(activity, root, "Genie").getComponent().getClassName());

        // A branch with a message starts nothing at first and shows the message dialog instead.
        assertNull(opened(activity, root, "Note Cafe"));
        RestaurantClickDialog dialog = shown(activity, RestaurantClickDialog.class);
        assertEquals("Cash only", ((TextView) dialog.getView().findViewById(R.id.tv_information_message)).getText().toString());
        dialog.getView().findViewById(R.id.tv_ok_btn).performClick();
        // Only after OK does the `view_type` "2" branch start `RestaurantDetailActivity`.
        assertEquals(RestaurantDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the row holding the given text, then returns the next started intent, or null if the
     * tap started nothing.
     */
    private static Intent opened(CuisineActivity activity, View root, String branch) {
        inRowOf(root, branch, R.id.ll_layout).performClick();
        // Runs the work posted by the click, so that any start has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // `getNextStartedActivity` removes the intent it returns, so each call sees only what its
        // own tap started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
