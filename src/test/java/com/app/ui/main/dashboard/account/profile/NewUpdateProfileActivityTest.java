/*
 * Tests the profile edit screen. setUp logs in, queues the profile answer, builds the activity,
 * takes that first request off the server and waits until the email field is filled. Each test
 * therefore starts from a loaded form with one request already counted. The tests check the
 * multipart update body and the saved user, the field validation that sends nothing, and a
 * rejected update.
 */
package com.app.ui.main.dashboard.account.profile;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J11: the profile is loaded into the form, edited and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUpdateProfileActivityTest {

    private MockWebServer server;
    private NewUpdateProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
        // The date of birth uses the "01-January-1990" form, which the update is expected to send
        // back unchanged.
        answer(server, "{\"error\":false,\"data\":{\"id\":7,\"firstname\":\"Ann\",\"lastname\":\"Banda\","
                + "\"email\":\"ann@example.com\",\"dob\":\"01-January-1990\"}}");
        activity = Robolectric.buildActivity(NewUpdateProfileActivity.class).setup().get();
        // Removes the profile load request, so the next `takeRequest` in a test returns the
        // update.
        server.takeRequest(5, TimeUnit.SECONDS);
        EditText email = activity.findViewById(R.id.email_etv);
        // The form is filled after the answer is parsed; a filled email marks the load as done.
        idleUntil(() -> email.getText().length() > 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void editedProfileIsSentAndSaved() throws Exception {
        answer(server, "{\"error\":false,\"message\":\"Updated\"}");
        ((EditText) activity.findViewById(R.id.first_name_etv)).setText("Anna");

        activity.findViewById(R.id.update_profile_btn).performClick();

        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // In a multipart body a part's value sits between a blank line and a CRLF. This match
        // therefore means one part holds exactly "Anna".
        assertTrue(body, body.contains("\r\n\r\nAnna\r\n"));
        assertTrue(body, body.contains("\r\n\r\n01-January-1990\r\n"));
        idleUntil(() -> activity.isFinishing());
        assertEquals("Anna", MyApplication.getInstance().getUserModel().getFirstname());
        // The update answer carries no user, so the slug expected here must survive from the
        // stored session.
        assertEquals("token-7", MyApplication.getInstance().getUserModel().getSlug());
    }

    @Test
    public void emptyOrInvalidFieldIsMarkedAndNothingIsSent() {
        EditText lastName = activity.findViewById(R.id.last_name_etv);
        lastName.setText("");
        activity.findViewById(R.id.update_profile_btn).performClick();
        // An empty field gets the error set on it and blocks sending.
        assertEquals("This field is not Empty !", lastName.getError().toString());

        lastName.setText("Banda");
        EditText email = activity.findViewById(R.id.email_etv);
        email.setText("ann@");
        activity.findViewById(R.id.update_profile_btn).performClick();
        assertEquals("Invalid Email Id !", email.getError().toString());

        // The single request is the profile load from setUp; neither press sent an update.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aRejectedUpdateKeepsTheScreenAndTheSavedUser() throws Exception {
        answer(server, "{\"error\":true,\"message\":\"Email already used\"}");
        ((EditText) activity.findViewById(R.id.first_name_etv)).setText("Anna");

        activity.findViewById(R.id.update_profile_btn).performClick();

        server.takeRequest(5, TimeUnit.SECONDS);
        // A rejected update is reported by a toast; the test waits until one exists.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        // The stored user keeps the old first name because the rejected answer is never saved.
        assertEquals("Ann", MyApplication.getInstance().getUserModel().getFirstname());
    }
}
