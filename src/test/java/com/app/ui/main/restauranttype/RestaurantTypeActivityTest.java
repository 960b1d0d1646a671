/*
 * Opens the branch list for one restaurant type and checks both the outgoing request and the
 * listed result. setUp saves a country and a location but does no login. The type reaches the
 * screen as a JSON string extra.
 */
package com.app.ui.main.restauranttype;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;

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
 * J15: the branches of one restaurant type.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTypeActivityTest {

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

    @Test
    public void theTypeIsAskedForAndItsBranchesAreListed() throws Exception {
        answer(server, "{\"error\":false,\"data\":[{\"id\":5,\"name\":\"Green Bowl\"},{\"id\":6,\"name\":\"Leaf\"}]}");
        // The extra holds the type as JSON. Its id "4" must go out as restaurant_type_option.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantTypeActivity.class)
                .putExtra("RESTAURANT_TYPE_DATA", "{\"id\":\"4\",\"name\":\"Pure veg\"}");
        RestaurantTypeActivity activity = Robolectric.buildActivity(RestaurantTypeActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits for the last branch in the reply to be shown.
        idleUntil(() -> withText(root, "Leaf") != null);

        RecordedRequest request = server.takeRequest();
        assertEquals("4", field(request, "restaurant_type_option"));
        // The longitude comes from the location saved in setUp.
        assertEquals("28.3151789", field(request, "lng"));
        assertNotNull(withText(root, "Green Bowl"));
        // The count label is the number of branches in the reply, two here, followed by the type's
        // name.
        assertEquals("2 Pure veg", ((TextView) activity.findViewById(R.id.tv_total_restaurant)).getText().toString());
    }
}
