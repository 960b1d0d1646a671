/*
 * Builds carts from JSON with Gson, stores them through AppBaseApplication.setCartModelLocal, and
 * checks the totals it recomputes, the copy it saves in AppPrefs, and that a cart with zero
 * quantity or branch id 0 is cleared.
 */
package com.app.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.model.CartModelLocal;
import com.app.preferences.AppPrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart rules every cart screen relies on, through a real CartModelLocal.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBaseApplicationTest {

    /**
     * Each item gets id i+1 and price 10, with the given quantities; cart(5, 2, 1) is branch 5
     * holding item 1 at quantity 2 and item 2 at quantity 1.
     */
    private CartModelLocal cart(long branchId, long... quantities) {
        StringBuilder menus = new StringBuilder();
        for (int i = 0; i < quantities.length; i++) {
            // A comma goes before every item but the first so the array stays valid JSON.
            menus.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1)
                    .append(",\"price\":10,\"quantity\":").append(quantities[i]).append("}");
        }
        return new Gson().fromJson("{\"branch_id\":" + branchId + ",\"menus\":[" + menus + "]}", CartModelLocal.class);
    }

    @Test
    public void savedCartHasItsQuantitiesRecomputedAndIsKept() {
        AppBaseApplication app = AppBaseApplication.getInstance();

        app.setCartModelLocal(cart(5, 2, 1));

        // 2 + 1 gives 3.
        assertEquals(3, app.getCartModelLocal().getTotal_quantity());
        // 2 × 10 + 1 × 10 gives 30.
        assertEquals(30f, app.getCartModelLocal().getTotal_price(), 0f);
        // A fresh AppPrefs reads what was saved, not the application's in-memory copy.
        assertEquals(3, new AppPrefs(app).getUserCart().getTotal_quantity());
    }

    @Test
    public void cartThatFallsToZeroOrHasNoBranchReadsAsNoCart() {
        AppBaseApplication app = AppBaseApplication.getInstance();
        // A valid cart is stored first so the next step shows an empty one removing it.
        app.setCartModelLocal(cart(5, 1));

        app.setCartModelLocal(cart(5, 0));
        assertNull(app.getCartModelLocal());
        assertNull(new AppPrefs(app).getUserCart());

        // Branch id 0 clears the cart even with quantity 4.
        app.setCartModelLocal(cart(0, 4));
        assertNull(app.getCartModelLocal());
    }
}
