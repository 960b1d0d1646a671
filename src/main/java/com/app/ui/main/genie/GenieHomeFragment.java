/*
 * Shows a Genie home screen and loads its content from the server. On start it finds its views,
 * picks between a pick-up button and a login prompt by whether a user model exists, wires the
 * click handlers, and sends one request with the genie id and the current location. A successful
 * response fills the two header texts and a horizontal category list, and tapping a category shows
 * its message in a toast. The pick-up button hands the loaded model as JSON to GenieTaskActivity,
 * while continue opens login for a result that refreshes the bottom area.
 */
package com.app.ui.main.genie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.AddressModel;
import com.app.model.GenieCategoryModel;
import com.app.model.GenieHomeModel;
import com.app.model.webrequestmodel.GenieHomeRequestModel;
import com.app.model.webresponsemodel.GenieHomeResponseModel;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.genie.adapter.GenieCategoryAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class GenieHomeFragment extends AppBaseFragment {

    private Context context;
    private RecyclerView recycler_view_genie_category;
    private GenieCategoryAdapter adapter;
    private TextView genie_pickup_drop_btn, genie_detail_txt, genie_category_header_txt;
    /**
     * Last model from a successful, non-error response; it stays null until then, and while it is
     * null the pick-up button does nothing.
     */
    private GenieHomeModel genieHomeModel;
    /**
     * Zero means no id was given, which triggers the HomeActivity fallback when the request is
     * built.
     */
    private long genieId;
    private LinearLayout ll_login_layout;
    private TextView tv_continue;

    public GenieHomeFragment() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_genie_home;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        context = getActivity();

        recycler_view_genie_category = (RecyclerView) getView().findViewById(R.id.recycler_view_genie_category);
        genie_pickup_drop_btn = (TextView) getView().findViewById(R.id.genie_pickup_drop_btn);
        genie_detail_txt = (TextView) getView().findViewById(R.id.genie_detail_txt);
        genie_category_header_txt = (TextView) getView().findViewById(R.id.genie_category_header_txt);
        ll_login_layout = (LinearLayout) getView().findViewById(R.id.ll_login_layout);
        tv_continue = (TextView) getView().findViewById(R.id.tv_continue);

        updateBottomView();

        setListener();

        getGenieCategoryModelService();

    }

    /**
     * Exactly one of the pick-up button and the login layout is visible: a null user model shows
     * the login prompt, anything else shows the button. It runs at start and again after a
     * successful login result.
     */
    private void updateBottomView() {

        if (getUserModel() == null) {
            updateViewVisibitity(genie_pickup_drop_btn, View.GONE);
            updateViewVisibitity(ll_login_layout, View.VISIBLE);
        } else {
            updateViewVisibitity(genie_pickup_drop_btn, View.VISIBLE);
            updateViewVisibitity(ll_login_layout, View.GONE);
        }

    }

    private void getGenieCategoryModelService() {
        AddressModel addressModel = getLocationModel();
        // The progress bar opened here is closed in onWebRequestResponse, whichever response
        // arrives.
        displayProgressBar(false);
        GenieHomeRequestModel genieHomeRequestModel = new GenieHomeRequestModel();
        // setGenieId must be called before initializeComponent runs. HomeActivity's Genie tab sets
        // no id, so there the id the home page stored is used.
        if (genieId == 0 && getActivity() instanceof HomeActivity) {
            // The stored id comes back as a string and Long.parseLong needs a decimal number,
            // otherwise it throws NumberFormatException.
            genieId = Long.parseLong(((HomeActivity) getActivity()).get_genie_id());
        }
        genieHomeRequestModel.genie_id = genieId;
        // Without a known location, lat and lng are not set on the request at all.
        if (addressModel != null) {
            genieHomeRequestModel.lat = addressModel.getLatitude();
            genieHomeRequestModel.lng = addressModel.getLongitude();
        }
        getWebRequestHelper().getGenieHome(genieHomeRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissing first means the progress bar also closes for 401 responses and for ids this
        // fragment ignores.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 stops here, after the base class has already seen the response, so this fragment
        // does not parse it.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Only this request id is handled here. Responses with any other id are ignored.
            case WebRequestConstants.ID_GENIE_HOME: {
                handleGenieHomeResponse(webRequest);
                break;
            }
        }
    }

    /**
     * A null pojo, an error flag or null data all return early and leave the previous model and
     * views as they were.
     */
    private void handleGenieHomeResponse(WebRequest webRequest) {
        GenieHomeResponseModel response = webRequest.getResponsePojo(GenieHomeResponseModel.class);
        if (response == null) {
            return;
        }
        if (response.isError() == false) {
            GenieHomeModel genieHomeModel = response.getData();
            if (genieHomeModel != null) {
                this.genieHomeModel = genieHomeModel;
                setData(genieHomeModel);
            }
        }
    }

    private void setListener() {
        genie_pickup_drop_btn.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One bundle serves both targets, but the "DATA" key carries different content: model JSON
        // for the task screen and this class's simple name for login.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.genie_pickup_drop_btn: {
                if (genieHomeModel == null) {
                    return;
                }
                // The model goes over as a Gson JSON string so that the receiving activity can
                // rebuild it from a plain extra.
                bundle.putString("DATA", new Gson().toJson(genieHomeModel));
                gotoPickUpAndDropAddressChooseActivity(bundle);
                break;
            }
            case R.id.tv_continue: {
                bundle.putString("DATA", GenieHomeFragment.class.getSimpleName());
                goToLoginActivity(bundle);
                break;
            }
        }
    }

    /**
     * A blank detail text hides its view but still sets fallback text, so the fallback never shows
     * while the view stays hidden.
     */
    private void setData(GenieHomeModel genieHomeModel) {

        if (isValidString(genieHomeModel.getGenieDetail())) {
            updateViewVisibitity(genie_detail_txt, View.VISIBLE);
            genie_detail_txt.setText(genieHomeModel.getGenieDetail());

        } else {
            updateViewVisibitity(genie_detail_txt, View.GONE);
            genie_detail_txt.setText("Anything you need, delivered");
        }
        if (isValidString(genieHomeModel.getCategoryDetail())) {
            updateViewVisibitity(genie_category_header_txt, View.VISIBLE);
            genie_category_header_txt.setText(genieHomeModel.getCategoryDetail());

        } else {
            updateViewVisibitity(genie_category_header_txt, View.GONE);
            genie_category_header_txt.setText("Some things we can pick up or drop for you");
        }
        // A null or empty list leaves the recycler untouched, so any list from an earlier load
        // stays on screen.
        if (genieHomeModel.getGenieCategoryList() != null && genieHomeModel.getGenieCategoryList().size() > 0) {
            initializeRecyclerViewCategory(genieHomeModel.getGenieCategoryList());
        }
    }

    private void initializeRecyclerViewCategory(List<GenieCategoryModel> genieCategoryModelList) {
        recycler_view_genie_category.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is built on each load, and the click handler below reads this field, so
        // taps resolve against the newest list.
        adapter = new GenieCategoryAdapter(context, genieCategoryModelList);
        recycler_view_genie_category.setAdapter(adapter);

        //RecyclerView Item Click Listener
        ItemClickSupport.addTo(recycler_view_genie_category).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                GenieCategoryModel genieCategoryModel = adapter.getItem(position);
                // A null item for the tapped position is skipped, so no toast is shown.
                if (genieCategoryModel == null) {
                    return;
                }
                Toast.makeText(context, genieCategoryModel.getCategoryMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * The request is only sent from initializeComponent, so an id set after that point is never
     * sent.
     */
    public void setGenieId(long genieId) {
        this.genieId = genieId;
    }

    private void gotoPickUpAndDropAddressChooseActivity(Bundle extras) {
        Intent intent = new Intent(getActivity(), GenieTaskActivity.class);

        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // The custom enter and exit animations must be set right after startActivity so that they
        // replace the default transition.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToLoginActivity(Bundle extras) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);

        if (extras != null) {
            intent.putExtras(extras);
        }
        // Request code 114 is what onActivityResult checks to know that login has returned.
        startActivityForResult(intent, 114);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK refreshes the bottom view; a cancelled login leaves the login prompt
        // showing.
        if (requestCode == 114) {
            if (resultCode == Activity.RESULT_OK) {
                updateBottomView();
            }
        }
    }
}
