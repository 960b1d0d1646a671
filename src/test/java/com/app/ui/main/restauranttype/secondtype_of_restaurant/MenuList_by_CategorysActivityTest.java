package com.app.ui.main.restauranttype.secondtype_of_restaurant;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ScreenTestSupport.fromJson;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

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

    @Test
    public void theChosenCategoryShowsItsItemsAndAddingOneFillsTheCart() throws Exception {
        ScreenTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuList_by_CategorysActivity.class)
                .putExtra("allData", fromJson(RestaurantDetailActivityTest.SHOP, Example.class))
                .putExtra("cat_id", "2")
                .putExtra("Title", "Fresh Mart");
        MenuList_by_CategorysActivity activity = Robolectric.buildActivity(MenuList_by_CategorysActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "Banana") != null);
        assertEquals(1, ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());

        inRowOf(root, "Banana", R.id.ll_add_cart).performClick();

        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        assertEquals(8, cart.getBranch_id());
        assertEquals(201, cart.getMenus().get(0).getId());
        String bar = ((TextView) activity.findViewById(R.id.tv_item_count_price)).getText().toString();
        assertTrue(bar, bar.startsWith("1 Item | ") && bar.endsWith("15"));
    }

    @Test
    public void aDeepLinkLoadsTheStoreAndOpensTheLinkedCategory() throws Exception {
        ScreenTestSupport.login();
        answer(server, RestaurantDetailActivityTest.SHOP);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuList_by_CategorysActivity.class)
                .setData(Uri.parse("https://example.com/open?store_id:8&cat_id:1"));
        MenuList_by_CategorysActivity activity = Robolectric.buildActivity(MenuList_by_CategorysActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "Fresh Milk") != null);

        assertEquals("8", field(sent(server), "branch_id"));
        assertEquals("Fresh Mart", ((TextView) activity.findViewById(R.id.tv_title_left)).getText().toString());
    }

    @Test
    public void aDeepLinkWhileLoggedOutAsksToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuList_by_CategorysActivity.class)
                .setData(Uri.parse("https://example.com/open?store_id:8&cat_id:1"));
        MenuList_by_CategorysActivity activity = Robolectric.buildActivity(MenuList_by_CategorysActivity.class, intent).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }
}
