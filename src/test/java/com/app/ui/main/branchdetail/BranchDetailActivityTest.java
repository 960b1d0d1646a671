/*
 * Tests of a branch's menu screen against a mock server with a saved country and location. Each
 * test queues one menu answer and opens BranchDetailActivity with a DATA extra naming branch 5. It
 * then waits until a given item name is drawn and clicks row controls found through the TestViews
 * helpers. State is checked on the application's CartModelLocal and the bottom cart bar. The tests
 * cover the fields of the menu request, adding items, plus and minus arithmetic, a category
 * without items, and the confirmation shown before a cart from another branch is replaced.
 */
package com.app.ui.main.branchdetail;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.shown;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.CartModelLocal;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J19: a branch's menu, adding items to the local cart and the cart bar; the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchDetailActivityTest {

    /**
     * Branch 5, "Pizza Place", with one menu holding one category, "Pizzas": Margherita at 100 and
     * Pepperoni at 120. The closing run "}]}]}]}}" is what the empty-category test replaces to
     * append a category.
     */
    static final String MENU = "{\"error\":false,\"data\":{\"id\":5,\"name\":\"Pizza Place\",\"is_available\":\"Y\","
            + "\"latitude\":-15.41,\"longitude\":28.31,\"menus\":[{\"id\":1,\"name\":\"Mains\",\"categories\":[{\"id\":11,"
            + "\"name\":\"Pizzas\",\"items\":[{\"id\":101,\"name\":\"Margherita\",\"price\":100,\"is_available\":\"Y\"},"
            + "{\"id\":102,\"name\":\"Pepperoni\",\"price\":120,\"is_available\":\"Y\",\"is_nonveg\":\"Y\"}]}]}]}}";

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

    /**
     * The default menu, ready once "Margherita" is drawn.
     */
    private BranchDetailActivity openMenu() throws Exception {
        return openMenu(MENU, "Margherita");
    }

    /** Opens the branch with the given menu answer and waits until the given text shows. */
    private BranchDetailActivity openMenu(String menu, String shown) throws Exception {
        answer(server, menu);
        // The DATA extra is branch JSON; its id 5 is what the menu request sends as branch_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranchDetailActivity.class)
                .putExtra("DATA", "{\"id\":5,\"name\":\"Pizza Place\"}");
        // The answer is queued before setup, so the request the screen makes on start receives it.
        BranchDetailActivity activity = Robolectric.buildActivity(BranchDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The menu answer arrives asynchronously, so the test idles until the given text is in the
        // view tree.
        idleUntil(() -> withText(root, shown) != null);
        return activity;
    }

    @Test
    public void menuIsShownAndAddingAnItemFillsTheCartAndTheCartBar() throws Exception {
        BranchDetailActivity activity = openMenu();
        // The first recorded request, the menu fetch; sent fails if none arrives within 5 seconds.
        RecordedRequest request = sent(server);
        assertEquals("5", field(request, "branch_id"));
        // The expected lat, -15.4195661, differs from the menu's own -15.41, so it comes from what
        // the screen sends and not from the answer.
        assertEquals("-15.4195661", field(request, "lat"));
        View root = activity.getWindow().getDecorView();
        assertNotNull(withText(root, "Pepperoni"));
        assertEquals("Pizza Place", ((TextView) activity.findViewById(R.id.tv_restaurant_name)).getText().toString());

        // inRowOf climbs from the "Margherita" text through its parents until one contains
        // tv_add_cart, so the click hits that row's button.
        inRowOf(root, "Margherita", R.id.tv_add_cart).performClick();

        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        assertEquals(5, cart.getBranch_id());
        assertEquals("Pizza Place", cart.getBranch_name());
        assertEquals(101, cart.getMenus().get(0).getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_view).getVisibility());
        String bar = ((TextView) activity.findViewById(R.id.tv_item_count_price)).getText().toString();
        // Only the prefix and the trailing amount are checked, leaving the currency text between
        // them free.
        assertTrue(bar, bar.startsWith("1 Item | ") && bar.endsWith("100"));
    }

    @Test
    public void plusAndMinusRecomputeTheCartQuantityAndTotal() throws Exception {
        BranchDetailActivity activity = openMenu();
        View root = activity.getWindow().getDecorView();
        inRowOf(root, "Margherita", R.id.tv_add_cart).performClick();
        inRowOf(root, "Pepperoni", R.id.tv_add_cart).performClick();
        inRowOf(root, "Margherita", R.id.iv_increase).performClick();
        TextView bar = activity.findViewById(R.id.tv_item_count_price);
        // Trace: Margherita added (1 × 100), Pepperoni added (1 × 120), Margherita raised (2 ×
        // 100), giving 3 items and 200 + 120 = 320.
        assertTrue(bar.getText().toString(), bar.getText().toString().startsWith("3 Item | ") && bar.getText().toString().endsWith("320"));

        // Pepperoni goes from 1 to 0, so its line is removed: 2 items, 200, and one menu line.
        inRowOf(root, "Pepperoni", R.id.iv_decrese).performClick();

        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        assertEquals(2, cart.getTotal_quantity());
        assertEquals(200f, cart.getTotal_price(), 0.001f);
        assertEquals(1, cart.getMenus().size());
        assertTrue(bar.getText().toString(), bar.getText().toString().startsWith("2 Item | "));
    }

    @Test
    public void aCategoryWithoutItemsIsListedAndTheShimmerEnds() throws Exception {
        // The replacement appends, after the Pizzas category, a category with id 12 named "Soon"
        // and no items key. The test waits for "Soon" so the whole list is bound.
        BranchDetailActivity activity = openMenu(MENU.replace("}]}]}]}}", "}]},{\"id\":12,\"name\":\"Soon\"}]}]}}"), "Soon");
        View root = activity.getWindow().getDecorView();
        assertNotNull(withText(root, "Pizzas"));
        // A category without items still gets a count text, shown as "0 Items".
        assertNotNull(withText(root, "0 Items"));
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void addingFromAnotherBranchAsksBeforeReplacingTheCart() throws Exception {
        // A cart from branch 9, "Burger Hut", holding item 900 twice, is stored before the screen
        // opens.
        CartModelLocal other = new CartModelLocal();
        other.setBranch_id(9);
        other.setBranch_name("Burger Hut");
        CartModelLocal.Item burger = new CartModelLocal.Item();
        burger.setId(900);
        burger.setQuantity(2);
        other.getMenus().add(burger);
        MyApplication.getInstance().setCartModelLocal(other);
        BranchDetailActivity activity = openMenu();

        inRowOf(activity.getWindow().getDecorView(), "Margherita", R.id.tv_add_cart).performClick();
        // The dialog appears after the click, and until it is confirmed the stored cart still
        // belongs to branch 9.
        idleUntil(() -> shown(activity, ConfirmationDialog.class) != null);
        ConfirmationDialog dialog = shown(activity, ConfirmationDialog.class);
        assertEquals(9, MyApplication.getInstance().getCartModelLocal().getBranch_id());
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString().contains("Burger Hut"));

        dialog.getView().findViewById(R.id.tv_ok).performClick();

        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        assertEquals(5, cart.getBranch_id());
        assertEquals(1, cart.getMenus().size());
        assertEquals(101, cart.getMenus().get(0).getId());
    }
}
