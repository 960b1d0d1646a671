/*
 * Lets the user search nearby branches by keyword and lists the results. Typing in et_search is
 * debounced through a Handler, and searchRunnable then passes the current text to the
 * AutoCompleteHelper filter. The helper's hooks build the request from the saved location in
 * callApi, swap the close icon and spinner on the UI thread, and parse a BranchResponseModel. The
 * result listener replaces the ExploreAdapter list, and updateExploreRestaurant shows the
 * empty-state panel whenever the adapter holds no rows. Tapping a row opens BranchDetailActivity
 * for that branch.
 */
package com.app.ui.main.dashboard.explore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.appbase.AutoCompleteHelper;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.webrequestmodel.BranchRequestModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.dashboard.explore.adapter.ExploreAdapter;
import com.customviews.TypefaceEditText;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ExploreFragment extends AppBaseFragment {

    private TypefaceEditText et_search;
    private ProgressBar pb_search;
    private ImageView iv_close;
    private RecyclerView recycler_view;
    private ExploreAdapter adapter;
    private AutoCompleteHelper autoCompleteHelper;
    private RelativeLayout rl_no_explore_item;
    private TextView tv_empty;
    private TextView tv_browse_restaurant;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_explore_new;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_search = getView().findViewById(R.id.et_search);
        pb_search = getView().findViewById(R.id.pb_search);
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        rl_no_explore_item = getView().findViewById(R.id.rl_no_explore_item);

        tv_empty = getView().findViewById(R.id.tv_empty);
        tv_browse_restaurant = getView().findViewById(R.id.tv_browse_restaurant);

        // Text already in the field when the view is set up decides whether the close icon starts
        // visible; whitespace-only text counts as empty because of the trim.
        if (isValidString(et_search.getText().toString().trim())) {
            updateViewVisibitity(iv_close, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_close, View.GONE);
        }
        et_search.addTextChangedListener(searchTextListener);
        // The anonymous helper supplies the request, the parsing and the UI hooks; each hook
        // checks getActivity() first, so a call arriving after the fragment detaches does nothing.
        autoCompleteHelper = new AutoCompleteHelper((AppBaseActivity) getActivity()) {
            @Override
            public WebRequest getWebRequest(String query) {
                return callApi(query);
            }

            @Override
            public void onNewRequestSend() {
                if (getActivity() == null) {
                    return;
                }

                // runOnUiThread lets the hook change views whichever thread calls it; the spinner
                // takes the close icon's place while a request is out.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViewVisibitity(iv_close, View.GONE);
                        updateViewVisibitity(pb_search, View.VISIBLE);
                    }
                });
            }

            @Override
            public void onRequestComplete() {
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the live field text, not the query that was sent: if the user
                        // cleared the box in the meantime, both the icon and the spinner end up
                        // hidden.
                        if (isValidString(getLatestSearchedText())) {
                            updateViewVisibitity(iv_close, View.VISIBLE);
                            updateViewVisibitity(pb_search, View.GONE);
                        } else {
                            updateViewVisibitity(iv_close, View.GONE);
                            updateViewVisibitity(pb_search, View.GONE);
                        }
                    }
                });
            }

            @Override
            public String getLatestSearchedText() {
                if (getActivity() == null) {
                    return "";
                }
                return et_search.getText().toString();
            }

            @Override
            public AppBaseResponseModel parseResponse(WebRequest webRequest) {
                try {
                    return webRequest.getResponsePojo(BranchResponseModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        autoCompleteHelper.setResultAvailableListener(new AutoCompleteHelper.ResultAvailableListener() {
            @Override
            public void onResultAvailable(AppBaseResponseModel appBaseResponseModel) {
                // Null, error or data-less responses leave the current list on screen unchanged;
                // only a usable list replaces it.
                if (appBaseResponseModel == null) {
                    return;
                }

                BranchResponseModel branchResponseModel = (BranchResponseModel) appBaseResponseModel;
                if (branchResponseModel.isError()) {
                    return;
                }

                List<BranchModel> branchModels = branchResponseModel.getData();
                if (branchModels == null) {
                    return;
                }

                // adapter is only assigned in initializeRecyclerView, which runs at the end of
                // this method, hence the null check.
                if (adapter != null) {
                    adapter.updatelist(branchModels);
                }
                updateExploreRestaurant();
            }
        });

        // The recycler view and adapter are built last, then the empty-state panel is set once for
        // the initial, empty list.
        initializeRecyclerView();
        updateExploreRestaurant();
    }

    /**
     * Created with the fragment, so posted searches run on the looper of the thread that
     * constructs it.
     */
    Handler handler = new Handler();
    Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // The search reads the field when it fires, so the query is the text typed last, not
            // the text at posting time.
            if (getActivity() == null) {
                return;
            }

            autoCompleteHelper.getFilter().filter(et_search.getText().toString());
        }
    };

    TextWatcher searchTextListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: typing p, pi, piz with less than 500 ms between keys cancels the first two
            // posts, so one search for piz starts 500 ms after the last key.
            if (editable.toString().trim().length() > 0) {
                // debounce typing before starting the search
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 500);
            } else {
                // Blank or whitespace-only text sends no request; the results are cleared locally
                // and the empty-state panel is shown.
                updateViewVisibitity(iv_close, View.GONE);
                updateViewVisibitity(pb_search, View.GONE);
                adapter.cleanSearch();
                updateExploreRestaurant();
            }
        }
    };

    /**
     * Shows rl_no_explore_item only when the adapter has no rows; whether or not a search is
     * typed, the message and the browse link are both shown and the link is wired to onClick.
     */
    private void updateExploreRestaurant() {
        if (adapter == null) {
            return;
        }

        if (adapter.getDataCount() > 0) {
            updateViewVisibitity(rl_no_explore_item, View.GONE);
        } else {
            updateViewVisibitity(rl_no_explore_item, View.VISIBLE);
            if (isValidString(autoCompleteHelper.getLatestSearchedText())) {
                updateViewVisibitity(tv_empty, View.VISIBLE);
                updateViewVisibitity(tv_browse_restaurant, View.VISIBLE);
                tv_browse_restaurant.setOnClickListener(this);
            } else {
                updateViewVisibitity(tv_empty, View.VISIBLE);
                updateViewVisibitity(tv_browse_restaurant, View.VISIBLE);
                tv_browse_restaurant.setOnClickListener(this);
            }
        }
    }

    /**
     * Builds the keyword search around the saved location's latitude and longitude; with no saved
     * location it returns null and no request is built here. The fragment itself is passed to
     * searchBranches.
     */
    private WebRequest callApi(String query) {
        AddressModel locationModel = getLocationModel();
        if (locationModel == null) {
            return null;
        }

        BranchRequestModel branchRequestModel = new BranchRequestModel();
        branchRequestModel.lat = locationModel.getLatitude();
        branchRequestModel.lng = locationModel.getLongitude();
        branchRequestModel.keyword = query;
        return getWebRequestHelper().searchBranches(branchRequestModel, this);
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        adapter = new ExploreAdapter(getActivity());
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped branch is handed over two ways: stored on the application singleton
                // and serialized to JSON under the DATA extra.
                BranchModel branchModel = adapter.getItem(position);
                if (branchModel == null) {
                    return;
                }
                MyApplication.getInstance().setBranchModel(branchModel);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                goToBranchDetailActivity(bundle);
            }
        });

    }

    private void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The fade animations replace the default transition; overridePendingTransition has to
        // follow startActivity to apply to it.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Clearing the text fires afterTextChanged with empty text, which hides the icons
                // and empties the list, so no separate reset is needed here.
                et_search.setText("");
                break;
            case R.id.tv_browse_restaurant:
                Bundle bundle = new Bundle();
                // The same request code goes into the extras and is passed as the second argument
                // when the address chooser is opened.
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);

                goToRecommendedAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher so text changes during view teardown no longer reach the handler or
        // the adapter.
        et_search.removeTextChangedListener(searchTextListener);
    }
}
