/*
 * Shows the signed-in user's orders as a paged list, or hosts the account fragment when there is
 * no user. Requests go out through the web request helper with this activity as callback, and
 * onWebRequestResponse routes each reply by request id to a handler that updates the shared
 * fields: the order list behind the adapter, the next page number, the cancel reasons and the
 * support phone number. Taps on a row either open tracking, detail or chat screens, start a
 * support call, or begin a cancel that needs the reason list to be loaded first. A chosen reason
 * is sent as a status change, and the reply replaces the matching row.
 */
package com.app.ui.main.dashboard.account.profile;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.OrderModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.ChangeOrderStatusRequestModel;
import com.app.model.webrequestmodel.UserRequestModel;
import com.app.model.webresponsemodel.ChangeOrderStatusResponseModel;
import com.app.model.webresponsemodel.OrderResponseModel;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.dashboard.account.AccountFragment;
import com.app.ui.main.dashboard.account.profile.adapter.OrderAdapter;
import com.app.ui.main.genie.GenieOrderDetailActivity;
import com.app.ui.main.genie.trackOrder.GenieTrackOrderActivity;
import com.app.ui.main.orderDetail.OrderDetailActivity;
import com.app.ui.main.trackOrder.TrackOrderActivity;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.rest.WebRequestConstants;
import com.syvador.chat.activity.ChatRoomActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewMyOrderActivity extends AppBaseActivity {
    private OrderAdapter adapter;
    /**
     * Page to ask for when "view more" is tapped; 0 means the server reported no further page.
     */
    private int next_page = 0;
    private boolean loadingNextData = false;
    /**
     * Orders shown by the adapter; handlers change this list in place and then notify the adapter.
     */
    private List<OrderModel> list = new ArrayList<>();
    RecyclerView recycler_view;
    private ShimmerLayout shimmer_view_container;
    LinearLayout no_data_found_tv;
    TextView tv_title_center, tv_title_left,tv_view_more_orders;
    FrameLayout fragment_container;
    AccountFragment accountFragment;
    NestedScrollView nested_scroll;
    ImageView iv_back;
    /**
     * Reason names from the cancel-reasons reply, in server order; the reason dialog's choice
     * index points into this list.
     */
    ArrayList<String> order_reason_list=new ArrayList<>();
    /**
     * Index of the reason currently checked in the reason dialog, reset to 0 each time the dialog
     * opens.
     */
    int selected_position=0;
    /**
     * Order from the row last clicked; the reason dialog's Confirm button cancels this order.
     */
    OrderModel selected_orderModel;
    /**
     * Set when a cancel tap finds no reasons loaded, so the reasons reply knows to open the dialog
     * (or report failure) once it arrives.
     */
    boolean showDailog= false;

    /**
     * Filled from the help reply; stays empty until that reply parses, and phoneCall refuses to
     * dial while it is empty.
     */
    String SUPPORT_CONTACT_NUMBER = "";
    /**
     * Binds views, then chooses between the login fragment and the order list. With a user it
     * sends three requests: page 1 of orders, cancel reasons and support info.
     * initializeRecyclerView runs after these requests are sent, so the handlers check adapter for
     * null before notifying it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        shimmer_view_container = (ShimmerLayout) findViewById(R.id.shimmer_view_container);
        no_data_found_tv = (LinearLayout) findViewById(R.id.no_data_found_tv);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        nested_scroll = (NestedScrollView) findViewById(R.id.nested_scroll);
        tv_view_more_orders= (TextView) findViewById(R.id.tv_view_more_orders);
        iv_back= (ImageView) findViewById(R.id.iv_back);

        tv_view_more_orders.setOnClickListener(this);
        tv_title_center.setText("My Orders");
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_left.setVisibility(View.GONE);

        // No user means the orders cannot be fetched, so the scroll area is hidden and the account
        // fragment fills the screen instead.
        if (getUserModel() == null) {
            fragment_container.setVisibility(View.VISIBLE);
            nested_scroll.setVisibility(View.GONE);
            addAccountFragment();
        } else {
            fragment_container.setVisibility(View.GONE);
            nested_scroll.setVisibility(View.VISIBLE);
            getAllOrder(1);
            getCancelOrdersReasons();
            cellHelp();
        }
         iv_back.setOnClickListener(new View.OnClickListener() {
          @Override
           public void onClick(View v) {
           onBackPressed();
            }
          });
        initializeRecyclerView();
    }
    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;
    }

    /**
     * The "view more" text loads the stored next page and hides itself until the reply comes back.
     * handleOrderResponse shows it again if another page exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_more_orders:
                // Guards against a tap when no further page is known, since next_page is 0 in that
                // case.
                if (next_page > 0) {
                    getAllOrder(next_page);
                    updateViewVisibitity(tv_view_more_orders, View.GONE);
                }
                break;
        }
    }

    /**
     * The shimmer placeholder only animates while the activity is in the foreground;
     * handleOrderResponse stops and hides it for good after the first handled order reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shimmer_view_container != null)
            shimmer_view_container.startShimmerAnimation();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmer_view_container != null)
            shimmer_view_container.stopShimmerAnimation();

    }
    /**
     * Marks a load as in progress; the flag is cleared at the top of onWebRequestResponse for
     * every reply.
     */
    private void getAllOrder(int page) {
        setLoadingNextData(true);
        getWebRequestHelper().getAllOrder(page, this);

    }
    /**
     * Loads the reason list used by the cancel dialog; the result lands in
     * handleCancelOrderReasonResponse.
     */
    private void getCancelOrdersReasons() {
        getWebRequestHelper().getCancelOrdersReason(0,this);
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_order;
    }

    /**
     * Every reply, whatever its id, clears the loading flag and dismisses the progress bar before
     * the base class sees it. A 401 reply stops here after the base class has handled it, so none
     * of the handlers below run.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        setLoadingNextData(false);
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401)
            return;

        // ID_HELP_PAGE is the support contact here.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_ALL_ORDER:
                handleOrderResponse(webRequest);
                break;
            case WebRequestConstants.ID_HELP_PAGE:
                handleGetHelpResponse(webRequest);
                break;
            case WebRequestConstants.ID_CHANGE_STATUS:
                handleChangeOrderStatusResponse(webRequest);
                break;
            case WebRequestConstants.ID_CANCEL_ORDER_REASONS:
                handleCancelOrderReasonResponse(webRequest);
                break;
        }
    }
    /**
     * Reads data.SUPPORT_CONTACT_NUMBER from the raw JSON. If parsing fails the exception is
     * swallowed and the previous number, empty at first, is kept.
     */
    private void handleGetHelpResponse(WebRequest webRequest) {
        try {
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            JSONObject dataObject = jsonObject.getJSONObject("data");
           SUPPORT_CONTACT_NUMBER=dataObject.getString("SUPPORT_CONTACT_NUMBER");
        } catch (Exception e) {
        }
    }
    /**
     * Applies the server's copy of a changed order to the list. The row is found with indexOf,
     * which relies on OrderModel's equals. If no element matches, nothing is redrawn, and only
     * that one row is redrawn when one does.
     */
    private void handleChangeOrderStatusResponse(WebRequest webRequest) {
        ChangeOrderStatusResponseModel changeOrderStatusResponseModel = webRequest.getResponsePojo(ChangeOrderStatusResponseModel.class);
        if (changeOrderStatusResponseModel == null)
            return;
        if (!changeOrderStatusResponseModel.isError()) {
            OrderModel orderModel = changeOrderStatusResponseModel.getData();
            if (orderModel != null) {
                int position = list.indexOf(orderModel);
                if (position >= 0) {
                    list.set(position, orderModel);
                    if (adapter != null)
                        adapter.notifyItemChanged(position);
                }
            }
        } else {
            String errorMessage = changeOrderStatusResponseModel.getMessage();
            if (isValidString(errorMessage)) {
                showErrorMsg(errorMessage);
            }
        }
    }
    /**
     * Puts the account fragment in the container, reusing one instance across calls.
     */
    public void addAccountFragment() {
        fragment_container.setVisibility(View.VISIBLE);
        // If the container's top fragment is already an AccountFragment, the method returns so
        // repeated calls do not stack copies.
        if (getLatestFragment(R.id.fragment_container) instanceof AccountFragment) {
            return;
        }
        // The arguments are set only when the instance is first created, so later calls reuse the
        // same bundle.
        if (accountFragment == null) {
            accountFragment = new AccountFragment();
            Bundle bundle = new Bundle();
            bundle.putString("check", "MyOrderActivity");
            accountFragment.setArguments(bundle);
        }
        changeFragment(accountFragment, true, true, 0, false);
    }
    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.fragment_container;
    }

    /**
     * Merges a page of orders into the list and updates the "view more" button, the empty view and
     * the shimmer.
     */
    private void handleOrderResponse(WebRequest webRequest) {
        // Shown again first, so the button returns even when the reply turns out to be an error; a
        // successful reply then decides its final state.
        if (next_page > 0) {
            updateViewVisibitity(tv_view_more_orders, View.VISIBLE);
        }
        OrderResponseModel orderResponseModel = webRequest.getResponsePojo(OrderResponseModel.class);
        if (orderResponseModel == null)
            return;
        if (!orderResponseModel.isError()) {
            OrderResponseModel.DataModel data = orderResponseModel.getData();
            if (data != null) {
                // A non-empty next_page string is parsed as the page to fetch next. For example
                // "3" stores 3, and the next tap requests page 3. An empty value stores 0 and
                // hides the button.
                if (isValidString(data.getNext_page())) {
                    updateViewVisibitity(tv_view_more_orders, View.VISIBLE);
                    ErrorMessage.E("next_page>>" + isValidString(data.getNext_page()));
                    ErrorMessage.E("next_page>>" + data.getNext_page());
                    next_page = Integer.parseInt(data.getNext_page());
                } else {
                    next_page = 0;
                    updateViewVisibitity(tv_view_more_orders, View.GONE);
                }

                List<OrderModel> list = data.getResult();
                // Page 1 replaces the list, which covers a first load and a reload from
                // showMyOrder. Any other page is appended after the rows already shown.
                if (data.getCurrent_page() == 1) {
                    this.list.clear();
                }
                if (list != null)
                    this.list.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // An empty list after the merge swaps the list for the "no data" layout, and a
                // non-empty list swaps it back.
                if (this.list != null && this.list.size() == 0) {
                    updateViewVisibitity(no_data_found_tv, View.VISIBLE);
                    updateViewVisibitity(recycler_view, View.GONE);
                } else {
                    updateViewVisibitity(no_data_found_tv, View.GONE);
                    updateViewVisibitity(recycler_view, View.VISIBLE);
                }
            }
        } else {
            // An error reply on a finishing activity returns early so no message is shown, and the
            // shimmer is left as is.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(orderResponseModel.getMessage());
        }
        // Reached after a success or a shown error, but not when the reply has no body or the
        // activity is finishing.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }
    /**
     * Re-enters the order view from outside the activity. With a user it repeats the three
     * requests from initializeComponent, and page 1 clears any old rows. Without one it brings the
     * account fragment back and shows a toast.
     */
    public void showMyOrder() {
        fragment_container.setVisibility(View.GONE);
        if (getUserModel() == null) {
            addAccountFragment();
            showCustomToast("Please login to check tour orders");
        } else {
            nested_scroll.setVisibility(View.VISIBLE);
            getAllOrder(1);
            getCancelOrdersReasons();
            cellHelp();
        }
    }
    /**
     * Rebuilds the reason names from the "name" field of each element of the "data" array.
     */
    private void handleCancelOrderReasonResponse(WebRequest webRequest) {
        try {
            // The list is cleared first so repeated fetches do not duplicate reasons. A parse
            // failure partway leaves only the reasons read so far, and a pending cancel tap is told.
            order_reason_list.clear();
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject object=jsonArray.getJSONObject(i);
                order_reason_list.add(object.getString("name"));
                }
            // The flag is cleared before the dialog opens, so a later reasons reply does not open
            // the dialog a second time.
            if(showDailog){
                showDailog = false;
                showReasonDailog();
            }
        } catch (Exception e) {
            if (showDailog) {
                showDailog = false;
                showErrorMsg("Unable to load cancel reasons. Please try again.");
            }
        }
    }
    /**
     * Builds a single-choice list of the loaded reasons; with no reasons loaded it shows nothing.
     */
    private void showReasonDailog(){
        if (order_reason_list.size()>0){
            String[] your_array = new String[order_reason_list.size()];
            for (int i = 0; i < order_reason_list.size(); i++) {
                your_array[i]=order_reason_list.get(i);
            }

            // the dialog starts with the first reason checked
            selected_position=0;

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle("Cancel Order Reason");

            // Index 0 is checked at the start, matching the reset of selected_position above, so
            // Confirm without a tap uses the first reason.
            builder.setSingleChoiceItems(your_array, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int selected) {
                    selected_position=selected;

                }
            });

            // Confirm cancels selected_orderModel with the checked reason text. Any exception,
            // such as a missing order, is only logged.
            builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        changeStatus(selected_orderModel,order_reason_list.get(selected_position).toString());
                    }catch (Exception e){
                        Log.e("Exception",">>"+e.toString());
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            // Touching outside does not close the dialog, so only Confirm or Cancel ends it.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        }
    }

    /**
     * Connects the adapter to the list and sends every click inside a row through one listener
     * that branches on the id of the view clicked.
     */
    private void initializeRecyclerView() {
        adapter = new OrderAdapter(this, list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                OrderModel orderModel = adapter.getItem(position);
                selected_orderModel=adapter.getItem(position);
                if (orderModel == null)
                    return;
                Bundle bundle = new Bundle();
                switch (v.getId()) {
                    // Genie orders (is_genie == 1) go to their own tracking screen. Both screens
                    // receive the order id as a long under "DATA".
                    case R.id.tv_track_order:
                        if(orderModel.getIs_genie()==1){
                            bundle.putLong("DATA", orderModel.getOrder_id());
                            goToTrackGenieOrderActivity(bundle);
                        }else {
                            bundle.putLong("DATA", orderModel.getOrder_id());
                            goToTrackOrderActivity(bundle);
                        }
                        break;
                    // On the first cancel tap with no reasons loaded, the reasons are fetched and
                    // the dialog opens from the reply handler. Later taps open the dialog at once.
                    case R.id.tv_cancel_order:
                        if (order_reason_list.size()==0){
                            showDailog=true;
                            getCancelOrdersReasons();
                        }else {
                            showReasonDailog();
                        }
                        break;

                    case R.id.chat_btn:
                        gotoChatRoomActivity();
                        break;
                    case R.id.call_btn:
                        try {
                            // Below API 23 the call permission is granted at install, so no
                            // runtime check is made. On newer versions a missing permission is
                            // requested with code 9 instead of dialing.
                            if (Build.VERSION.SDK_INT < 23) {
                                phoneCall();
                            } else {
                                if (ActivityCompat.checkSelfPermission(NewMyOrderActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    phoneCall();
                                } else {
                                    final String[] PERMISSIONS_STORAGE = {Manifest.permission.CALL_PHONE};
                                    //Asking request Permissions
                                    ActivityCompat.requestPermissions(NewMyOrderActivity.this, PERMISSIONS_STORAGE, 9);
                                }
                            }
                        } catch (Exception e) {

                        }
                        break;
                    // Any other click, such as on the row itself, opens a detail screen and passes
                    // the whole order as Gson JSON under "DATA". Genie orders get their own detail
                    // screen.
                    default:
                        if(orderModel.getIs_genie()==1){
                            String json=new Gson().toJson(orderModel);
                            bundle.putString("DATA", json);
                            goToGenieOrderDetailActivity(bundle);
                        }else{
                            String json=new Gson().toJson(orderModel);
                            bundle.putString("DATA", json);
                            goToOrderDetailActivity(bundle);
                        }

                }
            }
        });
    }

    /**
     * Each goTo helper below starts its screen with the optional extras and a fade transition.
     */
    private void goToGenieOrderDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, GenieOrderDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    private void goToTrackGenieOrderActivity(Bundle bundle) {
        Intent intent = new Intent(this, GenieTrackOrderActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOrderDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToTrackOrderActivity(Bundle bundle) {
        Intent intent = new Intent(this, TrackOrderActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Asks for a yes/no confirmation titled with the invoice id. YES cancels the order with an
     * empty reason text.
     */
    private void showOrderCancelDialog(final OrderModel orderModel) {
        Bundle bundle = new Bundle();
        bundle.putString("title", orderModel.getInvoice_id());
        bundle.putString("message", "Are you sure want to cancel this order?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);
        confirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        changeStatus(orderModel, "");
                        break;
                }
            }
        });
        confirmationDialog.show(getSupportFragmentManager(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * Sends the order id, invoice id, the fixed status "CC" and the given reason text. The reply
     * is handled by handleChangeOrderStatusResponse.
     */
    private void changeStatus(OrderModel orderModel, String description) {
        ChangeOrderStatusRequestModel changeOrderStatusRequestModel = new ChangeOrderStatusRequestModel();
        changeOrderStatusRequestModel.order_id = orderModel.getOrder_id();
        changeOrderStatusRequestModel.invoice_id = orderModel.getInvoice_id();
        changeOrderStatusRequestModel.status = "CC";
        changeOrderStatusRequestModel.cancel_description = description;
        displayProgressBar(false);
        getWebRequestHelper().changeStatus(changeOrderStatusRequestModel, this);
    }

    /**
     * Opens the chat screen with no extras, so it does not receive the order.
     */
    private void gotoChatRoomActivity() {
        Intent intent = new Intent(this, ChatRoomActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    /**
     * Dials only when a support number has been loaded and the call permission is held. Each
     * missing condition shows its own toast.
     */
    private void phoneCall() {
        try {
            if (!SUPPORT_CONTACT_NUMBER.equals("")) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + SUPPORT_CONTACT_NUMBER.replaceAll("/+", "")));
                    startActivity(callIntent);
                } else {
                    Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Call facility is not available.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.e("Exception>>", "<><>" + ex.toString());
        }
    }
    /**
     * Asks for customer support details using the user's id as a string. Without a user no request
     * is sent, so the support number stays empty.
     */
    private void cellHelp() {
        UserModel userModel = getUserModel();
        if (userModel != null) {
            UserRequestModel userRequestModel = new UserRequestModel();
            userRequestModel.id = String.valueOf(userModel.getId());
            getWebRequestHelper().getCustomerSupport(userRequestModel, this);
        }
    }

    /**
     * Back, including the toolbar back icon, closes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
