/*
 * Shows restaurants near the saved location as a vertical branch list, a horizontal offer list, an
 * offer carousel that advances on a timer, a row of restaurant types and an image slider, with
 * pull-to-refresh and a filter dialog. initializeComponent binds the views and sends the first
 * branches request through callNearMeRestaurant, which uses the stored coordinates and any
 * selected filter values. onWebRequestPreResponse parses the reply, records the applied or default
 * filters in previousRestaurantFilterBy and computes a DiffUtil result against the current
 * branchModels. handleBranchResponse later refills that list, dispatches the diff and rebuilds the
 * offer and type lists. The address chooser result, the swipe gesture and the filter dialog's
 * apply callback all lead back into callNearMeRestaurant, while onResume and onPause start and
 * stop the shimmer and the carousel timer.
 */
package com.app.ui.main.dashboard.nearme_new.slider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.FilterModel;
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.webrequestmodel.BranchRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.dashboard.nearme.NearMeScrollHandler;
import com.app.ui.main.dashboard.nearme.SimpleDividerItemDecoration;
import com.app.ui.main.dashboard.nearme.adapter.DashboardViewAdapter;
import com.app.ui.main.dashboard.nearme.adapter.ItemLayoutManager;
import com.app.ui.main.dashboard.nearme.adapter.OfferAdapter;
import com.app.ui.main.dashboard.nearme.adapter.SpecialAdapter;
import com.app.ui.main.infobanner.InfoBannerWebPageActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.app.ui.main.restauranttype.RestaurantTypeActivity;
import com.app.ui.offers.OffersActivity;
import com.customviews.TypefaceTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NearMeFragment_New_Slider extends AppBaseFragment
{
    private TextView tv_now,
            tv_address;
    private TextView tv_address1;

    private LinearLayout ll_header;

    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recycler_view,
            recycler_view_offer,
            recycler_view_special;
    private TypefaceTextView tv_total_restaurant;
    private OfferAdapter offerAdapter,offerAdapter_slider;
    private SpecialAdapter specialAdapter;
    private RecyclerView recycler_view_offer_slider;
    private SwipeRefreshLayout swipeRefresh;

    private LinearLayout ll_filter_by;
    private View filter_view_dot;
    private NestedScrollView nested_scroll;

    private DashboardViewAdapter adapter;
    private NearMeScrollHandler scrollHandler;
    /**
     * Backing list passed to the dashboard adapter's constructor. handleBranchResponse clears and
     * refills it before dispatching a diff that was computed against its old contents.
     */
    private List<BranchResponseModel.DashboardDataModel> branchModels = new ArrayList<>();
    /**
     * restaurant_filter_by holds the filter groups from the latest successful response.
     * previousRestaurantFilterBy holds the last applied selection, or the default one, as a Gson
     * copy. It is null until the first successful response, and callNearMeRestaurant sends no
     * filters while it is null.
     */
    private List<FilterModel> restaurant_filter_by = new ArrayList<>(),
            previousRestaurantFilterBy; //store previous selected filter

    /**
     * Kept as a field so the request and response paths can check whether the dialog is still
     * showing, then switch the progress bar and dismiss the dialog.
     */
    RestaurantFilterDialog restaurantFilterDialog;
    private ShimmerLayout shimmer_view_container;
    /**
     * Objects.hash of the default selection built in generateDefaultFilterData.
     * handleBranchResponse compares it with the hash of the current selection to decide whether
     * the filter dot is lit.
     */
    private int defaultFilterHash;
    private LinearLayout ll_offer;
    private List<PromoCodeModel> promoCodeModels = new ArrayList<>();

    /**
     * Fed with promo codes through adapter_slider in handleBranchResponse, so initSlider must have
     * created that adapter before a response is handled.
     */
    SliderView sliderView;
    private SliderAdapterExample adapter_slider;


    /**
     * Drives the carousel runnable. Every post is preceded by removeCallbacks, so only one step
     * chain is pending at a time.
     */
    private Handler handler =
            new Handler();
    /**
     * Index the carousel scrolls to next. It is shared across runs and is not reset when the
     * carousel adapter is rebuilt.
     */
    private int position = 0;

    /**
     * Moves the carousel to the next position, wrapping position back to 0 once it has reached the
     * adapter's item count, then posts itself again 3000 ms later until removed in onPause or
     * before a fresh start.
     */
    private Runnable runnable =
            new Runnable() {
                @Override
                public void run() {
                    if(position==recycler_view_offer_slider.getAdapter().getItemCount()){
                        position=0;
                    }else{
                        position=position+1;
                    }
                    recycler_view_offer_slider.getLayoutManager().smoothScrollToPosition(recycler_view_offer_slider,null,position);
                    handler.postDelayed(this,3000);
                }
            };
    /**
     * Delay before the first carousel step after setup or resume.
     */
    private static final long SPLASH_TIME_MS = 3000;

    final int duration = 10;
    final int pixelsToMove = 1000;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Scrolls the carousel by pixelsToMove pixels every duration ms (1000 px every 10 ms) and
     * reposts itself on the main looper until it is removed. Only
     * initializeRecyclerViewOfferSlider1 starts or stops it.
     */
    final Runnable SCROLLING_RUNNABLE = new Runnable() {

        @Override
        public void run() {
            // Scroll by pixelsToMove pixels every duration ms
            recycler_view_offer_slider.smoothScrollBy(pixelsToMove, 0);
            mHandler.postDelayed(this, duration);
        }

    };
    /**
     * Initial delay before SCROLLING_RUNNABLE first runs.
     */
    private static final long SPLASH_TIME_MS1 = 3000;
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_near_me_new_slider;
    }

    @Override
    public void initializeComponent()
    {
        // Views are bound first because the click listeners, setLocationData and the request below
        // all dereference them.
        super.initializeComponent();

        ll_header = getView().findViewById(R.id.ll_header);
        tv_now = getView().findViewById(R.id.tv_now);
        tv_address = getView().findViewById(R.id.tv_address);
        tv_address1 = getView().findViewById(R.id.tv_address1);
        ll_offer= getView().findViewById(R.id.ll_offer);
        tv_now.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_address1.setOnClickListener(this);
        ll_offer.setOnClickListener(this);

        setLocationData();

        appBar = (AppBarLayout) getView().findViewById(R.id.appBar);

        collapsingToolbar = (CollapsingToolbarLayout) getView().findViewById(R.id.collapsingToolbar);
        tv_total_restaurant = getView().findViewById(R.id.tv_total_restaurant);
        ll_filter_by = getView().findViewById(R.id.ll_filter_by);
        filter_view_dot = getView().findViewById(R.id.filter_view_dot);
        // The dot starts cleared and is set again after each successful response.
        filter_view_dot.setSelected(false);
        ll_filter_by.setOnClickListener(this);

        nested_scroll = getView().findViewById(R.id.nested_scroll);
        shimmer_view_container = getView().findViewById(R.id.shimmer_view_container);
        recycler_view_offer = getView().findViewById(R.id.recycler_view_offer);
        recycler_view_special = getView().findViewById(R.id.recycler_view_special);
        recycler_view_offer_slider= getView().findViewById(R.id.recycler_view_offer_slider);

        // Must run before the scroll handler and callNearMeRestaurant below, which both
        // dereference swipeRefresh.
        setupSwipeLayout();

        // Passes the activity's bottom navigation view along with the app bar and scroll view. The
        // override adds swipe-refresh gating on top of the base offset handling.
        scrollHandler = new NearMeScrollHandler(appBar, nested_scroll, getActivity().findViewById(R.id.navigation)) {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);

                //will enable swipe refresh only when total offset is 0
                swipeRefresh.setEnabled(verticalOffset == 0);
            }
        };

        updateViewVisibitity(collapsingToolbar, View.VISIBLE);
        // The filter row stays hidden until a response brings at least one filter group.
        updateViewVisibitity(ll_filter_by, View.GONE);

        // The dashboard adapter must exist before any response so handleBranchResponse can
        // dispatch the diff to it.
        initializeRecyclerView();

        // On the first load previousRestaurantFilterBy is still null, so no filters are sent.
        // generateDefaultFilterData then builds the defaults from the reply.
        callNearMeRestaurant(previousRestaurantFilterBy);
        // Creates adapter_slider, which handleBranchResponse fills with promo codes.
        initSlider();

    }

    /**
     * Fills both address labels from the stored AddressModel, or clears them when none is stored.
     * Runs at startup and again after a new address is chosen.
     */
    private void setLocationData()
    {
        AddressModel locationModel = getLocationModel();
        if (locationModel != null)
        {
            tv_address.setText(locationModel.getAddressTextForNearMe());
            tv_address1.setText(locationModel.getAddressTextForNearMe_new());

        } else
        {
            tv_address.setText("");
            tv_address1.setText("");
        }
    }

    /**
     * Requests branches for the saved location, optionally with filters. It does nothing when no
     * location is stored, so the shimmer does not start and any refresh indicator is cleared.
     */
    private void callNearMeRestaurant(List<FilterModel> filters) {
        AddressModel locationModel = getLocationModel();

        if (locationModel == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        if (shimmer_view_container != null) {
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
            shimmer_view_container.startShimmerAnimation();
        }

        // Only latitude and longitude are taken from the address, and filters are added below when
        // given.
        BranchRequestModel branchRequestModel = new BranchRequestModel();
        branchRequestModel.lat = locationModel.getLatitude();
        branchRequestModel.lng = locationModel.getLongitude();
        //if filters is not null it means user clicked on filter option
        if (filters != null) {
            // Writes each group's selected ids into that group as a comma-separated string,
            // mutating the list passed in. For example, values with ids "3" (selected), "5" (not)
            // and "7" (selected) give "3,7", and a group with nothing selected gets "".
            for (int i = 0; i < filters.size(); i++) {
                FilterModel filterModel = filters.get(i);
                List<FilterModel.FilterModelValue> filterModelValues = filterModel.getValues();
                String selectedValues = "";
                for (int j = 0; j < filterModelValues.size(); j++) {
                    FilterModel.FilterModelValue value = filterModelValues.get(j);

                    if (value.isSelected()) {
                        if (isValidString(selectedValues)) {
                            //already added some string so add comma before making new id
                            selectedValues += "," + value.getId();
                        } else {
                            //selectedValues is blank so directly set without comma
                            selectedValues = value.getId();
                        }
                    }
                }
                filterModel.setSelected_values(selectedValues);
            }
            // The whole list is sent, including groups whose selected values are empty.
            branchRequestModel.restaurant_filter_by = filters;
        }
        swipeRefresh.setRefreshing(true);

        // While the filter dialog is open, a progress bar is shown over it. onWebRequestResponse
        // dismisses both once the reply arrives.
        if(restaurantFilterDialog!=null && restaurantFilterDialog.getDialog()!=null && restaurantFilterDialog.getDialog().isShowing()) {
            displayProgressBar(false);
        }

        // This fragment is the callback, so the reply passes through onWebRequestPreResponse and
        // then onWebRequestResponse.
        getWebRequestHelper().getBranches(branchRequestModel, this);
    }

    /**
     * A pull re-sends the last applied filters, or none before the first response.
     */
    private void setupSwipeLayout() {
        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.color_green, R.color.colorRed);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callNearMeRestaurant(previousRestaurantFilterBy);
            }
        });
    }

    /**
     * Rebuilt on every successful response with the new promo list. Clicks look up the item in
     * that list rather than through the adapter.
     */
    private void initializeRecyclerViewOffer(List<PromoCodeModel> promoCodeModels) {
        offerAdapter = new OfferAdapter(getActivity(),
                promoCodeModels);



        LinearLayoutManager horizontalLinearLayoutManager = getHorizentalLinearLayoutManager();
        recycler_view_offer.setLayoutManager(horizontalLinearLayoutManager);
        recycler_view_offer.setAdapter(offerAdapter);
        recycler_view_offer.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view_offer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                PromoCodeModel item = promoCodeModels.get(position);

                if (item == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", item.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", item.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", item.getImage_thumb());

                // Routing by restaurant_ids: "-1" opens the web page only when a valid URL is
                // present and otherwise does nothing. "0" opens the offer detail with code,
                // description and thumbnail. Any other value stores branch_detail on the
                // application and opens the branch detail with it as JSON under "DATA".
                if (item.getRestaurant_ids().equalsIgnoreCase("-1"))
                {

                    if (isValidString(item.getWeb_url()))
                    {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", item.getWeb_url());
                        bundle1.putString("URL_TITEL", item.getTitle());
                        goToInfoBannerWebPageActivity(bundle1);
                    }

                }
                else
                if (item.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    MyApplication.getInstance().setBranchModel(item.getBranch_detail());
                    bundle.putString("DATA", new Gson().toJson(item.getBranch_detail()));
                    goToBranchDetailActivity(bundle);
                }


            }
        });
    }

    /**
     * Rebuilt on each response that carries restaurant types. A click serialises the tapped type
     * under "RESTAURANT_TYPE_DATA" for the type screen.
     */
    private void initializeRecyclerViewSpecial(List<RestaurantTypeModel> mrestaurant_type_option) {
        specialAdapter = new SpecialAdapter(getActivity(),
                mrestaurant_type_option);
        LinearLayoutManager horizontalLinearLayoutManager = getHorizentalLinearLayoutManager();
        recycler_view_special.setLayoutManager(horizontalLinearLayoutManager);
        recycler_view_special.setAdapter(specialAdapter);
        recycler_view_special.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view_special).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                RestaurantTypeModel item = specialAdapter.getItem(position);

                if (item == null) {
                    return;
                }

                Bundle bundle = new Bundle();



                bundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(item));

                goToRestaurantTypeActivity(bundle);

            }
        });
    }

    /**
     * Two paths lead to the branch detail screen: the adapter's popular-company callback and row
     * clicks on items of type "branch". Both store the branch on the application and pass it as
     * JSON under "DATA".
     */
    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);

        adapter = new DashboardViewAdapter(getActivity(),
                branchModels) {
            @Override
            public void onPopularCompanyClick(BranchModel branchModel) {
                if (branchModel == null) {
                    return;
                }
                MyApplication.getInstance().setBranchModel(branchModel);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                goToBranchDetailActivity(bundle);
            }
        };
        LinearLayoutManager verticalLinearLayoutManager = getVerticalLinearLayoutManager();

        recycler_view.setLayoutManager(verticalLinearLayoutManager);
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

                // Rows of any other type ignore clicks.
                if (item.getType().equals("branch")) {
                    BranchModel branchModel = item.getBranch();

                    if (branchModel == null) {
                        return;
                    }

                    MyApplication.getInstance().setBranchModel(branchModel);

                    Bundle bundle = new Bundle();

                    bundle.putString("DATA", new Gson().toJson(branchModel));
                    goToBranchDetailActivity(bundle);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_offer:
            {
                goToOfferActivity(null);
            }
            break;
            // Both address labels open the same chooser; the result is handled in
            // onActivityResult.
            case R.id.tv_address:
            {
                Bundle bundle = new Bundle();
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);

            }
            break;
            case R.id.tv_address1:
            {
                Bundle bundle = new Bundle();
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);

            }
            break;
            // Any dialog still showing is closed before a new one is created. The new dialog is
            // seeded with previousRestaurantFilterBy as both the current and the previous filters.
            // Applying sends a new request with the dialog's list, and the dialog stays open until
            // the response arrives.
            case R.id.ll_filter_by: {
                if(restaurantFilterDialog!=null && restaurantFilterDialog.getDialog()!=null && restaurantFilterDialog.getDialog().isShowing()) {
                    restaurantFilterDialog.dismiss();
                }
                restaurantFilterDialog = new RestaurantFilterDialog();
                restaurantFilterDialog.setFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);

                restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                    @Override
                    public void onFilterApply(List<FilterModel> filters) {
                        callNearMeRestaurant(filters);
                    }
                });
                restaurantFilterDialog.show(getChildFm(), restaurantFilterDialog.getClass().getSimpleName());

            }
            break;
        }
    }

    /**
     * Each navigation helper attaches extras only when a bundle is given and replaces the default
     * activity transition with the fade animations.
     */
    public void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }


    public void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        if (bundle != null)
        {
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



    @Override
    public void onWebRequestPreResponse(WebRequest webRequest)
    {
        super.onWebRequestPreResponse(webRequest);

        // Responses with code 401 skip all parsing here and in onWebRequestResponse.
        if (webRequest.getResponseCode() == 401) {
            return;
        }



        if (webRequest.getWebRequestId() == WebRequestConstants.ID_BRANCHES) {
            try {
                // The processed model is stored back with setResponsePojo so that
                // handleBranchResponse reads the version with dashboard rows already generated.
                BranchResponseModel pojoData = webRequest.getResponsePojoSimple(BranchResponseModel.class);

                if (pojoData == null) {
                    return;
                }

                //inside a web request pre response , we can do extra code using preProcess
                pojoData.generateDashboardResponse();
                webRequest.setResponsePojo(pojoData);

                if (!pojoData.isError()) {
                    // A "DATA" extra on the request is taken as the applied filter list. A Gson
                    // round-trip turns the raw list into new FilterModel objects held in
                    // previousRestaurantFilterBy.
                    Object data = webRequest.getExtraData("DATA");
                    if (data != null) {

                        ArrayList selectedFilter = (ArrayList) data;


                        String selectedFilterJson = new Gson().toJson(selectedFilter);
                        previousRestaurantFilterBy = new Gson().fromJson(selectedFilterJson, new TypeToken<List<FilterModel>>() {
                        }.getType());

                    }
                    // Replaced as a whole and left empty when the reply has no filter groups.
                    restaurant_filter_by.clear();
                    if (pojoData.getRestaurant_filter_by() != null && pojoData.getRestaurant_filter_by().size() > 0) {
                        restaurant_filter_by.addAll(pojoData.getRestaurant_filter_by());
                    }

                    // Defaults are built only while no selection has been recorded yet.
                    generateDefaultFilterData();

                    List<BranchResponseModel.DashboardDataModel> newItems = pojoData.getDashboardDataModels();

                    // Computed here while branchModels still holds the old rows, then carried to
                    // handleBranchResponse as the "DiffResult" extra. Error replies get no diff.
                    DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DashboardViewAdapter.RecyclerViewAdapterDiffCallback(branchModels, newItems));

                    webRequest.addExtra("DiffResult", diff);


                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Selects only the first value of the first filter group and clears every other value; for
     * groups A(a1, a2) and B(b1) this leaves a1 selected, A's count at 1 and B's count at 0. It
     * then records the hash and stores a Gson copy as the previous selection. Because it runs only
     * while previousRestaurantFilterBy is null, later responses keep the recorded selection.
     */
    private void generateDefaultFilterData() {
        if(previousRestaurantFilterBy==null) {
            for (int i = 0; i < restaurant_filter_by.size(); i++) {
                FilterModel filterModel = restaurant_filter_by.get(i);
                List<FilterModel.FilterModelValue> filterModelValues = filterModel.getValues();
                if (i == 0) {
                    filterModel.setSelectedValueCount(1);
                    for (int j = 0; j < filterModelValues.size(); j++) {
                        FilterModel.FilterModelValue value = filterModelValues.get(j);
                        if (j == 0) {
                            value.setSelected(true);
                        } else {
                            value.setSelected(false);
                        }
                    }
                } else {
                    filterModel.setSelectedValueCount(0);
                    for (int j = 0; j < filterModelValues.size(); j++) {
                        FilterModel.FilterModelValue value = filterModelValues.get(j);
                        value.setSelected(false);
                    }
                }
            }
            defaultFilterHash = Objects.hash(restaurant_filter_by);
            String defaultFilterJson = new Gson().toJson(restaurant_filter_by);
            previousRestaurantFilterBy = new Gson().fromJson(defaultFilterJson, new TypeToken<List<FilterModel>>() {
            }.getType());
        }
    }

    /**
     * Clears the refresh indicator and closes the filter dialog and its progress bar before the
     * 401 check, so these are cleared for every response.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if(restaurantFilterDialog!=null && restaurantFilterDialog.getDialog()!=null && restaurantFilterDialog.getDialog().isShowing()) {
            dismissProgressBar();
            restaurantFilterDialog.dismiss();
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_BRANCHES) {
            handleBranchResponse(webRequest);
        }
    }

    /**
     * Applies the response prepared in onWebRequestPreResponse. Every path stops the shimmer.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        BranchResponseModel pojoData = (BranchResponseModel) webRequest.getResponsePojo();

        if (pojoData == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }

        // Error replies leave the current lists and views as they are.
        if (!pojoData.isError()) {
            List<BranchResponseModel.DashboardDataModel> dashboardDataModels = pojoData.getDashboardDataModels();
            // The list is emptied even when the reply has no dashboard rows. In that case it stays
            // empty.
            branchModels.clear();
            if(pojoData.getRestaurant_type_option()!=null && pojoData.getRestaurant_type_option().size()>0) {
                initializeRecyclerViewSpecial(pojoData.getRestaurant_type_option());
                specialAdapter.notifyDataSetChanged();
                updateViewVisibitity(recycler_view_special,View.VISIBLE);


            }
            else
            {
                updateViewVisibitity(recycler_view_special,View.GONE);
            }
            // Promo codes are read only when dashboard rows are present. A null promo list hides
            // both offer lists.
            if(dashboardDataModels!=null) {
                branchModels.addAll(dashboardDataModels);

                //slider

                if(pojoData.getPromocodes()!=null) {
                    List<PromoCodeModel> promoCodeModels = pojoData.getPromocodes();
                    initializeRecyclerViewOffer(promoCodeModels);
                    offerAdapter.notifyDataSetChanged();
                    updateViewVisibitity(recycler_view_offer, View.VISIBLE);
                    // Rebuilds the carousel adapter and restarts its timer. The same promo codes
                    // are then appended to the image slider's adapter.
                    initializeRecyclerViewOfferSlider(promoCodeModels);
                    offerAdapter_slider.notifyDataSetChanged();

                    updateViewVisibitity(recycler_view_offer_slider, View.VISIBLE);

                    adapter_slider.addItemALL(promoCodeModels);
                }
                else
                {
                    updateViewVisibitity(recycler_view_offer,View.GONE);
                    updateViewVisibitity(recycler_view_offer_slider, View.GONE);

                }

            }
            // The filter row is shown only when the reply carried filter groups.
            if(restaurant_filter_by.size()>0) {
                updateViewVisibitity(ll_filter_by, View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(ll_filter_by, View.GONE);
            }

            // For example, a size of 12 shows "12 Restaurants".
            tv_total_restaurant.setText(pojoData.getDashboardRestaurantSize() + " Restaurants");

            // The dot is cleared only when the current selection hashes to the value recorded for
            // the default selection.
            if(Objects.hash(previousRestaurantFilterBy)==defaultFilterHash) {
                //filter was not applied
                filter_view_dot.setSelected(false);
            }else {
                filter_view_dot.setSelected(true);
            }

            // Dispatched after branchModels has been refilled, so the adapter's notifications
            // match the new contents. It is absent when pre-processing failed or the reply was an
            // error.
            DiffUtil.DiffResult diff = (DiffUtil.DiffResult) webRequest.getExtraData("DiffResult");
            if (adapter != null && diff != null) {
                diff.dispatchUpdatesTo(adapter);
            }
        }

        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    /**
     * The carousel timer restarts only once its adapter exists. Pending steps are removed first so
     * resuming does not start a second chain.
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
        if(offerAdapter_slider!=null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,SPLASH_TIME_MS);
        }
    }

    /**
     * Stops the shimmer and the carousel steps while the fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
        if (handler != null) {


            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result carries an AddressModel as JSON under "DATA", and an empty or missing value
        // is ignored.
        if (requestCode == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();

            if (bundle == null) {
                return;
            }

            String locationModelString = bundle.getString("DATA", "");

            if (isValidString(locationModelString)) {
                AddressModel locationModel = new Gson().fromJson(locationModelString, AddressModel.class);

                // The address is stored on the application before refreshing, so getLocationModel
                // in setLocationData and callNearMeRestaurant returns the new one. The request
                // keeps the last applied filters.
                MyApplication.getInstance().setLocationModel(locationModel);

                setLocationData();

                callNearMeRestaurant(previousRestaurantFilterBy);
            }
        }
    }

    /**
     * Opens a web page screen with the URL and title passed in the bundle.
     */
    public void goToInfoBannerWebPageActivity(Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), InfoBannerWebPageActivity.class);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Called on each response with promo codes, building a new adapter and snap helper each time.
     */
    private void initializeRecyclerViewOfferSlider(List<PromoCodeModel> promoCodeModels) {
        offerAdapter_slider = new OfferAdapter(getActivity(),
                promoCodeModels);

        ItemLayoutManager layoutManager = new ItemLayoutManager(getActivity());

        layoutManager.setCenteredItemOffset(1);

        recycler_view_offer_slider.setLayoutManager(layoutManager);

        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when the view already
        // has a fling listener, such as the snap helper from an earlier call. Clearing it lets the
        // helper attach again.
        recycler_view_offer_slider.setOnFlingListener(null);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recycler_view_offer_slider);


        recycler_view_offer_slider.setAdapter(offerAdapter_slider);
        recycler_view_offer_slider.setNestedScrollingEnabled(true);
        recycler_view_offer_slider.scrollBy(2,0);
        // Starts the carousel steps 3000 ms from now, replacing any pending step.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,SPLASH_TIME_MS);

        ItemClickSupport.addTo(recycler_view_offer_slider).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                // Maps the clicked adapter position onto the promo list: with 4 promos, position 6
                // gives index 2. Routing then follows the same restaurant_ids rules as the offer
                // list.
                int pos= position % promoCodeModels.size();



                PromoCodeModel item = promoCodeModels.get(pos);

                if (item == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", item.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", item.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", item.getImage_thumb());

                if (item.getRestaurant_ids().equalsIgnoreCase("-1"))
                {

                    if (isValidString(item.getWeb_url()))
                    {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", item.getWeb_url());
                        bundle1.putString("URL_TITEL", item.getTitle());
                        goToInfoBannerWebPageActivity(bundle1);
                    }

                }
                else
                if (item.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    MyApplication.getInstance().setBranchModel(item.getBranch_detail());
                    bundle.putString("DATA", new Gson().toJson(item.getBranch_detail()));
                    goToBranchDetailActivity(bundle);
                }


            }
        });



        recycler_view_offer_slider.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);




            }
        });


    }


    /**
     * Sets up the image slider to cycle every 4 seconds with indicators hidden. Its items arrive
     * later through addItemALL in handleBranchResponse, and the adapter receives this fragment.
     */
    private void initSlider()
    {




        sliderView = getView().findViewById(R.id.imageSlider);

        sliderView.getSliderAdapter();
        adapter_slider = new SliderAdapterExample(getActivity(), this);
        sliderView.setSliderAdapter(adapter_slider,true);

        sliderView.setIndicatorAnimation(IndicatorAnimationType.NONE); //set indicator animation by using IndicatorAnimationType
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(0);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
       sliderView.setIndicatorVisibility(false);

        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                // Only logs the slider's current page.
                Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
            }
        });
    }

    public void addNewItem() {
        SliderItem sliderItem = new SliderItem();
        sliderItem.setImageUrl("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");



    }

    /**
     * Alternative carousel setup: a horizontal linear layout with a snap helper, moved by the
     * continuous SCROLLING_RUNNABLE loop instead of the step runnable.
     */
    private void initializeRecyclerViewOfferSlider1(List<PromoCodeModel> promoCodeModels) {
        offerAdapter_slider = new OfferAdapter(getActivity(),
                promoCodeModels);


        final LinearLayoutManager horizontalLinearLayoutManager = getHorizentalLinearLayoutManager();
        recycler_view_offer_slider.setLayoutManager(horizontalLinearLayoutManager);



        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recycler_view_offer_slider);


        recycler_view_offer_slider.setAdapter(offerAdapter_slider);



        recycler_view_offer_slider.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view_offer_slider).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                // Maps the clicked position onto the promo list: with 4 promos, position 6 gives
                // index 2.
                int pos= position % promoCodeModels.size();



                PromoCodeModel item = promoCodeModels.get(pos);

                if (item == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", item.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", item.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", item.getImage_thumb());

                if (item.getRestaurant_ids().equalsIgnoreCase("-1"))
                {

                    if (isValidString(item.getWeb_url()))
                    {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", item.getWeb_url());
                        bundle1.putString("URL_TITEL", item.getTitle());
                        goToInfoBannerWebPageActivity(bundle1);
                    }

                }
                else
                if (item.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    MyApplication.getInstance().setBranchModel(item.getBranch_detail());
                    bundle.putString("DATA", new Gson().toJson(item.getBranch_detail()));
                    goToBranchDetailActivity(bundle);
                }


            }
        });



        recycler_view_offer_slider.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // When the last item is fully visible, the loop stops. After 2000 ms the list's
                // adapter is reset, and the loop restarts another 2000 ms later.
                int lastPosition = horizontalLinearLayoutManager.findLastCompletelyVisibleItemPosition();

                if (lastPosition == horizontalLinearLayoutManager
                        .getItemCount() - 1)
                {

                    mHandler.removeCallbacks(SCROLLING_RUNNABLE);
                    Handler postHandler = new Handler();
                    postHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            recycler_view_offer_slider.setAdapter(null);
                            recycler_view_offer_slider.setAdapter(adapter);
                            mHandler.postDelayed(SCROLLING_RUNNABLE, 2000);
                        }
                    }, 2000);

                }


            }
        });
        // The first scroll loop starts 3000 ms after setup.
        mHandler.postDelayed(SCROLLING_RUNNABLE, SPLASH_TIME_MS1);
    }


}
