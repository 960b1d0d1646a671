/*
 * Shows a location-based dashboard of nearby restaurant entries, offers, restaurant-type shortcuts
 * and a notification badge, and routes taps on them to detail screens. initializeComponent binds
 * the views and sends the first branch request. For that request, onWebRequestPreResponse parses
 * the response, builds default filters and computes a list diff; onWebRequestResponse then passes
 * it to handleBranchResponse, which refills the lists and dispatches the diff. The filter
 * selection is kept in previousRestaurantFilterBy and reused by pull-to-refresh, an address change
 * and the closed-app dialog, while the filter dialog starts from it and sends back its own list.
 * The notification inbox is requested on each resume and refresh, and setCountBadge merges the
 * result with the stored inbox to count unread items.
 */
package com.app.ui.main.dashboard.nearme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.FilterModel;
import com.app.model.NotificationInboxModel;
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.SettingGlobalModel;
import com.app.model.webrequestmodel.BranchRequestModel;
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.model.webresponsemodel.NotificationInboxResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.dashboard.nearme.adapter.DashboardViewAdapter;
import com.app.ui.main.dashboard.nearme.adapter.OfferAdapter;
import com.app.ui.main.dashboard.nearme.adapter.RestaurantClickDialog;
import com.app.ui.main.dashboard.nearme.adapter.SpecialAdapter;
import com.app.ui.main.dashboard.nearme.dialog.ForcedUpdateAppDialog;
import com.app.ui.main.dashboard.nearme.dialog.RestaurantClickPasswordDialog;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.infobanner.InfoBannerWebPageActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.app.ui.main.restauranttype.RestaurantTypeActivity;
import com.app.ui.offers.OffersActivity;
import com.base.BaseActivity;
import com.customviews.TypefaceTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.AppDetails;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The base fragment supplies view lookup, the web request helper, the stored location and inbox
 * storage used throughout; this class passes itself as both the click listener and the web request
 * callback.
 */
public class NearMeFragment_New extends AppBaseFragment {

    private static final String TAG = "NearMeFragment_New";
    /**
     * Last password dialog shown by restaurantClickPasswordPopup; it is replaced on each tap on a
     * protected branch.
     */
    RestaurantClickPasswordDialog restaurantPaymentDialog;
    private NearMeScrollHandler scrollHandler;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recycler_view, recycler_view_offer, recycler_view_special;
    private DashboardViewAdapter adapter;
    private OfferAdapter offerAdapter;
    private SpecialAdapter specialAdapter;
    private NestedScrollView nested_scroll;
    private LinearLayout ll_header, ll_offer, ll_filter_by;
    private View filter_view_dot;
    private TextView tv_now, tv_address, tv_address1;
    private ShimmerLayout shimmer_view_container;
    private SwipeRefreshLayout swipeRefresh;

    private Context context;

    private TypefaceTextView tv_total_restaurant;

    private RelativeLayout ll_notification;
    private TypefaceTextView tv_unread_count;

    /**
     * Same list instance handed to DashboardViewAdapter; handleBranchResponse clears and refills
     * it in place, and onWebRequestPreResponse uses it as the old contents when computing the
     * diff, before that refill happens.
     */
    private List<BranchResponseModel.DashboardDataModel> branchModels = new ArrayList<>();
    /**
     * Server's filter list from the last successful branch response; it is cleared and refilled on
     * each one, and its size decides whether the filter button is shown.
     */
    private List<FilterModel> restaurant_filter_by = new ArrayList<>();
    /**
     * Current filter selection sent with reloads. It stays null until the first successful branch
     * response, when generateDefaultFilterData fills it with a copy of the defaults, and is later
     * replaced by a copy of a request's "DATA" extra.
     */
    private List<FilterModel> previousRestaurantFilterBy;
    private List<PromoCodeModel> promoCodeModels = new ArrayList<>();

    RestaurantFilterDialog restaurantFilterDialog;
    /**
     * Objects.hash of the default filters, recorded once when defaults are generated;
     * handleBranchResponse compares the current selection's hash with it to decide the filter dot.
     */
    private int defaultFilterHash;

    @Override public int getLayoutResourceId() {
        return R.layout.fragment_near_me_new;
    }

    @Override public void initializeComponent() {
        super.initializeComponent();

        // Kept for the BaseActivity casts that provide the fragment manager used to show the
        // restaurant, closed-app and update dialogs.
        context = getActivity();

        appBar = (AppBarLayout) getView().findViewById(R.id.appBar);
        collapsingToolbar = (CollapsingToolbarLayout) getView().findViewById(R.id.collapsingToolbar);
        ll_header = (LinearLayout) getView().findViewById(R.id.ll_header);
        ll_offer = (LinearLayout) getView().findViewById(R.id.ll_offer);
        tv_total_restaurant = (TypefaceTextView) getView().findViewById(R.id.tv_total_restaurant);
        ll_filter_by = (LinearLayout) getView().findViewById(R.id.ll_filter_by);
        filter_view_dot = getView().findViewById(R.id.filter_view_dot);
        // The dot starts unselected and is updated only after a successful branch response.
        filter_view_dot.setSelected(false);


        nested_scroll = (NestedScrollView) getView().findViewById(R.id.nested_scroll);
        shimmer_view_container = (ShimmerLayout) getView().findViewById(R.id.shimmer_view_container);
        tv_now = (TextView) getView().findViewById(R.id.tv_now);
        tv_address = (TextView) getView().findViewById(R.id.tv_address);
        tv_address1 = (TextView) getView().findViewById(R.id.tv_address1);

        recycler_view_offer = (RecyclerView) getView().findViewById(R.id.recycler_view_offer);
        recycler_view_special = (RecyclerView) getView().findViewById(R.id.recycler_view_special);

        ll_notification = (RelativeLayout) getView().findViewById(R.id.ll_notification);
        tv_unread_count = (TypefaceTextView) getView().findViewById(R.id.tv_unread_count);

        tv_now.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_address1.setOnClickListener(this);
        ll_offer.setOnClickListener(this);

        ll_notification.setOnClickListener(this);

        ll_filter_by.setOnClickListener(this);

        // Address labels are filled from the stored location before any request, so they are set
        // even when a missing location makes callNearMeRestaurant skip the request.
        setLocationData();

        // swipeRefresh must be bound before the scroll handler below and callNearMeRestaurant,
        // since both use it.
        setupSwipeLayout();

        scrollHandler = new NearMeScrollHandler(appBar, nested_scroll, getActivity().findViewById(R.id.navigation)) {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                swipeRefresh.setEnabled(verticalOffset == 0);    // Make Swipe work on top only
            }
        };

        updateViewVisibitity(collapsingToolbar, View.VISIBLE);

        // The filter button stays hidden until a branch response carries at least one filter.
        updateViewVisibitity(ll_filter_by, View.GONE);

        initializeRecyclerView();

        // On first load previousRestaurantFilterBy is null, so the request carries no filters.
        callNearMeRestaurant(previousRestaurantFilterBy);
    }

    private void setLocationData() {
        AddressModel locationModel = getLocationModel();

        if (locationModel != null) {
            tv_address.setText(locationModel.getAddressTextForNearMe());
            tv_address1.setText(locationModel.getAddressTextForNearMe_new());
        } else {
            tv_address.setText("");
            tv_address1.setText("");
        }
    }

    /**
     * Builds the branch request from the stored location and the given filters, then sends it with
     * this fragment as the callback. Each filter's selected value ids are joined into its
     * selected_values field by writing into the passed models themselves, so when
     * previousRestaurantFilterBy is passed, it is updated as well. A null filter list leaves
     * restaurant_filter_by unset on the request.
     */
    private void callNearMeRestaurant(List<FilterModel> restaurant_filter_by) {
        AddressModel locationModel = getLocationModel();

        // Without a saved location nothing is requested, the shimmer is not started and a
        // refresh spinner started by a pull is stopped.
        if (locationModel == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        // The shimmer placeholder shows while the request runs; handleBranchResponse stops and
        // hides it.
        if (shimmer_view_container != null) {
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
            shimmer_view_container.startShimmerAnimation();
        }

        BranchRequestModel model = new BranchRequestModel();
        model.lat = (locationModel.getLatitude());
        model.lng = (locationModel.getLongitude());
        if (restaurant_filter_by != null) {
            for (FilterModel filterModel : restaurant_filter_by) {
                // Example: if a filter's values with ids "3" and "7" are selected, the first sets
                // the string to "3" and the second appends ",7", giving "3,7". With nothing
                // selected, the field keeps its starting value.
                String selected_values = "";
                for (FilterModel.FilterModelValue value : filterModel.getValues()) {
                    if (value.isSelected()) {
                        if (isValidString(selected_values)) {
                            selected_values = selected_values + "," + value.getId();
                        } else {
                            selected_values = value.getId();
                        }
                    }
                }
                filterModel.setSelected_values(selected_values);
            }

            model.restaurant_filter_by = restaurant_filter_by;
        }

        // The spinner shows for every branch request, including those from the filter dialog or an
        // address change. onWebRequestResponse turns it off when the branch response arrives.
        swipeRefresh.setRefreshing(true);
        // While the filter dialog is open, a progress bar is shown as well; onWebRequestResponse
        // dismisses it together with the dialog.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            displayProgressBar(false);
        }
        getWebRequestHelper().getBranches(model, this);
    }

    /**
     * Binds the pull-to-refresh layout; a pull reloads branches with the current filter selection
     * and requests the notification inbox again.
     */
    private void setupSwipeLayout() {
        swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefresh);

        swipeRefresh.setColorSchemeResources(R.color.color_green, R.color.colorRed);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callNearMeRestaurant(previousRestaurantFilterBy);

                callNotificationInboxApi();
            }
        });
    }


    /**
     * Rebuilds the offer adapter, layout manager and click listener on each call; taps read the
     * offer by position from the list passed in here.
     */
    private void initializeRecyclerViewOffer(List<PromoCodeModel> promoCodeModels) {
        offerAdapter = new OfferAdapter(getActivity(), promoCodeModels);
        recycler_view_offer.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_offer.setAdapter(offerAdapter);
        recycler_view_offer.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view_offer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final PromoCodeModel model = promoCodeModels.get(position);
                if (model == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", model.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", model.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", model.getImage_thumb());

                // Platform-wide offers
                if (model.getRestaurant_ids().equalsIgnoreCase("-1")) {
                    // An offer whose restaurant ids are "-1" opens a web page only when it has a
                    // web url; otherwise the tap does nothing. The web bundle carries the whole
                    // offer as JSON under "DATA".
                    if (isValidString(model.getWeb_url())) {
                        Bundle webBundle = new Bundle();
                        webBundle.putString("URL", model.getWeb_url());
                        webBundle.putString("URL_TITEL", model.getTitle());
                        webBundle.putString("DATA", new Gson().toJson(model));
                        goToInfoBannerWebPageActivity(webBundle);
                    }
                } else if (model.getRestaurant_ids().equalsIgnoreCase("0")) {
                    // An offer whose restaurant ids are "0" opens the offer detail screen with the
                    // promocode, description and thumbnail keys set above.
                    goToOfferDetailActivity(bundle);
                } else {
                    // Restaurant specific Offers
                    MyApplication.getInstance().setBranchModel(model.getBranch_detail());
                    // The branch is stored globally and also passed as JSON under "DATA", next to
                    // the offer keys. The restaurant type picks the screen: 2 or 3 opens the
                    // custom menu screen, 4 opens the genie screen, and any other value opens the
                    // plain branch detail.
                    bundle.putString("DATA", new Gson().toJson(model.getBranch_detail()));
                    BranchModel branch_detail = model.getBranch_detail();
                    if (branch_detail.getRestaurant_type() == 2
                            || branch_detail.getRestaurant_type() == 3) {
                        goToBranchDetailActivityCustomMenu(bundle);
                    } else {
                        if (branch_detail.getRestaurant_type() == 4) {
                            goToGenieActivity(bundle);
                        } else {
                            goToBranchDetailActivity(bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Like the offer row, this rebuilds its adapter and click listener on each successful response
     * that carries restaurant type options. A tap passes the chosen type as JSON under
     * "RESTAURANT_TYPE_DATA".
     */
    private void initializeRecyclerViewSpecial(List<RestaurantTypeModel> special) {
        specialAdapter = new SpecialAdapter(getActivity(), special);
        recycler_view_special.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_special.setAdapter(specialAdapter);
        recycler_view_special.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view_special).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                RestaurantTypeModel restaurantType = specialAdapter.getItem(position);
                if (restaurantType == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(restaurantType));
                goToRestaurantTypeActivity(bundle);
            }
        });
    }

    /**
     * Main vertical list backed by branchModels. The adapter's popular-company callback skips the
     * password, message and type checks below and opens the plain branch detail screen for any
     * non-null model.
     */
    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        adapter = new DashboardViewAdapter(getActivity(), branchModels) {
            @Override
            public void onPopularCompanyClick(BranchModel model) {
                if (model == null) {
                    return;
                }

                MyApplication.getInstance().setBranchModel(model);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                goToBranchDetailActivity(bundle);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                BranchResponseModel.DashboardDataModel item = adapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Entries of any type other than "branch" ignore taps.
                if (item.getType().equals("branch")) {
                    BranchModel branchModel = item.getBranch();
                    if (branchModel == null) {
                        return;
                    }

                    MyApplication.getInstance().setBranchModel(branchModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(branchModel));

                    // Password protection is checked before the show-message flag, and only a
                    // branch with neither goes straight to a screen chosen by restaurant type.
                    // Example: a protected branch that also has a message shows only the password
                    // dialog.
                    if (branchModel.isPassword_protected()) {
                        restaurantClickPasswordPopup(branchModel, bundle);
                    } else {
                        if (branchModel.isShowMessage()) {
                            restaurantClickPopup(branchModel, bundle);
                        } else {
                            if (branchModel.getRestaurant_type() == 2
                                    || branchModel.getRestaurant_type() == 3) {
                                goToBranchDetailActivityCustomMenu(bundle);
                            } else if (branchModel.getRestaurant_type() == 4) {
                                goToGenieActivity(bundle);
                            } else {
                                goToBranchDetailActivity(bundle);
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both address labels open the address chooser for a result with the same request
            // code, which onActivityResult checks.
            case R.id.tv_address:
            case R.id.tv_address1: {
                Bundle bundle = new Bundle();
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                break;
            }

            case R.id.ll_notification: {
                goToNotificationActivity(null, 0);
                break;
            }

            case R.id.ll_offer: {
                goToOfferActivity(null);
                break;
            }

            // A fresh dialog is built on each tap after any open one is closed. It receives
            // previousRestaurantFilterBy as both its current and its previous filters. Apply
            // reloads branches with the returned list, and the dialog closes when that branch
            // response arrives.
            case R.id.ll_filter_by: {

                if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                    restaurantFilterDialog.dismiss();
                }

                restaurantFilterDialog = new RestaurantFilterDialog();

                restaurantFilterDialog.setFilters(previousRestaurantFilterBy);

                restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);

                restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                    @Override
                    public void onFilterApply(List<FilterModel> restaurant_filter_by) {
                        callNearMeRestaurant(restaurant_filter_by);
                    }
                });

                restaurantFilterDialog.show(getChildFm(), restaurantFilterDialog.getClass().getSimpleName());
            }

            default: {
                break;
            }
        }
    }

    /**
     * Each goTo helper copies a non-null bundle into the intent, starts the screen, and applies
     * the same fade transition.
     */
    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRestaurantTypeActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), RestaurantTypeActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOfferActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), OffersActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Runs before onWebRequestResponse for the same request. For the branch request, it does the
     * parsing, default-filter setup and diffing, so the later step only applies the results.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_BRANCHES: {
                BranchResponseModel responsePojo = null;
                try {
                    responsePojo = webRequest.getResponsePojoSimple(BranchResponseModel.class);
                    if (responsePojo == null) {
                        return;
                    }

                    responsePojo.generateDashboardResponse();

                    // The parsed object is stored on the request, so handleBranchResponse reads
                    // this same instance through getResponsePojo.
                    webRequest.setResponsePojo(responsePojo);

                    if (!responsePojo.isError()) {
                        Object filterList = webRequest.getExtraData("DATA");

                        if (filterList != null) {
                            // The Gson serialise and deserialise round trip makes
                            // previousRestaurantFilterBy a separate set of objects from the
                            // request's filters, so later edits to one do not show in the other.
                            ArrayList<FilterModel> filters = (ArrayList) filterList;

                            Gson gson = new Gson();
                            String json = gson.toJson(filters);
                            Type type = new TypeToken<List<FilterModel>>() {
                            }.getType();
                            previousRestaurantFilterBy = gson.fromJson(json, type);
                        }

                        restaurant_filter_by.clear();
                        if (responsePojo.getRestaurant_filter_by() != null && responsePojo.getRestaurant_filter_by().size() > 0) {
                            this.restaurant_filter_by.addAll(responsePojo.getRestaurant_filter_by());
                        }

                        // Defaults are generated only when no selection exists yet, and they need
                        // restaurant_filter_by refilled first.
                        generateDefaultFilterData();

                        List<BranchResponseModel.DashboardDataModel> newDashboardList = responsePojo.getDashboardDataModels();

                        // The diff is computed here while branchModels still holds the previous
                        // list. handleBranchResponse replaces the list contents and then
                        // dispatches this result, so the adapter receives the changes between the
                        // two lists.
                        DashboardViewAdapter.RecyclerViewAdapterDiffCallback diffCallback = new DashboardViewAdapter.RecyclerViewAdapterDiffCallback(branchModels, newDashboardList);

                        webRequest.addExtra("DiffResult", DiffUtil.calculateDiff(diffCallback));
                    }
                } catch (JsonSyntaxException e) {
                    // On malformed JSON, setResponsePojo and the diff are skipped.
                    e.printStackTrace();
                }
                break;
            }

            default: {

                break;
            }
        }
    }

    /**
     * Acts only when there is no selection yet. Example with three filters: the first gets a
     * selected count of 1 with only its first value selected, and the other two get 0 with all
     * values cleared. An empty server list records the hash of an empty list and leaves an empty
     * copy as the selection.
     */
    private void generateDefaultFilterData() {
        if (previousRestaurantFilterBy == null) {
            for (int i = 0; i < restaurant_filter_by.size(); i++) {
                FilterModel filterModel = restaurant_filter_by.get(i);
                List<FilterModel.FilterModelValue> value = filterModel.getValues();

                if (i == 0) {
                    // Select only first filter
                    filterModel.setSelectedValueCount(1);

                    // Select only first value for first filter
                    for (int j = 0; j < value.size(); j++) {
                        FilterModel.FilterModelValue filterModelValue = value.get(j);
                        if (j == 0) {
                            // Select this one
                            filterModelValue.setSelected(true);
                        } else {
                            filterModelValue.setSelected(false);
                        }
                    }
                } else {
                    filterModel.setSelectedValueCount(0);

                    // Deselect all values of the other filters
                    for (int j = 0; j < value.size(); j++) {
                        FilterModel.FilterModelValue filterModelValue = value.get(j);
                        filterModelValue.setSelected(false);
                    }
                }
            }

            // Objects.hash wraps the list in an array, so the value follows the list's own
            // hashCode and therefore FilterModel's; handleBranchResponse hashes the selection the
            // same way.
            defaultFilterHash = Objects.hash(restaurant_filter_by);

            // Create backup of default filters
            Gson gson = new Gson();
            String json = gson.toJson(restaurant_filter_by);
            Type type = new TypeToken<List<FilterModel>>() {
            }.getType();
            // The backup is a separate copy, so later edits to the selection do not alter
            // restaurant_filter_by.
            previousRestaurantFilterBy = gson.fromJson(json, type);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // This block runs only for the branch response, including its 401. That response ends
        // the refresh spinner and closes an open filter dialog.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_BRANCHES) {
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }

            if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                dismissProgressBar();
                restaurantFilterDialog.dismiss();
            }
        }

        // After super, a 401 returns here, so neither handleBranchResponse nor the inbox handler
        // runs for it.
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_BRANCHES: {
                handleBranchResponse(webRequest);
                break;
            }

            case WebRequestConstants.ID_NOTIFICATION_INBOX_LIST: {
                handleNotificationInboxApiResponse(webRequest);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Applies a branch response prepared in onWebRequestPreResponse. On success, it clears
     * branchModels, shows any app-wide popup from the settings, rebuilds the type and offer rows,
     * and updates the filter button, restaurant count and dot. It then dispatches the stored diff.
     * An error response leaves the lists as they were and only stops the shimmer.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        BranchResponseModel responsePojo = (BranchResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }

        if (!responsePojo.isError()) {
            List<BranchResponseModel.DashboardDataModel> newDashboardList = responsePojo.getDashboardDataModels();
            this.branchModels.clear();

            if (responsePojo.getSetting() != null) {
                SettingGlobalModel global = responsePojo.getSetting();
                // A forced update takes priority. If the server version code is higher than the
                // installed one (installed 41, server "42"), the update dialog shows and the
                // closed checks are not reached.
                if (isValidString(global.getVersion_code())
                        && AppDetails.getSelfVersionCode(getActivity()) < Integer.parseInt(global.getVersion_code())) {
                    forcedUpdateAppPopup(global);
                } else if (global.getACTIVE_TYPE() == SettingGlobalModel.CLOSED_FLAG) {
                    // With the closed flag, the dialog shows only when isClosed is also true.
                    if (global.isClosed()) {
                        ClosedTigmooeatPopup(global);
                    }
                } else if (global.getACTIVE_TYPE() == SettingGlobalModel.OVER_CAPACITY_FLAG) {
                    // Over capacity behaves the same as closed
                    ClosedTigmooeatPopup(global);
                }
            }

            if (responsePojo.getRestaurant_type_option() != null
                    && responsePojo.getRestaurant_type_option().size() > 0) {
                initializeRecyclerViewSpecial(responsePojo.getRestaurant_type_option());
                specialAdapter.notifyDataSetChanged();

                updateViewVisibitity(recycler_view_special, View.VISIBLE);
            } else {
                updateViewVisibitity(recycler_view_special, View.GONE);
            }

            // Offers are updated only when the dashboard list is present; a null dashboard list
            // leaves the offer row as it was, while a null promo list hides the row.
            if (newDashboardList != null) {
                this.branchModels.addAll(newDashboardList);

                if (responsePojo.getPromocodes() != null) {
                    this.initializeRecyclerViewOffer(responsePojo.getPromocodes());
                    offerAdapter.notifyDataSetChanged();

                    updateViewVisibitity(recycler_view_offer, View.VISIBLE);
                } else {
                    updateViewVisibitity(recycler_view_offer, View.GONE);
                }
            }

            if (restaurant_filter_by.size() > 0) {
                updateViewVisibitity(ll_filter_by, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_filter_by, View.GONE);
            }


            // The count comes from getDashboardRestaurantSize, not from the size of branchModels.
            tv_total_restaurant.setText(responsePojo.getDashboardRestaurantSize() + " Restaurants");

            // The dot is selected whenever the current selection hashes differently from the
            // recorded defaults.
            if (Objects.hash(previousRestaurantFilterBy) == defaultFilterHash) {
                filter_view_dot.setSelected(false);
            } else {
                filter_view_dot.setSelected(true);
            }

            // Null when the pre-response step skipped the diff; in that case the adapter is not
            // notified here.
            DiffUtil.DiffResult result = (DiffUtil.DiffResult) webRequest.getExtraData("DiffResult");

            if (adapter != null && result != null) {
                result.dispatchUpdatesTo(adapter);
            }
        }

        // The shimmer stops whether or not the response was an error; a missing response object
        // stops it above.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();

            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    /**
     * Each resume slides the scroll handler back up, restarts the shimmer stopped in onPause, and
     * requests the notification inbox again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (scrollHandler != null) {
            scrollHandler.slideUp();
        }

        if (shimmer_view_container != null) {
            shimmer_view_container.startShimmerAnimation();
        }

        callNotificationInboxApi();
    }

    /**
     * The shimmer animation is stopped while paused and restarted in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
    }

    /**
     * The address chooser returns the chosen address as JSON under "DATA". It becomes the global
     * location, the labels are refreshed, and branches reload with the current filters. A
     * cancelled result, missing extras or a string that fails isValidString change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String str = bundle.getString("DATA", "");
                    if (isValidString(str)) {
                        Gson gson = new Gson();
                        AddressModel model = gson.fromJson(str, AddressModel.class);

                        MyApplication.getInstance().setLocationModel(model);


                        setLocationData();
                        callNearMeRestaurant(previousRestaurantFilterBy);
                    }
                }
            }
        }
    }

    private void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), InfoBannerWebPageActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Adds the branch message to the bundle and shows it in a dialog. Confirming opens the screen
     * chosen by restaurant type with that same bundle, message included.
     */
    private void restaurantClickPopup(final BranchModel branchModel, final Bundle bundle) {
        bundle.putString("message", branchModel.getMessage());
        RestaurantClickDialog restaurantClickDialog = RestaurantClickDialog.getInstance(bundle);
        restaurantClickDialog.setRestaurantClickDialogListener(new RestaurantClickDialog.RestaurantClickDialogListener() {
            @Override
            public void onRestaurantClickConfirm() {
                if (branchModel.getRestaurant_type() == 2
                        || branchModel.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else if (branchModel.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        restaurantClickDialog.show(((BaseActivity) context).getFm(), restaurantClickDialog.getClass().getSimpleName());
    }

    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivityCustom.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToGenieActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), GenieHomeActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the closed-app dialog with the settings as JSON, for both the closed and over-capacity
     * cases. Confirming reloads the dashboard with the current filters, so the dialog appears
     * again if the server still reports the same state.
     */
    private void ClosedTigmooeatPopup(final SettingGlobalModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(model));
        ClosedAppDialog closedAppDialog = ClosedAppDialog.getInstance(bundle);
        closedAppDialog.setClosedAppDialogListener(new ClosedAppDialog.ClosedAppDialogListener() {
            @Override
            public void onClosedAppClickConfirm() {
                // User clicked on confirm button - refresh dashboard
                callNearMeRestaurant(previousRestaurantFilterBy);
            }
        });
        closedAppDialog.show(((BaseActivity) context).getFm(), closedAppDialog.getClass().getSimpleName());
    }

    /**
     * Confirming opens the store page through an ACTION_VIEW intent; if no app can handle it, a
     * toast is shown instead.
     */
    private void forcedUpdateAppPopup(final SettingGlobalModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(model));
        ForcedUpdateAppDialog forcedUpdateAppDialog = ForcedUpdateAppDialog.getInstance(bundle);
        forcedUpdateAppDialog.setForcedUpdatAppDialogListener(new ForcedUpdateAppDialog.ForcedUpdatAppDialogListener() {
            @Override
            public void onForcedUpdateClickConfirm() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                } catch (ActivityNotFoundException anfe) {
                    showCustomToast("No app to open the store");
                }
            }
        });
        forcedUpdateAppDialog.show(((BaseActivity) context).getFm(), forcedUpdateAppDialog.getClass().getSimpleName());
    }

    /**
     * A positive code starts the screen for a result; onClick passes 0, so it starts normally.
     */
    private void goToNotificationActivity(Bundle bundle, int code) {
        Intent intent = new Intent(getActivity(), NotificationActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (code > 0) {
            startActivityForResult(intent, code);
        } else {
            startActivity(intent);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void callNotificationInboxApi(AddressModel model) {
        updateViewVisibitity(ll_notification, View.GONE);


        NotificationInboxRequestModel notificationInboxRequestModel = new NotificationInboxRequestModel();
        notificationInboxRequestModel.lat = (model.getLatitude());
        notificationInboxRequestModel.lng = (model.getLongitude());
        getWebRequestHelper().getNotificationInbox(notificationInboxRequestModel, this);
    }

    /**
     * Hides the bell until a successful inbox response. Without a saved location, the request goes
     * out with lat and lng left unset.
     */
    private void callNotificationInboxApi() {
        updateViewVisibitity(ll_notification, View.GONE);

        AddressModel model = getLocationModel();

        NotificationInboxRequestModel notificationInboxRequestModel = new NotificationInboxRequestModel();
        if (model != null) {
            notificationInboxRequestModel.lat = (model.getLatitude());
            notificationInboxRequestModel.lng = (model.getLongitude());
        }
        getWebRequestHelper().getNotificationInbox(notificationInboxRequestModel, this);
    }

    /**
     * Parses the inbox response here with getResponsePojo(Class), unlike the branch response,
     * which was parsed in the pre-response step. An error or missing data leaves the bell hidden.
     */
    private void handleNotificationInboxApiResponse(WebRequest webRequest) {
        NotificationInboxResponseModel responsePojo = webRequest.getResponsePojo(NotificationInboxResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            List<NotificationInboxModel> dataModels = responsePojo.getData();
            if (dataModels != null) {
                setCountBadge(dataModels);
            }
        }
    }

    /**
     * Merges the new inbox list with the stored one. Stored items marked read keep the read flag
     * on the matching new item, matched by id, and are subtracted from the unread count. Example:
     * 5 new items and stored ids 1, 2 and 3, with 1 and 3 read and all present in the new list,
     * show a badge of 3. The new list then replaces the stored one, and the bell is shown.
     */
    private void setCountBadge(List<NotificationInboxModel> dataModels) {
        List<NotificationInboxModel> existing = getNotificationInboxList();

        if (existing != null && existing.size() > 0) {
            int unreadCount = dataModels.size();
            for (NotificationInboxModel model : existing) {
                int index = dataModels.indexOf(
                        new NotificationInboxModel(model.getId()) {
                            @Override
                            public boolean equals(@Nullable Object obj) {
                                return getId() == ((NotificationInboxModel) obj).getId();
                            }
                        });

                // A read stored item that is missing from the new list is not subtracted.
                if (index != -1 && model.isRead() == true) {
                    dataModels.get(index).setRead(true);
                    unreadCount -= 1;
                }
            }
            setNotificationInboxList(dataModels);

            if (unreadCount > 0) {
                tv_unread_count.setText(unreadCount + "");
                updateViewVisibitity(tv_unread_count, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_unread_count, View.GONE);
            }
        } else {
            // With no stored inbox, every new item counts as unread.
            setNotificationInboxList(dataModels);

            if (dataModels.size() > 0) {
                tv_unread_count.setText(dataModels.size() + "");
                updateViewVisibitity(tv_unread_count, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_unread_count, View.GONE);
            }
        }

        updateViewVisibitity(ll_notification, View.VISIBLE);
    }

    /**
     * Shows the password dialog for a protected branch. On confirm, it builds a fresh bundle
     * holding only the JSON of the model the dialog returns and opens the screen chosen by that
     * model's restaurant type, using the same routing as elsewhere.
     */
    private void restaurantClickPasswordPopup(final BranchModel branchModel, final Bundle bundle) {
        bundle.putString("message", branchModel.getMessage());

        restaurantPaymentDialog = RestaurantClickPasswordDialog.getInstance(bundle);

        restaurantPaymentDialog.setRestaurantClickDialogListener(new RestaurantClickPasswordDialog.RestaurantClickPasswordDialogListener() {
            @Override
            public void onRestaurantClickConfirm(BranchModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                if (model.getRestaurant_type() == 2
                        || model.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else if (model.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        restaurantPaymentDialog.show(((BaseActivity) context).getFm(), restaurantPaymentDialog.getClass().getSimpleName());
    }
}
