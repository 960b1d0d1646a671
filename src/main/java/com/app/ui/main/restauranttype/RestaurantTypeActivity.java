/*
 * Lists the branches of one restaurant type near the current location, with a filter sheet and a
 * collapsing header. initializeComponent reads the type from the intent, sets up the list and
 * calls callRestaurantTypeBranches, which packs the selected filter ids into the request.
 * onWebRequestPreResponse parses the reply, keeps its filter groups, builds the default selection
 * on the first reply and diffs the old list against the new one. handleBranchResponse then refills
 * the shared list, dispatches that diff, updates the count and the filter dot and hides the
 * shimmer. Tapping a branch opens one of three screens chosen by its restaurant type, sometimes
 * after a confirmation dialog.
 */
package com.app.ui.main.restauranttype;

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
import com.app.model.RestaurantTypeModel;
import com.app.model.webrequestmodel.BranchRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.dashboard.nearme.adapter.RecyclerViewAdapter;
import com.app.ui.main.dashboard.nearme.adapter.RestaurantClickDialog;
import com.app.ui.main.genie.GenieHomeActivity;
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

public class RestaurantTypeActivity extends AppBaseActivity {
    private AppBarLayout appBar;
    private ImageView iv_restaurant_logo;
    private Toolbar toolbar;
    private TypefaceTextView tv_total_restaurant;
    private LinearLayout ll_title_layout;
    private LinearLayout ll_filter_by;
    private TextView tv_title;
    private TextView tv_sub_title;
    private ImageView iv_back;
    private RecyclerView recycler_view;
    private NestedScrollView nested_scroll;
    private ShimmerLayout shimmer_view_container;
    private RecyclerViewAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps the same reference.
     */
    private List<BranchModel> branchModels = new ArrayList<>();
    /**
     * Filter groups from the latest successful reply; an empty list keeps the filter button
     * hidden.
     */
    private List<FilterModel> restaurant_filter_by = new ArrayList<>();
    /**
     * Selection last sent and accepted; null until a successful reply sets it from the request's
     * "DATA" extra or from generateDefaultFilterData.
     */
    private List<FilterModel> previousRestaurantFilterBy;
    RestaurantTypeModel restaurantTypeModel;
    RestaurantFilterDialog restaurantFilterDialog;

    private View filter_view_dot;
    /**
     * Hash of the default selection, compared in handleBranchResponse with the hash of
     * previousRestaurantFilterBy to decide whether the filter dot is lit.
     */
    private int defaultFilterHash;
    BranchModel data;

    /**
     * Uses the color code of data only when data has a valid logo, otherwise colorPrimary;
     * Color.parseColor throws IllegalArgumentException on a malformed code.
     */
    private int getStatusBarColor() {
        if (data != null && isValidString(data.getLogo())) {
            return Color.parseColor(data.getColor_code());
        } else {
            return getResources().getColor(R.color.colorPrimary);
        }
    }

    /**
     * Parses the type from the "RESTAURANT_TYPE_DATA" extra as JSON; returns null when there are
     * no extras or the string fails isValidString.
     */
    public RestaurantTypeModel getRestaurantTypeModel() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String DATA = extras.getString("RESTAURANT_TYPE_DATA", "");
            if (isValidString(DATA)) {
                RestaurantTypeModel branchModel = new Gson().fromJson(DATA, RestaurantTypeModel.class);
                return branchModel;
            }
        }
        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Read first because the title, logo, count label and request options all come from this
        // model.
        restaurantTypeModel = getRestaurantTypeModel();

        appBar = (AppBarLayout) findViewById(R.id.appBar);

        iv_restaurant_logo = findViewById(R.id.iv_restaurant_logo);
        tv_total_restaurant = findViewById(R.id.tv_total_restaurant);

        ll_filter_by = findViewById(R.id.ll_filter_by);
        ll_filter_by.setOnClickListener(this);
        filter_view_dot = findViewById(R.id.filter_view_dot);
        // An unselected dot means the filter selection still equals the default.
        filter_view_dot.setSelected(false);

        nested_scroll = findViewById(R.id.nested_scroll);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // Hidden until a reply brings at least one filter group.
        updateViewVisibitity(ll_filter_by, View.GONE);

        initializeRecyclerView();

        // previousRestaurantFilterBy is still null here, so the first request carries no filter
        // list and the defaults are built from its reply.
        callRestaurantTypeBranches(previousRestaurantFilterBy);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        int height = DeviceScreenUtil.getInstance().getStatusBarHeight(this);
        // Pushes the toolbar down by the status bar height so it sits below the status bar.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        params.topMargin = height;
        toolbar.setLayoutParams(params);

        ll_title_layout = findViewById(R.id.ll_title_layout);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_sub_title = findViewById(R.id.tv_sub_title);

        updateViewVisibitity(ll_title_layout, View.VISIBLE);
        tv_title.setText(restaurantTypeModel.getName());
        tv_sub_title.setText("");
        updateViewVisibitity(tv_sub_title, View.GONE);

        loadImage(this, iv_restaurant_logo, null, restaurantTypeModel.getImage(), R.mipmap.ic_launcher_round, -1);

        appBar.setBackgroundColor(getStatusBarColor());
        setStatusBarColor(getStatusBarColor());
    }

    private void callRestaurantTypeBranches(List<FilterModel> restaurant_filter_by) {
        AddressModel locationModel = getLocationModel();
        // Without a stored location neither the shimmer nor the request is started.
        if (locationModel == null)
            return;

        if (shimmer_view_container != null) {
            shimmer_view_container.startShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
        }

        BranchRequestModel branchRequestModel = new BranchRequestModel();
        branchRequestModel.lat = locationModel.getLatitude();
        branchRequestModel.lng = locationModel.getLongitude();

        if (restaurant_filter_by != null) {
            for (FilterModel filterModel : restaurant_filter_by) {
                // Joins the selected value ids of one group with commas, e.g. selected ids "3" and
                // "7" give "3,7"; a group with nothing selected gets "".
                String selected_values = "";
                for (FilterModel.FilterModelValue filterModelValue : filterModel.getValues()) {
                    if (filterModelValue.isSelected()) {
                        if (isValidString(selected_values)) {
                            selected_values += ("," + filterModelValue.getId());
                        } else {
                            selected_values = filterModelValue.getId();
                        }
                    }
                }

                // Written back into the caller's FilterModel objects, so the list passed in is
                // changed as well as sent.
                filterModel.setSelected_values(selected_values);
            }
            branchRequestModel.restaurant_filter_by = restaurant_filter_by;
        }

        if (restaurantTypeModel != null) {
            // The request is always limited to this activity's restaurant type when one was read.
            branchRequestModel.restaurant_type_option = restaurantTypeModel.getId();
        }

        // The progress bar is shown only while the filter dialog is open; otherwise the shimmer
        // marks the loading, and onWebRequestResponse closes both.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            displayProgressBar(false);
        }

        getWebRequestHelper().getBranches(branchRequestModel, this);
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);

        adapter = new RecyclerViewAdapter(this, branchModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // The position indexes branchModels, the same list the adapter draws.
                final BranchModel branchModel = branchModels.get(position);
                if (branchModel == null)
                    return;

                // The tapped branch is stored application-wide as well as passed as JSON under
                // "DATA".
                MyApplication.getInstance().setBranchModel(branchModel);

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                // Branches flagged to show a message go through a confirmation dialog that applies
                // the same routing on confirm.
                if (branchModel.isShowMessage()) {
                    restaurantClickPopup(branchModel, bundle);
                } else {
                    // Types 2 and 3 open the custom-menu detail, 4 the genie screen, any other
                    // value the standard branch detail.
                    if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                        goToBranchDetailActivityCustomMenu(bundle);
                    } else if (branchModel.getRestaurant_type() == 4) {
                        goToGenieActivity(bundle);
                    } else {
                        goToBranchDetailActivity(bundle);
                    }
                }
            }
        });

        setUpRestaurantTextColor(true);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.iv_back) {
            supportFinishAfterTransition();
        } else if (viewId == R.id.ll_filter_by) {
            // An open dialog is closed before the field is replaced, so at most one filter dialog
            // is referenced.
            if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
                restaurantFilterDialog.dismiss();
            }

            restaurantFilterDialog = new RestaurantFilterDialog();
            // The dialog receives previousRestaurantFilterBy both as the filters to edit and as
            // the prior selection.
            restaurantFilterDialog.setFilters(previousRestaurantFilterBy);
            restaurantFilterDialog.setPreviousFilters(previousRestaurantFilterBy);

            restaurantFilterDialog.setRestaurantFilterDialogListener(new RestaurantFilterDialog.RestaurantFilterDialogListener() {
                @Override
                public void onFilterApply(List<FilterModel> model) {
                    // Applying re-runs the request with the dialog's list; the dialog stays open
                    // until the reply closes it.
                    callRestaurantTypeBranches(model);
                }
            });

            restaurantFilterDialog.show(getFm(), restaurantFilterDialog.getClass().getSimpleName());
        }
    }

    //Go to Branch Detail Activity
    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    private void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, RestaurantTypeActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        // The base class runs first, and 401 replies stop after it.
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401)
            return;

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_BRANCHES:
                BranchResponseModel responsePojo;
                try {
                    // Parsed here and stored on the request so handleBranchResponse can read the
                    // same object without parsing again.
                    responsePojo = webRequest.getResponsePojoSimple(BranchResponseModel.class);
                    webRequest.setResponsePojo(responsePojo);

                    if (responsePojo != null && !responsePojo.isError()) {
                        // The "DATA" extra, cast to a filter list, is copied through a Gson round
                        // trip, giving new objects that later edits in the dialog cannot alter.
                        Object extraData = webRequest.getExtraData("DATA");
                        if (extraData != null) {
                            ArrayList<FilterModel> data = (ArrayList<FilterModel>) extraData;
                            String json = new Gson().toJson(data);
                            Type collectionType = new TypeToken<List<FilterModel>>() {
                            }.getType();
                            previousRestaurantFilterBy = new Gson().fromJson(json, collectionType);
                        }

                        // Cleared on every successful reply so groups from an earlier reply do not
                        // linger.
                        restaurant_filter_by.clear();
                        if (responsePojo.getRestaurant_filter_by() != null && responsePojo.getRestaurant_filter_by().size() > 0) {
                            restaurant_filter_by.addAll(responsePojo.getRestaurant_filter_by());
                        }

                        // Builds the default selection only when no selection has been stored yet.
                        generateDefaultFilterData();

                        List<BranchModel> data = responsePojo.getData();
                        // Diffs the current branchModels against the new data; this must run
                        // before handleBranchResponse refills branchModels, or both sides would be
                        // the same list.
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecyclerViewAdapter.RecyclerViewAdapterDiffCallback(branchModels, data));
                        webRequest.addExtra("DiffResult", diffResult);
                    }
                } catch (JsonSyntaxException e) {
                    // On a parse error no reply object is stored here and no diff is added.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Defaults select only the first value of the first group, with count 1, and clear every other
     * value, with count 0; e.g. groups of 3 and 5 values end with one selected value in the first
     * and none in the second.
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

            // Taken after the defaults are applied, so handleBranchResponse compares later
            // selections against this default state.
            defaultFilterHash = Objects.hash(restaurant_filter_by);

            // Stored as a Gson copy so the saved selection and restaurant_filter_by do not share
            // objects.
            String json = new Gson().toJson(restaurant_filter_by);
            Type collectionType = new TypeToken<List<FilterModel>>() {
            }.getType();
            previousRestaurantFilterBy = new Gson().fromJson(json, collectionType);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Any reply closes an open filter dialog and its progress bar before the base class
        // handles the reply.
        if (restaurantFilterDialog != null && restaurantFilterDialog.getDialog() != null && restaurantFilterDialog.getDialog().isShowing()) {
            dismissProgressBar();
            restaurantFilterDialog.dismiss();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401)
            return;

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_BRANCHES:
                handleBranchResponse(webRequest);
                break;
        }
    }

    private void handleBranchResponse(WebRequest webRequest) {
        BranchResponseModel responsePojo = (BranchResponseModel) webRequest.getResponsePojo();
        // With no parsed reply the shimmer is stopped and nothing else changes.
        if (responsePojo == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }

        if (!responsePojo.isError()) {
            List<BranchModel> data = responsePojo.getData();

            // The list is refilled before the diff is dispatched, so the adapter reads the new
            // items when notified.
            branchModels.clear();
            if (data != null) {
                branchModels.addAll(data);
            }

            if (restaurant_filter_by.size() > 0) {
                updateViewVisibitity(ll_filter_by, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_filter_by, View.GONE);
            }

            // Shows the count before the type name, e.g. 12 branches of type "Cafe" give "12
            // Cafe".
            tv_total_restaurant.setText(branchModels.size() + " " + restaurantTypeModel.getName());

            // A hash different from the default lights the filter dot to mark an active filter.
            int preHash = Objects.hash(previousRestaurantFilterBy);
            if (preHash == defaultFilterHash) {
                filter_view_dot.setSelected(false);
            } else {
                filter_view_dot.setSelected(true);
            }

            DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) webRequest.getExtraData("DiffResult");
            if (adapter != null && diffResult != null) {
                diffResult.dispatchUpdatesTo(adapter);
            }
        }

        // The shimmer is hidden after every response, error replies included.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animation is restarted on resume and stopped on pause to follow the
        // activity's visibility.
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS:
                // After an address is picked it is stored application-wide and the list is
                // reloaded with the current filter selection.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String DATA = extras.getString("DATA", "");
                        if (isValidString(DATA)) {
                            AddressModel addressModel = new Gson().fromJson(DATA, AddressModel.class);

                            MyApplication.getInstance().setLocationModel(addressModel);

                            callRestaurantTypeBranches(previousRestaurantFilterBy);
                        }
                    }
                }
                break;
        }
    }

    private void setUpRestaurantTextColor(boolean isRegular) {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // alpha is the collapsed fraction of the app bar: 0 when expanded, 1 when fully
                // collapsed; e.g. an offset of -150 over a range of 300 gives 0.5.
                float alpha = Math.abs((float) verticalOffset / (float) appBarLayout.getTotalScrollRange());
                int primaryColor = getResources().getColor(R.color.color_black);
                int newColor = blendColors(primaryColor, getResources().getColor(R.color.color_white), alpha);
                int lastColor = blendColors(getResources().getColor(R.color.color_white), getStatusBarColor(), alpha);

                // Scales the fraction to an alpha byte; 0.5 gives Math.round(127.5) = 128, so
                // white and colorPrimary fade in as the bar collapses.
                int mutedWhiteColor = setColorAlpha(getResources().getColor(R.color.color_white), Math.round(alpha * 255));
                int mutedStatusBarColor = setColorAlpha(getResources().getColor(R.color.colorPrimary), Math.round(alpha * 255));
                setStatusBarColor(mutedStatusBarColor);

                toolbar.setBackgroundColor(mutedWhiteColor);
                appBar.setBackgroundColor(mutedWhiteColor);

                // Above 70% collapse the subtitle is hidden; the title layout is visible in both
                // cases.
                if (alpha > 0.7) {
                    updateViewVisibitity(ll_title_layout, View.VISIBLE);
                    updateViewVisibitity(tv_sub_title, View.GONE);
                } else {
                    updateViewVisibitity(ll_title_layout, View.VISIBLE);
                }
            }
        });
    }

    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivityCustom.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    //Restaurant Pop up
    private void restaurantClickPopup(BranchModel branchModel, Bundle bundle) {
        // The message is added to the same bundle, so the confirmation dialog and the screen
        // opened afterwards both receive it.
        bundle.putString("message", branchModel.getMessage());

        RestaurantClickDialog restaurantClickDialog = RestaurantClickDialog.getInstance(bundle);
        restaurantClickDialog.setRestaurantClickDialogListener(new RestaurantClickDialog.RestaurantClickDialogListener() {
            @Override
            public void onRestaurantClickConfirm() {
                // Same routing as the direct tap, applied only when the user confirms.
                if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else if (branchModel.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });

        restaurantClickDialog.show(getFm(), restaurantClickDialog.getClass().getSimpleName());
    }

    private void goToGenieActivity(Bundle bundle) {
        Intent intent = new Intent(this, GenieHomeActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_restuarnt_type_data;
    }
}
