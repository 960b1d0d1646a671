/*
 * Checks the debounce of the Explore search. The empty state shows at start. Two quick edits send
 * nothing until the typing has paused. Then a single request with the last text lists the matching
 * branches and hides the empty state.
 */
package com.app.ui.main.dashboard.explore;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.main.dashboard.nearme_new.ExploreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J17: searching restaurants from the Explore screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {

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
    public void typingSearchesOnceTheTypingSettlesAndListsTheBranches() throws Exception {
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Before any search, the empty-state layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_explore_item).getVisibility());
        answer(server, "{\"error\":false,\"data\":[{\"id\":5,\"name\":\"Pizza Place\"},{\"id\":6,\"name\":\"Pizza Hub\"}]}");

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("pi");
        // Only 300 ms pass after "pi" before it is replaced, so its search is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        search.setText("piz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 400 ms after the last edit no request has gone out, so the delay is longer than 400 ms.
        assertEquals(0, server.getRequestCount());
        // At 500 ms after "piz" the search fires, so the delay is at most 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> withText(root, "Pizza Hub") != null);

        assertEquals("piz", field(server.takeRequest(), "keyword"));
        // Exactly one request: the dropped "pi" search never reached the server.
        assertEquals(1, server.getRequestCount());
        assertNotNull(withText(root, "Pizza Place"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_explore_item).getVisibility());
    }
}
