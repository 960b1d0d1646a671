/*
 * Lists the branches that accept the promocode passed in the BRANCE_OFFER_ID extra, filtered by
 * the current location and optional restaurant filters. initializeComponent builds the header and
 * list, then requests branches with no filters. onWebRequestPreResponse parses the reply, sets up
 * the default filters and computes a DiffUtil result against the old list. handleBranchResponse
 * then swaps in the new branches and dispatches that diff to the adapter. The filter dialog, the
 * address picker result and the app bar scroll listener all go back through
 * callOfferPromocodeRestaurant, or recolor the header, using the shared filter and branch lists.
 */
package com.app.ui.main.offerdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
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
import com.customviews.TypefaceTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OfferDetailActivity extends AppBaseActivity {
    private NestedScrollView nested_scroll;
    private RecyclerViewAdapter adapter;
    private RecyclerView recycler_view;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<BranchModel> branchModels = new ArrayList<>();
    /**
     * Filters as returned by the latest response. They are rebuilt on every successful reply.
     */
    private List<FilterModel> restaurant_filter_by=new ArrayList<>();
    private LinearLayout ll_filter_by;
    private TypefaceTextView tv_total_restaurant;
    private View filter_view_dot;
    /**
     * Objects.hash of the filter list right after the defaults were applied. The filter dot
     * compares against it.
     */
    private int defaultFilterHash;
    private ShimmerLayout shimmer_view_container;
    private Toolbar toolbar;
    private LinearLayout ll_title_layout;
    RestaurantFilterDialog restaurantFilterDialog;
    private TextView tv_title;
    private TextView tv_description;
    private TextView tv_sub_title;


    private ImageView iv_back;
    /**
     * Deep copy of the last applied filter selection. It stays null until the first successful
     * response creates the defaults. It is handed to the filter dialog and reused for reloads.
     */
    private List<FilterModel> previousRestaurantFilterBy;
    BranchModel data;
    private AppBarLayout appBar;
    private ImageView iv_restaurant_logo;

    private int getStatusBarColor() {
        // Uses the branch colour code when data has a logo, otherwise colorPrimary.
        // Color.parseColor throws IllegalArgumentException on an unparsable string.
        if (data != null && isValidString(data.getLogo())) {
            return Color.parseColor(data.getColor_code());
        } else {
            return getResources().getColor(R.color.colorPrimary);
        }
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_offer_detail_new;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        appBar = findViewById(R.id.appBar);
        // getIntent().getExtras() is dereferenced directly, so this screen must be started with
        // extras.
        String offer = getIntent().getExtras().getString("BRANCE_OFFER_DESCRIPTION","");
        tv_description =  findViewById(R.id.tv_description);
        tv_description.setText(offer);
        if (isValidString(offer)) {
            updateViewVisibitity(tv_description, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_description, View.GONE);
        }
        iv_restaurant_logo = findViewById(R.id.iv_restaurant_logo);

        // The logo height is taken from the screen width through DeviceScreenUtil with a factor of
        // 0.8, so the header image scales with the device.
        int height = DeviceScreenUtil.getInstance().getWidth(.8f);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) iv_restaurant_logo.getLayoutParams();
        layoutParams.height=height;
        iv_restaurant_logo.setLayoutParams(layoutParams);

        tv_total_restaurant = (TypefaceTextView) findViewById(R.id.tv_total_restaurant);
        ll_filter_by = (LinearLayout) findViewById(R.id.ll_filter_by);
        ll_filter_by.setOnClickListener(this);
        filter_view_dot = findViewById(R.id.filter_view_dot);
        filter_view_dot.setSelected(false);
        nested_scroll = (NestedScrollView) findViewById(R.id.nested_scroll);
        shimmer_view_container = (ShimmerLayout) findViewById(R.id.shimmer_view_container);
        // The filter bar stays hidden until a response brings at least one filter.
        updateViewVisibitity(ll_filter_by, View.GONE);
        // initializeRecyclerView registers the app bar listener, so appBar must be assigned before
        // this call.
        initializeRecyclerView();
        // previousRestaurantFilterBy is still null here, so the first request sends no filters and
        // the defaults are generated from its response.
        callOfferPromocodeRestaurant(previousRestaurantFilterBy);

        toolbar = findViewById(R.id.toolbar);
        int statusBarHeight = DeviceScreenUtil.getInstance().getStatusBarHeight(this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar below the status bar, whose colour this screen also sets, so the two
        // do not overlap.
        lp.topMargin = statusBarHeight;
        toolbar.setLayoutParams(lp);
        ll_title_layout = (LinearLayout) findViewById(R.id.ll_title_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        // The collapsed title stays hidden until the scroll listener reveals it.
        updateViewVisibitity(ll_title_layout, View.GONE);
        tv_title.setText(getIntent().getExtras().getString("BRANCE_OFFER_ID"));
        tv_sub_title.setText("");

        loadImage(this,iv_restaurant_logo,null,getIntent().getExtras().getString("BRANCE_OFFER_IMG"),R.mipmap.ic_launcher_round,-1);

        appBar.setBackgroundColor(getStatusBarColor());
        setStatusBarColor(getStatusBarColor());

    }

    /**
     * Does nothing when no location is known. Otherwise it starts the shimmer, builds a request
     * from the location, the filters and the promocode, and sends it with this activity receiving
     * the callbacks.
     */
    private void callOfferPromocodeRestaurant(List<FilterModel> restaurant_filter_by) {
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
        if (restaurant_filter_by != null) {
            // Join the ids of the selected values of each filter with commas
            for (FilterModel restaurantFilterModel : restaurant_filter_by) {
                String selected_values = "";
                for (FilterModel.FilterModelValue restaurantFilterModelValue : restaurantFilterModel.getValues()) {
                    if (restaurantFilterModelValue.isSelected()) {
                        if (isValidString(selected_values)) {
                            selected_values = selected_values + "," + restaurantFilterModelValue.getId();
                        } else {
                            selected_values = restaurantFilterModelValue.getId();
                        }
                    }
                }
                restaurantFilterModel.setSelected_values(selected_values);
            }
            branchRequestModel.restaurant_filter_by = restaurant_filter_by;

        }

        branchRequestModel.promocode = getIntent().getExtras().getString("BRANCE_OFFER_ID");

        // While the filter dialog is open, displayProgressBar is called. onWebRequestResponse
        // calls dismissProgressBar and closes the dialog once the reply arrives.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            displayProgressBar(false);
        }
        getWebRequestHelper().getOfferPromocodeBranches(branchRequestModel, this);
    }

    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new RecyclerViewAdapter(this, branchModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Tapping a row stores the branch on MyApplication and also passes it as JSON under "DATA"
        // to BranchDetailActivity. A null entry is ignored.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                BranchModel brancheModel=branchModels.get(position);
                if (brancheModel==null){
                    return;
                }
                MyApplication.getInstance().setBranchModel(brancheModel);

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(brancheModel));
                goToBranchDetailActivity(bundle);
            }
        });

        // The listener reads toolbar and ll_title_layout, which initializeComponent assigns only
        // after this call, and tv_sub_title, which it assigns later still.
        setUpRestaurantTextColor(true);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.ll_filter_by:
                // Any open dialog is closed before a new one is created, so only one filter dialog
                // is shown at a time.
                if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                    restaurantFilterDialog.dismiss();
                }
                restaurantFilterDialog = new RestaurantFilterDialog();
                // The dialog receives the last applied selection as both the current and the
                // previous filters. Applying reloads the list with the chosen filters.
                restaurantFilterDialog.setFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);
                restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                    @Override
                    public void onFilterApply(List<FilterModel> restaurant_filter_by) {
                        callOfferPromocodeRestaurant(restaurant_filter_by);
                    }
                });
                restaurantFilterDialog.show(getFm(), restaurantFilterDialog.getClass().getSimpleName());
                break;
        }

    }

    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Both navigation helpers use the same fade transition.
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
        // 401 replies are left entirely to the base class.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_OFFER_PROMOCODE_BRANCHES: {
                BranchResponseModel branchResponseModel = null;
                try {
                    // Parses the reply and stores the result on the request, so
                    // handleBranchResponse can read it back with getResponsePojo. A
                    // JsonSyntaxException is caught, and the stored response is then not updated
                    // here.
                    branchResponseModel = webRequest.getResponsePojoSimple(BranchResponseModel.class);
                    webRequest.setResponsePojo(branchResponseModel);
                    if (branchResponseModel != null && !branchResponseModel.isError()) {
                        // When the request carries a "DATA" extra, it is cast to a FilterModel
                        // list. A Gson round trip copies it into previousRestaurantFilterBy, so
                        // the stored selection does not share objects with the list it came from.
                        Object obj = webRequest.getExtraData("DATA");
                        if (obj != null) {
                            ArrayList<FilterModel> previousFilterDatas = (ArrayList<FilterModel>) obj;
                            Gson gson = new Gson();
                            String previousFilterData = gson.toJson(previousFilterDatas);
                            Type listType = new TypeToken<List<FilterModel>>() {
                            }.getType();
                            previousRestaurantFilterBy = gson.fromJson(previousFilterData, listType);
                        }
                        restaurant_filter_by.clear();
                        if (branchResponseModel.getRestaurant_filter_by() != null && branchResponseModel.getRestaurant_filter_by().size() > 0) {
                            restaurant_filter_by.addAll(branchResponseModel.getRestaurant_filter_by());
                        }
                        // Must run after restaurant_filter_by is refilled, because the defaults
                        // are built from this response's filters.
                        generateDefaultFilterData();
                        List<BranchModel> newData = branchResponseModel.getData();
                        // The diff is computed while branchModels still holds the old rows.
                        // handleBranchResponse replaces them before dispatching, so the adapter
                        // moves from old to new content.
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecyclerViewAdapter.RecyclerViewAdapterDiffCallback(branchModels, newData));
                        webRequest.addExtra("DiffResult", diffResult);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;

            }

        }


    }

    private void generateDefaultFilterData() {
        // Runs only while no selection has been stored yet, which is the first successful load
        // unless a "DATA" extra was supplied.
        if (previousRestaurantFilterBy==null) {
            for (int i = 0; i < restaurant_filter_by.size(); i++) {
                FilterModel filterModel = restaurant_filter_by.get(i);
                List<FilterModel.FilterModelValue> filterModelValues = filterModel.getValues();
                // The first filter gets exactly its first value selected and a count of 1, and
                // every other filter is cleared. For example, filters Sort{A,B} and Cuisine{X,Y}
                // end up with only A selected.
                if (i == 0) {
                    filterModel.setSelectedValueCount(1);
                    for (int j = 0; j < filterModelValues.size(); j++) {
                        FilterModel.FilterModelValue modelValues = filterModelValues.get(j);
                        if (j == 0) {
                            modelValues.setSelected(true);
                        } else {
                            modelValues.setSelected(false);
                        }
                    }
                } else {
                    filterModel.setSelectedValueCount(0);
                    for (int j = 0; j < filterModelValues.size(); j++) {
                        FilterModel.FilterModelValue modelValues = filterModelValues.get(j);
                        modelValues.setSelected(false);
                    }
                }

            }
            // The hash is taken after the defaults are set. A later selection with an equal hash
            // clears the filter dot.
            defaultFilterHash = Objects.hash(restaurant_filter_by);

            Gson gson = new Gson();
            String json = gson.toJson(restaurant_filter_by);
            Type listType = new TypeToken<List<FilterModel>>() {
            }.getType();
            // A Gson round trip stores an independent copy, so the next response, which clears
            // restaurant_filter_by, does not change the saved selection.
            previousRestaurantFilterBy = gson.fromJson(json, listType);

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webrequest) {
        // The dialog and progress bar are closed before the base class handles the reply. This
        // happens for every reply, including 401.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            dismissProgressBar();
            restaurantFilterDialog.dismiss();
        }
        super.onWebRequestResponse(webrequest);
        if (webrequest.getResponseCode() == 401) {
            return;
        }
        switch (webrequest.getWebRequestId()) {
            case WebRequestConstants.ID_OFFER_PROMOCODE_BRANCHES: {
                handleBranchResponse(webrequest);
                break;
            }

        }
    }
    private void handleBranchResponse(WebRequest webrequest) {
        BranchResponseModel branchResponseModel = (BranchResponseModel) webrequest.getResponsePojo();
        // With no parsed response, only the shimmer is stopped and the list is left unchanged.
        if (branchResponseModel == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }
        // Error replies leave the list and filter bar unchanged, but still fall through to stop
        // the shimmer.
        if (!branchResponseModel.isError()) {
            List<BranchModel> data = branchResponseModel.getData();
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // holds this same list.
            branchModels.clear();
            if (data != null) {
                branchModels.addAll(data);
            }

            if (restaurant_filter_by.size() > 0) {
                updateViewVisibitity(ll_filter_by, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_filter_by, View.GONE);
            }
            // For example, 3 branches show "3 Restaurants".
            tv_total_restaurant.setText(branchModels.size() + " Restaurants");
            // The dot marks that the applied filters differ from the defaults
            if (Objects.hash(previousRestaurantFilterBy) == defaultFilterHash) {
                filter_view_dot.setSelected(false);
            } else {
                filter_view_dot.setSelected(true);
            }

            // The diff computed in onWebRequestPreResponse is dispatched only after branchModels
            // holds the new data.
            DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) webrequest.getExtraData("DiffResult");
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
        if (shimmer_view_container != null) {
            // The shimmer is restarted on resume and stopped on pause. handleBranchResponse hides
            // it after a load.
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The selected address comes back as JSON under "DATA". It becomes the app-wide
            // location, and the branches are reloaded with the last applied filters.
            case WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String data_str = bundle.getString("DATA", "");
                        if (isValidString(data_str)) {
                            Gson gson = new Gson();
                            AddressModel dataModel = gson.fromJson(data_str, AddressModel.class);
                            MyApplication.getInstance().setLocationModel(dataModel);
                            callOfferPromocodeRestaurant(previousRestaurantFilterBy);

                        }
                    }
                }
                break;
            }

        }
    }
    private void setUpRestaurantTextColor(boolean isImage) {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse fraction runs from 0 when expanded to 1 when fully collapsed. For
                // example, an offset of -150 with a scroll range of 300 gives 0.5.
                float alpha = Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange());
                ll_title_layout.setAlpha(alpha);
                int color = AppBaseActivity.blendColors(getResources().getColor(R.color.color_black),getResources().getColor(R.color.color_white), alpha);
                int color2 = AppBaseActivity.blendColors(getResources().getColor(R.color.color_white), getStatusBarColor(), alpha);
                int endColorToolbar = getResources().getColor(R.color.color_white);
                // The toolbar and app bar fade to white as the header collapses. At alpha 0.5 the
                // alpha channel is Math.round(127.5) = 128.
                int newColorToolbar =  AppBaseActivity.setColorAlpha(endColorToolbar, Math.round(alpha * 255f));
                int endColorStatusBar = getResources().getColor(R.color.colorPrimary);
                // The status bar fades towards colorPrimary with the same alpha. This overrides
                // the colour set in initializeComponent once scrolling starts.
                int newColorStatusBar = AppBaseActivity.setColorAlpha(endColorStatusBar, Math.round(alpha * 255f));
                setStatusBarColor(newColorStatusBar);
                toolbar.setBackgroundColor(newColorToolbar);
                appBar.setBackgroundColor(newColorToolbar);

                // Past 70% collapse, the compact title replaces the header, and the subtitle is
                // hidden.
                if (alpha > 0.7) {
                    updateViewVisibitity(ll_title_layout, View.VISIBLE);
                    updateViewVisibitity(tv_sub_title, View.GONE);
                } else {
                    updateViewVisibitity(ll_title_layout, View.GONE);
                }
            }
        });
    }




}
