/*
 * Robolectric tests for entering a coupon code from the cart. The cart screen is opened against a
 * mock server. The coupon screen is then built from the intent the cart fired. Its result is
 * handed back to the cart, so the test can check what the next cart request carries. setUp stores
 * a country, a location, a logged-in user and a cart before each test. openCart takes the cart's
 * first request off the server, so later `sent` calls see only the coupon requests. The second
 * test builds the coupon screen on its own and checks that a blank code is refused.
 */
package com.app.ui.main.couponCode;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.CartModelLocal;
import com.app.ui.MyApplication;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.cart.CartActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J24: a coupon code typed on this screen is checked by asking the cart again with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCodeActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        ScreenTestSupport.login();
        // The cart has to be stored before `openCart` builds `CartActivity`, because the cart
        // screen starts from it.
        CartActivityTest.saveCart();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String withCoupon(String promocodeDetail) {
        // Splices a `promocode_detail` key in front of the `setting` key. For example,
        // `..."setting":{...}` becomes
        // `..."promocode_detail":{"promocode":"SAVE10"},"setting":{...}`. If `CART` had no
        // `"setting"` key, the string would come back unchanged.
        return CartActivityTest.CART.replace("\"setting\"", "\"promocode_detail\":" + promocodeDetail + ",\"setting\"");
    }

    private CartActivity openCart(String cart) throws Exception {
        // The answer is queued before the activity is built, because the cart request goes out
        // during `setup()`.
        answer(server, cart);
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Waits for an item name from the cart answer, so the list has been drawn before anything
        // is clicked.
        idleUntil(() -> withText(activity.getWindow().getDecorView(), "Pepperoni") != null);
        sent(server);
        return activity;
    }

    @Test
    public void appliedCodeIsSentWithTheCartAndTheArrowRemovesIt() throws Exception {
        CartActivity cart = openCart(CartActivityTest.CART);
        cart.findViewById(R.id.ll_apply_coupon).performClick();
        Intent started = shadowOf(cart).getNextStartedActivityForResult().intent;
        CouponCodeActivity coupon = Robolectric.buildActivity(CouponCodeActivity.class, started).setup().get();
        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText(" SAVE10 ");
        // The code was typed with spaces around it; the request check below expects plain
        // "SAVE10", so the spaces must be trimmed on the way.
        coupon.findViewById(R.id.tv_apply).performClick();
        assertTrue(coupon.isFinishing());

        // Queued before the result is delivered, because receiving the result makes the cart ask
        // again with the code.
        answer(server, withCoupon("{\"promocode\":\"SAVE10\"}"));
        shadowOf(cart).receiveResult(started, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());

        RecordedRequest request = sent(server);
        // The new cart request must carry the code from the coupon screen's result intent.
        assertEquals("SAVE10", field(request, "coupon_code"));
        TextView name = cart.findViewById(R.id.tv_coupon_name);
        // The coupon name only appears once the answer with `promocode_detail` has been parsed, so
        // the test waits for it.
        idleUntil(() -> "SAVE10".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_coupon_applied).getVisibility());

        // Tapping the arrow removes the coupon: it sends the cart again with an empty
        // `coupon_code` and clears the code on the stored cart model.
        cart.findViewById(R.id.iv_coupon_arrow).performClick();

        assertEquals("", field(sent(server), "coupon_code"));
        assertEquals("", MyApplication.getInstance().getCartModelLocal().getCoupon_code());
    }

    @Test
    public void anEmptyCodeIsRefused() {
        // Built with no intent, since the refusal happens before any result is set.
        CouponCodeActivity coupon = Robolectric.buildActivity(CouponCodeActivity.class).setup().get();
        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText("   ");

        coupon.findViewById(R.id.tv_apply).performClick();

        // A blank code must neither finish the screen nor send anything back; only the toast
        // appears.
        assertFalse(coupon.isFinishing());
        assertEquals("Please enter coupon code.", ShadowToast.getTextOfLatestToast());
    }
}
