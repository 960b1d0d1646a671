/*
 * Checks that the referral screen loads its referral data, shows the display message and shares
 * the separate share message through a chooser. setUp starts a mock server with a saved country
 * and a logged-in user; tearDown stops it.
 */
package com.app.ui.main.refer;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J34: the referral message with the code is shown and the invite text is shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferActivityTest {

    private MockWebServer server;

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

    @Test
    public void referralMessageIsShownAndInviteShared() throws Exception {
        // The reply is handed over before the activity is built, so it is ready for the screen's
        // referral request.
        answer(server, "{\"error\":false,\"data\":{\"referral_data\":{\"display_message\":\"Invite friends with code ANN7 and earn K 20\","
                + "\"share_message\":\"Join with my code ANN7\"}}}");
        ReferActivity activity = Robolectric.buildActivity(ReferActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.tv_refer_message);
        // Waits until the message view is no longer empty.
        idleUntil(() -> message.getText().length() > 0);
        assertEquals("Invite friends with code ANN7 and earn K 20", message.getText().toString());

        activity.findViewById(R.id.tv_invite).performClick();

        // Invite starts a chooser intent. The real send intent sits in its EXTRA_INTENT extra, and
        // that intent's text must be the share message, not the display message.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join with my code ANN7", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
