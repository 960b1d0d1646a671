/*
 * Shows the signed-in user's profile screen: name and contact details, an account menu that opens
 * other screens, and a paged list of past orders. initializeComponent binds the views, hides
 * several menu entries, routes all their clicks to onClick, sets up the order list and requests
 * page 1. Each web call (order page, order cancel, logout, logout with country change) answers
 * through onWebRequestResponse, which picks a handler by request id. Those handlers update the
 * shared list, next_page and the host activity's navigation. The list object is shared with
 * OrderAdapter, so handlers change it in place and then notify the adapter.
 */
package com.app.ui.main.dashboard.account.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.OrderModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.ChangeOrderStatusRequestModel;
import com.app.model.webrequestmodel.LogoutRequestModel;
import com.app.model.webresponsemodel.ChangeOrderStatusResponseModel;
import com.app.model.webresponsemodel.LogoutResponseModel;
import com.app.model.webresponsemodel.OrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.country.CountryChooserActivity;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.NewView.activity.AccountActivity;
import com.app.ui.main.address.ManageAddressActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.dashboard.account.profile.adapter.OrderAdapter;
import com.app.ui.main.favourite.FavouriteActivity;
import com.app.ui.main.genie.GenieOrderDetailActivity;
import com.app.ui.main.genie.trackOrder.GenieTrackOrderActivity;
import com.app.ui.main.help.HelpListActivity;
import com.app.ui.main.orderDetail.OrderDetailActivity;
import com.app.ui.main.refer.ReferActivity;
import com.app.ui.main.trackOrder.TrackOrderActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.AppDetails;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends AppBaseFragment {

    private LinearLayout rl_header_layout, ll_toolbar;
    private NestedScrollView nested_scroll;
    private TextView tv_user_name, tv_edit, tv_mobile_number, tv_email;
    private LinearLayout ll_my_account, ll_my_account_view, ll_manage_address, ll_payments,
            ll_favourites, ll_offers, ll_referrals, ll_app_settings, ll_change_country, ll_help, ll_logout;
    private TextView tv_past_orders, tv_view_more_orders;
    private ImageView iv_my_account_arrow;
    private TextView tv_app_info;
    private RecyclerView recycler_view;
    private OrderAdapter adapter;
    private ShimmerLayout shimmer_view_container;
    /**
     * The adapter is built over this same list instance, so it must be cleared and refilled in
     * place, never reassigned, or the adapter would keep showing the old list.
     */
    private List<OrderModel> list = new ArrayList<>();
    /**
     * Page number to request when "view more" is tapped; 0 means the server reported no further
     * page.
     */
    private int next_page = 0;
    private boolean loadingNextData = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        rl_header_layout = (LinearLayout) getView().findViewById(R.id.rl_header_layout);
        ll_toolbar = (LinearLayout) getView().findViewById(R.id.ll_toolbar);
        nested_scroll = (NestedScrollView) getView().findViewById(R.id.nested_scroll);
        // The sticky header starts hidden; the scroll listener below reveals it once the page
        // scrolls down.
        updateViewVisibitity(rl_header_layout, View.GONE);

        tv_user_name = getView().findViewById(R.id.tv_user_name);
        tv_edit = getView().findViewById(R.id.tv_edit);
        tv_mobile_number = getView().findViewById(R.id.tv_mobile_number);
        tv_email = getView().findViewById(R.id.tv_email);

        ll_my_account = getView().findViewById(R.id.ll_my_account);
        iv_my_account_arrow = getView().findViewById(R.id.iv_my_account_arrow);
        ll_my_account_view = getView().findViewById(R.id.ll_my_account_view);
        // The account submenu starts collapsed; tapping ll_my_account toggles it and turns the
        // arrow between 0 and 90 degrees.
        updateViewVisibitity(ll_my_account_view, View.GONE);

        ll_manage_address = getView().findViewById(R.id.ll_manage_address);
        ll_payments = getView().findViewById(R.id.ll_payments);
        ll_favourites = getView().findViewById(R.id.ll_favourites);
        ll_offers = getView().findViewById(R.id.ll_offers);
        ll_referrals = getView().findViewById(R.id.ll_referrals);
        ll_app_settings = getView().findViewById(R.id.ll_app_settings);
        ll_help = getView().findViewById(R.id.ll_help);


        tv_past_orders = getView().findViewById(R.id.tv_past_orders);
        tv_view_more_orders = getView().findViewById(R.id.tv_view_more_orders);

        ll_logout = getView().findViewById(R.id.ll_logout);
        tv_app_info = getView().findViewById(R.id.tv_app_info);

        shimmer_view_container = getView().findViewById(R.id.shimmer_view_container);
        ll_change_country = getView().findViewById(R.id.ll_change_country);
        // These entries are hidden but still get click listeners below, so making one visible
        // again is enough to re-enable it.
        updateViewVisibitity(ll_payments, View.GONE);

        updateViewVisibitity(ll_offers, View.GONE);
        // The view-more button stays hidden until an order response reports a next page.
        updateViewVisibitity(tv_view_more_orders, View.GONE);
        updateViewVisibitity(tv_edit, View.GONE);
        tv_edit.setOnClickListener(this);
        ll_my_account.setOnClickListener(this);
        ll_manage_address.setOnClickListener(this);
        ll_payments.setOnClickListener(this);
        ll_favourites.setOnClickListener(this);
        ll_offers.setOnClickListener(this);
        ll_referrals.setOnClickListener(this);
        ll_app_settings.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        tv_view_more_orders.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_change_country.setOnClickListener(this);

        // The recycler and adapter are set up before the first request, so results that arrive can
        // be shown through notifyDataSetChanged.
        initializeRecyclerView();
        // The list is still empty here, so the past-orders title stays hidden until orders arrive.
        handlePastOrderVisibility();
        // Requesting page 1 means the response carries current_page 1, which makes
        // handleOrderResponse clear the list before it adds rows.
        getAllOrder(1);
        updateViewVisibitity(ll_app_settings, View.GONE);

        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Show the sticky header once scrolled down, hide it near the top;
                // the gap between the two thresholds avoids flickering
                if (scrollY > 254) {
                    // Returning early when the header is already visible stops every further
                    // scroll event from restarting the show animation.
                    if (rl_header_layout.getVisibility() == View.VISIBLE)
                        return;
                    updateViewVisibitity(rl_header_layout, View.VISIBLE);

                    rl_header_layout.clearAnimation();
                    rl_header_layout.animate().translationY(0).setDuration(200);
                } else if (scrollY < 250) {
                    // For example, scrollY 252 lies between the two thresholds, so neither branch
                    // runs and the header keeps its current state.
                    if (rl_header_layout.getVisibility() == View.GONE)
                        return;
                    updateViewVisibitity(rl_header_layout, View.GONE);

                    rl_header_layout.clearAnimation();
                    // Slides the header up by its own height so it moves out above the top edge.
                    rl_header_layout.animate().translationY(-rl_header_layout.getHeight()).setDuration(200);
                }

            }
        });

        // Shows the numeric version code reported by AppDetails, not a version name.
        tv_app_info.setText("App version " + AppDetails.getVersionCode(getActivity()));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that changes made in other screens, such as a profile edit,
        // show when the user returns.
        setupProfileData();
        // The shimmer runs only while the fragment is resumed; onPause stops it, and
        // handleOrderResponse also stops and hides it once orders are handled.
        if (shimmer_view_container != null)
            shimmer_view_container.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmer_view_container != null)
            shimmer_view_container.stopShimmerAnimation();
    }

    private void setupProfileData() {
        // Views are bound in initializeComponent; if it has not run, tv_user_name is still null
        // and nothing is updated.
        if (tv_user_name == null)
            return;

        UserModel userModel = getUserModel();

        if (userModel != null) {
            tv_user_name.setText(userModel.getFullName());
            tv_mobile_number.setText(userModel.getFullMobile());
            // The email gets a dash prefix so it reads as separate from the mobile number shown
            // beside it.
            tv_email.setText("  -  " + userModel.getEmail());
        } else {
            tv_user_name.setText("-");
            tv_mobile_number.setText("-");
            tv_email.setText("-");
        }
    }

    private void initializeRecyclerView() {

        // Without a root view the recycler cannot be found, so the adapter stays null and later
        // handlers skip notifying it.
        if (getView() == null)
            return;

        recycler_view = getView().findViewById(R.id.recycler_view);

        adapter = new OrderAdapter(getActivity(), list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // getItem can give null for a position with no order; the click is then
                        // ignored.
                        final OrderModel orderModel = adapter.getItem(position);
                        if (orderModel == null)
                            return;

                        Bundle bundle = new Bundle();

                        // ItemClickSupport passes the tapped view, so the track and cancel buttons
                        // are told apart by id, and a tap anywhere else opens the detail screen.
                        switch (v.getId()) {
                            case R.id.tv_track_order:
                                // Orders with is_genie equal to 1 go to the genie screens, and all
                                // others go to the standard ones. Tracking screens receive only
                                // the order id as a long under "DATA".
                                if (orderModel.getIs_genie() == 1) {
                                    bundle.putLong("DATA", orderModel.getOrder_id());
                                    goToTrackGenieOrderActivity(bundle);
                                } else {
                                    bundle.putLong("DATA", orderModel.getOrder_id());
                                    goToTrackOrderActivity(bundle);
                                }
                                break;
                            case R.id.tv_cancel_order:
                                showOrderCancelDialog(orderModel);
                                break;
                            default:
                                if (orderModel.getIs_genie() == 1) {
                                    // Detail screens receive the whole order as a JSON string
                                    // under "DATA", so they can render it without another lookup.
                                    bundle.putString("DATA", new Gson().toJson(orderModel));
                                    goToGenieOrderDetailActivity(bundle);
                                } else {
                                    bundle.putString("DATA", new Gson().toJson(orderModel));
                                    goToOrderDetailActivity(bundle);
                                }
                                break;
                        }
                    }
                });

    }

    /**
     * Asks for confirmation, titled with the order's invoice id; only the positive button sends
     * the cancel request.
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
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        changeStatus(orderModel);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        confirmationDialog.show(getChildFm(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * Sends the status change; the server's answer comes back through onWebRequestResponse with
     * ID_CHANGE_STATUS.
     */
    private void changeStatus(OrderModel orderModel) {
        ChangeOrderStatusRequestModel request = new ChangeOrderStatusRequestModel();
        request.order_id = orderModel.getOrder_id();
        request.invoice_id = orderModel.getInvoice_id();
        // "CC": cancelled by customer
        request.status = "CC";
        displayProgressBar(false);
        getWebRequestHelper().changeStatus(request, this);
    }


    /**
     * The parameter hides the field of the same name, so the page sent is the one the caller
     * passes (1 on first load, or the stored next_page).
     */
    private void getAllOrder(int next_page) {
        setLoadingNextData(true);
        getWebRequestHelper().getAllOrder(next_page, this);
    }

    private void setLoadingNextData(boolean loadingNextData) {
        this.loadingNextData = loadingNextData;
    }


    /**
     * One handler serves every menu entry registered in initializeComponent; ids with no case,
     * such as payments, offers and app settings, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_manage_address:
                goToAddressActivity(null);
                break;

            case R.id.ll_favourites:
                goToFavouriteActivity(null);
                break;
            case R.id.tv_edit:
                goToEditProfileActivity(null);
                break;
            case R.id.ll_help:
                goToHelpActivity(null);
                break;
            case R.id.ll_logout:
                showLogoutDialog();
                break;
            case R.id.ll_my_account:
                if (ll_my_account_view.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(ll_my_account_view, View.GONE);
                    iv_my_account_arrow.setRotation(0);
                } else {
                    updateViewVisibitity(ll_my_account_view, View.VISIBLE);
                    iv_my_account_arrow.setRotation(90);
                }
                break;
            case R.id.tv_view_more_orders:
                // For example, if the last response gave next_page "3", this requests page 3. The
                // button is then hidden so it cannot send a duplicate request before the answer
                // arrives.
                if (next_page > 0) {
                    getAllOrder(next_page);
                    updateViewVisibitity(tv_view_more_orders, View.GONE);
                }
                break;
            case R.id.ll_referrals:
                goToReferActivity(null);
                break;
            case R.id.ll_change_country:
                showLogoutAndChangeCountryDialog();
                break;
        }
    }

    /**
     * Each navigation helper returns early when the fragment is detached, copies optional bundle
     * extras into the intent, and uses the same fade transition.
     */
    private void goToReferActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), ReferActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToHelpActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), HelpListActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToAddressActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), ManageAddressActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavouriteActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), FavouriteActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToEditProfileActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), NewUpdateProfileActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOrderDetailActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToTrackOrderActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), TrackOrderActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Confirms before logging out; only the positive button calls the server.
     */
    private void showLogoutDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Are you sure want to logout?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);
        confirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        callLogout();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        confirmationDialog.show(getChildFm(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * The logout request identifies this device by the id held in MyApplication.
     */
    private void callLogout() {
        displayProgressBar(false);
        LogoutRequestModel request = new LogoutRequestModel();
        request.device_id = MyApplication.getInstance().getDeviceId_2();
        getWebRequestHelper().logout(request, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading flag and progress bar are cleared for every response, including a 401 and
        // any request id not handled below.
        setLoadingNextData(false);
        dismissProgressBar();
        // The base class handles the response first, before this screen's own handling runs.
        super.onWebRequestResponse(webRequest);
        // 401: unauthorized, already handled by the base class
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_LOGOUT: // logout
                handleLogoutResponse(webRequest);
                break;
            case WebRequestConstants.ID_ALL_ORDER: // all orders
                handleOrderResponse(webRequest);
                break;
            case WebRequestConstants.ID_CHANGE_STATUS: // change order status
                handleChangeOrderStatusResponse(webRequest);
                break;
            case WebRequestConstants.ID_LOGOUT_CHANGE_COUNTRY: // logout and change country
                handleLogoutAndChangeCountryResponse(webRequest);
                break;

        }
    }

    /**
     * On success the order returned by the server replaces the matching entry and only that row is
     * redrawn. If no entry matches, the list is left as is.
     */
    private void handleChangeOrderStatusResponse(WebRequest webRequest) {
        ChangeOrderStatusResponseModel response = webRequest.getResponsePojo(ChangeOrderStatusResponseModel.class);
        if (response == null)
            return;

        if (response.isError() == false) {
            OrderModel orderModel = response.getData();
            if (orderModel != null) {
                // indexOf matches by OrderModel equality, so the server copy is found even though
                // it is a different object; a result of -1 skips the update.
                int i = list.indexOf(orderModel);
                if (i >= 0) {
                    list.set(i, orderModel);
                    if (adapter != null)
                        adapter.notifyItemChanged(i);
                }
            }
        } else {
            String failMsg = response.getMessage();
            // An error reply without a usable message is ignored silently.
            if (isValidString(failMsg)) {
                showErrorMsg(failMsg);
            }
        }
    }


    /**
     * On success the local session is cleared through unAuthorizedResponse(null), and the host is
     * then moved to its account view.
     */
    private void handleLogoutResponse(WebRequest webRequest) {
        LogoutResponseModel response = webRequest.getResponsePojo(LogoutResponseModel.class);
        if (response == null)
            return;
        if (response.isError() == false) {
            showCustomToast(response.getMessage());
            MyApplication.getInstance().unAuthorizedResponse(null);


            // Inside DashboardActivity the account tab is selected; inside AccountActivity the
            // account fragment is added instead. Any other host only gets the session cleared.
            if (getActivity() instanceof DashboardActivity && ((DashboardActivity) getActivity()).getNavigation() != null) {
                ((DashboardActivity) getActivity()).getNavigation().setSelectedItemId(R.id.action_account);
            } else if (getActivity() instanceof AccountActivity) {
                ((AccountActivity) getActivity()).addAccountFragment();
            }
        } else {
            // The error message is not shown while the activity is finishing.
            if (isFinishing())
                return;
            showErrorMsg(response.getMessage());
        }
    }

    private void handleOrderResponse(WebRequest webRequest) {
        // Clicking view-more hid the button but left next_page unchanged, so it is shown again
        // here first. That way a null or failed response still leaves the same page ready to
        // retry.
        if (next_page > 0) {
            updateViewVisibitity(tv_view_more_orders, View.VISIBLE);
        }
        OrderResponseModel response = webRequest.getResponsePojo(OrderResponseModel.class);
        if (response == null)
            return;

        if (response.isError() == false) {
            OrderResponseModel.DataModel dataModel = response.getData();
            if (dataModel != null) {
                String np = dataModel.getNext_page();
                if (isValidString(np)) {
                    updateViewVisibitity(tv_view_more_orders, View.VISIBLE);
                    // The server sends the next page as a string; an empty or missing value means
                    // the last page has been reached.
                    next_page = Integer.parseInt(np);
                } else {
                    next_page = 0;
                    updateViewVisibitity(tv_view_more_orders, View.GONE);
                }
                List<OrderModel> listData = dataModel.getResult();
                // Page 1 replaces the list, so a fresh load after earlier pages does not duplicate
                // rows; later pages are added to the end.
                if (dataModel.getCurrent_page() == 1) {
                    list.clear();
                }
                if (listData != null)
                    list.addAll(listData);

                if (adapter != null)
                    adapter.notifyDataSetChanged();

                // Rechecked after every successful page, so the title appears as soon as the list
                // holds at least one order.
                handlePastOrderVisibility();
            }
        } else {
            if (isFinishing())
                return;
            showErrorMsg(response.getMessage());
        }
        // The loading skeleton is stopped and removed once a parsed response has been handled, so
        // real rows or the error are not hidden behind it.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    private void handlePastOrderVisibility() {
        // An empty list hides the past-orders title so no empty section is shown.
        if (list.size() == 0) {
            updateViewVisibitity(tv_past_orders, View.GONE);
        } else {
            updateViewVisibitity(tv_past_orders, View.VISIBLE);
        }
    }


    private void goToGenieOrderDetailActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), GenieOrderDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToTrackGenieOrderActivity(Bundle bundle) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), GenieTrackOrderActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Same confirmation flow as plain logout, but the positive button sends the request that also
     * resets the country.
     */
    private void showLogoutAndChangeCountryDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Are you sure want to logout and change country?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);
        confirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        callLogoutAndChangeCountry();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        confirmationDialog.show(getChildFm(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * Uses the same request body as logout, but a separate call, so its reply arrives under
     * ID_LOGOUT_CHANGE_COUNTRY.
     */
    private void callLogoutAndChangeCountry() {
        displayProgressBar(false);
        LogoutRequestModel request = new LogoutRequestModel();
        request.device_id = MyApplication.getInstance().getDeviceId_2();
        getWebRequestHelper().logoutAndChangeCountry(request, this);
    }

    /**
     * On success, does the same session clearing and host navigation as plain logout, then also
     * opens the country chooser.
     */
    private void handleLogoutAndChangeCountryResponse(WebRequest webRequest) {
        LogoutResponseModel response = webRequest.getResponsePojo(LogoutResponseModel.class);
        if (response == null)
            return;
        if (response.isError() == false) {
            showCustomToast(response.getMessage());
            MyApplication.getInstance().unAuthorizedResponse(null);


            if (getActivity() instanceof DashboardActivity && ((DashboardActivity) getActivity()).getNavigation() != null) {
                ((DashboardActivity) getActivity()).getNavigation().setSelectedItemId(R.id.action_account);
            } else if (getActivity() instanceof AccountActivity) {
                ((AccountActivity) getActivity()).addAccountFragment();
            }

            // The chooser is started after the host has been switched to its account view, so it
            // opens on top of that view.
            goToCountryChooserActivity(null);

        } else {
            if (isFinishing())
                return;
            showErrorMsg(response.getMessage());
        }
    }

    /**
     * Starts the country chooser with the same fade transition as the other screens.
     */
    private void goToCountryChooserActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CountryChooserActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
