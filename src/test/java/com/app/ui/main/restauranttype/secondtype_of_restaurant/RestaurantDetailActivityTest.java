/*
 * Opens a shop with view_type 2 and checks its category list, its top picks, and the hand-off of a
 * category to the item list screen. SHOP is shared with MenuList_by_CategorysActivityTest. There
 * is no @Before: open starts the server in each test with a country and a location, gives it the
 * shop reply twice, and waits for both lists to fill.
 */
package com.app.ui.main.restauranttype.secondtype_of_restaurant;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.main.restauranttype.models.Example;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J26: a view_type 2 shop shows its categories and top picks; a category opens its item list.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailActivityTest {

    /** One answer both of the screen's menu requests (ids 10 and 44) can read. */
    static final String SHOP = "{\"error\":false,\"data\":{\"id\":8,\"name\":\"Fresh Mart\",\"latitude\":-15.41,\"longitude\":28.31,"
            + "\"is_available\":\"Y\",\"is_pickup\":\"N\",\"is_schedule\":\"N\",\"banner_category\":[],"
            + "\"recommended\":[{\"id\":301,\"name\":\"Honey\",\"price\":40,\"is_nonveg\":\"N\",\"is_customizable\":\"N\"}],"
            + "\"menus\":[{\"id\":1,\"name\":\"Dairy\",\"categories\":[{\"id\":11,\"name\":\"Milk\",\"items\":[{\"id\":101,"
            + "\"name\":\"Fresh Milk\",\"price\":12,\"is_nonveg\":\"N\",\"is_customizable\":\"N\",\"is_available\":\"Y\"}]}]},"
            + "{\"id\":2,\"name\":\"Fruits\",\"categories\":[{\"id\":21,\"name\":\"Fresh\",\"items\":[{\"id\":201,"
            + "\"name\":\"Banana\",\"price\":15,\"is_nonveg\":\"N\",\"is_customizable\":\"N\",\"is_available\":\"Y\",\"image_array\":[]},"
            + "{\"id\":202,\"name\":\"Mango\",\"price\":20,\"is_nonveg\":\"N\",\"is_customizable\":\"N\",\"is_available\":\"Y\"}]}]}]}}";

    /**
     * Only set by open, so tearDown depends on each test calling open first.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the shop with both menu requests answered by the given shop and waits for "Fruits" and the "Honey" top pick. */
    private RestaurantDetailActivity open(String shop) throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        // Two identical replies, one for each menu request, so either request gets the same shop.
        answer(server, shop);
        answer(server, shop);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailActivity.class)
                .putExtra("DATA", "{\"id\":8,\"name\":\"Fresh Mart\",\"view_type\":\"2\"}");
        RestaurantDetailActivity activity = Robolectric.buildActivity(RestaurantDetailActivity.class, intent).setup().get();
        View categories = activity.findViewById(R.id.category_recycler_view);
        View topPicks = activity.findViewById(R.id.top_picks_recycler_view);
        // Waits for both lists, since the categories and the top picks fill separately.
        idleUntil(() -> withText(categories, "Fruits") != null && withText(topPicks, "Honey") != null);
        return activity;
    }

    @Test
    public void categoriesAndTopPicksAreShownAndACategoryOpensItsList() throws Exception {
        RestaurantDetailActivity activity = open(SHOP);
        View categories = activity.findViewById(R.id.category_recycler_view);
        assertNotNull(withText(categories, "Dairy"));
        // One recommended entry gives a count of 1 in the title.
        assertEquals("Top Picks (1)", ((TextView) activity.findViewById(R.id.tv_top_picks_title)).getText().toString());
        // The two checks read the two recorded menu requests, each of which must carry branch 8.
        assertEquals("8", field(sent(server), "branch_id"));
        assertEquals("8", field(sent(server), "branch_id"));

        ((View) withText(categories, "Fruits").getParent()).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuList_by_CategorysActivity.class.getName(), started.getComponent().getClassName());
        // Fruits has menu id 2, passed on as the string cat_id.
        assertEquals("2", started.getStringExtra("cat_id"));
        // The whole shop model travels as allData. Banana is found under the second menu's first
        // category.
        assertEquals("Banana", ((Example) started.getSerializableExtra("allData")).getData().getMenus().get(1)
                .getCategories().get(0).getItems().get(0).getName());
    }

    @Test
    public void aShopWithoutBannerCategoriesStillShowsItsCategoriesAndTopPicks() throws Exception {
        // Removes the banner_category key entirely rather than leaving it empty. Both lists must
        // still appear.
        RestaurantDetailActivity activity = open(SHOP.replace("\"banner_category\":[],", ""));
        assertNotNull(withText(activity.findViewById(R.id.category_recycler_view), "Dairy"));
        assertEquals("Top Picks (1)", ((TextView) activity.findViewById(R.id.tv_top_picks_title)).getText().toString());
    }
}
