/*
 * Shows the offer branches near the user's saved location in a list, with a loading shimmer, a
 * result count and a filter panel. callOfferRestaurant turns the current filter selection into a
 * request. onWebRequestPreResponse parses the reply, replaces the filter list, seeds defaults on
 * the first reply and computes a DiffUtil result against the list still on screen.
 * handleBranchResponse then swaps in the new list and dispatches that diff. The filter dialog and
 * the address chooser both feed back into callOfferRestaurant, and previousRestaurantFilterBy
 * carries the last applied selection between them.
 */
package com.app.ui.main.dashboard.nearme_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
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
import com.base.BaseActivity;
import com.customviews.TypefaceTextView;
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

public class OffersFragment extends AppBaseFragment {


    /**
     * Host activity captured in initializeComponent; the filter dialog is shown through it as a
     * BaseActivity, so the host must be one.
     */
    private Context context;

    private RecyclerView recycler_view;
    private RecyclerViewAdapter adapter;
    /**
     * Shared with the adapter and cleared and refilled in place rather than replaced, so the
     * adapter and click handler keep seeing the same instance.
     */
    private List<BranchModel> branchModels = new ArrayList<>();
    /**
     * Filter definitions from the latest successful reply, replaced in place on each reply and
     * shown only when non-empty.
     */
    private List<FilterModel> restaurant_filter_by = new ArrayList<>();
    RestaurantFilterDialog restaurantFilterDialog;
    /**
     * Last applied filter selection, kept as a Gson copy so it shares no objects with
     * restaurant_filter_by or the sent list; it is null until the first successful reply seeds the
     * defaults.
     */
    private List<FilterModel> previousRestaurantFilterBy;
    private Toolbar toolbar;
    private ShimmerLayout shimmer_view_container;
    private TypefaceTextView tv_total_restaurant;
    private LinearLayout ll_filter_by;
    /**
     * Snapshot of the default selection's Objects.hash, compared against the current selection to
     * decide whether the filter dot is lit.
     */
    private int defaultFilterHash;
    private View filter_view_dot;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_offers;
    }

    BranchModel data;

    /**
     * Takes the branch colour only when a branch with a valid logo is set; Color.parseColor throws
     * IllegalArgumentException if the colour code is malformed.
     */
    private int getStatusBarColor() {
        if (data != null && isValidString(data.getLogo())) {
            return Color.parseColor(data.getColor_code());
        } else {
            return getResources().getColor(R.color.colorPrimary);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        context = getActivity();

        tv_total_restaurant = (TypefaceTextView) getView().findViewById(R.id.tv_total_restaurant);
        shimmer_view_container = (ShimmerLayout) getView().findViewById(R.id.shimmer_view_container);

        ll_filter_by = (LinearLayout) getView().findViewById(R.id.ll_filter_by);
        ll_filter_by.setOnClickListener(this);
        filter_view_dot = getView().findViewById(R.id.filter_view_dot);
        filter_view_dot.setSelected(false);
        // The filter panel starts hidden, with its dot off, until a reply brings filters.
        updateViewVisibitity(ll_filter_by, View.GONE);

        initializeRecyclerView();
        // On a fresh fragment previousRestaurantFilterBy is still null here, so no filter is sent
        // and the reply's defaults get generated.
        callOfferRestaurant(previousRestaurantFilterBy);
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
    }


    /**
     * Sends nothing when no location is saved, so the shimmer and the list stay as they are.
     */
    private void callOfferRestaurant(List<FilterModel> restaurant_filter_by) {

        AddressModel addressModel = getLocationModel();
        if (addressModel == null)
            return;

        if (shimmer_view_container != null) {
            shimmer_view_container.startShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
        }

        BranchRequestModel requestModel = new BranchRequestModel();
        requestModel.lat = addressModel.getLatitude();
        requestModel.lng = addressModel.getLongitude();
        if (restaurant_filter_by != null) {
            // Join the ids of the selected values of each filter with commas
            for (FilterModel filterModel : restaurant_filter_by) {
                List<FilterModel.FilterModelValue> options = filterModel.getValues();
                // For example, selected ids "2" then "5" give "2,5", and a filter with nothing
                // selected gets "".
                String selId = "";
                for (FilterModel.FilterModelValue option : options) {
                    if (option.isSelected()) {
                        if (isValidString(selId)) {
                            selId += "," + option.getId();
                        } else {
                            selId = option.getId();
                        }
                    }
                }
                // Writes the joined ids back into the passed list, so the caller's filter objects
                // are changed as well.
                filterModel.setSelected_values(selId);
            }
            requestModel.restaurant_filter_by = restaurant_filter_by;
        }

        // A progress bar appears only for requests made while the filter dialog is open;
        // onWebRequestResponse later hides it and closes the dialog.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            displayProgressBar(false);
        }
        getWebRequestHelper().getOfferBranches(requestModel, this);
    }


    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);

        adapter = new RecyclerViewAdapter(context, branchModels);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // position indexes branchModels directly, which lines up with the adapter
                        // because both use the same list instance.
                        BranchModel model = branchModels.get(position);
                        if (model == null)
                            return;

                        // The chosen branch is stored in the application singleton and also passed
                        // as JSON under "DATA".
                        MyApplication.getInstance().setBranchModel(model);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", new Gson().toJson(model));
                        goToBranchDetailActivity(bundle);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_by:
                // Any dialog still showing is closed before a new one is built, so only one is
                // open at a time.
                if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                    restaurantFilterDialog.dismiss();
                }
                restaurantFilterDialog = new RestaurantFilterDialog();
                // The dialog receives the last applied selection as both its working filters and
                // its previous filters; Apply sends the dialog's list straight into
                // callOfferRestaurant.
                restaurantFilterDialog.setFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                    @Override
                    public void onFilterApply(List<FilterModel> filters) {
                        callOfferRestaurant(filters);
                    }
                });
                restaurantFilterDialog.show(((BaseActivity) context).getFm(), restaurantFilterDialog.getClass().getSimpleName());
                break;
            case R.id.tv_address:
                Bundle bundle = new Bundle();
                // The request code also travels in the extras; the chosen address comes back
                // through onActivityResult.
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                break;
        }
    }

    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(context, BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(context, OfferDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // A 401 reply is left to the base class, and neither the filters nor the list are touched.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_OFFER_BRANCHES:
                try {
                    BranchResponseModel responseModel = webRequest.getResponsePojoSimple(BranchResponseModel.class);
                    webRequest.setResponsePojo(responseModel);
                    if (responseModel != null && !responseModel.isError()) {
                        // When the request carries a filter list under "DATA", it is copied
                        // through Gson into previousRestaurantFilterBy, so later edits to the sent
                        // list don't alter the stored selection.
                        Object extra = webRequest.getExtraData("DATA");
                        if (extra != null) {
                            List<FilterModel> restaurant_filter_by = (ArrayList<FilterModel>) extra;
                            String json = new Gson().toJson(restaurant_filter_by);
                            previousRestaurantFilterBy = new Gson().fromJson(json, new TypeToken<List<FilterModel>>() {
                            }.getType());
                        }

                        // Filters are replaced before generateDefaultFilterData runs, so the
                        // defaults are built from this reply's filters.
                        this.restaurant_filter_by.clear();
                        if (responseModel.getRestaurant_filter_by() != null && responseModel.getRestaurant_filter_by().size() > 0) {
                            this.restaurant_filter_by.addAll(responseModel.getRestaurant_filter_by());
                        }

                        generateDefaultFilterData();
                        List<BranchModel> data = responseModel.getData();
                        // The diff is taken here, before handleBranchResponse clears branchModels,
                        // because it needs the old list intact; the result reaches the response
                        // handler as the "DiffResult" extra.
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecyclerViewAdapter.RecyclerViewAdapterDiffCallback(branchModels, data));
                        webRequest.addExtra("DiffResult", diffResult);
                    }
                    // A body that does not parse leaves the pojo null, so handleBranchResponse only
                    // ends the shimmer.
                    break;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Acts only while no selection is stored, that is, on a successful reply when no filter list
     * was sent or stored earlier.
     */
    private void generateDefaultFilterData() {
        if (previousRestaurantFilterBy == null) {
            // Default: only the first value of the first filter is selected
            for (int i = 0; i < restaurant_filter_by.size(); i++) {
                FilterModel filterModel = restaurant_filter_by.get(i);
                List<FilterModel.FilterModelValue> options = filterModel.getValues();
                // For example, with filter A (values a1, a2) and filter B (value b1): a1 is
                // selected and A's count is 1, while a2 and b1 are cleared and B's count is 0.
                if (i == 0) {
                    filterModel.setSelectedValueCount(1);
                    for (int j = 0; j < options.size(); j++) {
                        FilterModel.FilterModelValue option = options.get(j);
                        if (j == 0) {
                            option.setSelected(true);
                        } else {
                            option.setSelected(false);
                        }
                    }
                } else {
                    filterModel.setSelectedValueCount(0);
                    for (int j = 0; j < options.size(); j++) {
                        FilterModel.FilterModelValue option = options.get(j);
                        option.setSelected(false);
                    }
                }
            }
            // Taken from the live list before the Gson copy is made, this serves as the reference
            // state for the filter dot.
            defaultFilterHash = Objects.hash(restaurant_filter_by);

            String json = new Gson().toJson(restaurant_filter_by);
            previousRestaurantFilterBy = new Gson().fromJson(json, new TypeToken<List<FilterModel>>() {
            }.getType());
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Closes the progress bar and filter dialog opened for a filtered request before the base
        // handling runs.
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

    private void handleBranchResponse(WebRequest webRequest) {
        // This pojo was set in onWebRequestPreResponse, which must run first for the same request.
        BranchResponseModel responseModel = (BranchResponseModel) webRequest.getResponsePojo();

        if (responseModel == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }

        // On an error reply the list, count and filter panel stay as they were, but the shimmer
        // below still stops.
        if (!responseModel.isError()) {

            List<BranchModel> data = responseModel.getData();
            branchModels.clear();

            if (data != null) {
                branchModels.addAll(data);
            }

            if (restaurant_filter_by.size() > 0) {
                updateViewVisibitity(ll_filter_by, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_filter_by, View.GONE);
            }
            // Counts the branches now in the list; for example, 12 gives "All Offers (12)".
            tv_total_restaurant.setText("All Offers " + "(" + branchModels.size() + ")");

            // The dot marks filters that differ from the defaults
            if (Objects.hash(previousRestaurantFilterBy) == defaultFilterHash) {
                filter_view_dot.setSelected(false);

            } else {
                filter_view_dot.setSelected(true);
            }

            // Missing when the reply failed to parse or was an error, in which case the adapter
            // gets no update.
            DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) webRequest.getExtraData("DiffResult");
            if (adapter != null && diffResult != null) {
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
        // Only the animation is toggled; the container's visibility stays as the last load left
        // it.
        if (shimmer_view_container != null) {
            shimmer_view_container.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS:

                // The chosen address JSON under "DATA" becomes the app-wide location, and offers
                // then reload with the current filter selection.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String json = bundle.getString("DATA", "");
                        if (isValidString(json)) {
                            AddressModel addressModel = new Gson().fromJson(json, AddressModel.class);
                            MyApplication.getInstance().setLocationModel(addressModel);
                            callOfferRestaurant(previousRestaurantFilterBy);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

}
