/*
 * This is the first step in choosing a recommended restaurant's address: the user either searches
 * places through autocomplete or taps current location. Both routes call
 * goToRecommendSelectAddressActivity with the caller's OPEN_WITH_REQUEST_CODE, in the bundle and
 * as the start code; the search route also adds the chosen place as AddressModel JSON under
 * "DATA", the keys RecommendSelectAddressActivity reads. The autocomplete adapter is built only
 * after the location service connects, and that service is bound only once permission is granted.
 * When the next screen returns RESULT_OK for REQUEST_CODE_SELECT_ADDRESS, its extras are passed on
 * to this activity's caller and this activity finishes.
 */
package com.app.ui.main.recommend.addresschooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.ui.MyApplication;
import com.app.utilies.AutoCompleteAdapter;
import com.app.utilies.addressfetching.LocationModelFull;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;

import java.util.List;

public class RecommendAddressChooserActivity extends AppBaseActivity {

    EditText et_address;
    RelativeLayout ll_current_location;
    RecyclerView recycler_view_autocomplete;
    AutoCompleteAdapter autoCompleteAdapter;
    ImageView iv_clear_search;
    ProgressBar pb_auto_search;

    /**
     * Returns -1 when there are no extras or no code, and that value is forwarded unchanged to the
     * next screen.
     */
    private int getOpenWithRequestCode() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("OPEN_WITH_REQUEST_CODE", -1);
        }
        return -1;
    }

    @Override
    public void onLocationServiceConnected() {
        super.onLocationServiceConnected();
        initAutoCompleteRecyclerView();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The autocomplete filter and the Places SDK are both set up here, before the adapter
        // calls Places.createClient after the service connects.
        MyApplication.getInstance().setAutocompleteFilter(getLocationModel());
        Places.initialize(getApplicationContext(), getResources().getString(R.string.android_key));

        // Denying permission closes the screen, since search needs the location service.
        if (!PermissionHelperNew.needLocationPermission(this, (granted, isSettingStepPending, requestedPermission, requestCode) -> {
            if (granted) {
                bindLocationService();
            } else {
                showCustomToast("Need location permission for move forward.");
                supportFinishAfterTransition();
            }
        })) {
            bindLocationService();
        }

        ll_current_location = findViewById(R.id.ll_current_location);
        recycler_view_autocomplete = findViewById(R.id.recycler_view_autocomplete);
        et_address = findViewById(R.id.et_address);
        pb_auto_search = findViewById(R.id.pb_auto_search);
        iv_clear_search = findViewById(R.id.iv_clear_search);
        iv_clear_search.setOnClickListener(this);
        ll_current_location.setOnClickListener(this);
    }

    /**
     * Across the callbacks, the spinner shows while a query or detail fetch runs, and the clear
     * icon shows only after a result when the trimmed text is non-empty.
     */
    private void initAutoCompleteRecyclerView() {
        autoCompleteAdapter = new AutoCompleteAdapter(this, et_address, recycler_view_autocomplete, Places.createClient(this), getGoogleApiClientHelper());
        autoCompleteAdapter.setAutoCompleteListener(new AutoCompleteAdapter.AutoCompleteListener() {
            @Override
            public void getPrediction(String strSearch) {
                updateViewVisibitity(pb_auto_search, View.VISIBLE);
                updateViewVisibitity(iv_clear_search, View.GONE);
            }

            @Override
            public void onPredictionResult(List<LocationModelFull.LocationModel> suggestionModels) {
                updateViewVisibitity(pb_auto_search, View.GONE);
                updateViewVisibitity(iv_clear_search, View.GONE);
                if (et_address.getText().toString().trim().length() > 0) {
                    updateViewVisibitity(iv_clear_search, View.VISIBLE);
                }
            }

            @Override
            public void getPredicationDetail(LocationModelFull.LocationModel suggestionModel) {
                updateViewVisibitity(pb_auto_search, View.VISIBLE);
                updateViewVisibitity(iv_clear_search, View.GONE);
                // This blocking progress bar is dismissed at the start of
                // onPredicationDetailResult.
                displayProgressBar(false);
            }

            @Override
            public void onPredicationDetailResult(LocationModelFull.LocationModel locationModel) {
                dismissProgressBar();
                updateViewVisibitity(pb_auto_search, View.GONE);
                updateViewVisibitity(iv_clear_search, View.GONE);
                if (et_address.getText().toString().trim().length() > 0) {
                    updateViewVisibitity(iv_clear_search, View.VISIBLE);
                }
                // A null detail result leaves the user on this screen to pick again.
                if (locationModel != null) {
                    AddressModel addressModel = new AddressModel(locationModel);

                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(addressModel));
                    bundle.putInt("OPEN_WITH_REQUEST_CODE", getOpenWithRequestCode());
                    goToRecommendSelectAddressActivity(bundle, getOpenWithRequestCode());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_clear_search:
                // Clearing only acts on non-empty trimmed text, and it also hides the keyboard.
                if (et_address.getText().toString().trim().length() > 0) {
                    et_address.setText("");
                    updateViewVisibitity(iv_clear_search, View.GONE);
                    hideKeyboard(v);
                }
                break;
            case R.id.ll_current_location:
                // This route asks for permission again; a denial shows an error but keeps the
                // screen open, unlike the denial in initializeComponent.
                if (!PermissionHelperNew.needLocationPermission(this, (granted, isSettingStepPending, requestedPermission, requestCode) -> {
                    if (granted) {
                        openMapWithCurrentLocation();
                    } else {
                        showErrorMsg("Need location permission.");
                    }
                })) {
                    openMapWithCurrentLocation();
                }
                break;
        }
    }

    /**
     * No "DATA" is put in the bundle, so the next screen starts with empty address fields and a
     * null map start location.
     */
    private void openMapWithCurrentLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("OPEN_WITH_REQUEST_CODE", getOpenWithRequestCode());
        goToRecommendSelectAddressActivity(bundle, getOpenWithRequestCode());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_recommend_address_chooser;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unlike the next screen, the service is released only here, so it stays bound while this
     * activity is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindLocationService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK keeps this screen open so the user can choose again; on OK
        // the server message under "DATA" travels on unchanged.
        if (requestCode == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtras(data.getExtras());
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
            }
        }
    }
}
