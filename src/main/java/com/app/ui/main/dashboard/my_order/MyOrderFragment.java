/*
 * Shows the signed-in user's orders as a paged list and acts on taps on each row: cancel with a
 * reason chosen from a server-supplied list, call support, open chat, track, or open the order's
 * details. initializeComponent binds the views and builds the list; with a user present it
 * requests page 1 of the orders and the cancel reasons together. Every reply arrives through
 * onWebRequestResponse, which sends it by request id to one of three handlers. The fields list,
 * next_page, order_reason_list, selected_orderModel and showDailog are shared between the click
 * handlers and those reply handlers, so a cancel tap can start a fetch whose reply then opens the
 * reason dialog.
 */
package com.app.ui.main.dashboard.my_order;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.OrderModel;
import com.app.model.webrequestmodel.ChangeOrderStatusRequestModel;
import com.app.model.webresponsemodel.ChangeOrderStatusResponseModel;
import com.app.model.webresponsemodel.OrderResponseModel;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.dashboard.NewDashboardActivity;
import com.app.ui.main.dashboard.account.profile.adapter.OrderAdapter;
import com.app.ui.main.genie.GenieOrderDetailActivity;
import com.app.ui.main.genie.trackOrder.GenieTrackOrderActivity;
import com.app.ui.main.orderDetail.OrderDetailActivity;
import com.app.ui.main.trackOrder.TrackOrderActivity;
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

public class MyOrderFragment extends AppBaseFragment {

    /**
     * Built over the same list object held in list, so handlers change list in place and then call
     * notify on the adapter to refresh rows.
     */
    private OrderAdapter adapter;
    private boolean isBackArrowVisible;

    /**
     * Set on every row tap, before the tap is dispatched, and read when Confirm is pressed in the
     * reason dialog, so it holds the order tapped most recently.
     */
    OrderModel selected_orderModel;

    /**
     * 0 means there is no further page; otherwise it is the page number parsed from the last
     * orders reply and requested by the "view more" button.
     */
    private int next_page = 0;
    private boolean loadingNextData = false;
    /**
     * Backing data for the adapter: cleared when a reply reports current page 1, otherwise each
     * reply's orders are appended.
     */
    private List<OrderModel> list = new ArrayList<>();
    /**
     * Reason names in the order the server sent them; dialog item i maps to element i, which is
     * how selected_position picks the reason text.
     */
    ArrayList<String> order_reason_list = new ArrayList<String>();

    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;
    }

    RecyclerView recycler_view;

    private ShimmerLayout shimmer_view_container;
    TextView tv_title_center, tv_title_left, tv_view_more_orders, no_data_found_tv;
    private ImageView iv_back;
    NestedScrollView main_nested_scrollview;

    /**
     * Index into order_reason_list of the reason chosen in the dialog; reset to 0 each time the
     * dialog is built.
     */
    int selected_position = 0;
    // show the reason dialog as soon as the reasons have been loaded
    boolean showDailog = false;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Views come from getView(), so this must run after the fragment's view exists.
        recycler_view = getView().findViewById(R.id.recycler_view);
        shimmer_view_container = getView().findViewById(R.id.shimmer_view_container);
        tv_title_center = getView().findViewById(R.id.tv_title);
        tv_title_left = getView().findViewById(R.id.tv_sub_title);
        tv_view_more_orders = getView().findViewById(R.id.tv_view_more_orders);
        iv_back = getView().findViewById(R.id.iv_back);
        no_data_found_tv = getView().findViewById(R.id.no_data_found_tv);
        main_nested_scrollview = getView().findViewById(R.id.main_nested_scrollview);

        iv_back.setVisibility(View.GONE);

        tv_view_more_orders.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_title_center.setText("My Orders");
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_left.setVisibility(View.GONE);
        initializeRecyclerView();

        // Without a user nothing is fetched: the list area is hidden and only the no-data text and
        // a toast are shown.
        if (getUserModel() == null) {
            no_data_found_tv.setVisibility(View.VISIBLE);
            main_nested_scrollview.setVisibility(View.GONE);
            showCustomToast("Please login to check your orders");
        } else {
            main_nested_scrollview.setVisibility(View.VISIBLE);
            no_data_found_tv.setVisibility(View.GONE);
            getAllOrder(1);
            getCancelOrdersReasons();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_more_orders:
                // With next_page at 0 there is nothing more to load, so the tap does nothing. The
                // button is hidden while the page loads so it cannot request the same page twice;
                // handleOrderResponse shows it again.
                if (next_page > 0) {
                    getAllOrder(next_page);
                    updateViewVisibitity(tv_view_more_orders, View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a signed-in user gets the shimmer restarted; onPause stops it, so it does not
        // animate while the fragment is in the background.
        if (getUserModel() == null) {
            no_data_found_tv.setVisibility(View.VISIBLE);
        } else {
            no_data_found_tv.setVisibility(View.GONE);
            if (shimmer_view_container != null) {
                shimmer_view_container.startShimmerAnimation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
    }

    private void getAllOrder(int nextPage) {
        setLoadingNextData(true);
        // Passing this as the listener makes the reply come back through onWebRequestResponse.
        getWebRequestHelper().getAllOrder(nextPage, this);
    }

    private void getCancelOrdersReasons() {
        getWebRequestHelper().getCancelOrdersReason(0, this);
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        // Loading state and progress bar are cleared before anything else, so a 401 or an unknown
        // request id still leaves no spinner.
        setLoadingNextData(false);
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 reply stops here after the base class has handled it, so none of the handlers
        // below run.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_ALL_ORDER:
                handleOrderResponse(webRequest);
                break;
            case WebRequestConstants.ID_CHANGE_STATUS:
                handleChangeOrderStatusResponse(webRequest);
                break;
            case WebRequestConstants.ID_CANCEL_ORDER_REASONS:
                handleCancelOrderReasonResponse(webRequest);
                break;
        }
    }

    private void handleChangeOrderStatusResponse(WebRequest webRequest) {
        ChangeOrderStatusResponseModel response = webRequest.getResponsePojo(ChangeOrderStatusResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {
            OrderModel orderModel_ = response.getData();
            if (orderModel_ != null) {
                // indexOf matches with OrderModel's equals, so the returned order replaces a row
                // only when it compares equal to one already in the list; otherwise the list and
                // the screen are left unchanged.
                int indexOf = list.indexOf(orderModel_);
                if (indexOf >= 0) {
                    list.set(indexOf, orderModel_);
                    if (adapter != null) {
                        adapter.notifyItemChanged(indexOf);
                    }
                }
            }
        } else {
            String errorMsg = response.getMessage();
            // The server message is shown only when isValidString accepts it; otherwise a failed
            // change is silent.
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    private void handleOrderResponse(WebRequest webRequest) {
        // Puts back the "view more" button that onClick hid, before the reply is parsed.
        if (next_page > 0) {
            updateViewVisibitity(tv_view_more_orders, View.VISIBLE);
        }
        OrderResponseModel response = webRequest.getResponsePojo(OrderResponseModel.class);
        if (response == null) {
            return;
        }

        if (!response.isError()) {

            OrderResponseModel.DataModel dataModel = response.getData();
            if (dataModel != null) {
                if (isValidString(dataModel.getNext_page())) {
                    updateViewVisibitity(tv_view_more_orders, View.VISIBLE);
                    ErrorMessage.E("next_page>>" + isValidString(dataModel.getNext_page()));
                    ErrorMessage.E("next_page>>" + dataModel.getNext_page());
                    // Integer.parseInt throws if next_page is not a whole number. Example:
                    // next_page "3" on a reply whose current_page is 2 sets next_page to 3, keeps
                    // the button visible, and appends that reply's orders after the existing rows.
                    next_page = Integer.parseInt(dataModel.getNext_page());

                } else {
                    next_page = 0;
                    updateViewVisibitity(tv_view_more_orders, View.GONE);
                }


                List<OrderModel> data = dataModel.getResult();

                // A page-1 reply replaces the list rather than extending it, so the first load
                // does not duplicate rows already shown.
                if (dataModel.getCurrent_page() == 1) {
                    list.clear();
                }

                if (data != null) {
                    list.addAll(data);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } else {
            // The error message is skipped when isFinishing reports true.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
        }

        // Runs after any non-null reply, success or error, so the shimmer gives way to the list; a
        // null reply returns early and leaves the shimmer running.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    private void handleCancelOrderReasonResponse(WebRequest webRequest) {
        try {
            // Clearing first keeps a repeated fetch from duplicating reasons. If parsing fails,
            // the list keeps whatever was added so far, no dialog opens, and a user waiting on a
            // cancel tap is shown a message.
            order_reason_list.clear();
            JSONObject responseObject = new JSONObject(webRequest.getResponseString());
            // Expects a "data" array of objects each holding a "name" string; a missing key makes
            // getJSONArray or getString throw, which lands in the catch below.
            JSONArray jsonArray = responseObject.getJSONArray("data");
            JSONObject jsonObject = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                order_reason_list.add(jsonObject.getString("name"));
            }

            if (showDailog) {
                // The flag is cleared before the dialog opens, so a later fetch of the reasons
                // does not open it again.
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

    private void showReasonDailog() {

        // With no reasons loaded nothing is shown; the list is copied into an array because
        // setSingleChoiceItems takes a String array.
        if (order_reason_list.size() > 0) {
            String[] reason = new String[order_reason_list.size()];
            for (int i = 0; i < order_reason_list.size(); i++) {
                reason[i] = order_reason_list.get(i);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setTitle("Cancel Order Reason");
            // Item 0 is drawn as checked and selected_position starts from it; it changes when the
            // user taps an item.
            selected_position = 0;
            builder.setSingleChoiceItems(reason, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selected_position = which;
                }
            });

            builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Reads selected_orderModel and selected_position when Confirm is pressed,
                        // so the reason text at the chosen index is sent as the cancel description
                        // for the order tapped last.
                        changeStatus(selected_orderModel, order_reason_list.get(selected_position).toString());
                    } catch (Exception e) {

                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            // Taps outside the dialog do not close it; the buttons still do.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
    }

    private void initializeRecyclerView() {
        // The adapter gets the list object itself, so later changes to list are what the rows
        // show.
        adapter = new OrderAdapter(getActivity(), list);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.scheduleLayoutAnimation();
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final OrderModel orderModel = adapter.getItem(position);
                // Assigned before the null check, so a tap on a position with no item leaves
                // selected_orderModel null.
                selected_orderModel = adapter.getItem(position);
                if (orderModel == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // The case is picked by the id of the view passed to the listener; any id other
                // than the four listed opens the order's detail screen.
                switch (v.getId()) {
                    case R.id.tv_cancel_order:
                        {if (order_reason_list.size() == 0) {
                            showDailog = true;
                            getCancelOrdersReasons();
                        } else {
                            showReasonDailog();
                        }}
                        break;

                    case R.id.call_btn:
                        try{
                            // Below API 23 permissions are granted at install, so the call goes
                            // straight through. From 23 on, a missing permission is requested with
                            // code 9 and the outcome is handled in onRequestPermissionsResult.
                            if (Build.VERSION.SDK_INT < 23) {
                                phoneCall();
                            } else {

                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    phoneCall();
                                } else {
                                    final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
                                    requestPermissions(PERMISSIONS, 9);
                                }
                            }
                        }catch (Exception e){

                        }
                        break;

                    case R.id.chat_btn:
                        gotoChatRoomActivity();
                        break;

                    case R.id.tv_track_order:
                        // An is_genie value of 1 sends the order id to the genie tracking screen,
                        // any other value to the regular one; both pass it as a long under "DATA".
                        if (orderModel.getIs_genie() == 1) {
                            bundle.putLong("DATA", orderModel.getOrder_id());
                            goToTrackGenieOrderActivity(bundle);
                        } else {
                            bundle.putLong("DATA", orderModel.getOrder_id());
                            goToTrackOrderActivity(bundle);
                        }
                        break;

                    default:
                        if(orderModel.getIs_genie() == 1){
                            // Detail screens receive the whole order serialized by Gson as a JSON
                            // string under "DATA", unlike tracking, which gets only the id.
                            bundle.putString("DATA", new Gson().toJson(orderModel));
                            goToGenieOrderDetailActivity(bundle);
                        } else{
                            bundle.putString("DATA", new Gson().toJson(orderModel));
                            goToOrderDetailActivity(bundle);
                        }

                }
            }
        });

    }

    private void gotoChatRoomActivity() {
        // The chat screen is opened with no extras, so it receives nothing about the tapped order.
        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToGenieOrderDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), GenieOrderDetailActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToTrackGenieOrderActivity (Bundle bundle) {
        Intent intent = new Intent(getActivity(), GenieTrackOrderActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOrderDetailActivity(Bundle bundle) {

        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    private void goToTrackOrderActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), TrackOrderActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 9 is the request code used for the CALL_PHONE permission
        boolean permissionGranted = requestCode == 9 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // A denied permission, an empty result or any other request code all end in the same
        // toast.
        if (permissionGranted) {
            phoneCall();
        } else {
            Toast.makeText(getActivity(), "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void phoneCall() {
        try{
            // The support number comes from the hosting NewDashboardActivity, so this relies on
            // the fragment being attached to that activity; an empty number shows a toast instead
            // of calling.
            if (!((NewDashboardActivity) getActivity()).SUPPORT_CONTACT_NUMBER().equals("")) {
                // Permission is checked again because this is also reached on API levels below 23
                // and from the permission callback; ACTION_CALL dials without asking the user and
                // needs CALL_PHONE.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // replaceAll("/+", "") removes every run of '/' characters from the number
                    // before it is put into the tel: URI.
                    callIntent.setData(Uri.parse("tel:" + ((NewDashboardActivity) getActivity()).SUPPORT_CONTACT_NUMBER().replaceAll("/+", "")));
                    getActivity().startActivity(callIntent);
                } else {
                    Toast.makeText(getActivity(), "You don't assign permission.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Call facility is not available.", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

        }

    }


    private void showOrderCancelDialog(final OrderModel orderModel) {
        Bundle bundle = new Bundle();
        bundle.putString("title", orderModel.getInvoice_id());
        bundle.putString("message", "Are you sure want to cancel this order?");

        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");

        final ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);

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

        confirmationDialog.show(getActivity().getSupportFragmentManager(), confirmationDialog.getClass().getSimpleName());
    }

    private void changeStatus(OrderModel orderModel, String cancel_description) {
        try {
            ChangeOrderStatusRequestModel requestModel = new ChangeOrderStatusRequestModel();
            requestModel.order_id = orderModel.getOrder_id();
            requestModel.invoice_id = orderModel.getInvoice_id();
            // Sends the order id, invoice id, status "CC" and the reason text. The progress bar
            // shown here is dismissed at the top of onWebRequestResponse, and the reply is handled
            // by handleChangeOrderStatusResponse.
            requestModel.status = "CC";
            requestModel.cancel_description = cancel_description;
            displayProgressBar(false);
            getWebRequestHelper().changeStatus(requestModel, MyOrderFragment.this);
        } catch (Exception e) {

        }

    }

    public void setBackArrowVisible(boolean isBackArrowVisible) {
        this.isBackArrowVisible = isBackArrowVisible;
    }
}
