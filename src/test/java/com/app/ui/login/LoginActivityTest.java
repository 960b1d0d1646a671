/*
 * Drives the login screen under Robolectric against a local mock server. Typing a number and
 * tapping the login button sends one POST, and the server's answer decides whether the OTP screen
 * or the sign-up screen is started for a result. Each test queues its answer before submitting,
 * because the request goes out on the tap. submit then waits until an activity has been started
 * and returns its intent. Setup stores a country and opens the screen with a DATA extra, and
 * teardown stops the server.
 */
package com.app.ui.login;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.register.OtpVerifyActivity;
import com.app.ui.register.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J6: a mobile number is checked with the server and leads to the OTP screen (or to sign-up).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MockWebServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        Intent intent = new Intent().putExtra("DATA", "CartFragment");
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the intent of the next activity started for a result. The wait is needed because
     * that start follows the server's answer, not the click itself. getNext removes the entry from
     * Robolectric's queue, so a second call would see a later start.
     */
    private Intent submit(String number) throws Exception {
        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText(number);
        activity.findViewById(R.id.tv_login).performClick();
        ShadowActivity shadow = shadowOf(activity);
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    @Test
    public void numberIsCheckedThenOtpScreenOpensAndItsResultReachesTheCaller() throws Exception {
        answer(server, "{\"error\":false,\"message\":\"OTP sent\",\"data\":{\"otp\":\"4321\",\"phone\":\"971234567\",\"country_mobile_code\":\"260\"}}");

        Intent otp = submit("971234567");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        // The sent number is the typed digits with 260 in front: 971234567 becomes 260971234567.
        // The body is printed if the check fails.
        assertTrue(body, body.contains("260971234567"));
        // The body is multipart form data, so a blank line followed by M and a line break is a
        // part whose whole value is M.
        assertTrue(body, body.contains("\r\n\r\nM\r\n"));
        assertEquals(OtpVerifyActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("L", otp.getStringExtra("VERIFY_FROM"));
        assertEquals("4321", otp.getStringExtra("OTP"));

        // Simulates the OTP screen returning RESULT_OK. The login screen must pass OK on to its
        // own caller with DATA2 set to LoginActivity, and then finish.
        shadowOf(activity).receiveResult(otp, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("LoginActivity", shadowOf(activity).getResultIntent().getStringExtra("DATA2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownNumberOpensSignUp() throws Exception {
        // An error answer with code 1 sends the user to sign-up instead of OTP. Sign-up receives
        // the full number with the 260 prefix.
        answer(server, "{\"error\":true,\"code\":1,\"message\":\"New user\",\"data\":{}}");

        Intent register = submit("971234567");

        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("260971234567", register.getStringExtra("PHONE"));
    }

    @Test
    public void continueIsOfferedOnlyFromNineDigits() {
        EditText number = activity.findViewById(R.id.et_mobile_number);
        TextView login = activity.findViewById(R.id.tv_login);

        // Eight digits are one short, so the tap shows the error, puts enter_mobile_number on the
        // button and sends nothing.
        number.setText("97123456");
        login.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_message).getVisibility());
        assertEquals(activity.getString(R.string.enter_mobile_number), login.getText().toString());
        assertEquals(0, server.getRequestCount());

        // Nine digits clear the error through the text change alone, with no tap. The message
        // turns INVISIBLE rather than GONE, so it keeps its place in the layout.
        number.setText("971234567");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_error_message).getVisibility());
        assertEquals(activity.getString(R.string.contune), login.getText().toString());
    }
}
