/*
 * Checks the logged-out path of `AccountActivity`. The container first holds `AccountFragment`,
 * and the login tap starts `LoginActivity` for a result. Once a user is saved and `RESULT_OK`
 * comes back, the container switches to `ProfileFragment`. setUp stores only a country, so no user
 * exists when the activity starts.
 */
package com.app.ui.main.dashboard.account;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.NewView.activity.AccountActivity;
import com.app.ui.main.dashboard.account.profile.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J8 logged out: the account screen offers login, and after it shows the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loginFromTheAccountScreenShowsTheProfile() throws Exception {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // With no stored user, the account screen shows the logged-out fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountFragment);

        activity.findViewById(R.id.tv_login).performClick();

        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The user is saved before the result arrives, since the activity decides what to show
        // when it gets the result.
        ScreenTestSupport.login();
        // An empty first page answers the order request that the profile sends when it appears.
        answer(server, "{\"error\":false,\"data\":{\"current_page\":1,\"result\":[]}}");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        // The switch happens after that answer is handled, so the test waits rather than checking
        // at once.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileFragment);
    }
}
