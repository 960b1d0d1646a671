/*
 * Tests the search screen in two modes. With no extras, a keyword searches stores, instant-store
 * categories and minibar categories together. With a branch extra, the search covers only that
 * branch's products, which can go straight into the cart. search types a keyword and fires the
 * keyboard's search action, which is what sends the request. Each test queues one answer first and
 * reads the recorded request with sent.
 */
package com.app.ui.main.NewView.activity;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.fromJson;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.BranchModel;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J16: searching stores and instant-store categories everywhere, or the products of one store.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
     * onEditorAction with IME_ACTION_SEARCH runs the same handling as the keyboard's search key.
     */
    private static void search(SearchActivity activity, String keyword) {
        EditText box = activity.findViewById(R.id.search_txt);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void threeLettersSearchStoresAndCategories() throws Exception {
        answer(server, "{\"error\":false,\"message\":\"ok\",\"data\":{\"store\":[{\"id\":3,\"name\":\"Cairo Road\",\"rating\":4.5,"
                + "\"company\":{\"id\":2,\"name\":\"Pizza Palace\"}}],\"instamart\":[{\"id\":\"11\",\"name\":\"Fruits\",\"image\":\"\"}],\"minibar\":[]}}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Two letters are below the three-letter minimum, so nothing is sent.
        search(activity, "pi");
        assertEquals(0, server.getRequestCount());

        search(activity, "piz");
        RecordedRequest request = sent(server);
        assertEquals("piz", field(request, "keyword"));
        // Besides the keyword, the request carries a lat field.
        assertEquals("-15.4195661", field(request, "lat"));
        RecyclerView stores = activity.findViewById(R.id.store_rcv);
        idleUntil(() -> stores.getChildCount() == 1);
        // The store row shows the company name, Pizza Palace, not the branch name.
        assertNotNull(withText(stores, "Pizza Palace"));
        assertNotNull(withText(activity.findViewById(R.id.instamart_category_rcv), "Fruits"));
        // An empty minibar list hides its heading.
        assertEquals(View.GONE, activity.findViewById(R.id.minibar_title_tv).getVisibility());
    }

    @Test
    public void anAnswerWithoutInstamartStillShowsTheMinibarCategories() throws Exception {
        // The answer has no instamart key at all. The screen must still show the minibar part and
        // hide the instamart heading.
        answer(server, "{\"error\":false,\"message\":\"ok\",\"data\":{\"store\":[],"
                + "\"minibar\":[{\"id\":\"11\",\"name\":\"Fruits\",\"image\":\"\"}]}}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "fru");
        sent(server);
        idleUntil(() -> withText(activity.findViewById(R.id.minibar_category_rcv), "Fruits") != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.minibar_title_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.instamart_title_tv).getVisibility());
    }

    @Test
    public void aStoresSearchSendsItsBranchAndItsProductsGoToTheCart() throws Exception {
        answer(server, "{\"error\":false,\"message\":\"ok\",\"data\":[{\"id\":\"5\",\"name\":\"Cola\",\"price\":\"10\",\"is_available\":\"Y\",\"is_customizable\":\"N\"}]}");
        // check_event set to minibar, together with a BranchModel in branchId, switches the screen
        // to searching that branch's products.
        Intent intent = new Intent(MyApplication.getInstance(), SearchActivity.class).putExtra("check_event", "minibar")
                .putExtra("branchId", fromJson("{\"id\":12,\"name\":\"Bar\",\"company\":{\"id\":3,\"name\":\"City Bar\"}}", BranchModel.class));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        search(activity, "col");
        RecordedRequest request = sent(server);
        assertEquals("12", field(request, "branch_id"));
        assertEquals("col", field(request, "keyword"));

        // The products reuse the instamart category list, under a minibar heading.
        RecyclerView items = activity.findViewById(R.id.instamart_category_rcv);
        idleUntil(() -> items.getChildCount() == 1);
        assertEquals("Minibar Items Matching Your Search", ((TextView) activity.findViewById(R.id.instamart_title_tv)).getText().toString());
        inRowOf(items, "Cola", R.id.add_to_card).performClick();
        // One add puts the product in the cart under branch 12 with quantity 1.
        assertEquals(12, MyApplication.getInstance().getCartModelLocal().getBranch_id());
        assertEquals(1, MyApplication.getInstance().getCartModelLocal().getTotal_quantity());
    }
}
