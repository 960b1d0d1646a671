/*
 * Lists the restaurant branches that have offers near the user's chosen address and lets the user
 * filter them. `callOfferRestaurant` builds the request from the location and the selected filter
 * values. `onWebRequestPreResponse` parses the reply, stores the filter options, seeds default
 * selections on the first load and computes a `DiffUtil` result against the list shown.
 * `onWebRequestResponse` then swaps the list contents and dispatches that diff, so the
 * pre-response step must come first. The applied filters are kept as a Gson deep copy and compared
 * by hash with the defaults to light a dot on the filter button.
 */
package com.app.ui.offers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.FilterModel;
import com.app.model.webrequestmodel.BranchRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.dashboard.nearme.adapter.RecyclerViewAdapter;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.customviews.TypefaceTextView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OffersActivity extends AppBaseActivity {
    BranchModel data;
    private Toolbar toolbar;
    private RecyclerViewAdapter adapter;
    private RecyclerView recycler_view;
    private ShimmerLayout shimmer_view_container;
    private TypefaceTextView tv_total_restaurant;
    private LinearLayout ll_filter_by;
    private View filter_view_dot;
    /**
     * The same list instance is handed to the adapter, so it is changed only in place (clear then
     * add) and must not be reassigned.
     */
    private List<BranchModel> branchModels = new ArrayList<>();
    /**
     * Null until the first successful reply; a null value sends no filters at all.
     */
    private List<FilterModel> previousRestaurantFilterBy;
    private List<FilterModel> restaurant_filter_by = new ArrayList<>();
    /**
     * Hash of the default selections from the first reply; `handleBranchResponse` compares the
     * current selections against it.
     */
    private int defaultFilterHash;
    RestaurantFilterDialog restaurantFilterDialog;

    private int getStatusBarColor() {
        if (data != null) {
            if (isValidString(data.getLogo())) {
                return Color.parseColor(data.getColor_code());
            }
        }
        return getResources().getColor(R.color.colorPrimary);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_total_restaurant = (TypefaceTextView) findViewById(R.id.tv_total_restaurant);
        shimmer_view_container = (ShimmerLayout) findViewById(R.id.shimmer_view_container);
        ll_filter_by = (LinearLayout) findViewById(R.id.ll_filter_by);
        ll_filter_by.setOnClickListener(this);

        filter_view_dot = findViewById(R.id.filter_view_dot);
        filter_view_dot.setSelected(false);

        // Kept hidden until a reply brings at least one filter option.
        updateViewVisibitity(ll_filter_by, View.GONE);
        initializeRecyclerView();
        // First load passes the stored filters, which are still null, so the request carries no
        // filter list.
        callOfferRestaurant(previousRestaurantFilterBy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }


    private void callOfferRestaurant(List<FilterModel> filterModels) {
        // Without a saved address nothing is requested and the shimmer is never started.
        AddressModel addressModel = getLocationModel();
        if (addressModel == null) {
            return;
        }

        if (shimmer_view_container != null) {
            shimmer_view_container.startShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
        }

        BranchRequestModel branchRequestModel = new BranchRequestModel();
        branchRequestModel.lat = addressModel.getLatitude();
        branchRequestModel.lng = addressModel.getLongitude();
        // Writes into each filter model the ids of its selected values joined by commas. For
        // example, values 3 (selected), 5 (not) and 7 (selected) give "3,7".
        if (filterModels != null) {
            for (FilterModel filterModel : filterModels) {
                String filterValue = "";
                for (FilterModel.FilterModelValue value : filterModel.getValues()) {
                    if (value.isSelected()) {
                        if (isValidString(filterValue)) {
                            filterValue = filterValue + "," + value.getId();
                        } else {
                            filterValue = value.getId();
                        }
                    }
                }
                // This changes the passed models themselves, which are the dialog's list when
                // called from a filter apply.
                filterModel.setSelected_values(filterValue);
            }
            branchRequestModel.restaurant_filter_by = filterModels;
        }
        // While the filter dialog is open a progress bar is shown; `onWebRequestResponse` hides it
        // and closes the dialog.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            displayProgressBar(false);
        }

        getWebRequestHelper().getOfferBranches(branchRequestModel, this);
    }

    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new RecyclerViewAdapter(this, branchModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        //RecyclerView click handling
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Position indexes `branchModels`, the list the adapter displays.
                BranchModel model = branchModels.get(position);

                if (model == null) {
                    return;
                }

                // The chosen branch is kept app-wide and also passed as JSON under "DATA" to the
                // detail screen.
                MyApplication.getInstance().setBranchModel(model);

                Bundle bundle = new Bundle();
                String data = new Gson().toJson(model);
                bundle.putString("DATA", data);

                goToBranchDetailActivity(bundle);
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_offers;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_by:
                if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                    restaurantFilterDialog.dismiss();
                }

                // A fresh dialog is built on every tap and seeded with the last applied filters as
                // both the current and the previous selection.
                restaurantFilterDialog = new RestaurantFilterDialog();
                restaurantFilterDialog.setFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);

                restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                    @Override
                    public void onFilterApply(List<FilterModel> restaurant_filter_by) {
                        // Applying filters only sends a new request; the stored selection changes
                        // when a successful reply brings the filters back.
                        callOfferRestaurant(restaurant_filter_by);
                    }
                });
                restaurantFilterDialog.show(getFm(), restaurantFilterDialog.getClass().getSimpleName());
                break;
            case R.id.tv_address:
                Bundle bundle = new Bundle();
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                break;
        }
    }

    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, OfferDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // After the base class has handled a 401, nothing is parsed.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_OFFER_BRANCHES) {
            BranchResponseModel branchResponseModel = null;
            try {
                branchResponseModel = webRequest.getResponsePojoSimple(BranchResponseModel.class);
                webRequest.setResponsePojo(branchResponseModel);
                if (branchResponseModel != null && !branchResponseModel.isError()) {
                    Object extraData = webRequest.getExtraData("DATA");
                    if (extraData != null) {
                        // The filter list comes back from the request's "DATA" extra and is copied
                        // through a Gson round trip, so later edits in a dialog do not change the
                        // stored selection.
                        ArrayList<FilterModel> tempRestaurantFilterBy = (ArrayList<FilterModel>) extraData;
                        String tempRawJson = new Gson().toJson(tempRestaurantFilterBy);
                        Type type = new TypeToken<List<FilterModel>>() {
                        }.getType();
                        previousRestaurantFilterBy = new Gson().fromJson(tempRawJson, type);
                    }
                    // Filter options are replaced wholesale on each successful reply.
                    restaurant_filter_by.clear();
                    if (branchResponseModel.getRestaurant_filter_by() != null && branchResponseModel.getRestaurant_filter_by().size() > 0) {
                        restaurant_filter_by.addAll(branchResponseModel.getRestaurant_filter_by());
                    }
                    // This has effect only on the first reply, while no selection is stored yet.
                    generateDefaultFilterData();

                    List<BranchModel> data = branchResponseModel.getData();
                    // The diff is taken against the list as it is still shown;
                    // `handleBranchResponse` swaps the contents afterwards and then dispatches it.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecyclerViewAdapter
                            .RecyclerViewAdapterDiffCallback(branchModels, data));
                    webRequest.addExtra("DiffResult", diffResult);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default selection: the first filter group gets its first value selected and a count of 1,
     * and every other group gets nothing selected and 0. For example, groups [sort: a, b] and
     * [cuisine: x] end with only a selected. The defaults are then hashed and deep-copied as the
     * stored selection.
     */
    private void generateDefaultFilterData() {
        if (previousRestaurantFilterBy == null) {
            for (int i = 0; i < restaurant_filter_by.size(); i++) {
                FilterModel filterModel = restaurant_filter_by.get(i);
                List<FilterModel.FilterModelValue> filterModelValues = filterModel.getValues();
                if (i == 0) {
                    filterModel.setSelectedValueCount(1);
                    for (int j = 0; j < filterModelValues.size(); j++) {
                        FilterModel.FilterModelValue filterModelValue = filterModelValues.get(j);
                        if (j == 0) {
                            filterModelValue.setSelected(true);
                        } else {
                            filterModelValue.setSelected(false);
                        }
                    }
                } else {
                    filterModel.setSelectedValueCount(0);
                    for (int j = 0; j < filterModelValues.size(); j++) {
                        FilterModel.FilterModelValue filterModelValue = filterModelValues.get(j);
                        filterModelValue.setSelected(false);
                    }
                }
            }
            defaultFilterHash = Objects.hash(restaurant_filter_by);
            String tempRawJson = new Gson().toJson(restaurant_filter_by);
            previousRestaurantFilterBy = new Gson().fromJson(tempRawJson, new TypeToken<List<FilterModel>>() {
            }.getType());
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The dialog stays open with its progress bar until the reply arrives, then both are
        // closed before the reply is handled.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            dismissProgressBar();
            restaurantFilterDialog.dismiss();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_OFFER_BRANCHES:
                handleBranchResponse(webRequest);
                break;
        }
    }

    /**
     * A null response only stops the shimmer. An error response leaves the list, the count and the
     * dot untouched.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        BranchResponseModel branchResponseModel = (BranchResponseModel) webRequest.getResponsePojo();
        if (branchResponseModel == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }
        if (!branchResponseModel.isError()) {
            List<BranchModel> data = branchResponseModel.getData();
            branchModels.clear();
            if (data != null) {
                branchModels.addAll(data);
            }
            // The filter entry is shown only when the reply offered filter options.
            if ( restaurant_filter_by.size() > 0) {
                updateViewVisibitity(ll_filter_by, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_filter_by, View.GONE);
            }
            // The heading count reflects the new list; with no data it reads "All Offers (0)".
            tv_total_restaurant.setText("All Offers" + " (" + (branchModels.size()) + ")");

            // The dot is lit whenever the stored selection's hash differs from the default hash,
            // showing that non-default filters are active.
            int selectedFilterHash = Objects.hash(previousRestaurantFilterBy);

            if (selectedFilterHash == defaultFilterHash) {
                filter_view_dot.setSelected(false);
            } else {
                filter_view_dot.setSelected(true);
            }
            // Dispatched only after `branchModels` holds the new data, so the adapter's list
            // matches the diff's new side.
            Object result = webRequest.getExtraData("DiffResult");
            if (adapter != null && result != null) {
                DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) result;
                diffResult.dispatchUpdatesTo(adapter);
            }
        }
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animation is paused in `onPause` and resumed here, even when the shimmer
        // view is hidden.
        if (shimmer_view_container != null)
            shimmer_view_container.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmer_view_container != null)
            shimmer_view_container.stopShimmerAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new address from the chooser is stored app-wide, and the offers are reloaded with the
        // current filters; an empty or missing "DATA" extra changes nothing.
        if (requestCode == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String response = bundle.getString("DATA", "");
                    if (isValidString(response)) {
                        AddressModel addressModel = new Gson().fromJson(response, AddressModel.class);
                        MyApplication.getInstance().setLocationModel(addressModel);
                        callOfferRestaurant(previousRestaurantFilterBy);
                    }
                }
            }
        }
    }
}
