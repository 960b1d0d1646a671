/*
 * Follows the dashboard into the Genie tab: HomeActivity loads its page, the test taps the Genie
 * tile, and then checks which genie id the tab asked for. A dispatcher replaces queued replies and
 * routes each request by whether it carries a genie_id field. Each such id is recorded in a list
 * that the server thread writes and the test thread reads. The dispatcher is installed before
 * anything else is given the server.
 */
package com.app.ui.main.genie;

import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.main.NewView.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J38 from the dashboard: the Genie tile opens HomeActivity's Genie tab for the genie the home page named.
 */
@RunWith(RobolectricTestRunner.class)
public class GenieHomeFragmentTest {

    /**
     * The home page has a single service category, Genie, whose id 15 is sent as a string.
     */
    private static final String HOME_PAGE = "{\"error\":false,\"message\":\"ok\",\"data\":{\"service_category\":"
            + "[{\"id\":\"15\",\"name\":\"Genie\",\"description\":\"Pick up and drop\"}],\"spotlight_branch\":[],\"promocodes\":[]}}";
    /**
     * The genie page has two categories, so the tab is expected to draw two rows.
     */
    private static final String GENIE_HOME = "{\"error\":false,\"data\":{\"branch_id\":15,\"genieCategoryList\":"
            + "[{\"id\":1,\"name\":\"Parcel\"},{\"id\":2,\"name\":\"Groceries\"}]}}";

    private MockWebServer server;
    /**
     * The server thread appends to this list while the test thread reads it, so a copy-on-write
     * list is used.
     */
    private final List<String> genieIds = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests without a genie_id field get the home page; those with one get the
                // genie page, and their id is recorded.
                String genieId = field(request, "genie_id");
                if (genieId == null) {
                    return new MockResponse().setBody(HOME_PAGE);
                }
                genieIds.add(genieId);
                return new MockResponse().setBody(GENIE_HOME);
            }
        });
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theGenieTileOpensTheGenieTabWithTheGenieOfTheHomePage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.service_category_rcv);
        // Waiting for the single tile row ensures the home page reply has been bound.
        idleUntil(() -> tiles.getChildCount() == 1);
        View tile = withText(tiles, "Genie");
        // withText finds the text view itself, so the loop climbs up to the list's direct child,
        // the row that takes the click.
        while (tile.getParent() != tiles) {
            tile = (View) tile.getParent();
        }
        tile.performClick();

        // The category list exists only once the Genie tab is showing, so a null result means not
        // yet.
        idleUntil(() -> {
            RecyclerView categories = home.findViewById(R.id.recycler_view_genie_category);
            return categories != null && categories.getChildCount() == 2;
        });
        // The id 15 from the home page reached the genie request.
        assertTrue(genieIds.contains("15"));
        // 0 must never be sent as the genie id, even before the page's id is known.
        assertFalse(genieIds.contains("0"));
    }
}
