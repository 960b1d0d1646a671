/*
 * Places orders from a saved cart through the payment screen under Robolectric, with the mock
 * server answering the payment methods first and then each order call in turn. open queues the
 * methods reply and starts the screen with address JSON as DATA and 340.0 as DATA1. It then waits
 * for the method rows and checks that the methods request carried branch_id 5. The tests cover a
 * cash order, a temporary ONLINE order paid through Payment543NumberDialog, a reply without wallet
 * data, no chosen method and a refused order. Two more cover the upload service started for carts
 * whose items carry files. Every test relies on the login, location, country and cart that setUp
 * stores.
 */
package com.app.ui.main.payment;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.sent;
import static com.app.ui.main.cart.TestViews.inRowOf;
import static com.app.ui.main.cart.TestViews.shown;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.CartModelLocal;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.payment543number.Payment543NumberDialog;
import com.app.ui.main.cart.CartActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * J25: placing the cart's order with the chosen payment method, and paying a temporary order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentActivityNewTest {

    /**
     * %d fills default_payment_method. A value of 1 preselects cash on delivery, while 0 matches
     * neither listed id (1 or 3), so no method is chosen.
     */
    private static final String METHODS = "{\"error\":false,\"data\":{\"default_payment_method\":%d,\"paymentmethodlist\":["
            + "{\"id\":1,\"name\":\"Cash on delivery\",\"primary_payment\":\"COD\",\"secondary_payment\":\"\"},"
            + "{\"id\":3,\"name\":\"Mobile money\",\"primary_payment\":\"ONLINE\",\"secondary_payment\":\"543\"}],"
            + "\"customer_wallet_data\":{\"customer_wallet\":50}}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        ScreenTestSupport.saveCountry(server);
        ScreenTestSupport.saveLocation();
        ScreenTestSupport.login();
        // The assertions below rely on this cart: item 101 with quantity 2 and a total quantity of
        // 3.
        CartActivityTest.saveCart();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Opens the screen as the cart does (address as DATA, bill as DATA1) and waits for the methods. */
    private OrderPaymentActivityNew open(int defaultMethod) throws Exception {
        // With 1 the list opens with cash already selected.
        return open(String.format(METHODS, defaultMethod));
    }

    private OrderPaymentActivityNew open(String methods) throws Exception {
        answer(server, methods);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivityNew.class)
                .putExtra("DATA", "{\"id\":3,\"title\":\"Home\",\"type\":\"HOME\",\"latitude\":-15.42,\"longitude\":28.31}")
                .putExtra("DATA1", 340.0);
        OrderPaymentActivityNew activity = Robolectric.buildActivity(OrderPaymentActivityNew.class, intent).setup().get();
        // Waiting for "Mobile money", the second listed method, ensures the whole list is bound.
        idleUntil(() -> withText(activity.getWindow().getDecorView(), "Mobile money") != null);
        RecordedRequest request = sent(server);
        // This consumes the methods request, so later sent calls read the order requests and not
        // this one.
        assertEquals("5", field(request, "branch_id"));
        return activity;
    }

    @Test
    public void cashOnDeliverySendsTheOrderAndClearsTheCart() throws Exception {
        OrderPaymentActivityNew activity = open(1);
        // With a default method chosen, the continue bar is visible at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_continue).getVisibility());
        // The reply is queued before the click so the order call finds it. order_id 55 with
        // is_temp N means no payment step follows.
        answer(server, "{\"error\":false,\"message\":\"Order placed\",\"data\":{\"order_id\":55,\"is_temp\":\"N\"}}");

        activity.findViewById(R.id.tv_continue).performClick();

        RecordedRequest request = sent(server);
        assertEquals("COD", field(request, "payment_type"));
        assertEquals("3", field(request, "address_id"));
        assertEquals("1", field(request, "payment_method_id"));
        // The cash order sends is_partially_payment 0 even though the methods reply showed 50 in
        // the wallet.
        assertEquals("0", field(request, "is_partially_payment"));
        assertEquals("D", field(request, "delivery_option"));
        // menus is a JSON string field; contains pins item 101 at quantity 2 without fixing the
        // order of other fields.
        assertTrue(field(request, "menus").contains("\"id\":101,\"quantity\":2"));
        idleUntil(activity::isFinishing);
        // A placed order clears the local cart.
        assertNull(MyApplication.getInstance().getCartModelLocal());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new order id comes back as a long extra under DATA.
        assertEquals(55, shadowOf(activity).getResultIntent().getLongExtra("DATA", 0));
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTemporaryOrderIsPaidThroughThePaymentDialog() throws Exception {
        OrderPaymentActivityNew activity = open(1);
        // inRowOf finds the root_layout row that holds the text, so the click reaches the row's
        // listener rather than the label.
        inRowOf(activity.getWindow().getDecorView(), "Mobile money", R.id.root_layout).performClick();
        // Idling lets the selection apply before continue is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_continue).performClick();
        // With the 543 method chosen, continue opens the number dialog instead of sending at once.
        idleUntil(() -> shown(activity, Payment543NumberDialog.class) != null);
        // This is queued before the dialog is confirmed. is_temp Y makes the screen follow up with
        // a payment call.
        answer(server, "{\"error\":false,\"data\":{\"order_id\":77,\"is_temp\":\"Y\"}}");
        shown(activity, Payment543NumberDialog.class).getView().findViewById(R.id.tv_login).performClick();

        RecordedRequest order = sent(server);
        assertEquals("ONLINE", field(order, "payment_type"));
        // 971234567 is sent even though the test types nothing into the dialog.
        assertEquals("971234567", field(order, "payment_phone"));
        assertEquals("543", field(order, "secondary_payment_method"));
        // This reply answers the payment call: order 78 becomes final and the wallet changes to
        // 20.
        answer(server, "{\"error\":false,\"message\":\"Payment received\",\"data\":{\"order_id\":78,\"is_temp\":\"N\"},"
                + "\"wallet\":{\"customer_wallet\":20}}");
        idleUntil(activity::isFinishing);

        RecordedRequest payment = sent(server);
        assertEquals("77", field(payment, "temp_order_id"));
        // The amount sent is "0.0", not the 340 passed as DATA1.
        assertEquals("0.0", field(payment, "amount"));
        assertNull(MyApplication.getInstance().getCartModelLocal());
        // The final id 78 is returned, not the temporary 77.
        assertEquals(78, shadowOf(activity).getResultIntent().getLongExtra("DATA", 0));
        // The wallet from the payment reply replaces the user's stored wallet; 0.001 is the
        // tolerance for the double comparison.
        assertEquals(20, MyApplication.getInstance().getUserModel().getWallet().getCustomer_wallet(), 0.001);
    }

    @Test
    public void methodsWithoutWalletDataStillShowAndACashOrderIsPlaced() throws Exception {
        // replace removes the customer_wallet_data object, so the reply carries no wallet at all.
        OrderPaymentActivityNew activity = open(String.format(METHODS, 1).replace(",\"customer_wallet_data\":{\"customer_wallet\":50}", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_continue).getVisibility());
        answer(server, "{\"error\":false,\"message\":\"Order placed\",\"data\":{\"order_id\":55,\"is_temp\":\"N\"}}");

        activity.findViewById(R.id.tv_continue).performClick();

        assertEquals("COD", field(sent(server), "payment_type"));
        idleUntil(activity::isFinishing);
    }

    @Test
    public void withoutAChosenMethodNothingIsSent() throws Exception {
        OrderPaymentActivityNew activity = open(0);

        activity.findViewById(R.id.tv_continue).performClick();

        assertEquals("Please select payment method", ShadowToast.getTextOfLatestToast());
        // Only the methods request from open was counted, so the click sent nothing.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aRefusedOrderShowsTheServerMessageAndKeepsTheCart() throws Exception {
        OrderPaymentActivityNew activity = open(1);
        // error true carries a message, which the screen must show as a toast.
        answer(server, "{\"error\":true,\"code\":2,\"message\":\"Minimum order amount is K 500\"}");

        activity.findViewById(R.id.tv_continue).performClick();

        sent(server);
        idleUntil(() -> "Minimum order amount is K 500".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The cart still holds its 3 items, so the order can be retried.
        assertEquals(3, MyApplication.getInstance().getCartModelLocal().getTotal_quantity());
    }

    @Test
    public void anOrderWithAttachedFilesUploadsEachItemsFileWithTheOrderId() throws Exception {
        // Files are attached before open, so the order that gets placed carries them.
        attachFiles();
        OrderPaymentActivityNew activity = open(1);
        answer(server, "{\"error\":false,\"message\":\"Order placed\",\"data\":{\"order_id\":55,\"is_temp\":\"N\"}}");
        activity.findViewById(R.id.tv_continue).performClick();
        sent(server);
        idleUntil(activity::isFinishing);

        // The upload service intent is recorded on the application after the order finished.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MenuFileUploadingService.class.getName(), upload.getComponent().getClassName());
        // Two replies are queued, one for each upload request the loop below reads.
        answer(server, "{\"error\":false,\"data\":\"ok\"}");
        answer(server, "{\"error\":false,\"data\":\"ok\"}");
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and its command is run here.
        Robolectric.buildService(MenuFileUploadingService.class, upload).create().startCommand(0, 1);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Predicate<Notification> uploaded = n -> "Order files uploaded successfully.".equals(n.extras.getString(Notification.EXTRA_TITLE));
        // The wait ends once a notification with the success title has been posted.
        idleUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(uploaded));
        Notification done = shadowOf(notifications).getAllNotifications().stream().filter(uploaded).findFirst().get();
        assertEquals("file_upload", done.getChannelId());
        assertNotNull(done.contentIntent);
        // Both uploads must be multipart and tagged with order id 55 from the order reply.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = sent(server);
            assertTrue(request.getHeader("Content-Type").startsWith("multipart/"));
            assertEquals("55", field(request, "order_id"));
        }
    }

    @Test
    public void aSecondOrderWithFilesPlacedDuringAnUploadStartsTheUploadAgainAndStopsNothing() throws Exception {
        // MenuFileUploadingService is registered as already running, as if an earlier upload were
        // still going.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), MenuFileUploadingService.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        attachFiles();
        OrderPaymentActivityNew activity = open(1);
        answer(server, "{\"error\":false,\"message\":\"Order placed\",\"data\":{\"order_id\":56,\"is_temp\":\"N\"}}");
        activity.findViewById(R.id.tv_continue).performClick();
        sent(server);
        idleUntil(activity::isFinishing);

        // No stop is recorded, and the upload service is still started for order 56.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(upload);
        assertEquals(MenuFileUploadingService.class.getName(), upload.getComponent().getClassName());
    }

    /** Attaches an existing file to every cart item, in a cart of restaurant type 2. */
    private static void attachFiles() throws Exception {
        // This changes the cart that setUp saved, setting restaurant type 2 before the files are
        // attached.
        CartModelLocal cart = MyApplication.getInstance().getCartModelLocal();
        cart.setRestaurant_type(2);
        for (CartModelLocal.Item item : cart.getMenus()) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_picker_" + item.getId());
            // createNewFile makes an empty file named image_picker_ plus the item id, so each
            // attached path exists on disk.
            file.createNewFile();
            item.setMenu_file_path(file.getPath());
        }
    }
}
