/*
 * One test for the customization menu screen of a shop opened with restaurant_type 2. Its item row
 * hides add-to-cart and instead offers a file picker. The path of the picked file is stored on the
 * item's cart line. A second pick through the update control replaces that path while the quantity
 * stays at 1. The server is started inside the test and shut down in tearDown.
 */
package com.app.ui.main.branchdetail.customizationmenu;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.CartModelLocal;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J22: a file attached per item in a prescription shop's menu is kept on the cart line.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchDetailActivityCustomTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Must follow a click that launched the picker; otherwise no result-intent is recorded and
     * reading its intent fails. It answers the picker with RESULT_OK and a file Uri, then idles so
     * the activity's result handling finishes.
     */
    private void pick(BranchDetailActivityCustom activity, String fileName) throws Exception {
        File file = new File(activity.getCacheDir(), fileName);
        // Creates an empty file in the cache directory so the returned Uri points at an existing
        // file.
        file.createNewFile();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedFileIsStoredOnTheCartItemAndAnUpdateReplacesIt() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        answer(server, "{\"error\":false,\"data\":{\"id\":6,\"name\":\"City Pharmacy\",\"is_available\":\"Y\",\"menus\":[{\"id\":1,"
                + "\"name\":\"Medicines\",\"categories\":[{\"id\":11,\"name\":\"Prescription\",\"items\":[{\"id\":201,"
                + "\"name\":\"Antibiotics\",\"price\":40,\"is_available\":\"Y\"}]}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranchDetailActivityCustom.class)
                .putExtra("DATA", "{\"id\":6,\"name\":\"City Pharmacy\",\"restaurant_type\":2}");
        BranchDetailActivityCustom activity = Robolectric.buildActivity(BranchDetailActivityCustom.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "Antibiotics") != null);
        // For this shop type the add-to-cart control in the row is hidden.
        assertEquals(View.GONE, inRowOf(root, "Antibiotics", R.id.tv_add_cart).getVisibility());

        inRowOf(root, "Antibiotics", R.id.tv_add_file).performClick();
        pick(activity, "prescription.jpg");

        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        assertEquals(2, cart.getRestaurant_type());
        // The stored path equals the cache file's path, the same one Uri.fromFile was built from.
        assertEquals(new File(activity.getCacheDir(), "prescription.jpg").getPath(), cart.getMenus().get(0).getMenu_file_path());

        inRowOf(root, "Antibiotics", R.id.ll_update_file).performClick();
        pick(activity, "prescription2.jpg");

        cart = MyApplication.getInstance().getCartModelLocal();
        // Replacing the file keeps a single unit instead of adding a second one.
        assertEquals(1, cart.getTotal_quantity());
        assertEquals(new File(activity.getCacheDir(), "prescription2.jpg").getPath(), cart.getMenus().get(0).getMenu_file_path());
    }
}
