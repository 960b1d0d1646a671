/*
 * Builds a location-based restaurant dashboard. It loads branches for the saved address, lists
 * them with offer and restaurant-type strips, and lets the user change the address or the filters.
 * Every load goes through callNearMeRestaurant. onWebRequestPreResponse then parses the reply,
 * records filter state and computes a list diff, and onWebRequestResponse hands off to
 * handleBranchResponse to update the views. previousRestaurantFilterBy carries the applied filters
 * between reloads from swipe, address change or the filter dialog. Tapped items open detail
 * screens, with the model sent as JSON in the intent and stored in MyApplication.
 */
package com.app.ui.main.dashboard.nearme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.webrequestmodel.BranchRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.dashboard.nearme.adapter.DashboardViewAdapter;
import com.app.ui.main.dashboard.nearme.adapter.OfferAdapter;
import com.app.ui.main.dashboard.nearme.adapter.SpecialAdapter;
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
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NearMeFragment extends AppBaseFragment {
    /**
     * Dashboard rows given to DashboardViewAdapter at creation. handleBranchResponse clears and
     * refills this same list rather than replacing it, and the diff for it is computed against its
     * old contents first.
     */
    private List<BranchResponseModel.DashboardDataModel> branchModels = new ArrayList<>();
    /**
     * Filter groups from the latest successful branches reply. generateDefaultFilterData seeds
     * default selections on it, and a non-empty list is what makes the filter button visible.
     */
    private List<FilterModel> restaurant_filter_by = new ArrayList<>();
    private List<PromoCodeModel> promoCodeModels=new ArrayList<>();
    private AppBarLayout appBar;
    private NestedScrollView nested_scroll;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout ll_header;
    private TextView tv_now;
    private TextView tv_address;
    private LinearLayout ll_offer;
    private RecyclerView recycler_view;
    private RecyclerView recycler_view_offer;
    private RecyclerView recycler_view_special;
    private DashboardViewAdapter adapter=null;
    private OfferAdapter offerAdapter=null;
    private SpecialAdapter specialAdapter=null;
    private TypefaceTextView tv_total_restaurant;
    private LinearLayout ll_filter_by;
    private ShimmerLayout shimmer_view_container;
    private View filter_view_dot;

    /**
     * Slides the activity's navigation view in and out as the dashboard scrolls.
     */
    private NearMeScrollHandler scrollHandler;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Filter state of the last applied load, held as a Gson deep copy so later edits do not change
     * it. It is null until the first successful branches reply, so the first request goes out
     * without filters.
     */
    private List<FilterModel> previousRestaurantFilterBy;
    /**
     * Objects.hash of restaurant_filter_by taken right after defaults were applied.
     * handleBranchResponse compares it with the hash of previousRestaurantFilterBy to decide the
     * filter dot.
     */
    private int defaultFilterHash;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_near_me;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_header = getView().findViewById(R.id.ll_header);
        tv_now = getView().findViewById(R.id.tv_now);
        tv_address = getView().findViewById(R.id.tv_address);
        ll_offer=getView().findViewById(R.id.ll_offer);
        tv_now.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        ll_offer.setOnClickListener(this);
        // setLocationData writes into tv_address, so it can only run after that view is looked up.
        setLocationData();

        appBar = getView().findViewById(R.id.appBar);
        collapsingToolbar = getView().findViewById(R.id.collapsingToolbar);
        tv_total_restaurant = getView().findViewById(R.id.tv_total_restaurant);
        ll_filter_by = getView().findViewById(R.id.ll_filter_by);
        filter_view_dot = getView().findViewById(R.id.filter_view_dot);
        // Unselected means the applied filters do not yet differ from the defaults.
        filter_view_dot.setSelected(false);
        ll_filter_by.setOnClickListener(this);
        nested_scroll = getView().findViewById(R.id.nested_scroll);
        shimmer_view_container = getView().findViewById(R.id.shimmer_view_container);
        recycler_view_offer=getView().findViewById(R.id.recycler_view_offer);
        recycler_view_special=getView().findViewById(R.id.recycler_view_special);

        // swipeRefresh must exist before the scroll handler below and callNearMeRestaurant use it.
        setupSwipeLayout();

        // The handler slides the activity's navigation view. This subclass also ties
        // pull-to-refresh to the app bar state.
        scrollHandler = new NearMeScrollHandler(appBar,nested_scroll,getActivity().findViewById(R.id.navigation)){
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);
                // pull-to-refresh only while the app bar is fully expanded
                swipeRefresh.setEnabled((verticalOffset==0));
            }
        };
        updateViewVisibitity(collapsingToolbar, View.VISIBLE);
        // The filter button stays hidden until a successful reply brings filter groups, so the
        // dialog can only open after previousRestaurantFilterBy has been set.
        updateViewVisibitity(ll_filter_by, View.GONE);

        initializeRecyclerView();

        // previousRestaurantFilterBy is still null here, so the first load sends no filters.
        callNearMeRestaurant(previousRestaurantFilterBy);

    }

    /**
     * Shows the saved address label, or clears the label when no location is saved.
     */
    private void setLocationData() {
        AddressModel addressModel = getLocationModel();
        if (addressModel != null) {
            tv_address.setText(addressModel.getAddressTextForNearMe());
        } else {
            tv_address.setText("");
        }
    }

    /**
     * Stops the refresh spinner and returns before touching the shimmer when no location is saved.
     */
    private void callNearMeRestaurant(List<FilterModel> filterModelList) {
        AddressModel addressModel = getLocationModel();
        if (addressModel == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        // The shimmer placeholder covers the list until handleBranchResponse hides it.
        if (shimmer_view_container != null) {
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
            shimmer_view_container.startShimmerAnimation();
        }
        BranchRequestModel model = new BranchRequestModel();
        model.lat = addressModel.getLatitude();
        model.lng = addressModel.getLongitude();

        // Each group's selected value ids are joined with commas into selected_values and written
        // back onto the passed FilterModel objects themselves. A group with values 3 and 7
        // selected gets "3,7", and a group with nothing selected gets an empty string.
        if (filterModelList != null) {
            for (FilterModel filterModel : filterModelList) {
                String selected_values = "";
                List<FilterModel.FilterModelValue> values = filterModel.getValues();
                for (FilterModel.FilterModelValue filterModelValue : values) {
                    if (filterModelValue.isSelected()) {
                        if (isValidString(selected_values)) {
                            selected_values = selected_values + "," + filterModelValue.getId();
                        } else {
                            selected_values = filterModelValue.getId();
                        }
                    }
                }
                filterModel.setSelected_values(selected_values);
            }
            // The whole list goes with the request, including groups with no selection.
            model.restaurant_filter_by = filterModelList;
        }

        swipeRefresh.setRefreshing(true);
        // While the filter dialog is open, a progress bar is shown over it. onWebRequestResponse
        // dismisses both once the reply arrives.
        if (restaurantFilterDialog!=null&&restaurantFilterDialog.getDialog()!=null&&restaurantFilterDialog.getDialog().isShowing()){
            displayProgressBar(false);
        }
        // The fragment itself is passed as the listener for the reply.
        getWebRequestHelper().getBranches(model,this);
    }

    private void setupSwipeLayout() {
        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.color_green, R.color.colorRed);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-sends the request with the last applied filters.
                callNearMeRestaurant(previousRestaurantFilterBy);
            }
        });
    }

    /**
     * Builds a new horizontal offer list each time a successful reply with dashboard rows has
     * promo codes.
     */
    private void initializeRecyclerViewOffer(List<PromoCodeModel> promoCodeModels) {
        offerAdapter=new OfferAdapter(getActivity(),promoCodeModels);
        recycler_view_offer.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_offer.setAdapter(offerAdapter);
        recycler_view_offer.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view_offer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads from the list passed to this method, which shadows the field of the same
                // name.
                PromoCodeModel dataModel = promoCodeModels.get(position);
                if (dataModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", dataModel.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", dataModel.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", dataModel.getImage_thumb());

                // A restaurant_ids value of "0" opens the offer detail screen. Any other value
                // opens the linked branch, which is stored in MyApplication and also sent as JSON
                // under DATA.
                if (dataModel.getRestaurant_ids().equalsIgnoreCase("0")) {
                    goToOfferDetailActivity(bundle);
                } else {
                    BranchModel branchModel = dataModel.getBranch_detail();
                    MyApplication.getInstance().setBranchModel(branchModel);
                    bundle.putString("DATA", new Gson().toJson(dataModel.getBranch_detail()));
                    goToBranchDetailActivity(bundle);
                }

            }
        });
    }

    /**
     * Rebuilt on each reply that lists restaurant types. A tapped type is sent to
     * RestaurantTypeActivity as JSON.
     */
    private void initializeRecyclerViewSpecial(List<RestaurantTypeModel> restaurantTypeOption) {
        specialAdapter=new SpecialAdapter(getActivity(),restaurantTypeOption);
        recycler_view_special.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_special.setAdapter(specialAdapter);
        recycler_view_special.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view_special).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                RestaurantTypeModel restaurantTypeModel=specialAdapter.getItem(position);
                if (restaurantTypeModel==null){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("RESTAURANT_TYPE_DATA", new Gson().toJson(restaurantTypeModel));
                goToRestaurantTypeActivity(bundle);
            }
        });
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        // The anonymous adapter sends popular-company taps to branch detail the same way row taps
        // below do.
        adapter = new DashboardViewAdapter(getActivity(),branchModels) {
            @Override
            public void onPopularCompanyClick(BranchModel dataModel) {
                if (dataModel == null) {
                    return;
                }
                MyApplication.getInstance().setBranchModel(dataModel);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(dataModel));
                goToBranchDetailActivity(bundle);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                BranchResponseModel.DashboardDataModel dataModel = adapter.getItem(position);
                if (dataModel == null) {
                    return;
                }

                // Only rows of type "branch" react to a tap. Other row types are ignored, as is a
                // branch row that has no branch.
                if (dataModel.getType().equals("branch")){
                    BranchModel branchModel=dataModel.getBranch();
                    if (branchModel==null){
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
            case R.id.tv_address:

                Bundle bundle = new Bundle();
                bundle.putInt("OPEN_WITH_REQUEST_CODE",WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                // The same request code goes in the bundle and as the activity request code, and
                // onActivityResult matches on it.
                goToAddressChooserActivity(bundle,WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                break;
            case R.id.ll_offer:
                goToOfferActivity(null);
                break;
            case R.id.ll_filter_by:
                // Any dialog still showing is closed first, so one filter dialog is open at a
                // time.
                if (restaurantFilterDialog!=null&&restaurantFilterDialog.getDialog()!=null&&restaurantFilterDialog.getDialog().isShowing()){
                    restaurantFilterDialog.dismiss();
                }
                restaurantFilterDialog=new RestaurantFilterDialog();
                // The dialog gets the last applied filters both as its working set and as its
                // reference set.
                restaurantFilterDialog.setFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                    @Override
                    public void onFilterApply(List<FilterModel> filterModelList) {
                        callNearMeRestaurant(filterModelList);
                    }

                });
                restaurantFilterDialog.show(getChildFm(), restaurantFilterDialog.getClass().getSimpleName());
                break;
            default:
                break;
        }
    }

    /**
     * Kept so callNearMeRestaurant and onWebRequestResponse can tell whether the filter dialog is
     * on screen.
     */
    RestaurantFilterDialog restaurantFilterDialog;

    /**
     * Each goTo helper opens its screen with the same fade transition. The bundle is optional.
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

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {//only handle if not unauthorized
            return;
        }

        // Only this id is parsed, as BranchResponseModel.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_BRANCHES) {
            try {
                // Parses the reply and builds the dashboard rows with generateDashboardResponse.
                // The result is stored as the response object, which handleBranchResponse reads
                // back later.
                BranchResponseModel bean = webRequest.getResponsePojoSimple(BranchResponseModel.class);
                if (bean == null) {
                    return;
                }
                bean.generateDashboardResponse();
                webRequest.setResponsePojo(bean);
                if (!bean.isError()) {
                    // When the request carries a DATA extra, that extra is taken as the applied
                    // filter list and deep-copied through a Gson round trip into
                    // previousRestaurantFilterBy.
                    Object object=webRequest.getExtraData("DATA");
                    if (object!=null) {
                        ArrayList<FilterModel> filterModelList = (ArrayList<FilterModel>) object;
                        String json=new Gson().toJson(filterModelList);
                        previousRestaurantFilterBy = new Gson().fromJson(json, new TypeToken<List<FilterModel>>() {
                        }.getType());
                    }
                    // Filter groups are replaced, not merged, on every successful reply.
                    restaurant_filter_by.clear();
                    if (bean.getRestaurant_filter_by()!=null&&bean.getRestaurant_filter_by().size()>0) {
                        restaurant_filter_by.addAll(bean.getRestaurant_filter_by());
                    }
                    // This call must follow the refill above, since the defaults are built from
                    // restaurant_filter_by.
                    generateDefaultFilterData();

                    List<BranchResponseModel.DashboardDataModel> dashboardDataModels=bean.getDashboardDataModels();
                    // The diff compares the rows still in branchModels with the new rows. It has
                    // to be computed here, before handleBranchResponse clears branchModels, and it
                    // reaches that method as the DiffResult extra.
                    DashboardViewAdapter.RecyclerViewAdapterDiffCallback recyclerViewAdapterDiffCallback=new DashboardViewAdapter.RecyclerViewAdapterDiffCallback(branchModels,dashboardDataModels);
                    DiffUtil.DiffResult diffResult=DiffUtil.calculateDiff(recyclerViewAdapterDiffCallback);
                    webRequest.addExtra("DiffResult",diffResult);
                }
            } catch (JsonSyntaxException e) {
                // A malformed body is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only while no filter state exists. It selects the first value of the first group and
     * sets that group's count to 1, and clears every other group with count 0. With three groups,
     * only value 0 of group 0 ends up selected.
     */
    private void generateDefaultFilterData() {
        if (previousRestaurantFilterBy == null) {

            for (int i = 0; i < restaurant_filter_by.size(); i++) {
                FilterModel filterModel = restaurant_filter_by.get(i);

                List<FilterModel.FilterModelValue> values = filterModel.getValues();

                if (i == 0) {
                    filterModel.setSelectedValueCount(1);
                    for (int j = 0; j < values.size(); j++) {
                        FilterModel.FilterModelValue filterModelValue = values.get(j);
                        if (j == 0) {
                            filterModelValue.setSelected(true);
                        } else {
                            filterModelValue.setSelected(false);
                        }
                    }
                } else {
                    filterModel.setSelectedValueCount(0);
                    for (int j = 0; j < values.size(); j++) {
                        FilterModel.FilterModelValue filterModelValue = values.get(j);
                        filterModelValue.setSelected(false);
                    }
                }
            }
            // The hash is taken right after the defaults are set, so the dot logic can tell later
            // whether the applied filters still match them. The Gson copy keeps
            // previousRestaurantFilterBy separate from restaurant_filter_by.
            defaultFilterHash=Objects.hash(restaurant_filter_by);
            String json=new Gson().toJson(restaurant_filter_by);
            previousRestaurantFilterBy= new Gson().fromJson(json, new TypeToken<List<FilterModel>>() {
            }.getType());
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner and dialog cleanup run before super and before the 401 check, so they happen
        // for every reply.
        if (swipeRefresh!=null&&swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
        if (restaurantFilterDialog!=null&&restaurantFilterDialog.getDialog()!=null&&restaurantFilterDialog.getDialog().isShowing()){
            dismissProgressBar();
            restaurantFilterDialog.dismiss();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {//only handle if not unauthorized
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_BRANCHES) {
            handleBranchResponse(webRequest);
        }
    }

    private void handleBranchResponse(WebRequest webRequest) {
        // This is the bean set in onWebRequestPreResponse. It is null when parsing produced
        // nothing, and then only the shimmer is stopped.
        BranchResponseModel bean = (BranchResponseModel) webRequest.getResponsePojo();
        if (bean == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }
        if (!bean.isError()) {
            List<BranchResponseModel.DashboardDataModel> dashboardDataModels=bean.getDashboardDataModels();
            // Clearing and refilling branchModels here and then dispatching the precomputed diff
            // keeps the adapter's updates in line with the new contents.
            branchModels.clear();

            // The restaurant-type strip is shown when the reply lists at least one type and hidden
            // otherwise.
            if (bean.getRestaurant_type_option()!=null&&bean.getRestaurant_type_option().size()>0){
                initializeRecyclerViewSpecial(bean.getRestaurant_type_option());
                specialAdapter.notifyDataSetChanged();
                updateViewVisibitity(recycler_view_special,View.VISIBLE);
            }else{
                updateViewVisibitity(recycler_view_special,View.GONE);
            }

            if (dashboardDataModels != null) {
                branchModels.addAll(dashboardDataModels);
                // The offer strip is only rebuilt or hidden when dashboard rows came back.
                if (bean.getPromocodes()!=null){
                    initializeRecyclerViewOffer(bean.getPromocodes());
                    offerAdapter.notifyDataSetChanged();
                    updateViewVisibitity(recycler_view_offer,View.VISIBLE);
                }else{
                    updateViewVisibitity(recycler_view_offer,View.GONE);
                }
            }
            if (restaurant_filter_by.size() > 0) {
                updateViewVisibitity(ll_filter_by, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_filter_by, View.GONE);
            }

            // The count comes from getDashboardRestaurantSize, not from the number of rows.
            tv_total_restaurant.setText(bean.getDashboardRestaurantSize() + " Restaurants");
            //hide dot if previous filter is same as default, else show the dot
            if (Objects.hash(previousRestaurantFilterBy)==defaultFilterHash){
                filter_view_dot.setSelected(false);
            }else{
                filter_view_dot.setSelected(true);
            }


            // This is null when no diff was computed, and the adapter then gets no update here.
            DiffUtil.DiffResult diffResult=(DiffUtil.DiffResult)webRequest.getExtraData("DiffResult");

            if (adapter!=null&&diffResult!=null) {
                diffResult.dispatchUpdatesTo(adapter);
            }
        }
        // Reached for error responses too; a null bean stops the shimmer above.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the navigation view back when the screen returns. The shimmer animation restarts
        // but its visibility is not changed, so it is seen only if a load left the placeholder
        // visible.
        if (scrollHandler != null) {
            scrollHandler.slideUp();
        }
        if (shimmer_view_container != null) {
            shimmer_view_container.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shimmer animation while the screen is not in front.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address comes back as JSON under DATA. It becomes the app-wide location,
        // updates the label and reloads with the current filters.
        if (requestCode == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            Bundle bundle=data.getExtras();
            if (bundle==null){
                return;
            }
            // Missing or empty result data leaves the current location in place.
            String response = bundle.getString("DATA","");
            if (!isValidString(response)){
                return;
            }
            AddressModel addressModel = new Gson().fromJson(response, AddressModel.class);
            MyApplication.getInstance().setLocationModel(addressModel);
            setLocationData();
            callNearMeRestaurant(previousRestaurantFilterBy);
        }
    }
}
