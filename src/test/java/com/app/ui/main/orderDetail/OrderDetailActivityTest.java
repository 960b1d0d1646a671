/*
 * Checks the order detail screen. One test gives a full order with one menu line and an invoice
 * PDF hosted on the mock server, then checks the item line, the item total, the cash label and the
 * invoice row. Tapping the invoice must queue a DownloadManager request for that URL; the test
 * then marks it successful and waits for the success toast. The other test gives an order with no
 * cart_menus and expects the subtitle to count 0 items.
 */
package com.app.ui.main.orderDetail;

import static com.app.ScreenTestSupport.answer;
import static com.app.ScreenTestSupport.idleUntil;
import static com.app.ui.main.cart.TestViews.field;
import static com.app.ui.main.cart.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.ui.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

/**
 * J31: the items and bill of one order, and its invoice download.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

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
    public void itemsAndBillAreShownAndTheInvoiceIsDownloaded() throws Exception {
        // The invoice URL is on the mock server, so the download request can be compared exactly.
        String invoice = server.url("/invoices/INV-42.pdf").toString();
        // Reply numbers: an item total of 240 plus a delivery fee of 10 gives 250 to pay, all of
        // it already paid.
        answer(server, "{\"error\":false,\"data\":{\"order_id\":42,\"invoice_id\":\"INV-42\",\"order_status\":\"DL\",\"payment_type\":\"COD\","
                + "\"name\":\"Pizza Place\",\"invoice_pdf\":\"" + invoice + "\",\"cart_menus\":[{\"id\":3,\"name\":\"Margherita\",\"quantity\":2,"
                + "\"cart_item_quantity_total_price\":240}],\"billDetail\":{\"cart_bill_item_total\":240,\"cart_bill_total_delivery_fee\":10,"
                + "\"cart_bill_to_pay\":250,\"already_paid_amount\":250}}}");
        // DATA holds only order_id. The screen sends 42 to the server and draws everything else
        // from the reply.
        Intent intent = new Intent(MyApplication.getInstance(), OrderDetailActivity.class).putExtra("DATA", "{\"order_id\":42}");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // "Margherita x 2" joins the menu name and its quantity.
        idleUntil(() -> withText(root, "Margherita x 2") != null);

        assertEquals("42", field(server.takeRequest(), "order_id"));
        // endsWith keeps any currency prefix out of the check; 240 is shown as "240.0".
        assertTrue(((TextView) activity.findViewById(R.id.tv_total_amount)).getText().toString().endsWith("240.0"));
        // A payment_type of COD is shown as "To Pay (CASH)".
        assertEquals("To Pay (CASH)", ((TextView) activity.findViewById(R.id.tv_final_pay)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_invoice_order).getVisibility());

        activity.findViewById(R.id.ll_invoice_order).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // getRequest(0) is the first request enqueued with the shadow DownloadManager; null would
        // mean the click enqueued nothing.
        DownloadManager.Request request = downloads.getRequest(0);
        assertNotNull(request);
        assertEquals(invoice, shadowOf(request).getUri().toString());
        // The file name INV-42.pdf matches both the invoice id and the URL's last segment.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/INV-42.pdf"));

        // The poll below waits for the toast the screen shows once it sees the download finished.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idleUntil(() -> "Invoice Downloading successfully.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOrderWithoutMenuLinesCountsNoItems() throws Exception {
        answer(server, "{\"error\":false,\"data\":{\"order_id\":42,\"invoice_id\":\"INV-42\",\"order_status\":\"DL\",\"payment_type\":\"COD\","
                + "\"name\":\"Pizza Place\",\"billDetail\":{\"cart_bill_to_pay\":250}}}");
        Intent intent = new Intent(MyApplication.getInstance(), OrderDetailActivity.class).putExtra("DATA", "{\"order_id\":42}");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // invoice_id appears as the title once the reply is applied, which marks the load as done.
        idleUntil(() -> "INV-42".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));

        // With no cart_menus the count is zero, giving " | 0 Item " in the subtitle.
        assertTrue(((TextView) activity.findViewById(R.id.tv_sub_title)).getText().toString().contains(" | 0 Item "));
    }
}
