/*
 * Robolectric tests of the OTP screen opened from login, against a local mock web server. The
 * intent extras supply the OTP, the phone and the country code. A click on submit posts a
 * multipart form, and the test waits until the activity finishes or a toast appears. A good answer
 * must save the user and return RESULT_OK; an empty or rejected OTP must leave the screen open
 * with no user saved.
 */
package com.app.ui.register;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J6/J7 end: the OTP is verified, the user is saved and the caller gets RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpVerifyActivityTest {

    private MockWebServer server;
    private OtpVerifyActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        // The test never types the OTP, yet the request body must carry 4321, so the OTP extra
        // fills the field. VERIFY_FROM is "L" here and "V" when the register screen opens this
        // activity.
        Intent intent = new Intent()
                .putExtra("VERIFY_FROM", "L")
                .putExtra("OTP", "4321")
                .putExtra("PHONE", "971234567")
                .putExtra("COUNTRY_MOBILE_CODE", "260");
        activity = Robolectric.buildActivity(OtpVerifyActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void verifiedOtpSavesTheUserAndReturnsOk() throws Exception {
        // The slug tok-9 in this answer is what the saved user model is checked against below.
        answer(server, "{\"error\":false,\"message\":\"Welcome\",\"data\":{\"id\":9,\"firstname\":\"Ann\",\"phone\":\"971234567\",\"slug\":\"tok-9\"}}");

        activity.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> activity.isFinishing());

        // The bounded wait keeps a request that never arrives from blocking the test forever.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        // In a multipart body each value follows a blank line and ends with CRLF, so this match
        // needs a part whose whole value is 4321, not a longer value that contains it.
        assertTrue(body, body.contains("\r\n\r\n4321\r\n"));
        assertTrue(body, body.contains("\r\n\r\n971234567\r\n"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("tok-9", MyApplication.getInstance().getUserModel().getSlug());
    }

    @Test
    public void emptyOtpOrRejectedOtpKeepsTheScreen() throws Exception {
        ((EditText) activity.findViewById(R.id.et_otp)).setText("");
        // An empty OTP is refused on the device: a toast appears and the server count stays at
        // zero.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter OTP.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // The rejection is queued before the click so the server's first answer is the error.
        answer(server, "{\"error\":true,\"message\":\"Wrong OTP\"}");
        ((EditText) activity.findViewById(R.id.et_otp)).setText("1111");
        activity.findViewById(R.id.tv_submit).performClick();
        // The wait is on the server's message shown as a toast, because a rejected OTP does not
        // finish the activity.
        idleUntil(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A null user model shows that the error answer saved nothing.
        assertNull(MyApplication.getInstance().getUserModel());
    }
}
