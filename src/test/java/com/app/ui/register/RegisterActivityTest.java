/*
 * Robolectric tests of the sign-up screen, which is opened with the phone number that login
 * checked. A helper fills email, name and password and clicks submit. A valid form is posted as
 * multipart and opens the OTP screen for a result. Each invalid form shows its rule as a toast and
 * sends nothing.
 */
package com.app.ui.register;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J7: a new user signs up with the number the login screen checked, then verifies the OTP.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private MockWebServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        // The extra holds the full number with the country code. The screen shows it without that
        // code, so "260971234567" appears as "971234567".
        Intent intent = new Intent().putExtra("PHONE", "260971234567");
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The last value typed wins, so each call replaces the whole form before clicking the submit
     * view tv_login.
     */
    private void fill(String email, String name, String password) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void signUpSendsTheFormAndOpensOtpScreen() throws Exception {
        assertEquals("971234567", ((TextView) activity.findViewById(R.id.et_mobile_number)).getText().toString());
        // The otp, phone and country code in this answer are what the screen hands on to the OTP
        // activity.
        answer(server, "{\"error\":false,\"data\":{\"otp\":\"5555\",\"phone\":\"971234567\",\"country_mobile_code\":\"260\"}}");

        fill("ann@example.com", "Ann", "secret1");

        // The click inside fill sends the request. The five-second bound stops a missing request
        // from hanging the test.
        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body, body.contains("\r\n\r\nann@example.com\r\n"));
        assertTrue(body, body.contains("\r\n\r\nsecret1\r\n"));
        assertTrue(body, body.contains("\r\n\r\n971234567\r\n"));
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric records the started activity instead of launching it, so the test polls
        // until the record exists and then reads its intent.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent otp = shadow.getNextStartedActivityForResult().intent;
        assertEquals(OtpVerifyActivity.class.getName(), otp.getComponent().getClassName());
        // "V" marks a verification that comes from sign-up, as opposed to the "L" used after
        // login.
        assertEquals("V", otp.getStringExtra("VERIFY_FROM"));
    }

    @Test
    public void invalidFormShowsTheRuleAndSendsNothing() {
        // Each call breaks one rule, and the latest toast is checked right after it. "ann@" has no
        // domain, so it fails the email check.
        fill("ann@", "Ann", "secret1");
        assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());

        fill("ann@example.com", "", "secret1");
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());

        // "12345" has five characters and is refused, while "secret1" has seven and passes.
        fill("ann@example.com", "Ann", "12345");
        assertEquals("Password should be atleast 6 char.", ShadowToast.getTextOfLatestToast());

        // Ticking the referral box makes a referral code required, so an otherwise valid form now
        // fails on the empty code.
        activity.findViewById(R.id.cb_referral).performClick();
        fill("ann@example.com", "Ann", "secret1");
        assertEquals("Please enter referral code", ShadowToast.getTextOfLatestToast());

        // None of the five submissions reached the server.
        assertEquals(0, server.getRequestCount());
    }
}
