/*
 * Exercises the home screen as the app reaches it: the splash screen is built first, and the
 * intent it starts is used to build HomeActivity. A single dispatcher on the mock server answers
 * every request. POSTs without a storeid field get the home page held in page, POSTs with one get
 * a store page built from that id, and anything else gets an error. Tests change page or
 * customizable before starting, because the activity sends its requests as soon as it is set up.
 * Helpers find a tab's view, read a row's text, open a setting notice, or follow a store banner to
 * its tab.
 */
package com.app.ui.main.NewView.activity;

import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.shown;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.MyApplication;
import com.app.ui.SplashActivity;
import com.app.ui.main.NewView.fragments.HomeFragment;
import com.app.ui.main.NewView.fragments.InstaMartFragment;
import com.app.ui.main.NewView.fragments.MinibarFragment;
import com.app.ui.main.dashboard.nearme.ClosedAppDialog;
import com.app.ui.main.dashboard.nearme.dialog.ForcedUpdateAppDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Runs on the JVM under Robolectric, so activities, fragments and dialogs are real objects driven
 * by clicks and by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Every path is unknown under the host, so the page requests all reach <base_url>null: each POST gets the home page. */
    private static final String HOME_PAGE = "{\"error\":false,\"message\":\"ok\",\"data\":{"
            + "\"service_category\":[{\"id\":\"5\",\"name\":\"Food\",\"description\":\"Restaurants near you\"},"
            + "{\"id\":\"9\",\"name\":\"Instamart\",\"description\":\"Groceries in minutes\"}],"
            + "\"spotlight_branch\":[{\"id\":3,\"name\":\"Cairo Road\",\"address\":\"Cairo Road, Lusaka\",\"rating\":4.5,"
            + "\"view_type\":\"1\",\"company\":{\"id\":2,\"name\":\"Pizza Palace\"}}],\"promocodes\":[]}}";

    private MockWebServer server;
    /**
     * Body for POSTs without a storeid. start and some tests rewrite it before any activity
     * exists, and the dispatcher reads it on each request.
     */
    private String page = HOME_PAGE;
    /**
     * JSON appended to the top-pick item. An empty string drops the is_customizable key, so the
     * popup path without the flag can be tested.
     */
    private String customizable = ",\"is_customizable\":\"N\"";

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A null storeid selects the home page. Otherwise the store page echoes the id:
                // storeid 31 yields an aisle named "Aisle 31" and a store named "Store 31". Its
                // single top pick, Apple, costs 10.
                String store = field(request, "storeid");
                return new MockResponse().setBody(!request.getMethod().equals("POST") ? "{\"error\":true}" : store == null ? page
                        : "{\"error\":false,\"data\":{\"supercategory\":[{\"id\":\"4\",\"name\":\"Aisle " + store + "\"}],"
                        + "\"store\":{\"id\":" + store + ",\"name\":\"Store " + store + "\"},\"top_pick\":[{\"id\":6,\"name\":\"Apple\","
                        + "\"price\":\"10\",\"is_available\":\"Y\"" + customizable + "}]}}");
            }
        });
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // eventFromSlider is static and outlives the activity. It is reset here so one test's
        // banner tap cannot reach the next test.
        HomeActivity.eventFromSlider = false;
    }

    /**
     * Replaces the empty promocodes list in the home page with the given JSON, then starts the
     * splash screen and builds HomeActivity from the intent it launched. The page must be set
     * first, because the home request is sent during setup.
     */
    private HomeActivity start(String promocodesAndSetting) {
        page = HOME_PAGE.replace("\"promocodes\":[]", promocodesAndSetting);
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    private static View tab(HomeActivity home, Class<? extends Fragment> type) {
        // Takes the first attached fragment of the given type. Optional.get throws if none is
        // attached, which fails the test at this point.
        return home.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is a child index among laid-out views, not an adapter position, so it only reaches
        // rows already bound.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void startWithSavedCountryAndLocationShowsTheTabsAndTheHomePageWhoseCategoriesOpenTheirTabs() throws Exception {
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The bottom bar holds five tabs, with Home first and Genie fifth.
        assertEquals(5, tabs.size());
        assertEquals("Home", tabs.getItem(0).getTitle().toString());
        assertEquals("Genie", tabs.getItem(4).getTitle().toString());

        View homeTab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        RecyclerView categories = homeTab.findViewById(R.id.service_category_rcv);
        RecyclerView spotlight = homeTab.findViewById(R.id.spotlight_rcv);
        // Waits for both lists to bind the page's two categories and its single spotlight branch.
        // The spotlight row shows the company name, not the branch name Cairo Road.
        ScreenTestSupport.idleUntil(() -> categories.getChildCount() == 2 && spotlight.getChildCount() == 1);
        assertEquals("Food", text(categories, 0, R.id.category_name));
        assertEquals("Instamart", text(categories, 1, R.id.category_name));
        assertEquals("Pizza Palace", text(spotlight, 0, R.id.store_name_tv));

        // Tapping the second category, Instamart, moves the pager to page 2. Idling afterwards
        // lets any queued dialog appear, and with no setting in the page neither notice may show.
        categories.getChildAt(1).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(home, ForcedUpdateAppDialog.class));
        assertNull(shown(home, ClosedAppDialog.class));
    }

    @Test
    public void aHomePageWithoutSpotlightStillListsTheServiceCategories() throws Exception {
        // The lazy pattern stops at the first "}}]," that closes the company, the branch and the
        // array together. So the whole spotlight_branch entry and its trailing comma are removed,
        // leaving valid JSON.
        page = HOME_PAGE.replaceAll("\"spotlight_branch\":.*?\\}\\}\\],", "");
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        View homeTab = tab(Robolectric.buildActivity(HomeActivity.class, next).setup().get(), HomeFragment.class);
        RecyclerView categories = homeTab.findViewById(R.id.service_category_rcv);
        idleUntil(() -> categories.getChildCount() == 2);
        assertEquals("Instamart", text(categories, 1, R.id.category_name));
        // With no spotlight the list is hidden, and the no-service layout also stays GONE.
        assertEquals(View.GONE, homeTab.findViewById(R.id.spotlight_rcv).getVisibility());
        assertEquals(View.GONE, homeTab.findViewById(R.id.no_service_layout).getVisibility());
    }

    /** J40: the home page's setting shows its notice; the notice's button is tapped. */
    private HomeActivity notice(String setting, Class<? extends Fragment> type) throws Exception {
        // Adds a setting object after the promocodes list. Each call rewrites the page and builds
        // a fresh activity.
        HomeActivity home = start("\"promocodes\":[],\"setting\":" + setting);
        idleUntil(() -> shown(home, type) != null);
        // The notice is a fragment, and its OK button is tapped only once it is shown.
        shown(home, type).getView().findViewById(R.id.tv_ok_btn).performClick();
        return home;
    }

    @Test
    public void aNewerVersionOrAClosedSettingShowsItsNotice() throws Exception {
        // A version_code of 999 brings up the forced-update notice, and its button opens a Play
        // Store details link.
        Intent update = shadowOf(notice("{\"version_code\":\"999\"}", ForcedUpdateAppDialog.class)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertTrue(update.getDataString(), update.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        // With ACTIVE_TYPE 1, setting either is_closed or daily_closed to Y brings up the closed
        // notice. Its button finishes the home screen.
        assertTrue(notice("{\"ACTIVE_TYPE\":1,\"is_closed\":\"Y\"}", ClosedAppDialog.class).isFinishing());
        assertTrue(notice("{\"ACTIVE_TYPE\":1,\"daily_closed\":\"Y\"}", ClosedAppDialog.class).isFinishing());
    }

    /** J39: a store banner switches to its tab, which asks for that store's page and shows it. */
    private HomeActivity bannerOpensItsStore(int storetype, String storeid, Class<? extends Fragment> type, int position) throws Exception {
        // The banner's type goes in storetypep, spelled as the page gives it, and its store id
        // goes in as a string.
        HomeActivity home = start("\"promocodes\":[{\"storetypep\":" + storetype + ",\"storeid\":\"" + storeid + "\"}]");
        View homeTab = tab(home, HomeFragment.class);
        idleUntil(() -> homeTab.findViewById(R.id.iv_auto_image_slider) != null);
        ((View) homeTab.findViewById(R.id.iv_auto_image_slider).getParent().getParent()).performClick();
        assertEquals(position, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());
        // The store tab must show the aisle echoed from the store page, for example "Aisle 31",
        // which proves it fetched this banner's store.
        idleUntil(() -> withText(tab(home, type), "Aisle " + storeid) != null);
        assertEquals(View.VISIBLE, tab(home, type).findViewById(R.id.top_pick_items_rcv).getVisibility());
        RecordedRequest request;
        while (!storeid.equals(field(request = sent(server), "storeid"))) ;
        assertEquals(String.valueOf(storetype), field(request, "storetype"));
        return home;
    }

    @Test
    public void anInstamartBannerOpensItsStoreWhereAddAfterMinusToZeroAddsOne() throws Exception {
        HomeActivity home = bannerOpensItsStore(9, "31", InstaMartFragment.class, 2);
        View picks = tab(home, InstaMartFragment.class).findViewById(R.id.top_pick_items_rcv);
        // Add, minus back to zero, then add again. The line must end at quantity 1, not 2, and the
        // bar shows 1 × 10 as "1 Item | K 10".
        for (int button : new int[]{R.id.add_to_card, R.id.minus_btn, R.id.add_to_card}) {
            inRowOf(picks, "Apple", button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, MyApplication.getInstance().getCartModelLocal().getMenus().get(0).getQuantity());
        assertEquals("1 Item | K 10", ((TextView) home.findViewById(R.id.tv_item_count_price)).getText().toString());
    }

    @Test
    public void anInstamartPickWithoutACustomizableFlagOpensItsPopupWhoseCountOpensTheCountDialog() throws Exception {
        // Without the is_customizable key, the pick still opens as a plain item. The popup hides
        // the customizable label, and its count opens the count dialog.
        customizable = "";
        HomeActivity home = bannerOpensItsStore(9, "31", InstaMartFragment.class, 2);
        ((RecyclerView) tab(home, InstaMartFragment.class).findViewById(R.id.top_pick_items_rcv)).getChildAt(0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Apple", ((TextView) popup.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_customizable).getVisibility());

        popup.findViewById(R.id.tv_item_count).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.product_count_etv));
    }

    @Test
    public void aMinibarBannerOpensItsStore() throws Exception {
        // Store type 7 opens the Minibar tab at page 3, and the shared helper does all the
        // checking.
        bannerOpensItsStore(7, "32", MinibarFragment.class, 3);
    }
}
