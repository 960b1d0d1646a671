/*
 * Tests `ProfileFragment` inside `AccountActivity` with a logged-in user. `open` builds the
 * activity, takes the order request off the server and waits until the list holds one order.
 * Callers therefore queue `ORDERS` first and any later answers after it. `confirm` taps a row,
 * finds the child `ConfirmationDialog` and presses OK. Tests cover the shown user and orders,
 * logout, change of country, and a 401 answer ending the session.
 */
package com.app.ui.main.dashboard.account.profile;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.MyApplication;
import com.app.ui.country.CountryChooserActivity;
import com.app.ui.main.NewView.activity.AccountActivity;
import com.app.ui.main.dashboard.account.AccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * J8-J10: the profile in the account screen HomeActivity opens: the user and past orders, logout,
 * logout and change country.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * One past order, so `open` can wait for exactly one list item.
     */
    private static final String ORDERS = "{\"error\":false,\"data\":{\"current_page\":1,\"next_page\":\"\","
            + "\"result\":[{\"order_id\":11,\"invoice_id\":\"INV-11\",\"name\":\"Pizza Place\",\"order_status\":\"D\"}]}}";

    private MockWebServer server;
    private AccountActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ProfileFragment open() throws Exception {
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Takes the order request off the server, so a later `takeRequest` returns the logout
        // request.
        server.takeRequest(5, TimeUnit.SECONDS);
        RecyclerView orders = profile.getView().findViewById(R.id.recycler_view);
        // The count of 1 matches `ORDERS`, so `open` only suits tests that queued that answer.
        idleUntil(() -> orders.getAdapter().getItemCount() == 1);
        return profile;
    }

    private Fragment confirm(ProfileFragment profile, int rowId) throws Exception {
        profile.getView().findViewById(rowId).performClick();
        // Lets the dialog fragment be committed before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("ConfirmationDialog");
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        return dialog;
    }

    @Test
    public void profileShowsTheUserAndPastOrders() throws Exception {
        answer(server, ORDERS);
        ProfileFragment profile = open();

        View view = profile.getView();
        // The name shown is the first and last name of the stored user.
        assertEquals("Ann Banda", ((TextView) view.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_past_orders).getVisibility());
        RecyclerView orders = view.findViewById(R.id.recycler_view);
        // A RecyclerView creates its rows only on layout, so without this step `getChildAt(0)`
        // would return null.
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 2000);
        assertEquals("Pizza Place", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void logoutClearsTheUserAndShowsTheLoggedOutAccount() throws Exception {
        answer(server, ORDERS);
        // Answers are served in queue order: the orders first, then the logout.
        answer(server, "{\"error\":false,\"message\":\"Logged out\"}");
        ProfileFragment profile = open();

        confirm(profile, R.id.ll_logout);

        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // The logout body is multipart and must include a `device_id` part.
        assertTrue(body, body.contains("name=\"device_id\""));
        // On success, the container falls back to the logged-out fragment and the stored user is
        // cleared.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountFragment);
        assertNull(MyApplication.getInstance().getUserModel());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeCountryLogsOutAndOpensTheCountryScreen() throws Exception {
        answer(server, ORDERS);
        // Changing the country logs out as well, using the second queued answer.
        answer(server, "{\"error\":false,\"message\":\"Logged out\"}");
        ProfileFragment profile = open();

        confirm(profile, R.id.ll_change_country);

        // `peekNextStartedActivity` leaves the intent in place, so `getNextStartedActivity` can
        // still read it below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CountryChooserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApplication.getInstance().getUserModel());
    }

    @Test
    public void unauthorisedAnswerEndsTheSession() throws Exception {
        // The 401 answers the first request, the order load, so `open` is not used: its list would
        // never fill.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":true,\"message\":\"Session expired\"}"));
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();

        idleUntil(() -> MyApplication.getInstance().getUserModel() == null);
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
    }
}
