/*
 * Lets the user confirm a location on a map, add a restaurant name, house number and landmark, and
 * submit them as a recommended restaurant. A caller may pass an AddressModel as JSON under "DATA",
 * which pre-fills the fields and sets the map's first location. The chosen AddressModel lives in
 * the tag of et_address: onLocationChange from the map fragment writes it and onSubmit reads it,
 * while the text only displays its address. Location permission must be granted before the
 * location service is bound, and the map fragment is added only once that service connects. On a
 * successful reply, the server message is returned to the caller with RESULT_OK and the screen
 * closes.
 */
package com.app.ui.main.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.webrequestmodel.RecommandedRestaurantRequestModel;
import com.app.model.webresponsemodel.RecommendedRestaurantResponseModel;
import com.app.ui.main.map.AddressMapFragment;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.app.utilies.addressfetching.LocationModelFull;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.utilities.Utils;

public class RecommendSelectAddressActivity extends AppBaseActivity implements AddressMapFragment.AddressMapFragmentListener {

    private ImageView iv_back;
    private TextView et_address;
    private EditText et_restaurant_name;
    private EditText et_house_no;
    private EditText et_landmark;
    private TextView tv_submit;
    private AddressModel previousAddressModel;
    /**
     * Created in addMap; the activity registers itself as its listener to receive location
     * changes.
     */
    AddressMapFragment addressMapFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_recommend_select_address;
    }

    @Override
    public void onLocationServiceConnected() {
        super.onLocationServiceConnected();
        addMap();
        if (!Utils.isGpsProviderEnabled(this)) {
            checkLocationSetting();
        }
    }

    /**
     * Extras are read again on every call; -1 means there are no extras or the key is absent,
     * which onSubmit treats as an error.
     */
    private int getOpenWithRequestCode() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("OPEN_WITH_REQUEST_CODE", -1);
        }
        return -1;
    }

    /**
     * Returns null when there are no extras, "DATA" is empty, or the JSON fails to parse, so the
     * screen then starts blank.
     */
    private AddressModel getAddressModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (isValidString(bundle.getString("DATA", ""))) {
                try {
                    return new Gson().fromJson(bundle.getString("DATA"), AddressModel.class);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // This is read before the location service is bound, so it is already set when addMap runs
        // on connection.
        previousAddressModel = getAddressModel();
        // When needLocationPermission returns false, the service is bound at once; otherwise the
        // callback binds it on grant or closes the screen on denial.
        if (!PermissionHelperNew.needLocationPermission(this, (granted, isSettingStepPending, requestedPermission, requestCode) -> {
            if (granted) {
                bindLocationService();
            } else {
                showCustomToast("Need location permission.");
                supportFinishAfterTransition();
            }
        })) {
            bindLocationService();
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_address = findViewById(R.id.et_address);
        et_restaurant_name = findViewById(R.id.et_restaurant_name);
        et_house_no = findViewById(R.id.et_house_no);
        et_landmark = findViewById(R.id.et_landmark);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        if (previousAddressModel != null) {
            // The tag keeps the whole model, including coordinates, which onSubmit needs; the text
            // alone would lose them.
            et_address.setTag(previousAddressModel);
            et_address.setText(previousAddressModel.getAddress());
            et_house_no.setText(previousAddressModel.getHouse_no());
            et_landmark.setText(previousAddressModel.getLandmark());
        }


    }

    private void addMap() {
        addressMapFragment = new AddressMapFragment();
        // The previous address's location becomes the map's start point; with no previous address,
        // null is passed.
        if (previousAddressModel != null) {
            addressMapFragment.setMapLoadedLocation(previousAddressModel.getLocationModel());
        } else {
            addressMapFragment.setMapLoadedLocation(null);
        }
        addressMapFragment.setAddressMapFragmentListener(this);
        // Without a back-stack entry, pressing back leaves the activity instead of just removing
        // the map.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.map_fragment_container, addressMapFragment, "fragmentTag")
                .disallowAddToBackStack().commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                onSubmit();
                break;
        }
    }

    /**
     * The checks run in this order and the first failure shows its message and stops; with both
     * address and name empty, only "Please select address" appears.
     */
    private void onSubmit() {
        String strResturentName = et_restaurant_name.getText().toString().trim();
        String strAddress = et_address.getText().toString().trim();
        String strHouseNo = et_house_no.getText().toString().trim();
        String strLandmark = et_landmark.getText().toString().trim();
        if (!isValidString(strAddress)) {
            showErrorMsg("Please select address");
            return;
        }
        if (!isValidString(strResturentName)) {
            showErrorMsg("Please enter restaurant name");
            return;
        }
        if (!isValidString(strHouseNo)) {
            showErrorMsg("Please enter house no");
            return;
        }
        if (!isValidString(strLandmark)) {
            showErrorMsg("Please enter landmark");
            return;
        }

        // A null tag ends the submit with no message, even when all four text fields are filled.
        AddressModel addressModel = (AddressModel) et_address.getTag();
        if (addressModel != null) {
            RecommandedRestaurantRequestModel recommandedRestaurantRequestModel = new RecommandedRestaurantRequestModel();
            recommandedRestaurantRequestModel.restaurant_name = strResturentName;
            recommandedRestaurantRequestModel.house_no = strHouseNo;
            recommandedRestaurantRequestModel.landmark = strLandmark;
            // Type and title are always "OTHER" for a recommendation.
            recommandedRestaurantRequestModel.type = "OTHER";
            recommandedRestaurantRequestModel.title = "OTHER";

            recommandedRestaurantRequestModel.address = addressModel.getAddress();
            recommandedRestaurantRequestModel.latitude = addressModel.getLatitude();
            recommandedRestaurantRequestModel.longitude = addressModel.getLongitude();
            recommandedRestaurantRequestModel.primarytext = addressModel.getPrimarytext();
            recommandedRestaurantRequestModel.secondarytext = addressModel.getSecondarytext();

            recommandedRestaurantRequestModel.city = addressModel.getCity();
            recommandedRestaurantRequestModel.street = addressModel.getStreet();
            recommandedRestaurantRequestModel.township = addressModel.getTownship();
            recommandedRestaurantRequestModel.building = addressModel.getBuilding();
            recommandedRestaurantRequestModel.postalcode = addressModel.getPostalcode();

            recommandedRestaurantRequestModel.state = addressModel.getState();
            recommandedRestaurantRequestModel.statefull = addressModel.getStatefull();
            recommandedRestaurantRequestModel.country = addressModel.getCountry();
            recommandedRestaurantRequestModel.countryfull = addressModel.getCountryfull();

            // The same values are written back to the tagged model and the tag is set again, so it
            // matches what was sent.
            addressModel.setType(recommandedRestaurantRequestModel.type);
            addressModel.setTitle(recommandedRestaurantRequestModel.title);
            addressModel.setHouse_no(recommandedRestaurantRequestModel.house_no);
            addressModel.setLandmark(recommandedRestaurantRequestModel.landmark);
            et_address.setTag(addressModel);

            // Only REQUEST_CODE_SELECT_ADDRESS sends the request; -1 shows an error and any other
            // code does nothing.
            if (getOpenWithRequestCode() == -1) {
                showErrorMsg("Programming error.");
                return;
            } else if (getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS) {

                // Runs after every field above is filled and before the request is sent.
                recommandedRestaurantRequestModel.updateFullAddress();

                // The progress bar is dismissed in onWebRequestResponse, whatever the outcome.
                displayProgressBar(false);
                getWebRequestHelper().addRecommendedRestaurant(recommandedRestaurantRequestModel, this);

            }
        }
    }

    @Override
    public void onLocationChange(AddressFetchModel addressFetchModel) {
        try {
            if (addressFetchModel != null && addressFetchModel.getLocationModel() != null) {
                LocationModelFull.LocationModel locationModel = addressFetchModel.getLocationModel();
                AddressModel addressModel = new AddressModel(locationModel);
                et_address.setTag(addressModel);
                et_address.setText(addressModel.getAddress());
            } else {
                et_address.setText("");
                et_address.setTag(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onStop() {
        // The service is released when the screen stops; onDestroy calls the same unbind again.
        unBindLocationService();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unBindLocationService();
        super.onDestroy();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissing first closes the progress bar for every response, including a 401, which
        // stops here after the base class has handled it.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        // This id is routed to the recommended-restaurant handler. Other ids are ignored here.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_ADD_RECOMMENDED) {
            handleRecommendedRestaurantResponse(webRequest);
        }
    }

    /**
     * Success toasts the message and returns it under "DATA" with RESULT_OK; an error shows its
     * message only when it is non-empty, and an unparsable reply is ignored with the screen kept
     * open.
     */
    private void handleRecommendedRestaurantResponse(WebRequest webRequest) {
        RecommendedRestaurantResponseModel responsePojo = webRequest.getResponsePojo(RecommendedRestaurantResponseModel.class);
        if (responsePojo != null && !responsePojo.isError()) {
            String strMsg = responsePojo.getMessage();
            showCustomToast(strMsg);
            Bundle bundle = new Bundle();
            bundle.putString("DATA", strMsg);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        } else if (responsePojo != null) {
            String strMsg = responsePojo.getMessage();
            if (isValidString(strMsg))
                showErrorMsg(strMsg);
            return;
        } else {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here delivers the result to the callbacks registered through
        // needLocationPermission.
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
