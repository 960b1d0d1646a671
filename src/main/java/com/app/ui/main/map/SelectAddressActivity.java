/*
 * Lets the user pick a delivery location on a map, add house number, landmark and an address type,
 * and then returns the address to the caller or saves it. Startup is staged: initializeComponent
 * asks for location permission and binds the location service. onLocationServiceConnected then
 * adds the map fragment, which reports each location through onLocationChange. The currently
 * resolved AddressModel is shared through et_address's tag, which the skip, submit and
 * web-response paths all read. Submit validates the form and checks the distance to the branch. It
 * then sends an add or edit request for logged-in users, or stores the address locally for guests,
 * and finishes with the address as JSON under "DATA".
 */
package com.app.ui.main.map;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.database.tables.RecentTable;
import com.app.model.AddressModel;
import com.app.model.webrequestmodel.AddAddressRequestModel;
import com.app.model.webresponsemodel.AddressResponseModel;
import com.app.ui.MyApplication;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.app.utilies.addressfetching.LocationModelFull;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Use for add new address along with location selection
 */

public class SelectAddressActivity extends AppBaseActivity implements AddressMapFragment.AddressMapFragmentListener {
    private ImageView iv_back;
    private TextView et_address;
    private EditText et_house_no;
    private EditText et_landmark;
    private EditText et_other;
    private RelativeLayout rl_home;
    private RelativeLayout rl_work;
    private RelativeLayout rl_other;
    private RelativeLayout rl_other_edit;
    private TextView tv_cancel;
    private TextView tv_skip;
    private TextView tv_submit;
    /**
     * Holds "HOME", "WORK" or "OTHER" once a tile is tapped, and is set back to null by cancel;
     * onSubmit falls back to "OTHER" when it is still empty.
     */
    private String addressType;
    AddressMapFragment addressMapFragment;
    /**
     * Address passed in for editing, or null for a new address; its id being above zero is what
     * makes submit send an edit instead of an add.
     */
    private AddressModel previousAddressModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_select_address;
    }

    @Override
    public void onLocationServiceConnected() {
        super.onLocationServiceConnected();
        // The map is only created here, after permission has been granted and the service has been
        // bound, so the fragment never exists before location access is available.
        addMap();
        if (!Utils.isGpsProviderEnabled(this)) {
            checkLocationSetting();
        }
    }

    /**
     * Returns -1 when there are no extras or the key is absent, and onSubmit refuses to continue
     * on -1.
     */
    private int getOpenWithRequestCode() {
        int requestCode = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            requestCode = bundle.getInt("OPEN_WITH_REQUEST_CODE", -1);
        }
        return requestCode;
    }

    /**
     * Any JSON parse failure is swallowed and yields null, so a malformed "DATA" extra is handled
     * the same as a new address.
     */
    private AddressModel getAddressModel() {
        AddressModel addressModel = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA", "");
            if (isValidString(data)) {
                try {
                    addressModel = new Gson().fromJson(bundle.getString("DATA"), AddressModel.class);
                } catch (Exception e) {
                }
            }

        }
        return addressModel;
    }

    /**
     * Bundle.getDouble defaults to 0.0, so a missing extra gives latitude 0 rather than an error;
     * getLongitude behaves the same way.
     */
    private double getLatitude() {
        double latitude = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            latitude = bundle.getDouble("DATA1");
        }
        return latitude;
    }

    private double getLongitude() {
        double latitude = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            latitude = bundle.getDouble("DATA2");
        }
        return latitude;
    }

    /**
     * -1 means no distance limit was supplied, and checkDeliveryAvailable then accepts any
     * location.
     */
    private float getDeliveryKmAllowed() {
        float kmAllowed = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            kmAllowed = bundle.getFloat("DATA3", -1);
        }
        return kmAllowed;
    }

    /**
     * Location.distanceTo returns metres, so the km limit is scaled by 1000. For example, with
     * DATA3 = 5 the limit is 5000 m, and a point 4200 m from the branch passes. A limit of 0 still
     * applies and only accepts the branch point itself.
     */
    public boolean checkDeliveryAvailable(Location mapLocation) {
        float kmAllowed = getDeliveryKmAllowed();
        if (kmAllowed > -1) {
            double latitude = getLatitude();
            double longitude = getLongitude();
            Location deliveryLocation = new Location("Branch");
            deliveryLocation.setLatitude(latitude);
            deliveryLocation.setLongitude(longitude);

            return mapLocation.distanceTo(deliveryLocation) <= (kmAllowed * 1000);
        }
        return true;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        previousAddressModel = getAddressModel();
        // When the helper returns false, the service is bound at once. Otherwise the callback
        // binds on grant, or shows a toast and closes the screen on denial.
        if (!PermissionHelperNew.needLocationPermission(this, new PermissionHelperNew.OnSpecificPermissionGranted() {
            @Override
            public void onPermissionGranted(boolean status, boolean manuallySet, String permission, int requestCode) {
                if (status) {
                    bindLocationService();
                } else {
                    showCustomToast("Need location permission.");
                    supportFinishAfterTransition();
                }
            }
        })) {
            bindLocationService();
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_address = findViewById(R.id.et_address);
        et_house_no = findViewById(R.id.et_house_no);
        et_landmark = findViewById(R.id.et_landmark);
        rl_home = findViewById(R.id.rl_home);
        rl_work = findViewById(R.id.rl_work);
        rl_other = findViewById(R.id.rl_other);
        rl_other_edit = findViewById(R.id.rl_other_edit);
        // The custom-name row stays hidden until the OTHER tile is chosen.
        updateViewVisibitity(rl_other_edit, View.GONE);
        et_other = findViewById(R.id.et_other);
        et_other.requestFocus();
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_skip = findViewById(R.id.tv_skip);
        tv_submit = findViewById(R.id.tv_submit);

        rl_home.setOnClickListener(this);
        rl_work.setOnClickListener(this);
        rl_other.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // Pre-fill for editing. The tag is set so submit and skip work even if the map is never
        // moved. performClick reuses onClick to set addressType and the tile states, which only
        // works because the listeners were attached above.
        if (previousAddressModel != null) {
            et_address.setTag(previousAddressModel);
            et_address.setText(previousAddressModel.getAddress());
            et_house_no.setText(previousAddressModel.getHouse_no());
            et_landmark.setText(previousAddressModel.getLandmark());
            String type = previousAddressModel.getType();
            if (type.equalsIgnoreCase("HOME")) {
                rl_home.performClick();
            } else if (type.equalsIgnoreCase("WORK")) {
                rl_work.performClick();
            } else if (type.equalsIgnoreCase("OTHER")) {
                rl_other.performClick();
                et_other.setText(previousAddressModel.getTitle());
                et_other.setSelection(previousAddressModel.getTitle().length());
            }
        }

        // Skip, which returns the map address without saving it, is offered only when the screen
        // was opened to select an address.
        if (getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS)
        {
            updateViewVisibitity(tv_skip, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_skip, View.GONE);
        }
    }

    /**
     * Centres the new map on the edited address's location, or passes null for a fresh address.
     * The fragment is added without a back-stack entry, so back leaves the activity instead of
     * removing the map.
     */
    private void addMap() {
        addressMapFragment = new AddressMapFragment();
        if (previousAddressModel != null) {
            addressMapFragment.setMapLoadedLocation(previousAddressModel.getLocationModel());
        } else {
            addressMapFragment.setMapLoadedLocation(null);
        }
        addressMapFragment.setAddressMapFragmentListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.map_fragment_container, addressMapFragment, "fragmentTag").disallowAddToBackStack().commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_home:
                // The three tiles are mutually exclusive: each branch activates one tile and
                // deactivates the other two.
                addressType = "HOME";
                rl_home.setActivated(true);
                rl_work.setActivated(false);
                rl_other.setActivated(false);
                break;
            case R.id.rl_work:
                addressType = "WORK";
                rl_home.setActivated(false);
                rl_work.setActivated(true);
                rl_other.setActivated(false);
                break;
            case R.id.rl_other:
                addressType = "OTHER";
                rl_home.setActivated(false);
                rl_work.setActivated(false);
                rl_other.setActivated(true);
                updateViewVisibitity(rl_other_edit, View.VISIBLE);
                // Slides the custom-name row back to its resting position over 200 ms.
                ObjectAnimator transAnimator = ObjectAnimator.ofFloat(rl_other_edit, "translationX", 0);
                transAnimator.setDuration(200);
                transAnimator.start();
                break;
            case R.id.tv_cancel:
                // Clears the chosen type, so a later submit falls back to "OTHER" with title
                // "OTHER".
                addressType = null;
                rl_home.setActivated(false);
                rl_work.setActivated(false);
                rl_other.setActivated(false);
                updateViewVisibitity(rl_other_edit, View.GONE);
                // Animates the row off by its own width, the reverse of the OTHER slide-in.
                transAnimator = ObjectAnimator.ofFloat(rl_other_edit, "translationX", rl_other_edit.getWidth());
                transAnimator.setDuration(200);
                transAnimator.start();
                break;
            case R.id.tv_skip: {
                // Returns the bare map address without house number, landmark or type, and records
                // it in the recent table. Nothing happens while no location has been resolved.
                final AddressModel fetchAddressModel = (AddressModel) et_address.getTag();
                if (fetchAddressModel != null) {
                    RecentTable.getInstance().addRecent(fetchAddressModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(fetchAddressModel));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
            break;
            case R.id.tv_submit:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        // Fields are checked in order (address, house number, landmark, then the other name), and
        // the first failure shows its message and stops.
        String address = et_address.getText().toString().trim();
        String house_no = et_house_no.getText().toString().trim();
        String landmark = et_landmark.getText().toString().trim();
        String other = et_other.getText().toString().trim();
        if (!isValidString(address)) {
            showErrorMsg("Please select address");
            return;
        }
        if (!isValidString(house_no)) {
            showErrorMsg("Please enter house no");
            return;
        }
        if (!isValidString(landmark)) {
            showErrorMsg("Please enter landmark");
            return;
        }
        // With no tile chosen, the type becomes "OTHER" and the name is forced to "OTHER",
        // replacing anything typed into et_other.
        if (!isValidString(addressType)) {
            addressType = "OTHER";
            other = "OTHER";
        }
        if (addressType.equalsIgnoreCase("OTHER") && !isValidString(other)) {
            showErrorMsg("Please enter other address name");
            return;
        }

        // A null tag means no location has been resolved, and submit then does nothing.
        final AddressModel fetchAddressModel = (AddressModel) et_address.getTag();
        if (fetchAddressModel != null) {
            // The distance is rechecked here because a pre-filled address reaches the tag without
            // passing the check in onLocationChange.
            if (!checkDeliveryAvailable(fetchAddressModel.getLocationModel())) {
                showErrorMsg("Delivery not available on this location, Please select near by location.");
                return;
            } else {
                AddAddressRequestModel addAddressRequestModel = new AddAddressRequestModel();
                addAddressRequestModel.type = addressType;
                // HOME and WORK use the type itself as the title (WORK gives title "WORK"); OTHER
                // uses the typed name.
                if (addAddressRequestModel.type.equalsIgnoreCase("OTHER")) {
                    addAddressRequestModel.title = other;
                } else {
                    addAddressRequestModel.title = addressType;
                }
                addAddressRequestModel.house_no = house_no;
                addAddressRequestModel.landmark = landmark;
                addAddressRequestModel.address = fetchAddressModel.getAddress();
                addAddressRequestModel.latitude = fetchAddressModel.getLatitude();
                addAddressRequestModel.longitude = fetchAddressModel.getLongitude();
                addAddressRequestModel.primarytext = fetchAddressModel.getPrimarytext();
                addAddressRequestModel.secondarytext = fetchAddressModel.getSecondarytext();
                addAddressRequestModel.city = fetchAddressModel.getCity();
                addAddressRequestModel.street = fetchAddressModel.getStreet();
                addAddressRequestModel.township = fetchAddressModel.getTownship();
                addAddressRequestModel.building = fetchAddressModel.getBuilding();
                addAddressRequestModel.postalcode = fetchAddressModel.getPostalcode();
                addAddressRequestModel.state = fetchAddressModel.getState();
                addAddressRequestModel.statefull = fetchAddressModel.getStatefull();
                addAddressRequestModel.country = fetchAddressModel.getCountry();
                addAddressRequestModel.countryfull = fetchAddressModel.getCountryfull();

                // Copies the form values back into the tagged model, so the JSON returned later
                // under "DATA" includes type, title, house number and landmark.
                fetchAddressModel.setType(addAddressRequestModel.type);
                fetchAddressModel.setTitle(addAddressRequestModel.title);
                fetchAddressModel.setHouse_no(addAddressRequestModel.house_no);
                fetchAddressModel.setLandmark(addAddressRequestModel.landmark);
                et_address.setTag(fetchAddressModel);
                // The request code the caller passed decides how the address is saved.
                if (getOpenWithRequestCode() == -1) {
                    showErrorMsg("Programming error.");
                    return;
                } else if (getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS || getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS || getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_DROP_ADDRESS) {
                    // Logged-in users save to the server. The progress bar stays up until
                    // onWebRequestResponse dismisses it, and the result is sent from
                    // handleAddAddressResponse.
                    if (getUserModel() != null) {
                        if (previousAddressModel != null && previousAddressModel.getId() > 0) {
                            addAddressRequestModel.id = previousAddressModel.getId();
                            displayProgressBar(false);
                            getWebRequestHelper().editAddress(addAddressRequestModel, this);
                        } else {
                            displayProgressBar(false);
                            getWebRequestHelper().addAddress(addAddressRequestModel, this);
                        }
                    } else {
                        //Add to local address
                        List<AddressModel> list = new ArrayList<>();
                        // Guests get the address placed first in the app-wide list and returned
                        // immediately, with no server call.
                        list.addAll(MyApplication.getInstance().getAddressList());
                        list.add(0, fetchAddressModel);
                        MyApplication.getInstance().setAddressList(list);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", new Gson().toJson(fetchAddressModel));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        supportFinishAfterTransition();
                    }
                } else if (getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_ADD_ADDRESS) {
                    if (getUserModel() != null) {
                        if (previousAddressModel != null && previousAddressModel.getId() > 0) {
                            addAddressRequestModel.id = previousAddressModel.getId();
                            displayProgressBar(false);
                            getWebRequestHelper().editAddress(addAddressRequestModel, this);
                        } else {
                            displayProgressBar(false);
                            getWebRequestHelper().addAddress(addAddressRequestModel, this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLocationChange(AddressFetchModel addressFetchModel) {
        try {
            if (addressFetchModel == null || addressFetchModel.getLocationModel() == null) {
                et_address.setText("");
                et_address.setTag(null);
            } else {
                // An out-of-range point only shows the error and returns, so the previous in-range
                // address stays in the tag and text.
                if (!checkDeliveryAvailable(addressFetchModel.getLocation())) {
                    showErrorMsg("Delivery not available on this location, Please select near by location.");
                    return;
                }
                LocationModelFull.LocationModel locationModel = addressFetchModel.getLocationModel();
                AddressModel addressModel = new AddressModel(locationModel);
                et_address.setTag(addressModel);
                et_address.setText(addressModel.getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies a fade transition to the exit started by super.onBackPressed.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onStop() {
        // Unbinds when the screen stops as well as on destroy, so the location service is not held
        // while the activity is in the background.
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
        // The progress bar is dismissed before any early return, so a 401 or an unknown request id
        // does not leave it on screen.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Both requests share one handler.
            case WebRequestConstants.ID_ADD_ADDRESS: {
                handleAddAddressResponse(webRequest);
            }
            break;
            case WebRequestConstants.ID_EDIT_ADDRESS: {
                handleAddAddressResponse(webRequest);
            }
            break;
        }
    }

    /**
     * Shared by add and edit because both responses carry the user's full address list.
     */
    private void handleAddAddressResponse(WebRequest webRequest) {
        AddressResponseModel addressResponseModel = webRequest.getResponsePojo(AddressResponseModel.class);
        if (addressResponseModel == null || addressResponseModel.isError()) {
            // A response that cannot be parsed returns with no message; a server error shows its
            // message only if one is present.
            if (addressResponseModel == null) {
                return;
            }
            String errmsg = addressResponseModel.getMessage();
            if (isValidString(errmsg))
                showErrorMsg(errmsg);
        } else {
            List<AddressModel> addressModelList = addressResponseModel.getData();
            if (addressModelList != null) {
                // The server's list replaces the app-wide address list outright instead of being
                // merged with it.
                MyApplication.getInstance().setAddressList(addressModelList);
                final AddressModel fetchAddressModel = (AddressModel) et_address.getTag();
                if (fetchAddressModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(fetchAddressModel));
                    // In this result, "DATA2" holds the address list as JSON, unlike the longitude
                    // double read from the launching intent under the same key.
                    bundle.putString("DATA2", new Gson().toJson(addressModelList));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
