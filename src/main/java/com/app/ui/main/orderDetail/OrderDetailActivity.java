/*
 * Shows one past order: the order passed as JSON in the "DATA" extra supplies the order id, a web
 * request fetches the full order, and the reply fills the header, addresses, bill rows and the
 * menu list. initializeComponent binds the views, hides the optional rows, builds the list and
 * then starts the request, and the response handler calls setUpData and refreshes the adapter over
 * the shared list. When the reply has an invoice, its URL is kept in invoice_pdf so a tap on the
 * invoice row can queue it with the system DownloadManager, poll it on a background thread and
 * open the finished file in a viewer app.
 */
package com.app.ui.main.orderDetail;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BillDetailModel;
import com.app.model.CartMenuModel;
import com.app.model.OrderModel;
import com.app.model.PromoCodeModel;
import com.app.model.webresponsemodel.OrderDetailResponseModel;
import com.app.ui.main.orderDetail.adapter.OrderDetailAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends AppBaseActivity {


    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old rows.
     */
    private List<CartMenuModel> list = new ArrayList<>();
    private RecyclerView recycler_view;
    private OrderDetailAdapter adapter;
    /**
     * Invoice URL from the latest reply, or empty when the order has no invoice; onClick passes it
     * to downloadInvoice, which returns at once on an empty value.
     */
    private String invoice_pdf = "";
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_sub_title;
    private TextView tv_help;
    private ImageView iv_restaurant_pin;
    private TextView tv_restaurant_name;
    private TextView tv_restaurant_address;
    private ImageView iv_address_type;
    private TextView tv_address_type;
    private TextView tv_address;
    private ImageView iv_check;
    private TextView tv_delivery_time;
    private LinearLayout ll_special_comment;
    private TextView tv_special_comment;
    private View view_line;
    private LinearLayout ll_total_amount;
    private TextView tv_total_amount;
    private LinearLayout ll_packing_charge;
    private TextView tv_packing_charge;
    private LinearLayout ll_tax_charge;
    private TextView tv_tax;
    private TextView tv_tax_charge;
    private LinearLayout ll_delivery_charge;
    private TextView tv_delivery_charge;
    private LinearLayout ll_total_discount;
    private TextView tv_discount_code;
    private TextView tv_total_discount;
    private TextView tv_referral_charge;
    private LinearLayout ll_referral_charge;
    private LinearLayout ll_final_amount;
    private TextView tv_final_pay;
    private TextView tv_final_amount;
    private LinearLayout ll_final_amount_sec;
    private LinearLayout ll_final_amount_thrd;
    private TextView tv_final_pay_sec;
    private TextView tv_final_pay_sec_note;
    private TextView tv_final_amount_sec;
    private TextView tv_final_pay_thrd;
    private TextView tv_final_amount_thrd;
    private LinearLayout ll_track_order;
    private LinearLayout ll_invoice_order;
    private TextView tv_track_order;


    /**
     * Parses the "DATA" extra into a fresh OrderModel on every call and returns null when there
     * are no extras or the string fails isValidString.
     */
    private OrderModel getOrderModel(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA");
            if (isValidString(data)) {
                return new Gson().fromJson(data, OrderModel.class);
            }
        }
        return null;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_help = (TextView) findViewById(R.id.tv_help);

        iv_restaurant_pin = (ImageView) findViewById(R.id.iv_restaurant_pin);
        tv_restaurant_name = (TextView) findViewById(R.id.tv_restaurant_name);
        tv_restaurant_address = (TextView) findViewById(R.id.tv_restaurant_address);
        iv_address_type = (ImageView) findViewById(R.id.iv_address_type);
        tv_address_type = (TextView) findViewById(R.id.tv_address_type);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);

        ll_special_comment = (LinearLayout) findViewById(R.id.ll_special_comment);
        tv_special_comment = (TextView) findViewById(R.id.tv_special_comment);
        // The comment, divider, packing, tax, discount, extra-amount, track and invoice rows start
        // hidden here; setUpData shows the packing, tax and discount rows only when their amounts
        // are positive and never hides them, so it relies on this step running first.
        updateViewVisibitity(ll_special_comment,View.GONE);

        view_line = findViewById(R.id.view_line);
        updateViewVisibitity(view_line,View.GONE);

        ll_total_amount = (LinearLayout) findViewById(R.id.ll_total_amount);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        ll_packing_charge = (LinearLayout) findViewById(R.id.ll_packing_charge);
        tv_packing_charge = (TextView) findViewById(R.id.tv_packing_charge);
        ll_tax_charge = (LinearLayout) findViewById(R.id.ll_tax_charge);
        tv_tax = (TextView) findViewById(R.id.tv_tax);
        tv_tax_charge = (TextView) findViewById(R.id.tv_tax_charge);
        ll_delivery_charge = (LinearLayout) findViewById(R.id.ll_delivery_charge);
        tv_delivery_charge = (TextView) findViewById(R.id.tv_delivery_charge);
        ll_total_discount = (LinearLayout) findViewById(R.id.ll_total_discount);
        tv_discount_code = (TextView) findViewById(R.id.tv_discount_code);
        tv_total_discount = (TextView) findViewById(R.id.tv_total_discount);
        tv_referral_charge = (TextView) findViewById(R.id.tv_referral_charge);
        ll_referral_charge = (LinearLayout) findViewById(R.id.ll_referral_charge);
        ll_final_amount = (LinearLayout) findViewById(R.id.ll_final_amount);
        tv_final_pay = (TextView) findViewById(R.id.tv_final_pay);

        ll_final_amount_sec = (LinearLayout) findViewById(R.id.ll_final_amount_sec);
        ll_final_amount_thrd = (LinearLayout) findViewById(R.id.ll_final_amount_thrd);
        tv_final_pay_sec = (TextView) findViewById(R.id.tv_final_pay_sec);
        tv_final_pay_sec_note = (TextView) findViewById(R.id.tv_final_pay_sec_note);
        tv_final_amount_sec = (TextView) findViewById(R.id.tv_final_amount_sec);
        tv_final_pay_thrd = (TextView) findViewById(R.id.tv_final_pay_thrd);
        tv_final_amount_thrd = (TextView) findViewById(R.id.tv_final_amount_thrd);

        tv_final_amount = (TextView) findViewById(R.id.tv_final_amount);
        ll_track_order = (LinearLayout) findViewById(R.id.ll_track_order);
        ll_invoice_order = (LinearLayout) findViewById(R.id.ll_invoice_order);
        tv_track_order = (TextView) findViewById(R.id.tv_track_order);
        ll_track_order.setOnClickListener(this);
        ll_invoice_order.setOnClickListener(this);

        updateViewVisibitity(ll_packing_charge,View.GONE);
        updateViewVisibitity(ll_tax_charge,View.GONE);
        updateViewVisibitity(ll_total_discount,View.GONE);
        updateViewVisibitity(ll_final_amount_sec,View.GONE);
        updateViewVisibitity(ll_final_amount_thrd,View.GONE);
        updateViewVisibitity(tv_track_order,View.GONE);
        updateViewVisibitity(ll_invoice_order,View.GONE);

        // The list and adapter must exist before the request starts, because the response handler
        // fills this list and notifies the adapter.
        initializeRecyclerView();
        getOrderDetail();

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.ll_invoice_order) {
            // Uses the URL stored by the last setUpData; before any reply arrives it is still
            // empty and nothing is downloaded.
            downloadInvoice(invoice_pdf);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * A full-height layout manager is used so the list lays out all of its rows inside the screen
     * rather than scrolling on its own.
     */
    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new OrderDetailAdapter(this, list);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
    }

    private void getOrderDetail() {
        // Without an order in the extras there is no id to ask for, so no progress bar is shown
        // and no request is sent.
        if(getOrderModel() == null){
            return;
        }
        displayProgressBar(false);
        // getOrderModel parses the extra again here, so this is a second object built from the
        // same JSON; only its order id is used.
        getWebRequestHelper().getOrderDetail(getOrderModel().getOrder_id(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before anything else, so it also goes away for 401 replies
        // and for replies with other request ids.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 reply stops here after the base class has seen it, so no order data or error
        // message is shown from it.
        if(webRequest.getResponseCode() == 401){
            return;
        }
        // Only this request id is treated as the order detail reply.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_ORDER_DETAIL) {
            handleOrderDetailResponse(webRequest);
        }
    }

    /**
     * On success the views and the list are refilled from the returned order; on an error flag
     * only the server message is shown, and the list keeps whatever it held before.
     */
    private void handleOrderDetailResponse(WebRequest webRequest) {
        OrderDetailResponseModel responseModel = webRequest.getResponsePojo(OrderDetailResponseModel.class);
        if (responseModel == null){
            return;
        }

        if(!responseModel.isError()){
            OrderModel orderModel = responseModel.getData();
            if(orderModel != null){
                setUpData(orderModel);
                List<CartMenuModel> cartMenuModels = orderModel.getCart_menus();
                // The list is cleared even when the reply has no menus, so a null menu list leaves
                // the screen with no rows.
                list.clear();
                if(cartMenuModels != null ){
                    list.addAll(cartMenuModels);
                }
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        }else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
        // The divider below the menu list is shown only when at least one row is present, after
        // either branch above.
        if(list.size() > 0){
            updateViewVisibitity(view_line,View.VISIBLE);
        }else {
            updateViewVisibitity(view_line,View.GONE);
        }
    }

    private void setUpData(OrderModel orderModel){
        tv_restaurant_name.setText(orderModel.getName());
        tv_restaurant_address.setText(orderModel.getAddress());

        // With no delivery address the type and address text views keep their previous text.
        AddressModel addressModel = orderModel.getDelivery_address();
        if(addressModel != null){
            tv_address_type.setText(addressModel.getType());
            tv_address.setText(addressModel.getAddressText());
        }

        tv_delivery_time.setText(orderModel.getOrderStatusText());

        if(isValidString(orderModel.getSpecial_comment())){
            updateViewVisibitity(ll_special_comment,View.VISIBLE);
            tv_special_comment.setText(orderModel.getSpecial_comment());
        }else {
            updateViewVisibitity(ll_special_comment,View.GONE);
        }

        BillDetailModel billDetailModel = orderModel.getBillDetail();
        if(billDetailModel != null){
            // Each amount is appended to currency_symbol as a double, so a total of 250 shows as
            // "$250.0" when the symbol is "$".
            tv_total_amount.setText(currency_symbol + billDetailModel.getCart_bill_item_total());

            if(billDetailModel.getCart_bill_packing_charges() > 0){
                tv_packing_charge.setText(currency_symbol + billDetailModel.getCart_bill_packing_charges());
                updateViewVisibitity(ll_packing_charge,View.VISIBLE);
            }

            if(billDetailModel.getCart_bill_total_tax_charges() > 0){
                tv_tax.setText("Tax");
                tv_tax_charge.setText(currency_symbol + billDetailModel.getCart_bill_total_tax_charges());
                updateViewVisibitity(ll_tax_charge,View.VISIBLE);
            }

            // The discount row is shown only for a positive coupon discount; the code text is set
            // only when promo details exist, otherwise it keeps its layout text.
            if(billDetailModel.getCart_bill_coupon_discount() > 0){
                PromoCodeModel promocodeModel = billDetailModel.getPromocode_detail();
                if(promocodeModel != null){
                    tv_discount_code.setText(promocodeModel.getPromocode());
                }
                tv_total_discount.setText(currency_symbol + billDetailModel.getCart_bill_coupon_discount());
                updateViewVisibitity(ll_total_discount,View.VISIBLE);
            }

            // Unlike the rows above, the referral row is hidden again when the amount is zero or
            // less, and its text carries a minus sign but no currency symbol.
            if(billDetailModel.getReferral_amount_used() > 0){
                tv_referral_charge.setText("- " + billDetailModel.getReferral_amount_used());
                ll_referral_charge.setVisibility(View.VISIBLE);
            }else {
                ll_referral_charge.setVisibility(View.GONE);
            }

            tv_delivery_charge.setText(currency_symbol + billDetailModel.getCart_bill_total_delivery_fee());
            // The main final line shows the amount already paid, and its label comes from the
            // payment type: cash on delivery first, then wallet, and any other order counts as
            // online.
            tv_final_amount.setText(currency_symbol + billDetailModel.getAlready_paid_amount());

            if (orderModel.isCodOrder()) {
                tv_final_pay.setText("To Pay (CASH)");
            }else if (orderModel.isWalletOrder()) {
                tv_final_pay.setText("Paid By (WALLET)");
            } else {
                tv_final_pay.setText("Paid By (ONLINE)");
            }

            double payByCust =  billDetailModel.getExtra_amount_pay_by_customer();
            double refundtoCust = billDetailModel.getExtra_amount_refund_to_customer();

            // The second and third lines appear only when the customer owes more or gets a refund;
            // if both amounts are positive the balance-due text wins and the refund is not shown.
            // For example, payByCust 40.0 and refund 0 give "Balance Amount" with "$40.0".
            if((payByCust > 0) || (refundtoCust > 0)) {

                if(payByCust > 0) {
                    tv_final_pay_sec.setText("Balance Amount");
                    tv_final_pay_sec_note.setText("* Please pay to delivery man");
                    tv_final_amount_sec.setText(currency_symbol + payByCust);
                }else {
                    tv_final_pay_sec.setText("Refund In Wallet");
                    tv_final_pay_sec_note.setText("* After delivery complete");
                    tv_final_amount_sec.setText("- " + currency_symbol + refundtoCust);
                }

                // The third line always shows the bill's to-pay total whenever either extra amount
                // applies.
                tv_final_amount_thrd.setText(currency_symbol + billDetailModel.getCart_bill_to_pay());
                updateViewVisibitity(ll_final_amount_sec,View.VISIBLE);
                updateViewVisibitity(ll_final_amount_thrd,View.VISIBLE);
            }else {
                updateViewVisibitity(ll_final_amount_sec,View.GONE);
                updateViewVisibitity(ll_final_amount_thrd,View.GONE);
            }

            tv_title.setText(orderModel.getInvoice_id());
            // For status "Delivered", three menus and a to-pay of 250.0 with symbol "$", the
            // subtitle reads "Delivered | 3 Item $250.0"; a null menu list counts as 0 items.
            tv_sub_title.setText(orderModel.getOrderStatusString() + " | "
                    + (orderModel.getCart_menus() == null ? 0 : orderModel.getCart_menus().size()) + " Item "
                    + currency_symbol + billDetailModel.getCart_bill_to_pay());
        }

        // Tracking and invoice visibility are set outside the bill block, so they follow the order
        // flags even when the bill detail is null.
        if(orderModel.isTrackingAvailable()) {
            updateViewVisibitity(ll_track_order,View.VISIBLE);
        }else {
            updateViewVisibitity(ll_track_order,View.GONE);
        }

        if(orderModel.isInvoiceAvailable()) {
            updateViewVisibitity(ll_invoice_order,View.VISIBLE);
            // The URL is stored only with the row shown, and cleared when hidden, so a tap always
            // uses the URL that matches the current row.
            invoice_pdf = orderModel.getInvoice_pdf();
        }else {
            invoice_pdf = "";
            updateViewVisibitity(ll_invoice_order,View.GONE);
        }

    }

    /**
     * Queues the invoice into the public Downloads folder under the last path segment of its URL,
     * then starts a thread that polls DownloadManager for the result.
     */
    private void downloadInvoice(final String invoice_url) {

        if (invoice_url == null || invoice_url.trim().isEmpty()) {
            return;
        }

        int index = invoice_url.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        final String invoice_name = invoice_url.substring(index + 1);
        final Uri uri = Uri.withAppendedPath(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), invoice_name);
        File file = new File(uri.getPath());
        // An earlier file with the same name in Downloads is deleted before the new download is
        // queued.
        if (file.exists()) {
            file.delete();
        }

        printLog("downloadInvoice", " file:" + file.getAbsolutePath());

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(invoice_url));
        request.setTitle(getResources().getString(R.string.app_name));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(uri);

        final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned id is the only link between this request, the polling thread and
        // openInvoice.
        final long downloadId = manager.enqueue(request);

        printLog("downloadInvoice", " downloadId:" + downloadId);

        showCustomToast("Downloading start...");
        // Polls the download until it succeeds or fails, then reports the result on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                // The loop ends when the status is successful or failed, or when the download is
                // gone. Pending and paused states only change the log text.
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);

                    // An empty cursor means the download id is no longer known, so the loop ends
                    // without any toast.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    // The float cast keeps the fraction: 512 of 1024 bytes gives 50.0, shown as
                    // "50%". A total of zero gives NaN or infinity, which the int cast turns into
                    // 0 or Integer.MAX_VALUE.
                    final double dl_progress = (bytes_downloaded / (float) bytes_total) * 100f;
                    String statusMessage = (int) dl_progress + "% Downloading...";

                    final int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (downloadStatus) {
                        // Success and failure fall through to the same case, so both end the loop,
                        // and the status is kept in downloadStatus for the UI step.
                        case DownloadManager.STATUS_SUCCESSFUL:
                        case DownloadManager.STATUS_FAILED:
                            downloading = false;
                            break;
                        case DownloadManager.STATUS_PENDING:
                            statusMessage = "Updating...";
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            statusMessage = (int) dl_progress + "% Downloading Pause";
                            break;
                        default:
                            break;
                    }

                    printLog("downloadInvoice", "" + statusMessage);

                    // The cursor is closed on every pass before the next query opens a new one.
                    cursor.close();

                    // Because downloading is false only on the last pass, this posts at most one
                    // result to the UI thread, and skips it when the activity is already
                    // finishing.
                    if (!downloading && !isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may start finishing between posting and running, so
                                // it is checked again before toasting or opening the file.
                                if (!isFinishing()) {
                                    try {
                                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                            showCustomToast("Invoice Downloading successfully.");
                                            // Opening the file is attempted only after a
                                            // successful status, and any exception from the toast
                                            // or the open step is caught and printed.
                                            openInvoice(downloadId);
                                        } else {
                                            showCustomToast("Error in downloading. Try again.");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    }
                }
            }
        }).start();

    }

    /**
     * Asks DownloadManager for the content URI and MIME type of the finished download and starts a
     * view intent for it; a null URI means nothing is opened.
     */
    private void openInvoice(long downloadId) {
        printLog("downloadInvoice", " openInvoice downloadId:" + downloadId);

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = manager.getUriForDownloadedFile(downloadId);
        String mimeType = manager.getMimeTypeForDownloadedFile(downloadId);

        printLog("downloadInvoice", " uriForDownloadedFile:" + uri);
        printLog("downloadInvoice", " mimeType:" + mimeType);

        if (uri == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setFlags replaces the read grant added on the line above, so read access for the
            // viewer comes from the grantUriPermission calls below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, mimeType);

            // Every activity that can handle the view intent gets read and write access to the
            // URI, since the user may pick any of them.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, mimeType);
        }

        // When no app can open the file, the exception from startActivity is caught and nothing
        // else happens.
        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

}
