/*
 * Tests of the saved-address screen against a mock server with a saved country and a logged-in
 * user. Responses are queued in the order the screen asks for them: the first answers the initial
 * list load and the second answers the request sent after a delete is confirmed. One test lists
 * two addresses, deletes the first through the ConfirmationDialog and checks the reloaded list.
 * The other checks the empty state.
 */
package com.app.ui.main.address;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J28: the saved addresses are listed, and one is deleted after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressActivityTest {

    /**
     * Both entries share coordinates and differ only in id, type, title and street. The remaining
     * id, 2, tells which one survived the delete.
     */
    private static final String HOME = "{\"id\":1,\"type\":\"HOME\",\"title\":\"HOME\",\"address\":\"Cairo Road\",\"latitude\":-15.4,\"longitude\":28.3}";
    private static final String WORK = "{\"id\":2,\"type\":\"WORK\",\"title\":\"WORK\",\"address\":\"Church Road\",\"latitude\":-15.4,\"longitude\":28.3}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void addressesAreListedAndOneIsDeleted() throws Exception {
        // Two addresses for the first load, then only WORK for the request that follows the
        // confirmed delete.
        answer(server, "{\"error\":false,\"data\":[" + HOME + "," + WORK + "]}");
        answer(server, "{\"error\":false,\"data\":[" + WORK + "]}");
        ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Taken only after the list shows two rows, so this is the load request, and it must be a
        // GET.
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_address).getVisibility());

        // Forces a measure and layout pass so the adapter's rows exist as RecyclerView children
        // before getChildAt reads them; 1000 by 2000 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("HOME", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Runs pending main-looper work so the dialog fragment is committed before it is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        dialog.getView().findViewById(R.id.tv_ok).performClick();

        // Confirming sends one more request, answered with the single-WORK list.
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // After the reload the application's address list starts with WORK, id 2, so HOME, id 1,
        // is gone.
        assertEquals(2, MyApplication.getInstance().getAddressList().get(0).getId());
    }

    @Test
    public void noAddressShowsTheEmptyState() throws Exception {
        answer(server, "{\"error\":false,\"data\":[]}");
        ManageAddressActivity activity = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();

        idleUntil(() -> activity.findViewById(R.id.ll_no_address).getVisibility() == View.VISIBLE);
        // Once the empty state shows, the loading shimmer must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
    }
}
