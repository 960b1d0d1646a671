/*
 * Tests the instant-store category screen, which first asks for a store's sub-categories and then
 * for the items of one of them. open queues the two answers in that order, because the mock server
 * hands out queued answers first in, first out. It then builds the screen and waits until one item
 * row is bound. Later steps tap items and read the shared cart from MyApplication, or queue a
 * further answer before a click that sends a new items request.
 */
package com.app.ui.main.NewView.activity;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.fromJson;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.shown;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.app.ui.dialogs.ConfirmationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J39: an instant store's sub-categories, the items of one, and adding an item to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaMartDetailActivityTest {

    /**
     * Store 12, named Fresh Mart, with one supercategory, Fruits (id 4), and two sub-categories:
     * Apples (21) first, then Pears (22).
     */
    private static final String CATEGORIES = "{\"error\":false,\"message\":\"ok\",\"data\":{"
            + "\"store\":{\"id\":12,\"name\":\"Fresh Mart\",\"company\":{\"id\":3,\"name\":\"Fresh Mart\"}},"
            + "\"supercategory\":[{\"id\":\"4\",\"name\":\"Fruits\",\"image\":\"\"}],"
            + "\"category\":[{\"id\":\"21\",\"name\":\"Apples\"},{\"id\":\"22\",\"name\":\"Pears\"}]}}";
    /**
     * One item, Green apple, priced 10 and marked as not customizable.
     */
    private static final String ITEMS = "{\"error\":false,\"message\":\"ok\",\"data\":[{\"id\":\"5\",\"name\":\"Green apple\","
            + "\"price\":\"10\",\"is_available\":\"Y\",\"is_customizable\":\"N\"}]}";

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

    private InstaMartDetailActivity open(Intent intent) throws Exception {
        return open(intent, CATEGORIES, ITEMS);
    }

    /**
     * Waits for exactly one item row, which every items answer used here contains. An answer with
     * more rows would not satisfy the wait.
     */
    private InstaMartDetailActivity open(Intent intent, String categoryAnswer, String itemAnswer) throws Exception {
        answer(server, categoryAnswer);
        answer(server, itemAnswer);
        InstaMartDetailActivity activity = Robolectric.buildActivity(InstaMartDetailActivity.class, intent).setup().get();
        RecyclerView items = activity.findViewById(R.id.item_rcv);
        idleUntil(() -> items.getChildCount() == 1);
        return activity;
    }

    /**
     * Opens store 12 at the given supercategory, marked as an instamart visit.
     */
    private static Intent store(String supercategory) {
        return new Intent(MyApplication.getInstance(), InstaMartDetailActivity.class).putExtra("supercategory", supercategory)
                .putExtra("branch_id", "12").putExtra("check_event", "instamart");
    }

    @Test
    public void theSubCategoriesAndTheFirstOnesItemsAreShownAndAnItemGoesToTheCart() throws Exception {
        InstaMartDetailActivity activity = open(store("4"));
        RecordedRequest categories = sent(server);
        // The first request asks for the store's sub-categories. The second asks for the items of
        // the first sub-category, 21.
        assertEquals("4", field(categories, "supercategory"));
        assertEquals("12", field(categories, "branch_id"));
        assertEquals("21", field(sent(server), "category"));

        RecyclerView subcategories = activity.findViewById(R.id.subcategory_rcv);
        assertNotNull(withText(subcategories, "Pears"));
        // The title comes from the supercategory name, and the count from the single item
        // returned.
        assertEquals("Fruits", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("1 Items", ((TextView) activity.findViewById(R.id.item_total_count_tv)).getText().toString());

        // Add, minus to zero, then add again leaves one line of quantity 1 under branch 12. The
        // bottom bar then names the store and shows a count of 1.
        for (int button : new int[]{R.id.add_to_card, R.id.minus_btn, R.id.add_to_card}) {
            inRowOf(activity.findViewById(R.id.item_rcv), "Green apple", button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        assertEquals(12, cart.getBranch_id());
        assertEquals(1, cart.getMenus().get(0).getQuantity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_view).getVisibility());
        assertEquals("From: Fresh Mart", ((TextView) activity.findViewById(R.id.tv_restaurant_name2)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_unread_count)).getText().toString());

        // A fresh items answer is queued, because tapping a sub-category sends a new request.
        answer(server, ITEMS);
        View pears = withText(subcategories, "Pears");
        // withText finds the label, and climbing to the list's direct child reaches the row view,
        // which takes the tap.
        while (pears.getParent() != subcategories) {
            pears = (View) pears.getParent();
        }
        pears.performClick();
        assertEquals("22", field(sent(server), "category"));
    }

    @Test
    public void aTypedCountBecomesTheLinesQuantityWhilePlusAddsOne() throws Exception {
        InstaMartDetailActivity activity = open(store("4"));
        RecyclerView items = activity.findViewById(R.id.item_rcv);
        inRowOf(items, "Green apple", R.id.add_to_card).performClick();
        inRowOf(items, "Green apple", R.id.ic_plus_btn).performClick();
        // Add makes the quantity 1 and plus makes it 2.
        assertEquals(2, MyApplication.getInstance().getCartModelLocal().getTotal_quantity());

        items.getChildAt(0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_item_count).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.product_count_etv)).setText("6");
        count.findViewById(R.id.submit_btn).performClick();
        TextView bar = activity.findViewById(R.id.tv_item_count_price);
        assertEquals("6 Item | K 60", bar.getText().toString());

        // The popup's plus then adds one: 7 at 10 each gives K 70, and the popup's own count
        // follows.
        popup.findViewById(R.id.iv_increase).performClick();
        assertEquals("7 Item | K 70", bar.getText().toString());
        assertEquals("7", ((TextView) popup.findViewById(R.id.tv_item_count)).getText().toString());
    }

    @Test
    public void anItemWithoutACustomizableFlagOpensItsPopupWhoseCountOpensTheCountDialog() throws Exception {
        // The items answer loses its is_customizable key, checking that a missing flag still opens
        // the plain popup.
        InstaMartDetailActivity activity = open(store("4"), CATEGORIES, ITEMS.replace(",\"is_customizable\":\"N\"", ""));
        ((RecyclerView) activity.findViewById(R.id.item_rcv)).getChildAt(0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Green apple", ((TextView) popup.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_customizable).getVisibility());

        popup.findViewById(R.id.tv_item_count).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.product_count_etv));
    }

    @Test
    public void aStoreWithoutSubCategoriesStillShowsItsItems() throws Exception {
        InstaMartDetailActivity activity = open(store("4"), CATEGORIES.replace(
                ",\"category\":[{\"id\":\"21\",\"name\":\"Apples\"},{\"id\":\"22\",\"name\":\"Pears\"}]", ""), ITEMS);
        // Skips the sub-category request. The items request then carries an empty category, since
        // there is none to pick.
        sent(server);
        assertEquals("", field(sent(server), "category"));
        assertEquals("1 Items", ((TextView) activity.findViewById(R.id.item_total_count_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.subcategory_rcv).getVisibility());
    }

    @Test
    public void anItemFromAnotherStoreReplacesTheCartOnlyAfterConfirmation() throws Exception {
        // A cart from another store, branch 5, already holding two of item 8.
        MyApplication.getInstance().setCartModelLocal(fromJson("{\"branch_id\":5,\"branch_name\":\"Corner Shop\",\"menus\":[{\"id\":8,\"quantity\":2}]}",
                CartModelLocal.class));
        InstaMartDetailActivity activity = open(store("4"));
        inRowOf(activity.findViewById(R.id.item_rcv), "Green apple", R.id.add_to_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Adding from store 12 asks for confirmation first, and the cart stays on branch 5 until
        // OK is tapped.
        ConfirmationDialog dialog = shown(activity, ConfirmationDialog.class);
        assertEquals(5, MyApplication.getInstance().getCartModelLocal().getBranch_id());

        dialog.getView().findViewById(R.id.tv_ok).performClick();
        // OK swaps the cart to branch 12 with only the new item, dropping the old line: the total
        // is 1, not 3.
        assertEquals(12, MyApplication.getInstance().getCartModelLocal().getBranch_id());
        assertEquals(1, MyApplication.getInstance().getCartModelLocal().getTotal_quantity());
    }

    @Test
    public void aStoreLinkOpensTheSameCategoryPage() throws Exception {
        // A store link whose query names the supercategory, the branch and category 22. The items
        // request must ask for 22 instead of the first sub-category, 21.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/store?super_category=4&branch_id=12&category=22"));
        link.setClass(MyApplication.getInstance(), InstaMartDetailActivity.class);
        open(link);
        assertEquals("12", field(sent(server), "branch_id"));
        assertEquals("22", field(sent(server), "category"));
    }
}
