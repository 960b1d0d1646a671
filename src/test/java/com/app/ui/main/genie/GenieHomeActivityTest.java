/*
 * Exercises the genie home screen. It is opened with a genie object as the DATA extra, asks the
 * server for that genie's page, and shows the description and categories from the reply. A
 * logged-in user gets a button that starts GenieTaskActivity with the page data; a guest instead
 * sees a login block whose continue button starts the login screen. Country and location are saved
 * in setUp, and login is done only in the test that needs it.
 */
package com.app.ui.main.genie;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
 * J38, first step: the genie branch's home page, its task categories and the way into a task.
 */
@RunWith(RobolectricTestRunner.class)
public class GenieHomeActivityTest {

    /**
     * The reply has two categories, so the category list is expected to draw two rows; branch_id 9
     * is later looked for in the task screen's extra.
     */
    private static final String HOME = "{\"error\":false,\"data\":{\"branch_id\":9,\"genieDetail\":\"We pick it up\","
            + "\"categoryDetail\":\"Things we carry\",\"genieCategoryList\":[{\"id\":1,\"name\":\"Parcel\",\"image\":\"\"},"
            + "{\"id\":2,\"name\":\"Groceries\",\"image\":\"\"}]}}";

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

    private GenieHomeActivity open() {
        // The id 9 in this extra is what the screen is expected to send as genie_id.
        Intent intent = new Intent(MyApplication.getInstance(), GenieHomeActivity.class).putExtra("DATA", "{\"id\":9,\"name\":\"Genie\"}");
        return Robolectric.buildActivity(GenieHomeActivity.class, intent).setup().get();
    }

    @Test
    public void theHomePageShowsTheCategoriesAndOpensATask() throws Exception {
        ScreenTestSupport.login();
        answer(server, HOME);
        GenieHomeActivity activity = open();
        RecyclerView categories = activity.findViewById(R.id.recycler_view_genie_category);
        // The test waits for two laid-out child views rather than an adapter count, so the text
        // searches below find real rows.
        idleUntil(() -> categories.getChildCount() == 2);

        assertEquals("9", field(sent(server), "genie_id"));
        // The description may be anywhere in the window, so the search starts at the decor view,
        // while the category name is searched only inside the list.
        View root = activity.getWindow().getDecorView();
        assertNotNull(withText(root, "We pick it up"));
        assertNotNull(withText(categories, "Groceries"));

        activity.findViewById(R.id.genie_pickup_drop_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenieTaskActivity.class.getName(), next.getComponent().getClassName());
        // The task screen receives the page from the reply, identified by its branch_id of 9.
        assertTrue(next.getStringExtra("DATA").contains("\"branch_id\":9"));
    }

    @Test
    public void aGuestIsAskedToLogInInsteadOfStartingATask() throws Exception {
        answer(server, HOME);
        GenieHomeActivity activity = open();
        // These checks do not wait for the reply, so the guest layout is expected to be in place
        // as soon as setup returns.
        assertEquals(View.GONE, activity.findViewById(R.id.genie_pickup_drop_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login_layout).getVisibility());
        // The login screen is started plainly here, not for a result as on the bill screen.
        activity.findViewById(R.id.tv_continue).performClick();
        assertEquals("com.app.ui.login.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
