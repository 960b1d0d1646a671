/*
 * Robolectric tests of the offers screen against a local mock web server. Each test starts the
 * server and saves a country and a location. It then builds the activity and idles the main looper
 * until the screen shows the queued answer. One test checks the listed branches, the sent latitude
 * and the header count, and the other checks that a server error hides the loading shimmer.
 */
package com.app.ui.offers;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * J36: the branches that have offers near the saved location.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {

    /**
     * Set up fresh in setUp and shut down in tearDown, so no test sees another test's queued
     * answers or recorded requests.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // saveCountry takes the started server, so the server has to be running before the country
        // is saved.
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void branchesWithOffersAreListed() throws Exception {
        // The answer is queued before the activity is built because the test never clicks
        // anything: the screen sends its request on its own during setup.
        answer(server, "{\"error\":false,\"data\":[{\"id\":5,\"name\":\"Pizza Place\",\"offer_msg\":\"20% off\"},"
                + "{\"id\":6,\"name\":\"Roma\",\"offer_msg\":\"Free dessert\"}]}");
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waiting for the second entry's text means both rows are bound before the assertions run.
        idleUntil(() -> withText(root, "Free dessert") != null);

        assertEquals("-15.4195661", field(server.takeRequest(), "lat"));
        assertNotNull(withText(root, "20% off"));
        // The count in the header is the number of entries in data, two here.
        assertEquals("All Offers (2)", ((TextView) activity.findViewById(R.id.tv_total_restaurant)).getText().toString());
    }

    @Test
    public void aFailedAnswerEndsTheShimmer() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        // Making sure the request went out first means the wait below covers the failure path, not
        // a request that was never sent.
        sent(server);
        idleUntil(() -> activity.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
    }
}
