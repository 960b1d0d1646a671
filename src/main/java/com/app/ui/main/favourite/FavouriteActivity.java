/*
 * Lists the user's favourite branches near the current location and opens a branch's detail screen
 * when one is tapped. Each onResume requests the favourites for the stored location, and
 * handleFavouriteBranchResponse replaces the contents of the shared list and refreshes the
 * adapter. A shimmer placeholder runs while the activity is resumed and is stopped and hidden once
 * a parsed reply arrives.
 */
package com.app.ui.main.favourite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.webrequestmodel.FavouriteBranchRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.favourite.adapter.FavouriteAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends AppBaseActivity {

    private ShimmerLayout shimmer_view_container;
    private RecyclerView recycler_view;

    private FavouriteAdapter adapter;
    /**
     * The adapter is given this same list instance, so the response handler changes it in place
     * instead of replacing it.
     */
    private List<BranchModel> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_favourite;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        initializeRecyclerView();
    }

    /**
     * Without a stored location no request is sent, so the shimmer started in onResume keeps
     * running until onPause.
     */
    private void getFavouriteBranch() {
        AddressModel currentAddressModel = getLocationModel();
        if (currentAddressModel == null) {
            return;
        }

        FavouriteBranchRequestModel favouriteBranchRequestModel = new FavouriteBranchRequestModel();
        favouriteBranchRequestModel.lat = currentAddressModel.getLatitude();
        favouriteBranchRequestModel.lng = currentAddressModel.getLongitude();

        getWebRequestHelper().getFavouriteBranch(favouriteBranchRequestModel, this);
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new FavouriteAdapter(this, list);

        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        // The tapped branch is serialized to JSON under "DATA", the key the detail screen receives
        // through the Intent extras.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                BranchModel branchModel = list.get(position);

                if (branchModel == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                goToBranchDetailActivity(bundle);
            }
        });
    }

    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The base class handles the response first, and a 401 ends processing here.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_FAVOURITE_BRANCH:
                handleFavouriteBranchResponse(webRequest);
                break;
        }
    }

    private void handleFavouriteBranchResponse(WebRequest webRequest) {
        BranchResponseModel branchResponseModel = webRequest.getResponsePojo(BranchResponseModel.class);
        if (branchResponseModel == null) {
            return;
        }

        // On success the list is cleared before being refilled, so a null data field leaves an
        // empty list. On an error reply the previous entries are kept.
        if (!branchResponseModel.isError()) {
            List<BranchModel> branchModels = branchResponseModel.getData();
            list.clear();
            if (branchModels != null) {
                list.addAll(branchModels);
            }
            adapter.notifyDataSetChanged();
        }

        // The shimmer is stopped and hidden for success and error replies alike, but not when the
        // reply could not be parsed, because that case returned earlier.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    @Override
    public void onResume() {
        // The request is sent on every resume, so the list is reloaded after returning from the
        // detail screen.
        getFavouriteBranch();
        super.onResume();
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
}
