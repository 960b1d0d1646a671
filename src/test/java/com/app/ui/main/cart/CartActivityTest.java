/*
 * Tests of the cart screen. saveCart stores a local cart of two Margheritas and one Pepperoni from
 * branch 5. The screen posts that cart as multipart form fields, and the queued CART answer
 * supplies the lines and the bill, which are shown with a "K " prefix. setUp also saves a country
 * and a location and logs in. The tests cover a new request after a quantity change, choosing a
 * saved address within range and the hand-off from payment to tracking, the no-address state, a
 * charge row that adds taxes, an expired stored coupon, and the empty cart's browse button.
 */
package com.app.ui.main.cart;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.ui.MyApplication;
import com.app.ui.main.couponCode.CouponCodeActivity;
import com.app.ui.main.payment.OrderPaymentActivityNew;
import com.app.ui.main.trackOrder.TrackOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J23: the cart screen shows the lines and the bill the server works out from the local cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    /** The server's cart for two Margheritas and one Pepperoni of branch 5. */
    public static final String CART = "{\"error\":false,\"data\":{\"id\":5,\"name\":\"Pizza Place\",\"address\":\"Cairo Road\","
            + "\"latitude\":-15.4195661,\"longitude\":28.3151789,\"estimated_time\":30,\"cart_menus\":["
            + "{\"id\":101,\"name\":\"Margherita\",\"quantity\":2,\"cart_item_quantity_total_price\":200},"
            + "{\"id\":102,\"name\":\"Pepperoni\",\"quantity\":1,\"cart_item_quantity_total_price\":120}],"
            + "\"billDetail\":{\"cart_bill_item_total\":320,\"cart_bill_total_delivery_fee\":20,\"cart_bill_to_pay\":340,"
            + "\"setting\":{\"MAX_DELIVERY_ALLOWED_KMS\":10}}}}";

    private MockWebServer server;

    /** Saves the local cart the menu screens would have built: 2 Margheritas and 1 Pepperoni. */
    public static void saveCart() {
        // Branch id, name and coordinates match CART's id and latitude and longitude, so both
        // describe the same branch.
        CartModelLocal cart = new CartModelLocal();
        cart.setBranch_id(5);
        cart.setBranch_name("Pizza Place");
        cart.setLat(-15.4195661);
        cart.setLng(28.3151789);
        // Each row is {id, quantity, price}: 2 + 1 = 3 items, and 2 × 100 + 120 = 320 matches
        // CART's cart_bill_item_total.
        long[][] lines = {{101, 2, 100}, {102, 1, 120}};
        for (long[] line : lines) {
            CartModelLocal.Item item = new CartModelLocal.Item();
            item.setId(line[0]);
            item.setQuantity(line[1]);
            item.setPrice(line[2]);
            cart.getMenus().add(item);
        }
        MyApplication.getInstance().setCartModelLocal(cart);
    }

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        ScreenTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CartActivity openCart() throws Exception {
        return openCart(CART);
    }

    /**
     * Waits until "Pepperoni" is drawn, so the server's lines are bound before the test reads
     * them.
     */
    private CartActivity openCart(String cart) throws Exception {
        answer(server, cart);
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        idleUntil(() -> withText(activity.getWindow().getDecorView(), "Pepperoni") != null);
        return activity;
    }

    private static String text(CartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void linesAndBillComeFromTheCartDetailAndAQuantityChangeAsksAgain() throws Exception {
        saveCart();
        CartActivity activity = openCart();
        RecordedRequest request = sent(server);
        assertEquals("5", field(request, "branch_id"));
        // The cart request carries order_type "C" alongside the branch id.
        assertEquals("C", field(request, "order_type"));
        // The menus field is JSON and holds each line's id with its quantity.
        assertTrue(field(request, "menus"), field(request, "menus").contains("\"id\":102,\"quantity\":1"));
        View root = activity.getWindow().getDecorView();
        assertEquals("2", ((TextView) inRowOf(root, "Margherita", R.id.tv_item_count)).getText().toString());
        // The row price is the server's cart_item_quantity_total_price (200 = 2 × 100), while bill
        // totals print as decimals such as "K 320.0".
        assertEquals("K 200", ((TextView) inRowOf(root, "Margherita", R.id.tv_product_price)).getText().toString());
        assertEquals("K 320.0", text(activity, R.id.tv_total_amount));
        assertEquals("K 20.0", text(activity, R.id.tv_delivery_charge));
        assertEquals("K 340.0", text(activity, R.id.tv_final_amount));

        // Pepperoni goes from 1 to 2, raising the local total from 3 to 4 and sending a new
        // request with the new quantity.
        inRowOf(root, "Pepperoni", R.id.iv_increase).performClick();

        assertEquals(4, MyApplication.getInstance().getCartModelLocal().getTotal_quantity());
        request = sent(server);
        assertTrue(field(request, "menus"), field(request, "menus").contains("\"id\":102,\"quantity\":2"));
    }

    @Test
    public void aSavedAddressInRangeLetsItPayAndAPaidOrderOpensTracking() throws Exception {
        saveCart();
        // Address 3 at -15.42, 28.31 lies about 0.5 km from the branch at -15.4195661, 28.3151789,
        // well inside MAX_DELIVERY_ALLOWED_KMS of 10.
        MyApplication.getInstance().setAddressList(Collections.singletonList(ScreenTestSupport.fromJson(
                "{\"id\":3,\"title\":\"Home\",\"type\":\"HOME\",\"latitude\":-15.42,\"longitude\":28.31}", AddressModel.class)));
        // This second answer is for the request that carries the chosen address, whose lat is
        // checked below.
        answer(server, CART);
        CartActivity activity = openCart();
        // The first request has no address lat and is discarded.
        sent(server);
        RecordedRequest second = sent(server);
        assertEquals("-15.42", field(second, "lat"));
        idleUntil(() -> activity.findViewById(R.id.ll_proceed_to_pay).getVisibility() == View.VISIBLE);
        assertEquals("K 340.0", text(activity, R.id.tv_final_price));

        activity.findViewById(R.id.tv_process_to_pay).performClick();

        // Payment receives the address as JSON in DATA and the amount to pay, 340, in DATA1.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderPaymentActivityNew.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, ScreenTestSupport.fromJson(pay.getStringExtra("DATA"), AddressModel.class).getId());
        assertEquals(340.0, pay.getDoubleExtra("DATA1", 0), 0.001);
        // A paid result with order id 55 opens tracking for that id and finishes the cart screen.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("DATA", 55L));
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(55, track.getLongExtra("DATA", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoSavedAddressInRangeItAsksForOneAndHidesPay() throws Exception {
        saveCart();
        CartActivity activity = openCart();

        // No address list is set in this test, so the screen asks for an address and keeps the pay
        // bar hidden.
        assertEquals("You seem to be in a new location!", text(activity, R.id.tv_address_type));
        assertEquals("Add Address to proceed", text(activity, R.id.tv_add_address));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_proceed_to_pay).getVisibility());
    }

    @Test
    public void theChargeRowShowsRestaurantChargesPlusTaxes() throws Exception {
        saveCart();
        // Restaurant charges of 15 with no tax field show as "K 15.0".
        CartActivity activity = openCart(CART.replace("\"billDetail\":{", "\"billDetail\":{\"cart_bill_restaurant_charges\":15,"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_reataurant_charge).getVisibility());
        assertEquals("K 15.0", text(activity, R.id.tv_reataurant_charge));
        // Discards the first request so that the next sent call returns the one made after the
        // plus click.
        sent(server);

        // Trace: restaurant charges 12.5 plus tax charges 1.88 give 14.38, so the row must read "K
        // 14.38".
        answer(server, CART.replace("\"billDetail\":{", "\"billDetail\":{\"cart_bill_restaurant_charges\":12.5,"
                + "\"cart_bill_total_tax_charges\":1.88,"));
        inRowOf(activity.getWindow().getDecorView(), "Pepperoni", R.id.iv_increase).performClick();
        sent(server);
        // Waits until the old text changes, which means the second answer has been bound.
        idleUntil(() -> !"K 15.0".equals(text(activity, R.id.tv_reataurant_charge)));
        assertEquals("K 14.38", text(activity, R.id.tv_reataurant_charge));
    }

    @Test
    public void anExpiredStoredCouponLeavesTheCouponRowOpeningTheCouponScreen() throws Exception {
        saveCart();
        MyApplication.getInstance().getCartModelLocal().setCoupon_code("OLD");
        // The stored code "OLD" comes back with an error message, so the row shows "Apply Coupon"
        // and not the code.
        CartActivity activity = openCart(CART.replace("\"billDetail\":{",
                "\"billDetail\":{\"promocode_detail\":{\"promocode\":\"OLD\",\"error_msg\":\"Coupon expired\"},"));
        assertEquals("Apply Coupon", text(activity, R.id.tv_coupon_name));

        activity.findViewById(R.id.ll_apply_coupon).performClick();

        // The coupon row still opens CouponCodeActivity, which is started for a result.
        Intent coupon = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CouponCodeActivity.class.getName(), coupon.getComponent().getClassName());
    }

    @Test
    public void anEmptyCartOffersToBrowseMenusWhichClosesTheCart() throws Exception {
        // No saveCart and no queued answer, so the screen opens with no local cart.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        TextView browse = activity.findViewById(R.id.tv_browse_restaurant);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_cart_item).getVisibility());
        assertEquals("BROWSE MENUS", browse.getText().toString());

        browse.performClick();

        assertTrue(activity.isFinishing());
        // Both the empty cart and its browse button finish without sending any request.
        assertEquals(0, server.getRequestCount());
    }
}
