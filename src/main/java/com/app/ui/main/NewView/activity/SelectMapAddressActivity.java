/*
 * Lets the user pick an address on a map, label it home, work or a named other place, and add a
 * house number and landmark, then return or save it. Once location permission binds the service,
 * the map fragment is added, and its onLocationChange callback keeps each accepted pick as an
 * AddressModel in et_address's tag. Skip, submit and the server reply all read that tag. Picks
 * outside a radius around a point from the intent extras are rejected. Submit returns the address
 * directly, stores it in MyApplication, or sends an add or edit request.
 */
package com.app.ui.main.NewView.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.database.tables.RecentTable;
import com.app.model.AddressModel;
import com.app.model.webrequestmodel.AddAddressRequestModel;
import com.app.model.webresponsemodel.AddressResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.NewView.fragments.NewAddressMapFragment;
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
 * Intent extras drive the behaviour: OPEN_WITH_REQUEST_CODE selects the submit path, DATA holds an
 * address to edit as JSON, and DATA1, DATA2 and DATA3 give the reference latitude, longitude and
 * radius in kilometres.
 */
public class SelectMapAddressActivity extends AppBaseActivity implements NewAddressMapFragment.AddressMapFragmentListener {
    private TextView tv_cancel;
    private TextView tv_skip;
    private TextView tv_submit;
    /**
     * Null until the first accepted pick; checkTimerIntent replaces it for each later pick.
     */
    Handler handler;
    /**
     * Delay in milliseconds before the dashboard redirect runs, so a pick stays on screen for 4
     * seconds.
     */
    private final static int SPLASH_TIME_OUT = 4000;
    private ImageView iv_back;
    private TextView et_address;
    private RelativeLayout rl_home;
    private RelativeLayout rl_work;
    private RelativeLayout rl_other;
    private RelativeLayout rl_other_edit;
    /**
     * Holds "HOME", "WORK" or "OTHER" as set by the chip clicks. It is null before any chip is
     * chosen or after cancel, in which case onSubmit falls back to "OTHER".
     */
    private String addressType;
    NewAddressMapFragment addressMapFragment;
    private EditText et_other;
    private EditText et_landmark;
    private EditText et_house_no;
    /**
     * The address being edited, parsed from the DATA extra, or null for a new address. An id above
     * 0 makes onSubmit send an edit instead of an add.
     */
    private AddressModel previousAddressModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_map_select_address;
    }
    /**
     * The map is added only after the location service is bound, which initializeComponent starts
     * once permission is held. If GPS is off, the user is also sent to the location settings
     * check.
     */
    @Override
    public void onLocationServiceConnected() {
        super.onLocationServiceConnected();
        addMap();
        boolean isGpsProviderEnabled = Utils.isGpsProviderEnabled(this);
        if (!isGpsProviderEnabled)
            checkLocationSetting();

    }

    /**
     * Returns -1 when there are no extras or the key is absent; onSubmit treats -1 as its error
     * path.
     */
    private int getOpenWithRequestCode() {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            return extras.getInt("OPEN_WITH_REQUEST_CODE", -1);
        return -1;
    }

    /**
     * A missing value, a value isValidString rejects, or JSON that fails to parse all yield null,
     * because parse exceptions are swallowed here.
     */
    private AddressModel getAddressModel() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && isValidString(extras.getString("DATA", ""))) {
            try {
                return new Gson().fromJson(extras.getString("DATA"), AddressModel.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Bundle.getDouble gives 0.0 for a missing key, and this method also returns 0 when there are
     * no extras.
     */
    private double getLatitude() {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            return extras.getDouble("DATA1");
        return 0;
    }

    private double getLongitude() {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            return extras.getDouble("DATA2");
        return 0;
    }

    /**
     * -1, whether from missing extras or a missing key, switches the radius check off.
     */
    private float getDeliveryKmAllowed() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getFloat("DATA3", -1);
        }
        return -1;
    }

    /**
     * Returns true when no radius is set. Otherwise distanceTo gives metres, so the radius is
     * scaled by 1000: with km = 5, a pick 4,200 m from the reference point passes, while one 5,001
     * m away fails.
     */
    public boolean checkDeliveryAvailable(Location location) {
        boolean isDeliveryAvailable = true;
        float km = getDeliveryKmAllowed();
        if (km > -1) {
            double latitude = getLatitude();
            double longitude = getLongitude();
            // The provider name is only a label; distanceTo uses only the coordinates set below.
            Location location1 = new Location("Branch");
            location1.setLatitude(latitude);
            location1.setLongitude(longitude);
            if (location.distanceTo(location1) <= (km * 1000)) {
                isDeliveryAvailable = true;
            } else {
                isDeliveryAvailable = false;
            }
        }
        return isDeliveryAvailable;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Read before the service is bound, because addMap, which runs after binding, passes this
        // model's location to the map fragment.
        previousAddressModel = getAddressModel();
        // When needLocationPermission returns false the service is bound at once. Otherwise the
        // callback binds it on grant, or shows a toast and closes the screen on denial.
        if (!PermissionHelperNew.needLocationPermission(this, new PermissionHelperNew.OnSpecificPermissionGranted() {
            @Override
            public void onPermissionGranted(boolean isGranted, boolean isNeverShow, String requestPermission, int
                    requestCode) {
                if (isGranted) {
                    bindLocationService();
                } else {
                    showCustomToast("Need location permission.");
                    supportFinishAfterTransition();
                }
            }
        })) {
            bindLocationService();
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_address = findViewById(R.id.et_address);
        et_house_no = findViewById(R.id.et_house_no);
        et_landmark = findViewById(R.id.et_landmark);
        rl_home = findViewById(R.id.rl_home);
        rl_work = findViewById(R.id.rl_work);
        rl_other = findViewById(R.id.rl_other);
        rl_other_edit = findViewById(R.id.rl_other_edit);
        // The custom-name field starts hidden and appears only through the OTHER chip branch of
        // onClick.
        updateViewVisibitity(rl_other_edit,View.GONE);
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

        // Prefills the form when editing. performClick runs the matching onClick branch, so the
        // chip state and addressType agree with the stored type, and a type other than the three
        // leaves no chip chosen. The tag is set here so submit works without a fresh map pick.
        if (previousAddressModel!=null){
            et_address.setTag(previousAddressModel);
            et_address.setText(previousAddressModel.getAddress());
            et_house_no.setText(previousAddressModel.getHouse_no());
            et_landmark.setText(previousAddressModel.getLandmark());
            String type = previousAddressModel.getType();
            if(type.equalsIgnoreCase("HOME")){
                rl_home.performClick();
            }else if(type.equalsIgnoreCase("WORK")){
                rl_work.performClick();
            }else if(type.equalsIgnoreCase("OTHER")){
                rl_other.performClick();
                et_other.setText(previousAddressModel.getTitle());
                et_other.setSelection(previousAddressModel.getTitle().length());
            }
        }

        // Skip is shown only in the select-address flow, where it returns the picked address
        // without the form fields.
        if (getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS) {
            updateViewVisibitity(tv_skip,View.VISIBLE);
        }else{
            updateViewVisibitity(tv_skip,View.GONE);
        }
    }

    /**
     * The fragment gets the previous address's location, or null for a new address, and reports
     * picks back through this activity. It is added without a back-stack entry, so Back does not
     * pop the map.
     */
    private void addMap() {
        addressMapFragment = new NewAddressMapFragment();
        if(previousAddressModel!=null){
            addressMapFragment.setMapLoadedLocation(previousAddressModel.getLocationModel());
        }else {
            addressMapFragment.setMapLoadedLocation(null);
        }
        addressMapFragment.setAddressMapFragmentListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.map_fragment_container, addressMapFragment, "fragmentTag")
                .disallowAddToBackStack()
                .commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // The three chips act as a single choice: each branch activates one chip and clears
            // the other two.
            case R.id.rl_home:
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
                updateViewVisibitity(rl_other_edit,View.VISIBLE);
                // Slides the custom-name field back to an x offset of 0; cancel moves it out by
                // its own width.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(rl_other_edit, "translationX", 0f);
                animator1.setDuration(200);
                animator1.start();
                break;

            // Cancel clears the type choice and hides the custom-name field, so the next submit
            // falls back to OTHER.
            case R.id.tv_cancel:
                addressType = null;
                rl_home.setActivated(false);
                rl_work.setActivated(false);
                rl_other.setActivated(false);
                updateViewVisibitity(rl_other_edit,View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(rl_other_edit, "translationX", rl_other_edit.getWidth());
                animator.setDuration(200);
                animator.start();
                break;

            // Saves the tagged address as recent and returns it as JSON under DATA. Nothing
            // happens if no location has been picked yet.
            case R.id.tv_skip:
                AddressModel locationModel = (AddressModel) et_address.getTag();
                if (null!=locationModel){
                    RecentTable.getInstance().addRecent(locationModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(locationModel));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
                break;

            case R.id.tv_submit:
                onSubmit();
                break;

        }
    }

    /**
     * Validation runs in order: address, house number, landmark, then the OTHER name. The first
     * failure shows its message and stops.
     */
    private void onSubmit() {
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
        // With no chip chosen, the address is saved as OTHER titled "OTHER". The name check below
        // then passes even when the name field is empty.
        if(!isValidString(addressType)){
            addressType="OTHER";
            other="OTHER";
        }
        if(addressType.equalsIgnoreCase("OTHER")){
            if(!isValidString(other)){
                showErrorMsg("Please enter other address name");
                return;
            }
        }
        // Without a tagged location, submit silently does nothing more.
        AddressModel locationModel = (AddressModel) et_address.getTag();
        if (null!=locationModel){

            // The radius is checked again here because a prefilled address reaches the tag without
            // passing through onLocationChange.
            boolean delivetyAvailable = checkDeliveryAvailable(locationModel.getLocationModel());
            if(!delivetyAvailable){
                showErrorMsg("Delivery not available on this location, Please select near by location.");
                return;
            }

            AddAddressRequestModel addAddressRequestModel = new AddAddressRequestModel();

            addAddressRequestModel.type = addressType;
            // For OTHER the title is the user's own name for the place; for HOME and WORK the
            // title is the type itself.
            if(addressType.equalsIgnoreCase("OTHER")){
                addAddressRequestModel.title = other;
            }else{
                addAddressRequestModel.title = addressType;
            }

            addAddressRequestModel.house_no = house_no;
            addAddressRequestModel.landmark = landmark;

            addAddressRequestModel.address = locationModel.getAddress();
            addAddressRequestModel.latitude = locationModel.getLatitude();
            addAddressRequestModel.longitude = locationModel.getLongitude();
            addAddressRequestModel.primarytext = locationModel.getPrimarytext();
            addAddressRequestModel.secondarytext = locationModel.getSecondarytext();
            addAddressRequestModel.city = locationModel.getCity();
            addAddressRequestModel.street = locationModel.getStreet();
            addAddressRequestModel.township = locationModel.getTownship();
            addAddressRequestModel.building = locationModel.getBuilding();
            addAddressRequestModel.postalcode = locationModel.getPostalcode();
            addAddressRequestModel.state = locationModel.getState();
            addAddressRequestModel.statefull = locationModel.getStatefull();
            addAddressRequestModel.country = locationModel.getCountry();
            addAddressRequestModel.countryfull = locationModel.getCountryfull();

            // The form values are copied onto the tagged model, so the JSON later returned to the
            // caller carries the completed address.
            locationModel.setType(addAddressRequestModel.type);
            locationModel.setTitle(addAddressRequestModel.title);
            locationModel.setHouse_no(addAddressRequestModel.house_no);
            locationModel.setLandmark(addAddressRequestModel.landmark);
            et_address.setTag(locationModel);

            // -1 means no OPEN_WITH_REQUEST_CODE was passed. A code that matches none of the
            // listed constants makes submit do nothing.
            if(getOpenWithRequestCode() == -1){
                showErrorMsg("Programming error.");
            }else if(getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS
                    || getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS
                    || getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_DROP_ADDRESS){
                // With no user model, the address is put at index 0 of a copy of MyApplication's
                // list, stored back, and returned at once with no network call.
                if(getUserModel()==null){
                    /////without login
                    List<AddressModel> addressList = new ArrayList<>();
                    addressList.addAll(MyApplication.getInstance().getAddressList());
                    addressList.add(0,locationModel);
                    MyApplication.getInstance().setAddressList(addressList);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(locationModel));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }else{
                    AddressModel previousAddressModel = this.previousAddressModel;
                    // An id above 0 on the edited address selects the edit request; otherwise a
                    // new address is added. Both answer through onWebRequestResponse, which
                    // dismisses the progress bar.
                    if(previousAddressModel!=null && previousAddressModel.getId()>0){
                        addAddressRequestModel.id = previousAddressModel.getId();
                        displayProgressBar(false);
                        getWebRequestHelper().editAddress(addAddressRequestModel,this);
                    }else {
                        displayProgressBar(false);
                        getWebRequestHelper().addAddress(addAddressRequestModel, this);
                    }
                }
            }else if(getOpenWithRequestCode() == WebRequestConstants.REQUEST_CODE_ADD_ADDRESS){
                // The add-address flow needs a user model; without one, submit returns with no
                // message.
                if(getUserModel()==null){
                    return;
                }
                AddressModel previousAddressModel = this.previousAddressModel;
                if(previousAddressModel!=null && previousAddressModel.getId()>0){
                    addAddressRequestModel.id = previousAddressModel.getId();
                    displayProgressBar(false);
                    getWebRequestHelper().editAddress(addAddressRequestModel,this);
                }else {
                    displayProgressBar(false);
                    getWebRequestHelper().addAddress(addAddressRequestModel, this);
                }
            }
        }

    }


    /**
     * Called by the map fragment for each resolved location. An out-of-radius pick shows an error
     * and keeps the earlier tag and text. A null model clears both, so skip and submit have
     * nothing to send. Exceptions are printed and swallowed.
     */
    @Override
    public void onLocationChange(AddressFetchModel fetchModel) {
        try {
            if (fetchModel != null && fetchModel.getLocationModel() != null) {
                boolean delivetyAvailable = checkDeliveryAvailable(fetchModel.getLocation());
                if(!delivetyAvailable){
                    showErrorMsg("Delivery not available on this location, Please select near by location.");
                    return;
                }
                LocationModelFull.LocationModel fullModel = fetchModel.getLocationModel();
                AddressModel locationModel1 = new AddressModel(fullModel);
                // The accepted pick is also stored app-wide as the current location before the
                // redirect is scheduled.
                MyApplication.getInstance().setLocationModel(locationModel1);
                et_address.setTag(locationModel1);
                et_address.setText(locationModel1.getAddress());
                // Each accepted location replaces the pending delayed redirect with its own.
                checkTimerIntent(locationModel1);
            }else {
                et_address.setText("");
                et_address.setTag(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // After a delay, stores the address as recent and opens the dashboard
    private void checkTimerIntent(AddressModel fetchModel) {
        // Dropping everything queued on the old handler means only the latest pick redirects. For
        // picks made 2 s apart, the first is discarded and the dashboard opens 4 s after the
        // second.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null model skips the recent entry but still redirects.
                    if (fetchModel!=null){
                        ErrorMessage.E("fetchModel>>>>>>>>"+new Gson().toJson(fetchModel));
                        RecentTable.getInstance().addRecent(fetchModel);
                    }
                    goToDashboardActivity(null);
                }
            }, SPLASH_TIME_OUT);
        } catch (Exception ex) {

        }

    }


    /**
     * NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task, removing this screen and
     * everything below it. Extras are attached only when given.
     */
    @Override
    public void goToDashboardActivity(Bundle extraData) {
        Intent intent = new Intent(this, HomeActivity.class);
        if (extraData != null) {
            intent.putExtras(extraData);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Releases the location service whenever the screen leaves view; onDestroy unbinds again.
     */
    @Override
    protected void onStop() {
        unBindLocationService();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A redirect still pending would open the home screen after this screen has closed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        unBindLocationService();
        super.onDestroy();
    }

    /**
     * The progress bar shown before an add or edit is dismissed for every response. A 401 stops
     * handling after the base class has seen it.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if(webRequest.getResponseCode()==401){
            return;
        }

        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {

            case WebRequestConstants.ID_ADD_ADDRESS:
            case WebRequestConstants.ID_EDIT_ADDRESS:
                handleAddAddressResponse(webRequest);
                break;

        }
    }

    /**
     * On success, the server's list replaces MyApplication's list. The caller then gets the
     * submitted address under DATA and the full list as JSON under DATA2. A null list or a missing
     * tag leaves the screen open. An error response shows the server message only if isValidString
     * accepts it.
     */
    private void handleAddAddressResponse(WebRequest webRequest) {
        AddressResponseModel responsePojo = webRequest.getResponsePojo(AddressResponseModel.class);
        if (responsePojo != null && !responsePojo.isError()) {
            List<AddressModel> responseData = responsePojo.getData();
            if (responseData != null) {
                MyApplication.getInstance().setAddressList(responseData);
                AddressModel locationModel = (AddressModel) et_address.getTag();
                if(null!=locationModel){
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(locationModel));
                    bundle.putString("DATA2", new Gson().toJson(responseData));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
        } else if (responsePojo != null) {
            String message = responsePojo.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }

    }

    /**
     * Permission results go on to PermissionHelperNew, the same helper that received the callback
     * in initializeComponent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
