/*
 * Covers the category item list opened from a shop page: the chosen tab and its items, changing
 * the cart from rows and from the item popup, filtering a page by search, and opening a category
 * from a deep link. openFruits passes the shared shop reply from RestaurantDetailActivityTest as a
 * model extra and answers no request. The deep-link test answers one store request itself. setUp
 * saves a country and a location; each test logs in on its own. A logged-out deep link must ask
 * for login and send nothing.
 */
package com.app.ui.main.restauranttype.secondtype_of_restaurant;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ScreenTestSupport.fromJson;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.CartModelLocal;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.restauranttype.models.Example;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J26: a shop category's items in tabs, adding one to the cart; the deep link into a category.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuList_by_CategorysActivityTest {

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

    /** Opens the Fruits category as the shop page does and waits for its items. */
    private MenuList_by_CategorysActivity openFruits() throws Exception {
        ScreenTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuList_by_CategorysActivity.class)
                .putExtra("allData", fromJson(RestaurantDetailActivityTest.SHOP, Example.class))
                .putExtra("cat_id", "2")
                .putExtra("Title", "Fresh Mart");
        MenuList_by_CategorysActivity activity = Robolectric.buildActivity(MenuList_by_CategorysActivity.class, intent).setup().get();
        idleUntil(() -> withText(activity.getWindow().getDecorView(), "Banana") != null);
        return activity;
    }

    @Test
    public void theChosenCategoryShowsItsItemsAndAddingOneFillsTheCart() throws Exception {
        MenuList_by_CategorysActivity activity = openFruits();
        View root = activity.getWindow().getDecorView();
        // Fruits is the second menu, so its tab index is 1.
        assertEquals(1, ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());

        // Add on the Banana row must put item 201 from branch 8 into the cart.
        inRowOf(root, "Banana", R.id.ll_add_cart).performClick();

        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        assertEquals(8, cart.getBranch_id());
        assertEquals(201, cart.getMenus().get(0).getId());
        String bar = ((TextView) activity.findViewById(R.id.tv_item_count_price)).getText().toString();
        // The bar starts with the item count and ends with the price, 15 for one banana. The text
        // between them is not checked.
        assertTrue(bar, bar.startsWith("1 Item | ") && bar.endsWith("15"));
    }

    @Test
    public void plusOnARowShowsItsNewCountAtOnceAndATypedCountSetsTheLineAndItsRow() throws Exception {
        // Seeds a branch 8 cart with one Banana (201) and one Mango (202) before the screen opens.
        MyApplication.getInstance().setCartModelLocal(fromJson("{\"branch_id\":8,\"branch_name\":\"Fresh Mart\","
                + "\"menus\":[{\"id\":201,\"quantity\":1,\"price\":15},{\"id\":202,\"quantity\":1,\"price\":20}]}", CartModelLocal.class));
        View root = openFruits().getWindow().getDecorView();

        inRowOf(root, "Banana", R.id.iv_increase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) inRowOf(root, "Banana", R.id.tv_item_count)).getText().toString());
        // Tapping a row's count opens a count dialog. A typed 4 replaces Mango's quantity of 1, so
        // the row reads 4, not 5.
        inRowOf(root, "Mango", R.id.tv_item_count).performClick();
        Dialog mango = ShadowDialog.getLatestDialog();
        ((EditText) mango.findViewById(R.id.product_count_etv)).setText("4");
        mango.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", ((TextView) inRowOf(root, "Mango", R.id.tv_item_count)).getText().toString());

        // Climbs from the name view up to the row whose parent is the list; clicking that row
        // opens the item popup.
        View row = withText(root, "Banana");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // In the popup, typing 4 for Banana gives a cart total of 8: Banana 4 plus Mango 4.
        popup.findViewById(R.id.tv_item_count).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.product_count_etv)).setText("4");
        count.findViewById(R.id.submit_btn).performClick();
        assertEquals(8, MyApplication.getInstance().getCartModelLocal().getTotal_quantity());
        // Plus in the popup adds one more, for a total of 9.
        popup.findViewById(R.id.iv_increase).performClick();
        assertEquals(9, MyApplication.getInstance().getCartModelLocal().getTotal_quantity());
    }

    @Test
    public void searchingAPageWhoseItemsHaveNoDescriptionKeepsTheNameMatches() throws Exception {
        // Neither Fruits item has a description. Typing "man" must still keep Mango, which matches
        // by name.
        View root = openFruits().getWindow().getDecorView();
        RecyclerView items = (RecyclerView) inRowOf(root, "Banana", R.id.item_rcv);
        ((EditText) inRowOf(root, "Banana", R.id.search_etv)).setText("man");
        idleUntil(() -> withText(items, "Banana") == null);
        assertNotNull(withText(items, "Mango"));
        // Only Mango remains in the filtered list.
        assertEquals(1, items.getAdapter().getItemCount());
    }

    @Test
    public void aDeepLinkLoadsTheStoreAndOpensTheLinkedCategory() throws Exception {
        ScreenTestSupport.login();
        answer(server, RestaurantDetailActivityTest.SHOP);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuList_by_CategorysActivity.class)
                .setData(Uri.parse("https://example.com/open?store_id:8&cat_id:1"));
        MenuList_by_CategorysActivity activity = Robolectric.buildActivity(MenuList_by_CategorysActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Fresh Milk belongs to the Dairy menu, id 1. Seeing it shows that the linked category was
        // opened.
        idleUntil(() -> withText(root, "Fresh Milk") != null);

        // The store id from the link goes out as branch_id.
        assertEquals("8", field(sent(server), "branch_id"));
        // The title comes from the name in the loaded shop reply.
        assertEquals("Fresh Mart", ((TextView) activity.findViewById(R.id.tv_title_left)).getText().toString());
    }

    @Test
    public void aDeepLinkWhileLoggedOutAsksToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuList_by_CategorysActivity.class)
                .setData(Uri.parse("https://example.com/open?store_id:8&cat_id:1"));
        MenuList_by_CategorysActivity activity = Robolectric.buildActivity(MenuList_by_CategorysActivity.class, intent).setup().get();

        // The login screen is started for a result, and the server must have received no request.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }
}
