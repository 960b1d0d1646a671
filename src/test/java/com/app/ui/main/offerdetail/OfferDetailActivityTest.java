/*
 * Opens the offer detail screen with a promo code and description, checks that the request carries
 * the code, and waits until both branches from the reply appear by text. The description and the
 * code are checked as the body and the title. A second test answers with HTML instead of JSON and
 * requires the shimmer placeholder to end up hidden, so a failed parse must still end the loading
 * state.
 */
package com.app.ui.main.offerdetail;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J36: the branches that take one promo code.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailActivityTest {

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
    public void thePromoCodeIsAskedForAndItsBranchesAreListed() throws Exception {
        answer(server, "{\"error\":false,\"data\":[{\"id\":5,\"name\":\"Pizza Place\"},{\"id\":6,\"name\":\"Roma\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class)
                .putExtra("BRANCE_OFFER_ID", "SAVE10")
                .putExtra("BRANCE_OFFER_DESCRIPTION", "10% off your order");
        OfferDetailActivity activity = Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // withText searches the whole decor view, so rows are found without knowing the list's id.
        // Waiting for the last name, "Roma", ensures both rows are bound.
        idleUntil(() -> withText(root, "Roma") != null);

        // takeRequest without a timeout does not block here, because the screen has already shown
        // the reply, so the request was recorded.
        assertEquals("SAVE10", field(server.takeRequest(), "promocode"));
        assertEquals("Pizza Place", withText(root, "Pizza Place").getText().toString());
        assertEquals("10% off your order", ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());
        // The title shows the promo code itself, "SAVE10".
        assertEquals("SAVE10", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anUnreadableAnswerEndsTheShimmer() throws Exception {
        // The body is not JSON, so parsing the reply fails.
        answer(server, "<html>Bad gateway</html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class).putExtra("BRANCE_OFFER_ID", "SAVE10");
        OfferDetailActivity activity = Robolectric.buildActivity(OfferDetailActivity.class, intent).setup().get();
        // Reading the sent request first ties the wait below to a call that has actually gone out.
        sent(server);
        idleUntil(() -> activity.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
    }
}
