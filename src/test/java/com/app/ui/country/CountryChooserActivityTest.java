/*
 * Drives CountryChooserActivity against a local test server: a country list answer fills the list,
 * continue without a choice shows a toast and saves nothing, and choosing a country saves it,
 * points the request helper at its base URL and opens the location screen.
 */
package com.app.ui.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.webrequestmodel.CountryChooserRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.main.NewView.activity.SelectMapAddressActivity;
import com.medy.retrofitwrapper.WebRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class CountryChooserActivityTest {

    private MockWebServer server;
    private CountryChooserActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // The screen starts before each test with no country saved.
        activity = Robolectric.buildActivity(CountryChooserActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A base URL the screen accepts (the test server's own URL names the host "localhost", which has no domain). */
    private String base(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/" + path + "/";
    }

    /** The list's URL is a complete one from WebServices (null under the host): the answer comes from the test server. */
    private RecyclerView answerCountryList() throws Exception {
        // Queues a two-country answer for the next request the server receives.
        ScreenTestSupport.answer(server, "{\"error\":false,\"data\":["
                + "{\"id\":1,\"country\":\"Zambia\",\"country_code\":\"260\",\"base_url\":\"" + base("zm") + "\"},"
                + "{\"id\":2,\"country\":\"Malawi\",\"country_code\":\"265\",\"base_url\":\"" + base("mw") + "\"}]}");
        // The request is built here with request id 41 and sent to the test server's URL instead
        // of the one the screen would use.
        WebRequest request = new WebRequest(41, server.url("/countries").toString(), WebRequest.POST_REQ);
        request.setRequestModel(new CountryChooserRequestModel());
        request.send(activity, activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The answer is handled on a background thread, so the looper runs until rows appear.
        ScreenTestSupport.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void answeredListShowsOneRowPerCountry() throws Exception {
        RecyclerView list = answerCountryList();
        // Two countries give two rows.
        assertEquals(2, list.getChildCount());
        assertEquals("Zambia", ((TextView) list.getChildAt(0).findViewById(R.id.tv_country_name)).getText().toString());
        assertEquals("Malawi", ((TextView) list.getChildAt(1).findViewById(R.id.tv_country_name)).getText().toString());
    }

    @Test
    public void continueWithNoneChosenAsksForACountry() throws Exception {
        answerCountryList();
        // Continue is tapped before any country row.
        activity.findViewById(R.id.ll_continue).performClick();
        assertEquals("Please choose country before proceed", ShadowToast.getTextOfLatestToast());
        // Nothing is saved when no country was chosen.
        assertNull(MyApplication.getInstance().getUserCountryInfo());
    }

    @Test
    public void choosingACountrySavesItAndOpensTheLocationScreen() throws Exception {
        RecyclerView list = answerCountryList();
        // Taps the Malawi row.
        list.getChildAt(1).findViewById(R.id.root_layout).performClick();
        // Runs work the tap posted before continue is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_continue).performClick();

        assertEquals("Malawi", MyApplication.getInstance().getUserCountryInfo().getCountry());
        // The saved country's base_url becomes the request helper's base URL.
        assertEquals(base("mw"), MyApplication.getInstance().getWebRequestHelper().getBaseUrl());
        assertEquals(SelectMapAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
