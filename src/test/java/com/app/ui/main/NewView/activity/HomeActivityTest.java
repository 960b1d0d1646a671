package com.app.ui.main.NewView.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.SplashActivity;
import com.app.ui.main.NewView.fragments.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Every path is unknown under the host, so the page requests all reach <base_url>null: each POST gets the home page. */
    private static final String HOME_PAGE = "{\"error\":false,\"message\":\"ok\",\"data\":{"
            + "\"service_category\":[{\"id\":\"5\",\"name\":\"Food\",\"description\":\"Restaurants near you\"},"
            + "{\"id\":\"9\",\"name\":\"Instamart\",\"description\":\"Groceries in minutes\"}],"
            + "\"spotlight_branch\":[{\"id\":3,\"name\":\"Cairo Road\",\"address\":\"Cairo Road, Lusaka\",\"rating\":4.5,"
            + "\"view_type\":\"1\",\"company\":{\"id\":2,\"name\":\"Pizza Palace\"}}],\"promocodes\":[]}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getMethod().equals("POST") ? HOME_PAGE : "{\"error\":true}");
            }
        });
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void startWithSavedCountryAndLocationShowsTheTabsAndTheHomePageWhoseCategoriesOpenTheirTabs() throws Exception {
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();

        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertEquals(5, tabs.size());
        assertEquals("Home", tabs.getItem(0).getTitle().toString());
        assertEquals("Genie", tabs.getItem(4).getTitle().toString());

        View homeTab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        RecyclerView categories = homeTab.findViewById(R.id.service_category_rcv);
        RecyclerView spotlight = homeTab.findViewById(R.id.spotlight_rcv);
        ScreenTestSupport.idleUntil(() -> categories.getChildCount() == 2 && spotlight.getChildCount() == 1);
        assertEquals("Food", text(categories, 0, R.id.category_name));
        assertEquals("Instamart", text(categories, 1, R.id.category_name));
        assertEquals("Pizza Palace", text(spotlight, 0, R.id.store_name_tv));

        categories.getChildAt(1).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
