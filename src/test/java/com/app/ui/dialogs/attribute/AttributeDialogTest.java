/*
 * Opens the branch menu against a local test server, taps Margherita's add to show
 * AttributeDialog, then taps options and extras by their text and checks the dialog's item total
 * and the cart line it adds. The price is the item's 100 plus every chosen option and extra;
 * single-choice attributes keep one option, multi-choice ones toggle.
 */
package com.app.ui.dialogs.attribute;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.shown;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.CartModelLocal;
import com.app.ui.MyApplication;
import com.app.ui.main.branchdetail.BranchDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J20: customising an item from the branch menu; the option rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributeDialogTest {

    /**
     * One branch, id 5, with one customizable item, Margherita at 100: Size is single choice
     * (Small 0, Large 50), Toppings multi choice (Olives 10, Cheese 20), and one extra, Dip at 5.
     */
    private static final String MENU = "{\"error\":false,\"data\":{\"id\":5,\"name\":\"Pizza Place\",\"is_available\":\"Y\","
            + "\"menus\":[{\"id\":1,\"name\":\"Mains\",\"categories\":[{\"id\":11,\"name\":\"Pizzas\",\"items\":[{\"id\":101,"
            + "\"name\":\"Margherita\",\"price\":100,\"is_available\":\"Y\",\"is_customizable\":\"Y\",\"attributes\":["
            + "{\"id\":1,\"name\":\"Size\",\"is_single_choice\":\"Y\",\"options\":[{\"id\":11,\"name\":\"Small\",\"price\":0},"
            + "{\"id\":12,\"name\":\"Large\",\"price\":50}]},"
            + "{\"id\":2,\"name\":\"Toppings\",\"is_single_choice\":\"N\",\"options\":[{\"id\":21,\"name\":\"Olives\",\"price\":10},"
            + "{\"id\":22,\"name\":\"Cheese\",\"price\":20}]}],"
            + "\"extras\":[{\"id\":31,\"name\":\"Dip\",\"price\":5}]}]}]}]}}";

    private MockWebServer server;
    private AttributeDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // A saved country and location point the branch screen's requests at the test server.
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        open(MENU);
    }

    /** Opens the branch menu with the given answer and taps Margherita's add, which shows this dialog. */
    private void open(String menu) throws Exception {
        // The menu answer waits for the branch screen's request.
        answer(server, menu);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranchDetailActivity.class)
                .putExtra("DATA", "{\"id\":5,\"name\":\"Pizza Place\"}");
        BranchDetailActivity activity = Robolectric.buildActivity(BranchDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until the menu row has loaded.
        idleUntil(() -> withText(root, "Margherita") != null);
        // Taps the add control in Margherita's row.
        inRowOf(root, "Margherita", R.id.tv_add_cart).performClick();
        // Waits until the dialog is shown and has built its option rows, with Cheese as one of the
        // last.
        idleUntil(() -> shown(activity, AttributeDialog.class) != null
                && withText(shown(activity, AttributeDialog.class).getView(), "Cheese") != null);
        dialog = shown(activity, AttributeDialog.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void tap(String option) {
        // Finds the view showing the option's text; a CheckBox is tapped itself, any other view
        // through its parent row.
        View view = withText(dialog.getView(), option);
        (view instanceof CheckBox ? view : (View) view.getParent()).performClick();
        // Runs the work the tap posted so the total is updated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String total() {
        return ((TextView) dialog.getView().findViewById(R.id.tv_item_count_price)).getText().toString();
    }

    @Test
    public void chosenOptionsAndExtrasGiveThePriceAddedToTheCart() {
        tap("Large");
        tap("Olives");
        tap("Cheese");
        tap("Dip");
        // 100 + 50 + 10 + 20 + 5 gives 185.
        assertEquals("Item total K 185.00", total());

        dialog.getView().findViewById(R.id.tv_add_cart).performClick();

        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        CartModelLocal.Item line = cart.getMenus().get(0);
        assertEquals(185f, line.getTotalPrice(), 0.001f);
        // The Size attribute holds Large, id 12.
        assertEquals(12, line.getAttributes().get(0).getOptions().get(0).getId());
        // Both toppings are kept.
        assertEquals(2, line.getAttributes().get(1).getOptions().size());
        // The Dip extra, id 31.
        assertEquals(31, line.getExtras().get(0).getId());
        // With one line in the cart, the cart total equals the line's 185.
        assertEquals(185f, cart.getTotal_price(), 0.001f);
    }

    @Test
    public void anItemWithoutExtrasOpensAndTotalsItsOptions() throws Exception {
        // Removes the extras array from the answer.
        open(MENU.replace(",\"extras\":[{\"id\":31,\"name\":\"Dip\",\"price\":5}]", ""));
        // With no extras, the extras section is hidden.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.rl_extras).getVisibility());
        tap("Large");
        // 100 + 50 gives 150.
        assertEquals("Item total K 150.00", total());
    }

    @Test
    public void singleChoiceKeepsOneOptionWhileMultiChoiceToggles() {
        tap("Small");
        // Large replaces Small under the single-choice Size.
        tap("Large");
        tap("Olives");
        tap("Cheese");
        // The second Olives tap unticks it, leaving Cheese alone.
        tap("Olives");
        // 100 + 50 + 20 gives 170.
        assertEquals("Item total K 170.00", total());

        dialog.getView().findViewById(R.id.tv_add_cart).performClick();

        CartModelLocal.Item line = MyApplication.getInstance().getCartModelLocal().getMenus().get(0);
        // Only one Size option is kept.
        assertEquals(1, line.getAttributes().get(0).getOptions().size());
        assertEquals(12, line.getAttributes().get(0).getOptions().get(0).getId());
        // Cheese, id 22, is the only topping left.
        assertEquals(22, line.getAttributes().get(1).getOptions().get(0).getId());
        assertEquals(1, line.getAttributes().get(1).getOptions().size());
    }
}
