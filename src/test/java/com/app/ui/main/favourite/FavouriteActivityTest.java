/*
 * Checks the favourites screen against a mock web server. Each test queues a JSON reply, starts
 * FavouriteActivity through Robolectric, and then reads both the request the screen sent and the
 * rows it drew. setUp stores a country, a location and a login before any activity is built, so
 * those steps must stay ahead of the build call. The second test pauses and resumes the screen to
 * show that a later reply without a data list empties the list.
 */
package com.app.ui.main.favourite;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J21: the favourite restaurants near the saved location are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        ScreenTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void favouritesNearTheLocationAreListed() throws Exception {
        // One favourite with an offer message, so the row is expected to show both the name and
        // the offer text.
        answer(server, "{\"error\":false,\"data\":[{\"id\":5,\"name\":\"Pizza Place\",\"description\":\"Italian\",\"offer_msg\":\"10% off\"}]}");

        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();

        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // The value must sit between a blank line and a line break, so it is matched as a whole
        // multipart part body rather than as the prefix of a longer number; the body itself is the
        // failure message.
        assertTrue(body, body.contains("\r\n\r\n-15.4195661\r\n"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The reply is bound after the build call returns, so the test waits for the adapter to
        // hold the single row before touching any view.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list inside a 1000 by 2000 box creates its child rows, so
        // getChildAt(0) has a bound row to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("Pizza Place", ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("10% off", ((TextView) row.findViewById(R.id.tv_offers)).getText().toString());
        // Once data is shown, the loading placeholder is expected to be gone rather than just
        // invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void aFavouriteRemovedElsewhereLeavesNoRowAfterReturning() throws Exception {
        answer(server, "{\"error\":false,\"data\":[{\"id\":5,\"name\":\"Pizza Place\"}]}");
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Consumes the first request, so the timed wait below can only be satisfied by the request
        // sent on resume.
        server.takeRequest();

        // This reply has a message but no data, and the test expects it to leave zero rows.
        answer(server, "{\"error\":false,\"message\":\"No favourites\"}");
        // Pausing and resuming is the only step here that makes the screen ask the server again.
        controller.pause().resume();
        server.takeRequest(5, TimeUnit.SECONDS);
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The list is laid out again after the count drops, so this checks that no stale row view
        // is left, not just that the adapter is empty.
        assertEquals(0, list.getChildCount());
    }
}
