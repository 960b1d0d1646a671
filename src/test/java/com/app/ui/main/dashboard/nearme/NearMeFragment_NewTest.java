/*
 * Tests the near-me list in `DashboardActivity`. A dispatcher answers GET requests with an error
 * and every other request with `BRANCHES`, which holds two branches and one "sort" filter with two
 * values. setUp starts the dashboard and waits until "Pizza Place" is listed. The tests check the
 * count text, the filter sheet sending the chosen value, and a password-protected branch that asks
 * for its password before starting anything.
 */
package com.app.ui.main.dashboard.nearme;

import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J13: restaurants near me in the bottom-nav dashboard, with the filter sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class NearMeFragment_NewTest {

    // Every path of this API is unknown here, so the branch list and the inbox badge get the same answer.
    static final String BRANCHES = "{\"error\":false,\"data\":[{\"id\":5,\"name\":\"Pizza Place\",\"is_available\":\"Y\"},"
            + "{\"id\":6,\"name\":\"Locked Grill\",\"is_available\":\"Y\",\"is_password_protected\":\"Y\",\"message\":\"Members\"}],"
            + "\"restaurant_filter_by\":[{\"name\":\"sort\",\"title\":\"Sort by\",\"values\":[{\"id\":\"1\",\"name\":\"Distance\"},"
            + "{\"id\":\"2\",\"name\":\"Rating\"}]}]}";

    private MockWebServer server;
    private DashboardActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The error answer for GET keeps any GET request from being read as the branch
                // list.
                return new MockResponse().setBody("GET".equals(request.getMethod()) ? "{\"error\":true}" : BRANCHES);
            }
        });
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        // Every test starts with the list already drawn.
        idleUntil(() -> withText(root, "Pizza Place") != null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void branchesAreListedAndAFilterChoiceAsksAgainWithTheSelectedValue() throws Exception {
        assertNotNull(withText(root, "Locked Grill"));
        // The total shows the two branches in `BRANCHES`.
        assertEquals("2 Restaurants", ((TextView) activity.findViewById(R.id.tv_total_restaurant)).getText().toString());

        activity.findViewById(R.id.ll_filter_by).performClick();
        Fragment nearMe = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The test waits until the sheet is added and has drawn its "Rating" value.
        idleUntil(() -> nearMe.getChildFragmentManager().findFragmentByTag("RestaurantFilterDialog") != null
                && withText(((RestaurantFilterDialog) nearMe.getChildFragmentManager().findFragmentByTag("RestaurantFilterDialog")).getView(), "Rating") != null);
        RestaurantFilterDialog dialog = (RestaurantFilterDialog) nearMe.getChildFragmentManager().findFragmentByTag("RestaurantFilterDialog");
        View apply = dialog.getView().findViewById(R.id.tv_apply);
        // Apply stays dim until the choice differs from the one in force.
        assertEquals(0.3f, apply.getAlpha(), 0.01f);
        ((View) withText(dialog.getView(), "Rating").getParent()).performClick();
        // Picking "Rating" makes the choice differ from the one in force, so Apply becomes fully
        // opaque.
        assertEquals(1.0f, apply.getAlpha(), 0.01f);
        apply.performClick();

        String filters = null;
        // Other requests, such as the GET ones, can come first. The loop skips requests without
        // `restaurant_filter_by`; `takeRequest` blocks until the next one arrives.
        while (filters == null) {
            filters = field(server.takeRequest(), "restaurant_filter_by");
        }
        // "2" is the id of "Rating", sent as the selected value of the first filter.
        assertEquals("2", JsonParser.parseString(filters).getAsJsonArray().get(0).getAsJsonObject().get("selected_values").getAsString());
        // Applying closes the sheet while the filter bar stays visible.
        idleUntil(() -> nearMe.getChildFragmentManager().findFragmentByTag("RestaurantFilterDialog") == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_filter_by).getVisibility());
    }

    @Test
    public void aPasswordProtectedBranchAsksForThePasswordBeforeAnything() {
        inRowOf(root, "Locked Grill", R.id.ll_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The locked branch shows the password dialog and starts no screen.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RestaurantClickPasswordDialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
