/*
 * Loads one genie order and shows its full detail, and can fetch its invoice. The calling screen
 * passes the order as JSON under the extra "DATA". The order id read from it drives a detail
 * request, and the reply fills the pickup and drop addresses, task, vehicle, bill lines and
 * payment labels. initializeComponent binds every view and hides the optional rows before the
 * request goes out, so the reply handler only has to reveal rows. setUpData stores the invoice URL
 * in invoice_pdf, which a later invoice click reads. That click queues a system download, which a
 * worker thread polls until it ends; on success the file is opened in a viewer.
 */
package com.app.ui.main.genie;

import android.app.DownloadManager;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BillDetailModel;
import com.app.model.CartMenuModel;
import com.app.model.GenieCategoryModel;
import com.app.model.GenieOrderModel;
import com.app.model.GenieVehicleModel;
import com.app.model.OrderModel;
import com.app.model.PromoCodeModel;
import com.app.model.webresponsemodel.GenieOrderDetailResponseModel;
import com.app.ui.main.orderDetail.adapter.OrderDetailAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses helpers from AppBaseActivity such as updateViewVisibitity, isValidString,
 * displayProgressBar, getWebRequestHelper, showCustomToast and printLog, and fills the hooks
 * getLayoutResourceId, initializeComponent and onWebRequestResponse.
 */
public class GenieOrderDetailActivity extends AppBaseActivity {

    private ImageView iv_back, iv_restaurant_pin, iv_address_type, iv_drop_address_type, iv_check;
    private LinearLayout ll_track_order, ll_invoice_order;
    private TextView tv_title, tv_sub_title, tv_help, tv_restaurant_name, tv_restaurant_address, tv_address_type, tv_address, tv_drop_address_type, tv_drop_address, tv_delivery_time, tv_special_comment, tv_discount_code;
    private TextView tv_total_amount, tv_packing_charge, tv_tax, tv_tax_charge, tv_delivery_charge, tv_total_discount, tv_final_pay, tv_track_order, tv_final_pay_sec, tv_final_pay_sec_note, tv_final_amount_sec, tv_final_pay_thrd, tv_final_amount_thrd, tv_address_name_txt, tv_address_phone_txt, tv_drop_address_name_txt, tv_drop_address_phone_txt, tv_task, tv_vehicle;
    private TextView tv_final_amount, tv_referral_charge, tv_loader_charge;
    private LinearLayout ll_special_comment, ll_total_amount, ll_packing_charge, ll_tax_charge, ll_total_discount, ll_final_amount, ll_delivery_charge, ll_referral_charge;
    private LinearLayout ll_final_amount_sec, ll_final_amount_thrd, ll_loader_charge_sec;
    private RelativeLayout ll_loader;
    private View view_line;

    private OrderDetailAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the adapter shows whatever this list
     * holds. handleOrderDetailResponse reads its size to decide whether the separator line shows.
     */
    private List<CartMenuModel> list = new ArrayList<>();
    private RecyclerView recycler_view;
    /**
     * Empty until a reply marks the invoice available. The invoice click passes it to
     * downloadInvoice, which returns at once on an empty or blank value.
     */
    private String invoice_pdf = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_genie_order_detail;
    }


    /**
     * Returns null when there are no extras or when isValidString rejects the "DATA" string.
     * Otherwise the JSON is parsed into an OrderModel, and a new object is built on every call.
     */
    private OrderModel getOrderModel() {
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
        tv_address_name_txt = (TextView) findViewById(R.id.tv_address_name_txt);
        tv_address_phone_txt = (TextView) findViewById(R.id.tv_address_phone_txt);

        iv_drop_address_type = (ImageView) findViewById(R.id.iv_drop_address_type);
        tv_drop_address_type = (TextView) findViewById(R.id.tv_drop_address_type);
        tv_drop_address = (TextView) findViewById(R.id.tv_drop_address);
        tv_drop_address_name_txt = (TextView) findViewById(R.id.tv_drop_address_name_txt);
        tv_drop_address_phone_txt = (TextView) findViewById(R.id.tv_drop_address_phone_txt);

        tv_task = (TextView) findViewById(R.id.tv_task);
        tv_vehicle = (TextView) findViewById(R.id.tv_vehicle);

        iv_check = (ImageView) findViewById(R.id.iv_check);
        tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
        ll_special_comment = (LinearLayout) findViewById(R.id.ll_special_comment);
        tv_special_comment = (TextView) findViewById(R.id.tv_special_comment);
        // Optional rows start hidden so that setUpData only has to show the ones the reply fills.
        // The packing, tax and discount rows are never hidden again later, so they depend on this
        // first hide.
        updateViewVisibitity(ll_special_comment, View.GONE);

        view_line = findViewById(R.id.view_line);
        updateViewVisibitity(view_line, View.GONE);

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

        ll_loader_charge_sec = (LinearLayout) findViewById(R.id.ll_loader_charge_sec);
        tv_loader_charge = (TextView) findViewById(R.id.tv_loader_charge);
        ll_loader = (RelativeLayout) findViewById(R.id.ll_loader);

        ll_track_order.setOnClickListener(this);
        ll_invoice_order.setOnClickListener(this);


        updateViewVisibitity(ll_packing_charge, View.GONE);
        updateViewVisibitity(ll_tax_charge, View.GONE);
        updateViewVisibitity(ll_total_discount, View.GONE);
        updateViewVisibitity(ll_final_amount_sec, View.GONE);
        updateViewVisibitity(ll_final_amount_thrd, View.GONE);
        updateViewVisibitity(tv_track_order, View.GONE);
        updateViewVisibitity(ll_invoice_order, View.GONE);
        updateViewVisibitity(ll_loader_charge_sec, View.GONE);

        // The adapter must exist before the request below, because the reply handler reads the
        // list it wraps.
        initializeRecyclerView();

        // Sent last, after every view field is bound, because the reply handler writes straight
        // into these fields.
        getOrderDetail();

    }

    /**
     * The invoice click uses whatever invoice_pdf holds from the latest reply. Before any reply
     * arrives it is empty, so nothing is downloaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_invoice_order:
                downloadInvoice(invoice_pdf);
                break;
        }
    }


    /**
     * Runs the normal back handling first and then swaps in fade animations for the exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new OrderDetailAdapter(GenieOrderDetailActivity.this, list);
        // The full-height layout manager together with nested scrolling lets the item list size
        // itself inside the page layout.
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    }
                });

    }

    /**
     * With no order passed in, no request is made and no progress bar shows, so the screen keeps
     * its hidden rows and default text. getOrderModel is called a second time below to read the
     * id.
     */
    private void getOrderDetail() {
        if (getOrderModel() == null) {
            return;
        }
        displayProgressBar(false);
        getWebRequestHelper().getGenieOrderDetail(getOrderModel().getOrder_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The progress bar is dismissed before any check, so every reply clears the one shown by
        // getOrderDetail. That includes a 401 and replies for other request ids.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // A 401 stops here, after the base class has already handled the reply.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GENIE_ORDER_DETAIL) {

            handleOrderDetailResponse(webRequest);
        }
    }

    private void handleOrderDetailResponse(WebRequest webRequest) {

        GenieOrderDetailResponseModel responsePojo = webRequest.getResponsePojo(GenieOrderDetailResponseModel.class);
        // Without a parsed reply nothing is filled and no message shows, but the separator check
        // below is skipped as well.
        if (responsePojo == null) {
            return;
        }

        // On success, a missing data object leaves the screen unchanged. On error, the server
        // message shows only when isValidString accepts it, so an empty message fails silently.
        if (!responsePojo.isError()) {

            GenieOrderModel orderModel = responsePojo.getData();
            if (orderModel != null) {
                setUpData(orderModel);
            }
        } else {

            String message = responsePojo.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }

        // Runs after both the success and the error branch, so the separator's visibility always
        // follows the current size of the list.
        if (list.size() > 0) {
            updateViewVisibitity(view_line, View.VISIBLE);
        } else {
            updateViewVisibitity(view_line, View.GONE);
        }
    }


    /**
     * Each nested model is null-checked on its own. A missing pickup, drop, category or vehicle
     * leaves those views with their earlier text. The invoice title, the subtitle and every amount
     * are set only inside the bill-detail block. Tracking and invoice visibility are decided
     * whatever the bill holds.
     */
    private void setUpData(GenieOrderModel model) {

        tv_restaurant_name.setText(model.getName());
        tv_restaurant_address.setText(model.getAddress());

        AddressModel pickAddressModel = model.getPick_address();
        if (pickAddressModel != null) {
            tv_address_type.setText(pickAddressModel.getTitle());
            tv_address.setText(pickAddressModel.getAddressText());
            tv_address_name_txt.setText(pickAddressModel.getName());
            tv_address_phone_txt.setText(pickAddressModel.getPhone());

        }

        AddressModel dropAddressModel = model.getDrop_address();
        if (dropAddressModel != null) {
            tv_drop_address_type.setText(dropAddressModel.getTitle());
            tv_drop_address.setText(dropAddressModel.getAddressText());
            tv_drop_address_name_txt.setText(dropAddressModel.getName());
            tv_drop_address_phone_txt.setText(dropAddressModel.getPhone());

        }

        GenieCategoryModel categoryModel = model.getCategory();
        if (categoryModel != null) {
            tv_task.setText(categoryModel.getName());
        }

        // Stays empty unless a vehicle exists with the off-loader option selected, and then it
        // holds that vehicle's price text. It is only read inside the bill block, so it has no
        // effect when there is no bill detail.
        String loaderCharge = "";
        GenieVehicleModel vehicleModel = model.getVehicle();
        if (vehicleModel != null) {
            tv_vehicle.setText(vehicleModel.getName());
            if (vehicleModel.isSelected_off_loader()) {
                loaderCharge = vehicleModel.getOff_loader_price();
            }
        }

        tv_delivery_time.setText(model.getOrderStatusText());


        if (isValidString(model.getSpecial_comment())) {
            updateViewVisibitity(ll_special_comment, View.VISIBLE);
            tv_special_comment.setText(model.getSpecial_comment());
        } else {
            updateViewVisibitity(ll_special_comment, View.GONE);
        }


        // Money values are joined straight after currency_symbol. A double total of 150 therefore
        // prints as currency_symbol followed by "150.0".
        BillDetailModel billDetailModel = model.getBillDetail();
        if (billDetailModel != null) {
            tv_total_amount.setText(currency_symbol + billDetailModel.getCart_bill_item_total());

            // The packing, tax and discount rows appear only for amounts above zero. There is no
            // branch that hides them, so zero keeps the hidden state set in initializeComponent.
            if (billDetailModel.getCart_bill_packing_charges() > 0) {
                tv_packing_charge.setText(currency_symbol + billDetailModel.getCart_bill_packing_charges());
                updateViewVisibitity(ll_packing_charge, View.VISIBLE);
            }

            if (billDetailModel.getCart_bill_total_tax_charges() > 0) {
                tv_tax.setText("Tax");
                tv_tax_charge.setText(currency_symbol + billDetailModel.getCart_bill_total_tax_charges());
                updateViewVisibitity(ll_tax_charge, View.VISIBLE);
            }

            // The discount row shows whenever the discount is positive. The promo code text is set
            // only when promo details came with it, so without them the label keeps its layout
            // text.
            if (billDetailModel.getCart_bill_coupon_discount() > 0) {
                PromoCodeModel promoCodeModel = billDetailModel.getPromocode_detail();
                if (promoCodeModel != null) {
                    tv_discount_code.setText(promoCodeModel.getPromocode());
                }

                tv_total_discount.setText(currency_symbol + billDetailModel.getCart_bill_coupon_discount());
                updateViewVisibitity(ll_total_discount, View.VISIBLE);
            }

            // The referral amount is shown with a "- " prefix and no currency symbol, so 20.0
            // becomes "- 20.0". The row is hidden for zero or less.
            if (billDetailModel.getReferral_amount_used() > 0) {
                tv_referral_charge.setText("- " + billDetailModel.getReferral_amount_used());
                ll_referral_charge.setVisibility(View.VISIBLE);
            } else {
                ll_referral_charge.setVisibility(View.GONE);
            }

            tv_delivery_charge.setText(currency_symbol + billDetailModel.getCart_bill_total_delivery_fee());

            // Both loader views follow loaderCharge. A price of "50" shows as currency_symbol +
            // "50", and an empty value hides both views.
            if (isValidString(loaderCharge)) {
                updateViewVisibitity(ll_loader, View.VISIBLE);
                updateViewVisibitity(ll_loader_charge_sec, View.VISIBLE);
                tv_loader_charge.setText(currency_symbol + loaderCharge);
            } else {
                updateViewVisibitity(ll_loader, View.GONE);
                updateViewVisibitity(ll_loader_charge_sec, View.GONE);
            }


            // This line always shows the amount already paid. The label is chosen in order: a cash
            // order wins over wallet, and anything that is neither counts as online.
            tv_final_amount.setText(currency_symbol + billDetailModel.getAlready_paid_amount());

            if (model.isCodOrder()) {
                tv_final_pay.setText("To Pay (CASH)");
            } else if (model.isWalletOrder()) {
                tv_final_pay.setText("Paid By (WALLET)");
            } else {
                tv_final_pay.setText("Paid By (ONLINE)");
            }


            // When both values are positive the balance due wins over the refund. For example, a
            // balance of 30 and a refund of 10 show "Balance Amount" with currency_symbol +
            // "30.0". A refund alone of 10 shows "- " + currency_symbol + "10.0". The third row
            // then shows the cart's to-pay total. When both values are zero or less, both extra
            // rows are hidden.
            double balanceToPay = billDetailModel.getExtra_amount_pay_by_customer();
            double refundToCust = billDetailModel.getExtra_amount_refund_to_customer();

            if (balanceToPay > 0 || refundToCust > 0) {

                if (balanceToPay > 0) {
                    tv_final_pay_sec.setText("Balance Amount");
                    tv_final_pay_sec_note.setText("* Please pay to delivery man");
                    tv_final_amount_sec.setText(currency_symbol + balanceToPay);
                } else {
                    tv_final_pay_sec.setText("Refund In Wallet");
                    tv_final_pay_sec_note.setText("* After delivery complete");
                    tv_final_amount_sec.setText("- " + currency_symbol + refundToCust);
                }
                tv_final_amount_thrd.setText(currency_symbol + billDetailModel.getCart_bill_to_pay());

                updateViewVisibitity(ll_final_amount_sec, View.VISIBLE);
                updateViewVisibitity(ll_final_amount_thrd, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_final_amount_sec, View.GONE);
                updateViewVisibitity(ll_final_amount_thrd, View.GONE);
            }

            tv_title.setText(model.getInvoice_id());
            // A null menu list counts as 0 items. For example, the status "Delivered" with 3 menus
            // and a to-pay of 150 gives "Delivered | 3 Item " + currency_symbol + "150.0".
            tv_sub_title.setText(model.getOrderStatusString() + " | " + (model.getCart_menus() == null ? 0 : model.getCart_menus().size()) + " Item " + currency_symbol + billDetailModel.getCart_bill_to_pay());

        }

        if (model.isTrackingAvailable()) {
            updateViewVisibitity(ll_track_order, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_track_order, View.GONE);
        }

        // invoice_pdf is reset to empty when no invoice is available, so a later click cannot
        // download a URL left over from an earlier reply.
        if (model.isInvoiceAvailable()) {
            updateViewVisibitity(ll_invoice_order, View.VISIBLE);
            invoice_pdf = model.getInvoice_pdf();
        } else {
            invoice_pdf = "";
            updateViewVisibitity(ll_invoice_order, View.GONE);
        }

    }


    /**
     * The file name is the text after the last "/", so "a/b/inv.pdf" gives "inv.pdf". The file
     * goes into the public Downloads folder, and any file already at that path is deleted before
     * the request is queued. A URL with no "/" is ignored. The method returns right after queuing,
     * and a worker thread reports the result later.
     */
    private void downloadInvoice(String url) {

        if (url == null || url.trim().isEmpty()) {
            return;
        }

        int lastIndex = url.lastIndexOf("/");
        if (lastIndex == -1) {
            return;
        }

        String filename = url.substring(lastIndex + 1);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Uri uri = Uri.withAppendedPath(Uri.fromFile(dir), filename);

        File file = new File(uri.getPath());
        if (file.exists()) {
            file.delete();
        }

        printLog("downloadInvoice", " file:" + file.getAbsolutePath());

        // The notification carries the app name as its title and stays visible both while the
        // download runs and after it completes. The media scanner is allowed to index the file.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(getResources().getString(R.string.app_name));

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Points the download at the path built above inside the Downloads folder.
        request.setDestinationUri(uri);

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned here is used by the poll thread to query progress and by openInvoice to
        // find the finished file.
        final long downloadId = manager.enqueue(request);

        printLog("downloadInvoice", " downloadId:" + downloadId);
        showCustomToast("Downloading start...");

        // Polls the download until it succeeds or fails, then reports the result on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);

                    // Each pass queries DownloadManager again, filtered by this id. If the row is
                    // gone or the cursor is null, the loop breaks before any result is posted, so
                    // the user sees no success or error toast.
                    Cursor cursor = manager.query(q);
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // The progress figure is only logged. For example, 512 of 2048 bytes gives
                    // 0.25 × 100 = 25, which logs as "25% Downloading...".
                    int dl_progress = (int) ((float) bytes_downloaded / bytes_total * 100.0F);

                    String progress = dl_progress + "% Downloading...";

                    final int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Paused, pending and running states keep the loop going. Success or failure
                    // ends the poll, as does a download that is gone.
                    switch (downloadStatus) {
                        case DownloadManager.STATUS_FAILED:
                            downloading = false;
                            break;

                        case DownloadManager.STATUS_PAUSED:
                            progress = dl_progress + "% Downloading Pause";
                            break;

                        case DownloadManager.STATUS_PENDING:
                            progress = "Updating...";
                            break;

                        case DownloadManager.STATUS_SUCCESSFUL:
                            downloading = false;
                            break;
                        default:
                            break;
                    }

                    printLog("downloadInvoice", progress);
                    cursor.close();

                    // The UI callback is posted once, on the pass that ends the loop. isFinishing
                    // is checked both here and again on the UI thread, because the activity may
                    // close between posting and running. Any exception from the toast or from
                    // opening the file is caught and printed.
                    if (!downloading && !isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    try {
                                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                            showCustomToast("Invoice Downloading successfully.");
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
     * Asks DownloadManager for the content URI and the MIME type of the finished download, and
     * does nothing when no URI comes back.
     */
    private void openInvoice(long id) {

        printLog("downloadInvoice", " openInvoice downloadId:" + id);

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = manager.getUriForDownloadedFile(id);
        String mimeType = manager.getMimeTypeForDownloadedFile(id);

        printLog("downloadInvoice", " uriForDownloadedFile:" + uri);
        printLog("downloadInvoice", " mimeType:" + mimeType);

        if (uri == null) {
            return;
        }

        Intent viewIntent;
        // On API 24 and above, every activity that can handle the view intent is granted read and
        // write access to the URI before the intent is started.
        if (Build.VERSION.SDK_INT >= 24) {
            viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setDataAndType(uri, mimeType);
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setDataAndType(uri, mimeType);
        }

        // If starting the viewer fails, for example because no app can open the MIME type, the
        // exception is swallowed and nothing is shown.
        try {
            startActivity(viewIntent);
        } catch (Exception e) {
        }
    }

}
