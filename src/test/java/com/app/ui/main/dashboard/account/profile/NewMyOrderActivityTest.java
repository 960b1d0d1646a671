/*
 * Tests `NewMyOrderActivity` against a dispatcher that picks its answer from the request's form
 * fields, not from queue order. `pageno` 1 and 2 return order pages. A `type` field returns the
 * cancel reasons, and a `status` field is recorded as a status change. Anything else returns a
 * support number. Each test sets `reasons` or `pageTwoFails` before building the activity to
 * change what is answered. Every test first waits for the three requests the screen sends on
 * start. It then checks paging, cancelling with a reason, calling support, an empty reason list
 * and a failed second page.
 */
package com.app.ui.main.dashboard.account.profile;

import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.MyApplication;
import com.utilities.ItemClickSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J30: the paged order list, cancelling with a reason and calling support.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMyOrderActivityTest {

    private MockWebServer server;
    /**
     * The dispatcher runs on the server's threads while the test reads on the main thread, hence a
     * thread-safe list.
     */
    private final List<RecordedRequest> statusChanges = new CopyOnWriteArrayList<>();
    /**
     * Two reasons; the cancel test picks index 1, "Too late".
     */
    private String reasons = "[{\"name\":\"Ordered by mistake\"},{\"name\":\"Too late\"}]";
    private String statusAnswer = "{\"error\":false,\"data\":{\"order_id\":1,\"order_status\":\"CC\",\"name\":\"Pizza Place\"}}";
    /**
     * When true, page 2 is answered with HTTP 500 instead of orders.
     */
    private boolean pageTwoFails;

    private static String order(long id, String name) {
        // For example, `order(1, "Pizza Place")` gives
        // `{"order_id":1,"invoice_id":"INV-1","order_status":"N","name":"Pizza Place"}`.
        return "{\"order_id\":" + id + ",\"invoice_id\":\"INV-" + id + "\",\"order_status\":\"N\",\"name\":\"" + name + "\"}";
    }

    /** All requests share one URL here, so each is told apart by its form fields. */
    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body;
                // Page 1 points to a next page "2", which makes the screen offer "view more".
                if ("1".equals(field(request, "pageno"))) {
                    body = "{\"error\":false,\"data\":{\"current_page\":1,\"next_page\":\"2\",\"result\":[" + order(1, "Pizza Place") + "]}}";
                } else if ("2".equals(field(request, "pageno")) && pageTwoFails) {
                    return new MockResponse().setResponseCode(500);
                } else if ("2".equals(field(request, "pageno"))) {
                    // The empty `next_page` marks page 2 as the last one.
                    body = "{\"error\":false,\"data\":{\"current_page\":2,\"next_page\":\"\",\"result\":[" + order(2, "Roma") + "]}}";
                } else if (field(request, "type") != null) {
                    body = "{\"error\":false,\"data\":" + reasons + "}";
                } else if (field(request, "status") != null) {
                    statusChanges.add(request);
                    body = statusAnswer;
                } else {
                    // The number contains slashes; the call test expects "tel:260211123456", so
                    // the screen must strip them.
                    body = "{\"error\":false,\"data\":{\"SUPPORT_CONTACT_NUMBER\":\"260/211/123456\"}}";
                }
                return new MockResponse().setBody(body);
            }
        });
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.login();
        // Granted so the call button can go on to start an `ACTION_CALL` intent in the test.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void ordersArePagedCancelledWithAReasonAndSupportIsCalled() throws Exception {
        NewMyOrderActivity activity = Robolectric.buildActivity(NewMyOrderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "Pizza Place") != null && server.getRequestCount() == 3);

        activity.findViewById(R.id.tv_view_more_orders).performClick();
        idleUntil(() -> withText(root, "Roma") != null);
        // After the last page, "view more" is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_view_more_orders).getVisibility());

        inRowOf(root, "Pizza Place", R.id.tv_cancel_order).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 selects "Too late" from the two reasons.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status request reaches the dispatcher on another thread, so the test waits for it to
        // be recorded.
        idleUntil(() -> statusChanges.size() == 1);
        assertEquals("CC", field(statusChanges.get(0), "status"));
        assertEquals("1", field(statusChanges.get(0), "order_id"));
        // The chosen reason text is sent as `cancel_description`, together with status "CC" and
        // the order's id.
        assertEquals("Too late", field(statusChanges.get(0), "cancel_description"));

        inRowOf(root, "Pizza Place", R.id.call_btn).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:260211123456", call.getData().toString());
    }

    @Test
    public void withNoReasonsNothingIsCancelled() throws Exception {
        // With no reasons, the cancel tap must not open a choice dialog.
        reasons = "[]";
        NewMyOrderActivity activity = Robolectric.buildActivity(NewMyOrderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "Pizza Place") != null && server.getRequestCount() == 3);

        inRowOf(root, "Pizza Place", R.id.tv_cancel_order).performClick();
        // The cancel tap still sends one more request, the fourth; the test waits for its answer
        // before checking.
        idleUntil(() -> server.getRequestCount() == 4);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void viewMoreShowsAgainAfterAFailedNextPage() throws Exception {
        pageTwoFails = true;
        NewMyOrderActivity activity = Robolectric.buildActivity(NewMyOrderActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> withText(root, "Pizza Place") != null && server.getRequestCount() == 3);

        View viewMore = activity.findViewById(R.id.tv_view_more_orders);
        viewMore.performClick();
        // "View more" hides as soon as it is tapped, before any answer arrives.
        assertEquals(View.GONE, viewMore.getVisibility());
        // After the 500 answer it shows again, so the page can be asked for once more.
        idleUntil(() -> server.getRequestCount() == 4 && viewMore.getVisibility() == View.VISIBLE);
        // The failed page adds no rows.
        assertNull(withText(root, "Roma"));
    }
}
