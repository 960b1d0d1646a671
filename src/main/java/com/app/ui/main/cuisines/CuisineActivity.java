/*
 * Shows the restaurant branches that serve one cuisine near the user's stored location. The
 * cuisine arrives as JSON in the launching intent, and initializeComponent parses it, builds the
 * list, sends the branch request and styles the header. The reply is handled in two steps:
 * onWebRequestPreResponse parses it and computes a list diff against the current rows, then
 * handleBranchResponse swaps the rows in and dispatches that diff, so the pre-response step must
 * run first. Tapping a row routes to a detail screen chosen by restaurant type, sometimes after a
 * confirmation dialog, and a newly chosen address triggers the request again.
 */
package com.app.ui.main.cuisines;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.app.model.webrequestmodel.CuisineRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.restaurantfilter.RestaurantFilterDialog;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.dashboard.nearme.adapter.RecyclerViewAdapter;
import com.app.ui.main.dashboard.nearme.adapter.RestaurantClickDialog;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.RestaurantDetailActivity;
import com.customviews.TypefaceTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class CuisineActivity extends AppBaseActivity {

    private TextView tv_title, tv_sub_title;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private ImageView iv_back, iv_restaurant_logo;
    private LinearLayout ll_title_layout;
    private LinearLayout ll_filter_by;
    private TypefaceTextView tv_total_restaurant;
    private View filter_view_dot;
    private NestedScrollView nested_scroll;
    private RecyclerView recycler_view;
    private ShimmerLayout shimmer_view_container;
    private RecyclerViewAdapter adapter;
    RestaurantFilterDialog restaurantFilterDialog;


    private List<FilterModel> previousRestaurantFilterBy;

    /**
     * Rows shown by the list; the adapter is built on this same object and click positions index
     * into it, so it is refilled in place rather than reassigned.
     */
    private List<BranchModel> branchModels = new ArrayList<>();
    private List<FilterModel> restaurant_filter_by = new ArrayList<>();
    private int defaultFilterHash;
    /**
     * Source of the header and status bar colour in getStatusBarColor; when null, colorPrimary is
     * used.
     */
    BranchModel data;
    /**
     * Cuisine parsed from the launching intent; its id filters the request, and its name fills the
     * title and the result count.
     */
    RestaurantTypeModel restaurantTypeModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cuisine_data;
    }

    /**
     * Falls back to colorPrimary unless data is set and has a non-empty logo, in which case its
     * colour code is parsed; Color.parseColor throws IllegalArgumentException on a malformed code.
     */
    private int getStatusBarColor() {
        if (data == null) {
            return getResources().getColor(R.color.colorPrimary);
        } else {
            return data != null && isValidString(data.getLogo()) ? Color.parseColor(data.getColor_code()) : getResources().getColor(R.color.colorPrimary);
        }
    }

    /**
     * Reads the CUISINE_DATA extra and parses it with Gson; returns null when there are no extras
     * or the string is empty, and a malformed string makes Gson throw.
     */
    public RestaurantTypeModel getRestaurantTypeModel() {
        RestaurantTypeModel data = null;
        Bundle parms = getIntent().getExtras();
        if (parms != null) {
            String offerDataString = parms.getString("CUISINE_DATA", "");
            if (isValidString(offerDataString)) {
                data = new Gson().fromJson(offerDataString, RestaurantTypeModel.class);
            }
        }
        return data;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Must be set before the request and the title setup below, which both read it; the title
        // code dereferences it, so the launching intent has to carry CUISINE_DATA.
        restaurantTypeModel = getRestaurantTypeModel();
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        iv_restaurant_logo = (ImageView) findViewById(R.id.iv_restaurant_logo);

        tv_total_restaurant = findViewById(R.id.tv_total_restaurant);
        ll_filter_by = findViewById(R.id.ll_filter_by);
        ll_filter_by.setOnClickListener(this);
        filter_view_dot = findViewById(R.id.filter_view_dot);
        filter_view_dot.setSelected(false);
        nested_scroll = findViewById(R.id.nested_scroll);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);

        updateViewVisibitity(ll_filter_by, View.GONE);
        initializeRecyclerView();

        // Sent before the toolbar and title views are bound; handleBranchResponse touches only the
        // list, the count text and the shimmer, which are all bound above.
        callRestaurantTypeBranches(previousRestaurantFilterBy);

        // Push the toolbar below the translucent status bar
        toolbar = findViewById(R.id.toolbar);
        int statusBarHeight = DeviceScreenUtil.getInstance().getStatusBarHeight(this);
        // The cast requires the toolbar's parent to be a FrameLayout; the top margin is whatever
        // height DeviceScreenUtil reports for the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);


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
        // The app bar and status bar start in the same colour; the offset listener registered in
        // initializeRecyclerView later overrides both as the header collapses.
        appBar.setBackgroundColor(getStatusBarColor());
        setStatusBarColor(getStatusBarColor());
    }


    /**
     * Builds a CuisineRequestModel from the current location and the cuisine id and hands it to
     * the web request helper with this activity as the callback; with no stored location it
     * returns without sending anything or touching the shimmer.
     */
    private void callRestaurantTypeBranches(List<FilterModel> previousRestaurantFilterBy) {
        AddressModel locationModel = getLocationModel();
        if (locationModel == null) {
            return;
        }
        // The container is made visible with its animation stopped; the animation itself is
        // started in onResume.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.VISIBLE);
        }
        CuisineRequestModel cuisineRequestModel = new CuisineRequestModel();
        cuisineRequestModel.lat = locationModel.getLatitude();
        cuisineRequestModel.lng = locationModel.getLongitude();
        // Without a cuisine model, the request goes out with no cuisine id set.
        if (restaurantTypeModel != null) {
            cuisineRequestModel.cusiene_id = restaurantTypeModel.getId();
        }
        getWebRequestHelper().getRestaurantForCuisine(cuisineRequestModel, this);
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new RecyclerViewAdapter(this, branchModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Clicks are resolved by position into branchModels, so that list must match what the
        // adapter is currently showing.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                BranchModel branchModel = branchModels.get(position);
                if (branchModel == null) {
                    return;
                }
                // The tapped branch is stored app-wide and also serialised into the DATA extra for
                // the next screen.
                MyApplication.getInstance().setBranchModel(branchModel);
                Bundle params = new Bundle();
                params.putString("DATA", new Gson().toJson(branchModel));
                // Branches flagged to show a message go through a confirmation dialog first;
                // otherwise restaurant_type 2 or 3 opens the custom-menu detail screen, 4 opens
                // the Genie screen and any other value opens the standard detail screen.
                if (branchModel.isShowMessage()) {
                    restaurantClickPopup(branchModel, params);
                } else {
                    if ((branchModel.getRestaurant_type() == 2) || (branchModel.getRestaurant_type() == 3)) {
                        goToBranchDetailActivityCustomMenu(params);
                    } else if (branchModel.getRestaurant_type() == 4) {
                        goToGenieActivity(params);

                    } else {
                        goToBranchDetailActivity(params);
                    }
                }

            }
        });
        setUpRestaurantTextColor(true);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here.
        if (v.getId() == R.id.iv_back) {
            supportFinishAfterTransition();
        }
    }


    /**
     * Each goTo helper starts its target activity with the given extras, if any, and replaces the
     * default transition with the enter_alpha and exit_alpha animations.
     */
    private void goToBranchDetailActivity(Bundle parms) {
        Intent intent = new Intent(this, BranchDetailActivity.class);
        if (parms != null) {
            intent.putExtras(parms);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Opens another instance of this activity with the given extras.
     */
    private void goToOfferDetailActivity(Bundle parms) {
        Intent intent = new Intent(this, CuisineActivity.class);
        if (parms != null) {
            intent.putExtras(parms);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Replies with HTTP status 401 are not parsed or diffed here.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        // This request is the branch list that handleBranchResponse consumes.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_RESTAURANT_FOR_CUISINE) {
            BranchResponseModel responseModel;
            try {
                // The parsed model is stored on the request even when it reports an error, so
                // handleBranchResponse can read it back from getResponsePojo.
                responseModel = webRequest.getResponsePojoSimple(BranchResponseModel.class);
                webRequest.setResponsePojo(responseModel);
                if (responseModel == null || responseModel.isError()) {
                    return;
                }
                List<BranchModel> tempBranchModels = responseModel.getData();
                // Diff is computed off the main thread and applied later in handleBranchResponse
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecyclerViewAdapter.RecyclerViewAdapterDiffCallback(this.branchModels, tempBranchModels));
                webRequest.addExtra("DiffResult", diffResult);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // A 401 reply ends handling here, before handleBranchResponse.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_RESTAURANT_FOR_CUISINE) {
            handleBranchResponse(webRequest);
            return;
        }

    }


    /**
     * Applies the reply parsed in onWebRequestPreResponse. A missing pojo only hides the shimmer,
     * and an error reply leaves the rows untouched. A success replaces the rows and dispatches the
     * precomputed diff, so the adapter receives item-level change notifications instead of a full
     * refresh.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        BranchResponseModel responseModel = (BranchResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            if (shimmer_view_container != null) {
                shimmer_view_container.stopShimmerAnimation();
                updateViewVisibitity(shimmer_view_container, View.GONE);
            }
            return;
        }
        if (!responseModel.isError()) {
            List<BranchModel> tempBranchModels = responseModel.getData();
            // A null data list leaves the rows empty.
            branchModels.clear();
            if (tempBranchModels != null) {
                branchModels.addAll(tempBranchModels);
            }
            // The count label is the row count plus the cuisine name; for example, 12 rows for a
            // cuisine named Italian reads "12 Italian".
            tv_total_restaurant.setText(branchModels.size() + " " +restaurantTypeModel.getName());
            DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) webRequest.getExtraData("DiffResult");
            // Without a diff, the list contents still change but the adapter is not notified here.
            if (adapter != null && diffResult != null) {
                diffResult.dispatchUpdatesTo(adapter);
            }
        }
        // The shimmer is hidden whether or not the reply was an error.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation runs only while the activity is in the foreground; onPause stops it again.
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
        // Handles the address picker's result: the address JSON in DATA becomes the app-wide
        // location and the branch list is requested again for it; an empty DATA string is ignored.
        if (requestCode == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String dataResult = extras.getString("DATA", "");
                if (isValidString(dataResult)) {
                    AddressModel addressModel = new Gson().fromJson(dataResult, AddressModel.class);
                    MyApplication.getInstance().setLocationModel(addressModel);
                    callRestaurantTypeBranches(previousRestaurantFilterBy);
                }
            }
        }
    }

    private void setUpRestaurantTextColor(boolean isSmallTitleVisible) {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed, so with a range of 300, an offset of -150 gives 0.5.
                float percentage = Math.abs((float) verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                int start = getResources().getColor(R.color.color_black);
                int end = getResources().getColor(R.color.color_white);
                int blendedColor = blendColors(start, end, percentage);


                int start2 = getResources().getColor(R.color.color_white);
                int end2 = getStatusBarColor();
                int blendedColor2 = blendColors(start2, end2, percentage);


                int bgStartColor = getResources().getColor(R.color.color_white);
                // The alpha argument is the fraction scaled to 0..255: 0.5 gives
                // Math.round(127.5f) = 128, 0 gives 0 and 1 gives 255, and the same value drives
                // the status bar, toolbar and app bar.
                int actualColor = setColorAlpha(bgStartColor, Math.round(255 * percentage));
                int bgStatusColor = setColorAlpha(getResources().getColor(R.color.colorPrimary), Math.round(255 * percentage));


                setStatusBarColor(bgStatusColor);
                toolbar.setBackgroundColor(actualColor);
                appBar.setBackgroundColor(actualColor);

                // Past 70% collapse the subtitle is hidden; the title row stays visible in both
                // branches.
                if (percentage > 0.7) {
                    updateViewVisibitity(ll_title_layout, View.VISIBLE);
                    updateViewVisibitity(tv_sub_title, View.GONE);
                } else {
                    updateViewVisibitity(ll_title_layout, View.VISIBLE);
                }
            }
        });
    }


    private void goToBranchDetailActivityCustomMenu(Bundle parms) {
        Intent intent = new Intent(this, BranchDetailActivityCustom.class);
        if (parms != null) {
            intent.putExtras(parms);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Adds the branch message to the bundle that already carries DATA, shows it in a
     * RestaurantClickDialog, and navigates only when the user confirms. On confirm, view_type "2"
     * goes to RestaurantDetailActivity ahead of the restaurant_type routing used for direct taps.
     */
    private void restaurantClickPopup(final BranchModel branchModel, final Bundle params) {

        params.putString("message", branchModel.getMessage());
        RestaurantClickDialog restaurantClickDialog = RestaurantClickDialog.getInstance(params);
        restaurantClickDialog.setRestaurantClickDialogListener(new RestaurantClickDialog.RestaurantClickDialogListener() {
            @Override
            public void onRestaurantClickConfirm() {
                if (branchModel.getView_type() != null && branchModel.getView_type().equals("2")) {
                    goToNewBranchDetailActivity(params);
                } else {
                    if ((branchModel.getRestaurant_type() == 2) || (branchModel.getRestaurant_type() == 3)) {
                        goToBranchDetailActivityCustomMenu(params);
                    } else if (branchModel.getRestaurant_type() == 4) {
                        goToGenieActivity(params);
                    } else {
                        goToBranchDetailActivity(params);
                    }

                }

            }
        });


        restaurantClickDialog.show(getFm(), restaurantClickDialog.getClass().getSimpleName());
    }


    /**
     * Target for restaurant_type 4 in both click paths.
     */
    private void goToGenieActivity(Bundle parms) {
        Intent intent = new Intent(this, GenieHomeActivity.class);
        if (parms != null) {
            intent.putExtras(parms);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Target for branches whose view_type is "2", reached only after the message dialog is
     * confirmed.
     */
    private void goToNewBranchDetailActivity(Bundle parms) {
        Intent intent = new Intent(this, RestaurantDetailActivity.class);
        if (parms != null) {
            intent.putExtras(parms);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

}
