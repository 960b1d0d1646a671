/*
 * Builds the near-me dashboard: it sends one branch request for the saved location and fills up to
 * eight sections from the answer (two promo carousels, two category grids, popular brands,
 * spotlight, popular categories and nearby restaurants), hiding each section whose list comes back
 * null or empty. initializeComponent binds the views, sets up pull-to-refresh and the scroll
 * handler, sends the first request and builds the two library sliders. onWebRequestPreResponse
 * keeps the filter state and onWebRequestResponse rebuilds the sections or the notification badge.
 * previousRestaurantFilterBy is the shared filter state, reused by refresh, the filter dialog, an
 * address change and the closed-app dialog. Item clicks lead to detail screens chosen by view_type
 * and restaurant_type, sometimes after a password or message dialog.
 */
package com.app.ui.main.dashboard.nearme_new;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.app.model.webresponsemodel.BranchResponseModelNew;
import com.app.model.webresponsemodel.NotificationInboxResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.cuisines.CuisineActivity;
import com.app.ui.main.dashboard.NewDashboardActivity;
import com.app.ui.main.dashboard.nearme_new.adapter.CatagoryAdapter;
import com.app.ui.main.dashboard.nearme_new.adapter.PopularBrandsAdapter;
import com.app.ui.main.dashboard.nearme_new.adapter.PopularCategoryAdapterRound;
import com.app.ui.main.dashboard.nearme_new.adapter.RestaurantAdapter;
import com.app.ui.main.dashboard.nearme_new.adapter.RestaurantClickDialog;
import com.app.ui.main.dashboard.nearme_new.adapter.Slider1Adpater;
import com.app.ui.main.dashboard.nearme_new.adapter.Slider2Adpater;
import com.app.ui.main.dashboard.nearme_new.adapter.SliderAdapterExample_lib;
import com.app.ui.main.dashboard.nearme.ClosedAppDialog;
import com.app.ui.main.dashboard.nearme.dialog.ForcedUpdateAppDialog;
import com.app.ui.main.dashboard.nearme.dialog.RestaurantClickPasswordDialog;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.infobanner.InfoBannerWebPageActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.app.ui.main.restauranttype.RestaurantTypeActivity;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.RestaurantDetailActivity;
import com.app.ui.offers.OffersActivity;
import com.base.BaseActivity;
import com.customviews.TypefaceTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fragment is its own click listener for the header views and its own web request callback,
 * since it passes this to getBranchesNew and getNotificationInbox.
 */
public class NearMeFragment_NewDesign extends AppBaseFragment {

    private static final String TAG = NearMeFragment_NewDesign.class.getSimpleName();
    private ShimmerLayout shimmer_view_container;
    private TypefaceTextView tv_unread_count;
    private AppBarLayout appBar;
    private NearMeScrollHandler scrollHandler;
    private NestedScrollView collapsingToolbar;
    private NestedScrollView nested_scroll;
    private LinearLayout search_lay;
    private RelativeLayout ll_notification;
    private TypefaceTextView tv_total_restaurant;
    private LinearLayout ll_filter_by;
    private View filter_view_dot;
    /**
     * Set in generateDefaultFilterData to Objects.hash of the list of filter groups, right after
     * the defaults are applied. That call hashes a one-element array, so it changes whenever the
     * list's own hashCode changes.
     */
    private int defaultFilterHash;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipeRefresh;
    private List<BranchResponseModel.DashboardDataModel> branchModels = new ArrayList<>();
    /**
     * Filter groups from the latest successful branch response, refilled in
     * onWebRequestPreResponse. In callNearMeRestaurant the parameter of the same name shadows this
     * field, so that method never reads or writes this list.
     */
    private List<FilterModel> restaurant_filter_by = new ArrayList<>();
    private List<PromoCodeModel> promoCodeModels = new ArrayList<>();
    private Slider1Adpater slider1Adapter;
    private Slider2Adpater slider2Adapter;
    private CatagoryAdapter category1Adapter;
    private CatagoryAdapter category2Adapter;
    private PopularCategoryAdapterRound popularCategoryAdapterRound;
    private PopularBrandsAdapter popularBrandsAdapter;
    private RestaurantAdapter spotlightRestaurantAdapter;
    private RestaurantAdapter restaurantAdapter;
    private RecyclerView recycler_view_slider1;
    private RecyclerView recycler_view_slider2;
    private RecyclerView recycler_view_catagory1;
    private RecyclerView recycler_view_catagory2;
    private RecyclerView recycler_view_popular_category;
    private RecyclerView recycler_view_popular_brands;
    private RecyclerView recycler_view_spotlight_restaurant;
    private RecyclerView recycler_view_restaurant;
    /**
     * The filter dialog last opened from onClick. callNearMeRestaurant and onWebRequestResponse
     * both check whether its dialog is showing, to start and stop the progress bar and to close it
     * once the branch response arrives.
     */
    RestaurantFilterDialog restaurantFilterDialog;
    RestaurantClickPasswordDialog restaurantPaymentDialog;
    private LinearLayout ll_category1;
    private LinearLayout ll_popular_brands;
    private LinearLayout ll_spotlight;
    private LinearLayout ll_popular_category;
    /**
     * The filters sent on refresh, on address change and after the closed-app dialog. It stays
     * null until a successful branch response either carries a "DATA" extra or triggers
     * generateDefaultFilterData. Each time it holds a Gson deep copy, so its objects are not
     * shared with restaurant_filter_by.
     */
    private List<FilterModel> previousRestaurantFilterBy;
    /**
     * Taken from getActivity() in initializeComponent. The dialog helpers cast it to BaseActivity
     * to get the fragment manager, so the host activity must be a BaseActivity or those casts
     * throw ClassCastException.
     */
    private Context context;
    SliderView sliderView1;
    SliderView sliderView2;
    private SliderAdapterExample_lib adapter_slider1;
    private SliderAdapterExample_lib adapter_slider2;
    private TextView tv_now, tv_address, tv_address1;
    private LinearLayout ll_offer, ll_header;
    RelativeLayout search_btn_lay;
    /**
     * A single shared decoration instance. Because recycler_view_catagory2 removes it before
     * adding it again, that list carries at most one copy, however many responses arrive.
     */
    ItemDecorationAlbumColumns decorationAlbumColumns = new ItemDecorationAlbumColumns(30, 2);
    DividerItemDecoration itemDecorator;

    @Override
    public int getLayoutResourceId() {
        return R.layout.a1_fragment_near_me_new_design;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // context must be set here, before any response handler or dialog helper reads it.
        context = getActivity();
        ll_header=getView().findViewById(R.id.ll_header);
        tv_now = (TextView) getView().findViewById(R.id.tv_now);
        tv_address = (TextView) getView().findViewById(R.id.tv_address);
        tv_address1 = (TextView) getView().findViewById(R.id.tv_address1);
        ll_offer = (LinearLayout) getView().findViewById(R.id.ll_offer);
        search_btn_lay = (RelativeLayout) getView().findViewById(R.id.search_btn_lay);
        tv_now.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_address1.setOnClickListener(this);
        ll_offer.setOnClickListener(this);
        search_btn_lay.setOnClickListener(this);
        // Fills both address labels from the saved location before the rest of the header is
        // bound, so a first launch without a location shows empty labels and sends no branch
        // request.
        setLocationData();

        appBar = (AppBarLayout) getView().findViewById(R.id.appBar);
        collapsingToolbar = (NestedScrollView) getView().findViewById(R.id.collapsingToolbar);
        tv_total_restaurant = (TypefaceTextView) getView().findViewById(R.id.tv_total_restaurant);
        ll_filter_by = (LinearLayout) getView().findViewById(R.id.ll_filter_by);
        filter_view_dot = getView().findViewById(R.id.filter_view_dot);
        filter_view_dot.setSelected(false);
        ll_filter_by.setOnClickListener(this);
        nested_scroll = (NestedScrollView) getView().findViewById(R.id.nested_scroll);
        shimmer_view_container = (ShimmerLayout) getView().findViewById(R.id.shimmer_view_container);

        recycler_view_slider1 = (RecyclerView) getView().findViewById(R.id.recycler_view_slider1);
        recycler_view_slider2 = (RecyclerView) getView().findViewById(R.id.recycler_view_slider2);
        recycler_view_catagory1 = (RecyclerView) getView().findViewById(R.id.recycler_view_category1);
        recycler_view_catagory2 = (RecyclerView) getView().findViewById(R.id.recycler_view_category2);
        recycler_view_popular_brands = (RecyclerView) getView().findViewById(R.id.recycler_view_popular_brands);
        recycler_view_popular_category = (RecyclerView) getView().findViewById(R.id.recycler_view_popular_category);
        recycler_view_spotlight_restaurant = (RecyclerView) getView().findViewById(R.id.recycler_view_spotlight_restaurant);
        recycler_view_restaurant = (RecyclerView) getView().findViewById(R.id.recycler_view_restaurant);
        search_lay = (LinearLayout) getView().findViewById(R.id.search_lay);
        ll_notification = (RelativeLayout) getView().findViewById(R.id.ll_notification);
        tv_unread_count = (TypefaceTextView) getView().findViewById(R.id.tv_unread_count);
        ll_notification.setOnClickListener(this);
        search_lay.setOnClickListener(this);
        // setupSwipeLayout must run before callNearMeRestaurant. That method calls
        // swipeRefresh.setRefreshing on both of its paths, including the early return when no
        // location is saved.
        setupSwipeLayout();
        // The scroll handler takes appBar and nested_scroll, so both are looked up above this
        // call. It also takes the host activity's navigation view.
        initScrollHandler();

        ll_category1 = (LinearLayout) getView().findViewById(R.id.ll_category1);
        ll_popular_brands = (LinearLayout) getView().findViewById(R.id.ll_popular_brands);
        ll_spotlight = (LinearLayout) getView().findViewById(R.id.ll_spotlight);
        ll_popular_category = (LinearLayout) getView().findViewById(R.id.ll_popular_category);
        // The filter row starts hidden while the collapsing header area is shown.
        updateViewVisibitity(collapsingToolbar, View.VISIBLE);
        updateViewVisibitity(ll_filter_by, View.GONE);
        // On a new fragment previousRestaurantFilterBy is still null here, so the first request
        // goes out with no filters. The default filters are built when its response comes back.
        callNearMeRestaurant(previousRestaurantFilterBy);
        // Both sliders are built after the request is sent. handleBranchResponse writes into
        // adapter_slider1 and adapter_slider2, so these two calls must have run before the branch
        // response is handled.
        initSlider();
        initSlider2();
        // The divider decoration is built last. initializeRecyclerViewPopularCategoryRound removes
        // it from the popular category list before rebinding that list.
        itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
    }

    /**
     * Writes two formats of the same saved address into the two labels. With no saved location
     * both labels are cleared, so a stale address is not left showing.
     */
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
     * Sends the branch request for the current location with the given filters. Without a location
     * it stops the refresh spinner and returns before touching the shimmer. A null filter list
     * sends no filters.
     */
    private void callNearMeRestaurant(List<FilterModel> restaurant_filter_by) {
        AddressModel locationModel = getLocationModel();
        if (locationModel == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        // The shimmer is shown and started only after the location check passes, so a missing
        // location never leaves a shimmer running.
        if (shimmer_view_container != null) {
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
            shimmer_view_container.startShimmerAnimation();
        }
        BranchRequestModel branchRequestModel = new BranchRequestModel();
        branchRequestModel.lat = locationModel.getLatitude();
        branchRequestModel.lng = locationModel.getLongitude();
        // Turns each group's selected values into a comma-joined id string. For example, with
        // values of ids 4, 7 and 9 where 4 and 9 are selected, the first selected id goes in
        // without a comma, giving "4,9". A group with nothing selected stays empty.
        if (restaurant_filter_by != null) {
            for (FilterModel filterModel :
                    restaurant_filter_by) {
                List<FilterModel.FilterModelValue> values = filterModel.getValues();
                String selectedValues = "";
                for (FilterModel.FilterModelValue filterModelValue :
                        values) {
                    if (filterModelValue.isSelected()) {
                        if (isValidString(selectedValues)) {
                            selectedValues = selectedValues + "," + filterModelValue.getId();
                        } else {
                            selectedValues = filterModelValue.getId();
                        }
                    }
                }
                // Writes back into the caller's FilterModel objects. When the caller passes
                // previousRestaurantFilterBy, the saved copy itself receives the new
                // selected_values strings.
                filterModel.setSelected_values(selectedValues);
            }
            // The whole list of groups is sent, including groups with nothing selected.
            branchRequestModel.restaurant_filter_by = restaurant_filter_by;
        }
        swipeRefresh.setRefreshing(true);
        // A progress bar is shown only while the filter dialog is open. onWebRequestResponse
        // dismisses both once the branch response arrives.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            displayProgressBar(false);
        }
        getWebRequestHelper().getBranchesNew(branchRequestModel, this);
    }

    /**
     * Pull-to-refresh reloads the branch sections with the saved filters and refreshes the
     * notification badge. The two requests are sent one after the other, and each response is
     * handled on its own.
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
     * Binds the slider one RecyclerView. handleBranchResponse keeps this view GONE, so the visible
     * first carousel is sliderView1, which has its own click handler in initSlider.
     */
    private void initializeRecyclerViewSlider1(final List<PromoCodeModel> promoCodeModels) {
        slider1Adapter = new Slider1Adpater(getActivity(), promoCodeModels);
        recycler_view_slider1.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_slider1.setAdapter(slider1Adapter);
        recycler_view_slider1.setNestedScrollingEnabled(true);

        // implement setOnItemClickLister did click event on each item of recyclerview
        ItemClickSupport.addTo(recycler_view_slider1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes the list captured when this method ran, not the adapter, so
                // each rebind attaches a handler tied to the new list.
                final PromoCodeModel model = promoCodeModels.get(position);
                if (model == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", model.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", model.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", model.getImage_thumb());
                // restaurant_ids picks the target. "-1" opens the web page, but only when web_url
                // is a valid string; otherwise the click does nothing. "0" opens the offer detail
                // with the three offer extras. Any other value opens the linked branch.
                if (model.getRestaurant_ids().equalsIgnoreCase("-1")) {
                    if (isValidString(model.getWeb_url())){
                        // The web page gets a separate bundle holding the URL, its title and the
                        // whole promo as JSON, and none of the offer extras.
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", model.getWeb_url());
                        bundle1.putString("URL_TITEL", model.getTitle());
                        bundle1.putString("DATA", new Gson().toJson(model));
                        goToInfoBannerWebPageActivity(bundle1);
                    }
                } else if (model.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    // The branch is stored in MyApplication before navigating, and its JSON is
                    // also added under "DATA" to the bundle that already carries the offer extras.
                    MyApplication.getInstance().setBranchModel(model.getBranch_detail());
                    bundle.putString("DATA", new Gson().toJson(model.getBranch_detail()));
                    BranchModel data = model.getBranch_detail();
                    // restaurant_type 2 or 3 opens the custom-menu branch screen, 4 opens the
                    // Genie screen, and any other value opens the standard branch detail. Several
                    // click paths below use the same mapping.
                    if (data.getRestaurant_type() == 2 || data.getRestaurant_type() == 3) {
                        goToBranchDetailActivityCustomMenu(bundle);
                    } else {
                        if (data.getRestaurant_type()==4){
                            goToGenieActivity(bundle);
                        }else {
                            goToBranchDetailActivity(bundle);
                        }

                    }
                }
            }
        });
    }

    //init horizenal linearlayout manager
    private void initializeRecyclerViewCategory1(List<RestaurantTypeModel> brandItems) {
        // The shared column decoration is removed here but not added back, so this horizontal grid
        // is drawn without it.
        if (recycler_view_catagory1 != null) {
            recycler_view_catagory1.removeItemDecoration(decorationAlbumColumns);
        }
        category1Adapter = new CatagoryAdapter(getActivity(), brandItems);
        // Two spans in a horizontal grid make two rows that scroll sideways. Items fill column by
        // column, so positions 0 and 1 share the first column and 2 and 3 the second.
        GridLayoutManager linearlayoutmanager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
        recycler_view_catagory1.setLayoutManager(linearlayoutmanager);
        recycler_view_catagory1.setAdapter(category1Adapter);
        recycler_view_catagory1.setNestedScrollingEnabled(false);
        ItemClickSupport.addTo(recycler_view_catagory1).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final RestaurantTypeModel data = category1Adapter.getItem(position);
                if (data == null) {
                    return;
                }
                if (data.getBranch_detail() != null) {
                    Log.e("view type", ">>" + data.getBranch_detail().getView_type());
                }
                // A branch with a positive id and view_type "2" opens RestaurantDetailActivity.
                // Any other branch goes through gotoCommonActivity, which applies the password and
                // message checks. Without a branch, the restaurant type screen opens. A null
                // view_type goes through gotoCommonActivity.
                if (data.getBranch_detail() != null && data.getBranch_detail().getId() > 0) {
                    if ("2".equals(data.getBranch_detail().getView_type())) {
                        BranchModel branchModel = data.getBranch_detail();
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", new Gson().toJson(branchModel));
                        goToNewBranchDetailActivity(bundle);

                    } else {
                        gotoCommonActivity(data.getBranch_detail());
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(data));
                    goToRestaurantTypeActivity(bundle);
                }
            }
        });
    }

    /**
     * Rebuilds the popular category list as a two-row horizontal grid. Any click opens the cuisine
     * screen for that category.
     */
    private void initializeRecyclerViewPopularCategoryRound(List<RestaurantTypeModel> brandItems) {
        if (recycler_view_popular_category != null) {
            recycler_view_popular_category.removeItemDecoration(itemDecorator);
        }
        popularCategoryAdapterRound = new PopularCategoryAdapterRound(context, brandItems);
        GridLayoutManager linearlayoutmanager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
        recycler_view_popular_category.setLayoutManager(linearlayoutmanager);
        recycler_view_popular_category.setAdapter(popularCategoryAdapterRound);
        recycler_view_popular_category.setNestedScrollingEnabled(false);
        ItemClickSupport.addTo(recycler_view_popular_category).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final RestaurantTypeModel data = popularCategoryAdapterRound.getItem(position);
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The whole category model goes to the cuisine screen as JSON under
                // "CUISINE_DATA".
                bundle.putString("CUISINE_DATA", new Gson().toJson(data));
                goToCuisineActivity(bundle);
            }
        });
    }

    //init horizenal linearlayout manager
    private void initializeRecyclerViewSlider2(final List<PromoCodeModel> promoCodeModels) {

        // Routes clicks exactly like slider one, by restaurant_ids and then restaurant_type.
        // handleBranchResponse keeps this RecyclerView GONE and shows sliderView2 instead.
        slider2Adapter = new Slider2Adpater(getActivity(), promoCodeModels);
        recycler_view_slider2.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_slider2.setAdapter(slider2Adapter);
        recycler_view_slider2.setNestedScrollingEnabled(false);
        ItemClickSupport.addTo(recycler_view_slider2).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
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
                if (model.getRestaurant_ids().equalsIgnoreCase("-1")) {
                    if (isValidString(model.getWeb_url())){
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", model.getWeb_url());
                        bundle1.putString("URL_TITEL", model.getTitle());
                        bundle1.putString("DATA", new Gson().toJson(model));
                        goToInfoBannerWebPageActivity(bundle1);
                    }
                } else if (model.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    MyApplication.getInstance().setBranchModel(model.getBranch_detail());
                    bundle.putString("DATA", new Gson().toJson(model.getBranch_detail()));
                    BranchModel data = model.getBranch_detail();
                    if (data.getRestaurant_type() == 2 || data.getRestaurant_type() == 3) {
                        goToBranchDetailActivityCustomMenu(bundle);
                    } else {
                        if (data.getRestaurant_type()==4){
                            goToGenieActivity(bundle);
                        }else {
                            goToBranchDetailActivity(bundle);
                        }

                    }
                }
            }
        });
    }

    private void initializeRecyclerViewCategory2(List<RestaurantTypeModel> brandItems) {
        // With an empty list the grid is hidden and its adapter and click handler keep whatever an
        // earlier response set.
        if (brandItems.size() > 0) {
            recycler_view_catagory2.setVisibility(View.VISIBLE);
            if (recycler_view_catagory2 != null) {
                // Removing the shared decoration before adding it keeps exactly one copy on this
                // list, however many times a response rebinds it.
                recycler_view_catagory2.removeItemDecoration(decorationAlbumColumns);
            }
            category2Adapter = new CatagoryAdapter(getActivity(), brandItems);
            // With no orientation given, GridLayoutManager lays out vertically, so this grid has
            // two columns and grows downward, unlike the horizontal category one grid.
            GridLayoutManager linearlayoutmanager = new GridLayoutManager(getActivity(), 2);
            recycler_view_catagory2.setLayoutManager(linearlayoutmanager);
            recycler_view_catagory2.addItemDecoration(decorationAlbumColumns);
            recycler_view_catagory2.setAdapter(category2Adapter);
            recycler_view_catagory2.setNestedScrollingEnabled(false);
            ItemClickSupport.addTo(recycler_view_catagory2).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    final RestaurantTypeModel data = category2Adapter.getItem(position);
                    // A branch with a positive id goes through gotoCommonActivity, which applies
                    // the password, message and restaurant_type checks without looking at
                    // view_type. Any other item opens the restaurant type screen with the whole
                    // model as JSON.
                    if (data.getBranch_detail() != null && data.getBranch_detail().getId() > 0) {
                        gotoCommonActivity(data.getBranch_detail());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(data));
                        goToRestaurantTypeActivity(bundle);
                    }
                }
            });
        } else {
            recycler_view_catagory2.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the horizontal popular brands row. Its clicks skip the password and message dialogs
     * used by the restaurant lists.
     */
    private void initializeRecyclerViewPopularBrands(List<BranchModel> brandItems) {
        popularBrandsAdapter = new PopularBrandsAdapter(context, brandItems);
        recycler_view_popular_brands.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler_view_popular_brands.setAdapter(popularBrandsAdapter);
        recycler_view_popular_brands.setNestedScrollingEnabled(false);
        ItemClickSupport.addTo(recycler_view_popular_brands).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final BranchModel data = popularBrandsAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                MyApplication.getInstance().setBranchModel(data);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(data));
                // view_type "2" opens RestaurantDetailActivity. Anything else, null included,
                // opens the standard branch detail whatever the restaurant_type.
                if (data.getView_type() != null && data.getView_type().equals("2")) {
                    goToNewBranchDetailActivity(bundle);
                } else {

                    goToBranchDetailActivity(bundle);
                }

            }
        });
    }

    /**
     * Rebuilds the vertical spotlight list. A click checks the password first, then the message,
     * and only then view_type.
     */
    private void initializeRecyclerViewSpotlightRestaurant(List<BranchModel> brandItems) {
        spotlightRestaurantAdapter = new RestaurantAdapter(getActivity(), brandItems);
        recycler_view_spotlight_restaurant.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_spotlight_restaurant.setAdapter(spotlightRestaurantAdapter);
        recycler_view_spotlight_restaurant.setNestedScrollingEnabled(false);
        ItemClickSupport.addTo(recycler_view_spotlight_restaurant).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final BranchModel data = spotlightRestaurantAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                MyApplication.getInstance().setBranchModel(data);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(data));
                // Password protection takes priority. A branch that is both password protected and
                // flagged to show a message gets only the password dialog.
                if (data.isPassword_protected()) {
                    restaurantClickPasswordPopup(data, bundle);
                } else {
                    if (data.isShowMessage()) {
                        restaurantClickPopup(data, bundle);
                    } else {
                        // view_type "1" uses the restaurant_type mapping and "2" opens
                        // RestaurantDetailActivity. Any other view_type, null included, opens
                        // nothing after the branch has been stored in MyApplication.
                        if (data.getView_type() != null && data.getView_type().equals("1")) {
                            if (data.getRestaurant_type() == 2 || data.getRestaurant_type() == 3) {
                                goToBranchDetailActivityCustomMenu(bundle);
                            } else {
                                if (data.getRestaurant_type()==4){
                                    goToGenieActivity(bundle);
                                }else {
                                    goToBranchDetailActivity(bundle);
                                }

                            }
                        } else if (data.getView_type() != null && data.getView_type().equals("2")) {
                            goToNewBranchDetailActivity(bundle);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the nearby restaurant list. It uses the same password and message gates as the
     * spotlight list but routes view_type differently.
     */
    private void initializeRecyclerViewRestaurant(List<BranchModel> brandItems) {
        restaurantAdapter = new RestaurantAdapter(getActivity(), brandItems);
        recycler_view_restaurant.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_restaurant.setAdapter(restaurantAdapter);
        recycler_view_restaurant.setNestedScrollingEnabled(false);

        // implement setOnItemClickLister did click event on each item of recyclerview
        ItemClickSupport.addTo(recycler_view_restaurant).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final BranchModel data = restaurantAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                MyApplication.getInstance().setBranchModel(data);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(data));
                if (data.isPassword_protected()) {
                    restaurantClickPasswordPopup(data, bundle);
                } else {
                    if (data.isShowMessage()) {
                        restaurantClickPopup(data, bundle);
                    } else {
                        // Here only "2" is singled out. Every other view_type, null included,
                        // falls through to the restaurant_type mapping, so no click in this list
                        // ends without opening a screen.
                        if (data.getView_type() != null && data.getView_type().equals("2")) {
                            goToNewBranchDetailActivity(bundle);
                        } else {
                            if (data.getRestaurant_type() == 2 || data.getRestaurant_type() == 3) {
                                goToBranchDetailActivityCustomMenu(bundle);
                            } else {
                                if (data.getRestaurant_type()==4){
                                    goToGenieActivity(bundle);
                                }else {
                                    goToBranchDetailActivity(bundle);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The anonymous subclass adds one rule to the handler's offset handling: pull-to-refresh works
     * only while the app bar reports offset 0.
     */
    private void initScrollHandler() {
        scrollHandler = new NearMeScrollHandler(appBar, nested_scroll, getActivity().findViewById(R.id.navigation)) {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                // An AppBarLayout offset of 0 means the bar is fully expanded. A pull gesture
                // while the bar is partly collapsed therefore scrolls instead of starting a
                // refresh. For example, an offset of -40 turns the refresh off.
                swipeRefresh.setEnabled(verticalOffset == 0);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Any filter dialog still showing is closed before a new one is created, so only one
            // is open at a time.
            case R.id.ll_filter_by: {
                if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                    restaurantFilterDialog.dismiss();
                }
                restaurantFilterDialog = new RestaurantFilterDialog();
                // The dialog gets the saved filters both as the current selection and as the
                // previous one. Applying it sends a new request with the list the dialog returns.
                restaurantFilterDialog.setFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                    @Override
                    public void onFilterApply(List<FilterModel> restaurant_filter_by) {
                        // The dialog stays open while this request runs. onWebRequestResponse
                        // dismisses it when the branch response comes back, including a 401
                        // response.
                        callNearMeRestaurant(restaurant_filter_by);
                    }
                });
                restaurantFilterDialog.show(getChildFm(), restaurantFilterDialog.getClass().getSimpleName());
                break;
            }
            case R.id.search_lay: {
                goToExploreActivity(null);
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
            case R.id.search_btn_lay: {
                // Inside NewDashboardActivity the explore screen is added as a fragment of that
                // activity. Any other host launches ExploreActivity instead.
                if (getActivity() instanceof NewDashboardActivity) {
                    ((NewDashboardActivity) getActivity()).addExploreFragment();
                } else {
                    goToExploreActivity(null);
                }
                break;
            }
            // Both address labels open the address chooser with the same request code. The chosen
            // address comes back through onActivityResult.
            case R.id.tv_address:
            case R.id.tv_address1: {
                Bundle bundle = new Bundle();
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                break;
            }
        }

    }

    /**
     * Each goTo helper follows the same steps: copy any extras into the intent, start the
     * activity, then apply the alpha enter and exit animations. Each helper needs a non-null host
     * activity.
     */
    public void goToBranchDetailActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), BranchDetailActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Go to restaurant detail activity.
     *
     * @param bundle the bundle
     */
    public void goToNewBranchDetailActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), RestaurantDetailActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToOfferDetailActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), OfferDetailActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRestaurantTypeActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), RestaurantTypeActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOfferActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), OffersActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Runs for every response. For branch responses it stores the parsed model on the request with
     * setResponsePojo, so handleBranchResponse can read it back with getResponsePojo, and it
     * updates the filter state.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // A 401 response leaves the filter state unchanged.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        int webRequestId = webRequest.getWebRequestId();
        if (webRequestId == WebRequestConstants.ID_BRANCHES) {
            try {
                BranchResponseModelNew branchResponseModel = webRequest.getResponsePojoSimple(BranchResponseModelNew.class);
                // A null model leaves the filter state and the response object unchanged.
                if (branchResponseModel == null) {
                    return;
                }
                webRequest.setResponsePojo(branchResponseModel);

                if (!branchResponseModel.isError()) {
                    // When the request carries a "DATA" extra, it is taken as the list of filters
                    // that was sent. A Gson round trip makes a deep copy of it, so later edits to
                    // the request's list cannot change the saved filters.
                    Object dataObj = webRequest.getExtraData("DATA");
                    if (dataObj != null) {
                        ArrayList<FilterModel> restaurantTypeModels = ((ArrayList) dataObj);
                        Gson gson = new Gson();
                        String json = gson.toJson(restaurantTypeModels);
                        previousRestaurantFilterBy = gson.fromJson(json, new TypeToken<List<FilterModel>>() {
                        }.getType());
                    }


                    // The filter options are replaced, not merged. A response without filter
                    // groups leaves the list empty.
                    restaurant_filter_by.clear();
                    if (branchResponseModel.getRestaurant_filter_by() != null && branchResponseModel.getRestaurant_filter_by().size() > 0) {
                        restaurant_filter_by.addAll(branchResponseModel.getRestaurant_filter_by());
                    }
                    // Defaults are built only while previousRestaurantFilterBy is still null, so
                    // they seed the first response and never overwrite a selection the user has
                    // made.
                    generateDefaultFilterData();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the selection of restaurant_filter_by to its defaults and saves a deep copy as
     * previousRestaurantFilterBy. It does nothing once a saved selection exists.
     */
    private void generateDefaultFilterData() {
        if (previousRestaurantFilterBy == null) {
            for (int g = 0; g < restaurant_filter_by.size(); g++) {
                FilterModel filterModel = restaurant_filter_by.get(g);
                List<FilterModel.FilterModelValue> values = filterModel.getValues();
                // The first group gets its first value selected and a selected count of 1. Every
                // later group is fully cleared with a count of 0. For groups A(a1, a2) and B(b1),
                // only a1 ends up selected.
                if (g == 0) {
                    filterModel.setSelectedValueCount(1);
                    for (int w = 0; w < values.size(); w++) {
                        FilterModel.FilterModelValue filterModelValue = values.get(w);
                        if (w == 0) {
                            filterModelValue.setSelected(true);
                        } else {
                            filterModelValue.setSelected(false);
                        }
                    }
                } else {
                    filterModel.setSelectedValueCount(0);
                    for (int w = 0; w < values.size(); w++) {
                        FilterModel.FilterModelValue filterModelValue = values.get(w);
                        filterModelValue.setSelected(false);
                    }
                }
            }
            defaultFilterHash = Objects.hash(restaurant_filter_by);
            Gson gson = new Gson();
            String json = gson.toJson(restaurant_filter_by);
            // The Gson round trip gives previousRestaurantFilterBy its own objects, separate from
            // restaurant_filter_by, which the next response clears and refills.
            previousRestaurantFilterBy = gson.fromJson(json, new TypeToken<List<FilterModel>>() {
            }.getType());
        }
    }

    /**
     * These steps run before super and before the 401 check. The spinner stops, and an open
     * filter dialog closes, on the branch response, including its 401.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_BRANCHES) {
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                dismissProgressBar();
                restaurantFilterDialog.dismiss();
            }
        }
        // Everything after super skips 401 responses, so the section rebuild and the badge update
        // run only for other response codes.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        int webRequestId = webRequest.getWebRequestId();
        // Only the branch list and the notification inbox are handled here. Other request ids pass
        // through super alone.
        switch (webRequestId) {
            case WebRequestConstants.ID_BRANCHES:
                handleBranchResponse(webRequest);
                break;
            case WebRequestConstants.ID_NOTIFICATION_INBOX_LIST:
                handleNotificationInboxApiResponse(webRequest);
                break;
        }
    }

    /**
     * Rebuilds every section from a successful response. A section gets a new adapter and is shown
     * when its list is non-null and non-empty; otherwise its container is hidden and the adapter
     * from an earlier response stays in place.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        ErrorMessage.E("handleBranchResponse>>>1");
        final BranchResponseModelNew branchResponseModel = webRequest.getResponsePojo(BranchResponseModelNew.class);
        ErrorMessage.E("handleBranchResponse>>>2");
        // With no parsed model the shimmer is stopped and hidden, and every section keeps its
        // previous state.
        if (branchResponseModel == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }
        ErrorMessage.E("handleBranchResponse>>>31");
        // On an error response no section changes, but the shimmer still stops below.
        if (!branchResponseModel.isError()) {
            BranchResponseModelNew.ResponseData data = branchResponseModel.getData();
            branchModels.clear();
            // The RecyclerView slider is rebound but kept GONE; the list is also passed to
            // adapter_slider1, and sliderView1 is the carousel shown on screen.
            if (data.getSlider_1() != null && data.getSlider_1().size() > 0) {
                List<PromoCodeModel> newPromoCodeList = data.getSlider_1();
                initializeRecyclerViewSlider1(newPromoCodeList);
                slider1Adapter.notifyDataSetChanged();
                updateViewVisibitity(recycler_view_slider1, View.GONE);
                adapter_slider1.addItemALL(newPromoCodeList);
                updateViewVisibitity(sliderView1, View.VISIBLE);
            } else {
                updateViewVisibitity(recycler_view_slider1, View.GONE);
                updateViewVisibitity(sliderView1, View.GONE);
            }
            if (data.getCategory_1() != null && data.getCategory_1().size() > 0) {
                List<RestaurantTypeModel> newCategoryList = data.getCategory_1();
                initializeRecyclerViewCategory1(newCategoryList);
                category1Adapter.notifyDataSetChanged();
                updateViewVisibitity(ll_category1, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_category1, View.GONE);
            }
            // Slider two follows the same rule: the RecyclerView is rebound but kept hidden, and
            // sliderView2 shows the promos. initSlider2 starts sliderView2 hidden, so it appears
            // only once a response has slider two items.
            if (data.getSlider_2() != null && data.getSlider_2().size() > 0) {
                List<PromoCodeModel> newPromoCodeList = data.getSlider_2();
                initializeRecyclerViewSlider2(newPromoCodeList);
                slider2Adapter.notifyDataSetChanged();
                updateViewVisibitity(recycler_view_slider2, View.GONE);

                adapter_slider2.addItemALL(newPromoCodeList);
                if (newPromoCodeList.size() > 0) {
                    updateViewVisibitity(sliderView2, View.VISIBLE);
                } else {
                    updateViewVisibitity(sliderView2, View.GONE);
                }
            } else {
                updateViewVisibitity(recycler_view_slider2, View.GONE);
                updateViewVisibitity(sliderView2, View.GONE);
            }
            // Category two toggles the RecyclerView itself, because it has no wrapping container
            // like the other sections.
            if (data.getCategory_2() != null && data.getCategory_2().size() > 0) {
                List<RestaurantTypeModel> newCategoryList = data.getCategory_2();
                initializeRecyclerViewCategory2(newCategoryList);
                category2Adapter.notifyDataSetChanged();
                if (newCategoryList.size() > 0) {
                    updateViewVisibitity(recycler_view_catagory2, View.VISIBLE);
                } else {
                    updateViewVisibitity(recycler_view_catagory2, View.GONE);
                }
            } else {
                updateViewVisibitity(recycler_view_catagory2, View.GONE);
            }
            if (data.getPopular_brands() != null && data.getPopular_brands().size() > 0) {
                initializeRecyclerViewPopularBrands(data.getPopular_brands());
                popularBrandsAdapter.notifyDataSetChanged();
                updateViewVisibitity(ll_popular_brands, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_popular_brands, View.GONE);
            }
            if (data.getSpotlight() != null && data.getSpotlight().size() > 0) {
                initializeRecyclerViewSpotlightRestaurant(data.getSpotlight());
                spotlightRestaurantAdapter.notifyDataSetChanged();
                updateViewVisibitity(ll_spotlight, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_spotlight, View.GONE);
            }
            if (data.getPopular_categories() != null && data.getPopular_categories().size() > 0) {
                initializeRecyclerViewPopularCategoryRound(data.getPopular_categories());
                popularCategoryAdapterRound.notifyDataSetChanged();
                updateViewVisibitity(ll_popular_category, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_popular_category, View.GONE);
            }
            // For the nearby restaurants the list itself is shown or hidden, unlike spotlight and
            // popular brands, whose wrapping layouts are toggled.
            if (data.getRestaurants_near() != null && data.getRestaurants_near().size() > 0) {
                initializeRecyclerViewRestaurant(data.getRestaurants_near());
                restaurantAdapter.notifyDataSetChanged();
                updateViewVisibitity(recycler_view_restaurant, View.VISIBLE);
            } else {
                updateViewVisibitity(recycler_view_restaurant, View.GONE);
            }
            if (data.getSetting() != null) {
                data.getSetting();
            }
        }
        ErrorMessage.E("handleBranchResponse>>>3");
        // The shimmer stops after both success and error responses. A null model stops it above.
        if (shimmer_view_container != null) {
            ErrorMessage.E("handleBranchResponse>>>4");
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
        ErrorMessage.E("handleBranchResponse>>>5");
    }

    /**
     * Each resume slides the scroll handler's views back up, restarts the shimmer animation and
     * refreshes the unread badge. It does not reload the branch sections.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (scrollHandler != null) {
            scrollHandler.slideUp();
        }
        if (shimmer_view_container != null) {
            // The animation restarts even when the shimmer container was hidden by an earlier
            // response.
            shimmer_view_container.startShimmerAnimation();
        }
        callNotificationInboxApi();
    }

    @Override
    public void onPause() {
        // The shimmer animation stops while the fragment is paused; onResume restarts it.
        super.onPause();
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS: {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String dataStr = extras.getString("DATA", "");
                        if (isValidString(dataStr)) {
                            AddressModel addressModel = new Gson().fromJson(dataStr, AddressModel.class);
                            // The new address is stored in MyApplication before reloading, because
                            // callNearMeRestaurant and setLocationData both read the location
                            // through getLocationModel.
                            MyApplication.getInstance().setLocationModel(addressModel);
                            setLocationData();
                            callNearMeRestaurant(previousRestaurantFilterBy);
                        }
                    }
                }
                break;
            }
        }
    }

    public void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), InfoBannerWebPageActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the branch's message in a confirm dialog. Confirming routes by restaurant_type with
     * the same bundle, which by then also holds the message under "message".
     */
    private void restaurantClickPopup(final BranchModel branchModel, final Bundle bundle) {
        String message = branchModel.getMessage();
        bundle.putString("message", message);
        final RestaurantClickDialog alertDialog = RestaurantClickDialog.getInstance(bundle);
        alertDialog.setRestaurantClickDialogListener(new RestaurantClickDialog.RestaurantClickDialogListener() {
            @Override
            public void onRestaurantClickConfirm() {
                if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else {
                    if (branchModel.getRestaurant_type()==4){
                        goToGenieActivity(bundle);
                    }else {
                        goToBranchDetailActivity(bundle);
                    }
                }
            }
        });
        // The dialog goes on the host activity's fragment manager, which needs context to be a
        // BaseActivity.
        alertDialog.show(((BaseActivity) context).getFm(), alertDialog.getClass().getSimpleName());
    }

    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), BranchDetailActivityCustom.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToGenieActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), GenieHomeActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the closed-app dialog with the global settings as JSON under "DATA". Confirming
     * reloads the branch sections with the saved filters.
     */
    private void ClosedTigmooeatPopup(SettingGlobalModel data) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(data));
        final ClosedAppDialog alertDialog = ClosedAppDialog.getInstance(bundle);
        alertDialog.setClosedAppDialogListener(new ClosedAppDialog.ClosedAppDialogListener() {
            @Override
            public void onClosedAppClickConfirm() {
                callNearMeRestaurant(previousRestaurantFilterBy);
            }
        });
        alertDialog.show(((BaseActivity) context).getFm(), alertDialog.getClass().getSimpleName());
    }

    /**
     * Builds the same closed-app dialog with the same reload on confirm as ClosedTigmooeatPopup.
     */
    private void DailyClosedTigmooeatPopup(SettingGlobalModel data) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(data));
        final ClosedAppDialog alertDialog = ClosedAppDialog.getInstance(bundle);
        alertDialog.setClosedAppDialogListener(new ClosedAppDialog.ClosedAppDialogListener() {
            @Override
            public void onClosedAppClickConfirm() {
                callNearMeRestaurant(previousRestaurantFilterBy);
            }
        });
        alertDialog.show(((BaseActivity) context).getFm(), alertDialog.getClass().getSimpleName());
    }

    /**
     * Shows the forced-update dialog with the global settings as JSON. Confirming opens the app's
     * store listing through an ACTION_VIEW intent.
     */
    private void forcedUpdateAppPopup(SettingGlobalModel data) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(data));
        final ForcedUpdateAppDialog alertDialog = ForcedUpdateAppDialog.getInstance(bundle);
        alertDialog.setForcedUpdatAppDialogListener(new ForcedUpdateAppDialog.ForcedUpdatAppDialogListener() {
            @Override
            public void onForcedUpdateClickConfirm() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.foodorder")));
                } catch (ActivityNotFoundException anfe) {
                    showCustomToast("No app to open the store");
                }
            }
        });
        alertDialog.show(((BaseActivity) context).getFm(), alertDialog.getClass().getSimpleName());
    }

    /**
     * A positive request code starts the screen for a result. onClick passes 0, so the
     * notification screen opens with a plain start.
     */
    private void goToNotificationActivity(Bundle bundle, int requestCode) {
        Intent mIntent = new Intent(getActivity(), NotificationActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        if (requestCode > 0) {
            startActivityForResult(mIntent, requestCode);
        } else {
            startActivity(mIntent);
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Hides the bell until the inbox response arrives and sends the location when one is saved, or
     * no coordinates otherwise. Any exception while building or sending the request is caught and
     * ignored, and then the bell stays hidden until a later call succeeds.
     */
    private void callNotificationInboxApi() {
        try {
            updateViewVisibitity(ll_notification, View.GONE);
            AddressModel locationModel = getLocationModel();
            NotificationInboxRequestModel NotificationInboxRequestModel = new NotificationInboxRequestModel();
            if (locationModel != null) {
                NotificationInboxRequestModel.lat = locationModel.getLatitude();
                NotificationInboxRequestModel.lng = locationModel.getLongitude();
            }
            getWebRequestHelper().getNotificationInbox(NotificationInboxRequestModel, this);
        } catch (Exception e) {
        }
    }

    private void handleNotificationInboxApiResponse(WebRequest webRequest) {
        // The bell comes back on any non-401 inbox response, even one that cannot be parsed,
        // before the model is checked.
        updateViewVisibitity(ll_notification, View.VISIBLE);
        final NotificationInboxResponseModel notificationInboxResponseModel = webRequest.getResponsePojo(NotificationInboxResponseModel.class);
        if (notificationInboxResponseModel == null) {
            return;
        }
        if (!notificationInboxResponseModel.isError()) {
            List<NotificationInboxModel> newNotificationInboxList = notificationInboxResponseModel.getData();
            if (newNotificationInboxList != null) {
                setCountBadge(newNotificationInboxList);
            }
        }
    }

    /**
     * Counts unread items by comparing the new inbox with the stored one. Read flags carry over
     * for ids found in both, and the new list then replaces the stored one.
     */
    private void setCountBadge(List<NotificationInboxModel> newNotificationInboxList) {
        List<NotificationInboxModel> notificationInboxList = getNotificationInboxList();

        if (notificationInboxList != null && notificationInboxList.size() > 0) {
            // With a stored list, the count starts at the new list's size and drops by one for
            // each stored item that was read and is found again by id. For example, new ids 5, 6,
            // 7 and stored 5 read, 6 unread, 9 read give 3 minus 1, so 2 unread.
            int count = newNotificationInboxList.size();
            for (NotificationInboxModel oldObj : notificationInboxList) {
                // ArrayList.indexOf calls equals on its argument, so this probe matches by id
                // alone. When two new items share an id, only the first of them is marked read.
                int pos = newNotificationInboxList.indexOf(new NotificationInboxModel(oldObj.getId()) {
                    @Override
                    public boolean equals(Object o) {
                        return getId() == ((NotificationInboxModel) o).getId();
                    }
                });
                if (pos != -1 && oldObj.isRead()) {
                    newNotificationInboxList.get(pos).setRead(true);
                    count--;
                }
            }
            setNotificationInboxList(newNotificationInboxList);
            // A count of zero or less hides the badge rather than showing 0.
            if (count > 0) {
                tv_unread_count.setText("" + count);
                updateViewVisibitity(tv_unread_count, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_unread_count, View.GONE);
            }
        } else {
            // With no stored list, every new item counts as unread, whatever its own read flag
            // says. A new list of 4 items shows 4, and an empty one hides the badge.
            setNotificationInboxList(newNotificationInboxList);
            if (newNotificationInboxList.size() > 0) {
                tv_unread_count.setText("" + newNotificationInboxList.size());
                updateViewVisibitity(tv_unread_count, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_unread_count, View.GONE);
            }
        }

    }

    /**
     * Shows the password dialog with the branch's message. The dialog is kept in
     * restaurantPaymentDialog.
     */
    private void restaurantClickPasswordPopup(final BranchModel branchModel, final Bundle bundle) {
        String message = branchModel.getMessage();
        bundle.putString("message", message);
        restaurantPaymentDialog = RestaurantClickPasswordDialog.getInstance(bundle);
        restaurantPaymentDialog.setRestaurantClickDialogListener(new RestaurantClickPasswordDialog.RestaurantClickPasswordDialogListener() {
            @Override
            public void onRestaurantClickConfirm(BranchModel model) {
                // The routing bundle is rebuilt from the model the dialog returns, not from the
                // model that was clicked, so the target screen gets the dialog's version as JSON
                // under "DATA".
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                if (model.getRestaurant_type() == 2 || model.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else {
                    if (model.getRestaurant_type()==4){
                        goToGenieActivity(bundle);
                    }else {
                        goToBranchDetailActivity(bundle);
                    }
                }
            }
        });
        restaurantPaymentDialog.show(((BaseActivity) context).getFm(), restaurantPaymentDialog.getClass().getSimpleName());
    }

    /**
     * Opens ExploreActivity. It is used by the search bar and by the search button when the host
     * is not NewDashboardActivity.
     */
    private void goToExploreActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), ExploreActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Copies items from index i up to, but not including, s. When the list is shorter than s, the
     * range becomes the whole list: a 3-item list with i 2 and s 5 gives items 0 to 2, while a
     * 10-item list with the same bounds gives items 2, 3 and 4.
     */
    private List getListDummy(List brandItems, int i, int s) {

        if (brandItems.size() < s) {
            s = brandItems.size();
            i = 0;
        }
        List list = new ArrayList();
        for (; i < s; i++) {
            list.add(brandItems.get(i));
        }
        return list;
    }

    /**
     * Sizes the first library slider and sets it to auto-cycle. Its items arrive later through
     * adapter_slider1.addItemALL in handleBranchResponse.
     */
    private void initSlider() {
        sliderView1 = getView().findViewById(R.id.recycler_view_slider1_lib);
        int width = DeviceScreenUtil.getInstance().getWidth(1f);
        // The height is the width scaled to 16:9. A width of 1080 gives 1080/16 = 67.5, times 9 =
        // 607.5, which Math.round turns into 608.
        int height = Math.round((width / 16f) * 9f);
        ViewGroup.LayoutParams params = sliderView1.getLayoutParams();
        params.height = height;
        params.width = width;
        sliderView1.setLayoutParams(params);


        adapter_slider1 = new SliderAdapterExample_lib(getActivity());
        sliderView1.setSliderAdapter(adapter_slider1, true);
        sliderView1.setIndicatorAnimation(IndicatorAnimationType.NONE); //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        sliderView1.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView1.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        // The slider advances to the right every 4 seconds, starting now, with no page indicator
        // shown.
        sliderView1.setScrollTimeInSec(4); //set scroll delay in seconds :
        sliderView1.setAutoCycle(true);
        sliderView1.startAutoCycle();
        sliderView1.setIndicatorVisibility(false);
        adapter_slider1.setOnItemClickListener(new SliderAdapterExample_lib.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PromoCodeModel data = adapter_slider1.getItem(position);
                if (data == null) {
                    return;
                }
                final PromoCodeModel model = data;
                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", model.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", model.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", model.getImage_thumb());
                // Promos with "-1" and "0" are routed as in the RecyclerView sliders. Any other
                // value opens the standard branch detail whatever the restaurant_type, unlike the
                // RecyclerView slider handlers.
                if (model.getRestaurant_ids().equalsIgnoreCase("-1")) {
                    if (isValidString(model.getWeb_url())){
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", model.getWeb_url());
                        bundle1.putString("URL_TITEL", model.getTitle());
                        bundle1.putString("DATA", new Gson().toJson(model));
                        goToInfoBannerWebPageActivity(bundle1);
                    }
                } else if (model.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    MyApplication.getInstance().setBranchModel(model.getBranch_detail());
                    bundle.putString("DATA", new Gson().toJson(model.getBranch_detail()));
                    goToBranchDetailActivity(bundle);


                }

            }
        });


    }

    /**
     * Builds the second slider like the first, with the same 16:9 sizing and 4-second cycle, but
     * starts it hidden.
     */
    private void initSlider2() {
        sliderView2 = getView().findViewById(R.id.recycler_view_slider2_lib);
        int width = DeviceScreenUtil.getInstance().getWidth(1f);
        int height = Math.round((width / 16f) * 9f);
        ViewGroup.LayoutParams params = sliderView2.getLayoutParams();
        params.height = height;
        params.width = width;
        sliderView2.setLayoutParams(params);


        adapter_slider2 = new SliderAdapterExample_lib(getActivity());
        sliderView2.setSliderAdapter(adapter_slider2, true);
        sliderView2.setIndicatorAnimation(IndicatorAnimationType.NONE); //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        sliderView2.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView2.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        sliderView2.setScrollTimeInSec(4); //set scroll delay in seconds :
        sliderView2.setAutoCycle(true);
        sliderView2.startAutoCycle();
        sliderView2.setIndicatorVisibility(false);
        // Starts hidden so that an empty carousel never shows. handleBranchResponse makes it
        // visible only when the response has slider two items.
        updateViewVisibitity(sliderView2, View.GONE);
        adapter_slider2.setOnItemClickListener(new SliderAdapterExample_lib.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PromoCodeModel data = adapter_slider2.getItem(position);
                if (data == null) {
                    return;
                }
                final PromoCodeModel model = data;
                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", model.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", model.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", model.getImage_thumb());
                if (model.getRestaurant_ids().equalsIgnoreCase("-1")) {
                    if (isValidString(model.getWeb_url())){
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", model.getWeb_url());
                        bundle1.putString("URL_TITEL", model.getTitle());
                        bundle1.putString("DATA", new Gson().toJson(model));
                        goToInfoBannerWebPageActivity(bundle1);
                    }
                } else if (model.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    MyApplication.getInstance().setBranchModel(model.getBranch_detail());
                    bundle.putString("DATA", new Gson().toJson(model.getBranch_detail()));
                    // As in the first slider, a promo linked to a branch opens the standard branch
                    // detail without checking restaurant_type.
                    goToBranchDetailActivity(bundle);
                }

            }
        });



    }

    private void goToCuisineActivity(Bundle bundle) {
        Intent mIntent = new Intent(getActivity(), CuisineActivity.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Holds the shared gates for a branch click: a null branch does nothing, a password-protected
     * branch gets the password dialog, a branch with a message gets the message dialog, and any
     * other branch goes straight to the restaurant_type mapping.
     */
    private void gotoCommonActivity(BranchModel data) {
        if (data == null) {
            return;
        }
        // The branch is stored in MyApplication before any dialog is shown, so it is already set
        // when a dialog is confirmed.
        MyApplication.getInstance().setBranchModel(data);
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(data));
        if (data.isPassword_protected()) {
            restaurantClickPasswordPopup(data, bundle);
        } else {
            if (data.isShowMessage()) {
                restaurantClickPopup(data, bundle);
            } else {
                if (data.getRestaurant_type() == 2 || data.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else {
                    if (data.getRestaurant_type()==4){
                        goToGenieActivity(bundle);
                    }else {
                        goToBranchDetailActivity(bundle);
                    }
                }
            }
        }
    }
}
