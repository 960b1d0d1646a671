/*
 * Runs a stepwise task setup screen where the user picks a pickup address, then a drop address,
 * then a task category, and then continues to the cart. The `selected` field is the step counter:
 * it decides which "choose" buttons respond. It is advanced by the address dialog callback, by the
 * category result and by `setTask` when an earlier cart is restored. Chooser screens report back
 * through `onActivityResult`, and each address passes through `AddExtraDetailsDialog` before it
 * fills its slot. At start a vehicle-list request is sent for the branch in the "DATA" extra, and
 * "continue" needs that list to be non-empty before it writes the selections into the local cart
 * model and opens the cart.
 */
package com.app.ui.main.genie;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.GenieCartModelLocal;
import com.app.model.GenieCategoryModel;
import com.app.model.GenieHomeModel;
import com.app.model.GenieVehicleModel;
import com.app.model.webrequestmodel.GenieVehileListRequestModel;
import com.app.model.webresponsemodel.GenieVehicleListResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.genie.trackOrder.GenieTrackOrderActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class GenieTaskActivity extends AppBaseActivity {


    /**
     * Step progress: 0 nothing chosen, 1 pickup chosen, 2 drop chosen, 3 category chosen. The
     * pickup, drop and task buttons act only at 0, 1 and 2 respectively. The "selected" layouts
     * reopen their choosers at any step.
     */
    private int selected=0;
    private ImageView iv_back,pickup_address_plus_img;
    private TextView tv_title,task_name_txt,pickup_address_heading_txt,pickup_address_txt,drop_address_heading_txt,drop_address_txt,tv_task_header,
    pickup_address_phone_txt,pickup_address_name_txt,drop_address_phone_txt,drop_address_name_txt;
    private LinearLayout pickup_address_lay,pickup_address_btn_lay,pickup_selected_address_lay,drop_address_lay,drop_address_btn_lay,drop_selected_address_lay,
    task_lay,task_btn_lay,task_selected_lay,continue_btn_lay;
    /**
     * Starts empty and is replaced only by a successful vehicle-list response, so "continue" shows
     * the no-vehicle toast until that response has arrived.
     */
    private List<GenieVehicleModel> genieVehicleList = new ArrayList<>();




    /**
     * Returns the raw JSON of the "DATA" extra, or "" when there are no extras, so it never
     * returns null. Callers test it with isValidString before parsing. Each call re-reads the
     * intent, and several callers parse it again with Gson.
     */
    private String getGenieHomeModel() {
        String json = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            json = extras.getString("DATA", "");
        }
        return json == null ? "" : json;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_genie_task;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("Setup Your Task");
        tv_task_header=findViewById(R.id.tv_task_header);

        pickup_address_lay=findViewById(R.id.pickup_address_lay);
        pickup_address_btn_lay=findViewById(R.id.pickup_address_btn_lay);
        pickup_address_plus_img=findViewById(R.id.pickup_address_plus_img);
        pickup_selected_address_lay=findViewById(R.id.pickup_selected_address_lay);
        pickup_address_heading_txt=findViewById(R.id.pickup_address_heading_txt);
        pickup_address_txt=findViewById(R.id.pickup_address_txt);
        pickup_address_phone_txt=findViewById(R.id.pickup_address_phone_txt);
        pickup_address_name_txt=findViewById(R.id.pickup_address_name_txt);

        drop_address_lay=findViewById(R.id.drop_address_lay);
        drop_address_btn_lay=findViewById(R.id.drop_address_btn_lay);
        drop_selected_address_lay=findViewById(R.id.drop_selected_address_lay);
        drop_address_heading_txt=findViewById(R.id.drop_address_heading_txt);
        drop_address_txt=findViewById(R.id.drop_address_txt);
        drop_address_phone_txt=findViewById(R.id.drop_address_phone_txt);
        drop_address_name_txt=findViewById(R.id.drop_address_name_txt);

        task_lay=findViewById(R.id.task_lay);
        task_btn_lay=findViewById(R.id.task_btn_lay);
        task_selected_lay=findViewById(R.id.task_selected_lay);
        task_name_txt=findViewById(R.id.task_name_txt);
        continue_btn_lay=findViewById(R.id.continue_btn_lay);
        setListener();
        getGenieVehicleListService();
        // Restores pickup, drop and category from a previously stored cart model so a returning
        // user resumes at the furthest step saved.
        if (getGenieCartModelLocal()!=null){
            setTask();
        }
        setTaskHeader();

    }

    private void getGenieVehicleListService() {
        // The request goes out even without a "DATA" extra; genie_id then keeps whatever default
        // the request model has.
        displayProgressBar(false);
        GenieVehileListRequestModel requestModel = new GenieVehileListRequestModel();
        if (isValidString(getGenieHomeModel())){
            GenieHomeModel model=new Gson().fromJson(getGenieHomeModel(),GenieHomeModel.class);
            requestModel.genie_id=model.getBranch_id();
        }
        getWebRequestHelper().getGenieVehicleList(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GENIE_VEHICLE_LIST) {
            handleGenieVehicleListResponse(webRequest);
        }
    }

    private void handleGenieVehicleListResponse(WebRequest webRequest) {
        // A null body, an error flag, or missing data or vehicle list all leave the previous list
        // in place rather than clearing it.
        GenieVehicleListResponseModel model = webRequest.getResponsePojo(GenieVehicleListResponseModel.class);

        if (model == null) {
            return;
        }
        if (!model.isError() && model.getData()!=null && model.getData().getVehiclelist()!=null) {
           genieVehicleList=model.getData().getVehiclelist();
        }
    }
    private void setListener() {
        // All registered views share this activity as listener and are told apart by id in
        // onClick.
        iv_back.setOnClickListener(this);
        pickup_address_btn_lay.setOnClickListener(this);
        pickup_selected_address_lay.setOnClickListener(this);
        drop_address_btn_lay.setOnClickListener(this);
        drop_selected_address_lay.setOnClickListener(this);
        task_btn_lay.setOnClickListener(this);
        task_selected_lay.setOnClickListener(this);
        continue_btn_lay.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.pickup_address_btn_lay:
                // Only active before any pickup is chosen. At later steps this button does nothing
                // and shows no message, while the selected-pickup layout still allows editing.
                if (selected==0) {
                    if (isValidString(getGenieHomeModel())) {
                        List<AddressModel> list= MyApplication.getInstance().getAddressList();
                        bundle.putString("GENIE_DATA", new Gson().toJson(getFilteredList(list)));
                    }
                    bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS);
                    goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS);

                }
                break;
            case R.id.pickup_selected_address_lay:
                if (isValidString(getGenieHomeModel())) {
                    List<AddressModel> list= MyApplication.getInstance().getAddressList();
                    bundle.putString("GENIE_DATA", new Gson().toJson(getFilteredList(list)));
                }
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS);
                break;
            case R.id.drop_address_btn_lay:
                if (selected==1) {
                    if (isValidString(getGenieHomeModel())){
                        List<AddressModel> list= MyApplication.getInstance().getAddressList();
                        bundle.putString("GENIE_DATA", new Gson().toJson(getFilteredList(list)));
                    }
                    bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_DROP_ADDRESS);
                    goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_DROP_ADDRESS);
                }
                else{
                    Toast.makeText(this,"Please choose pickup address first",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.drop_selected_address_lay:
                if (isValidString(getGenieHomeModel())){
                    List<AddressModel> list= MyApplication.getInstance().getAddressList();
                    bundle.putString("GENIE_DATA", new Gson().toJson(getFilteredList(list)));
                }
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_DROP_ADDRESS);
                goToAddressChooserActivity(bundle, WebRequestConstants.REQUEST_CODE_DROP_ADDRESS);
                break;
            case R.id.task_btn_lay:
                // The category list receives the same "DATA" JSON this screen was opened with, so
                // it can work for the same branch.
                if (selected==2) {
                    bundle.putString("DATA", getGenieHomeModel());
                    goToGenieCategoryListActivity(bundle, WebRequestConstants.REQUEST_CODE_TASK);
                }
                else{
                    Toast.makeText(this,"Please choose drop address first",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.task_selected_lay:
                bundle.putString("DATA", getGenieHomeModel());
                goToGenieCategoryListActivity(bundle, WebRequestConstants.REQUEST_CODE_TASK);
                break;
            case R.id.continue_btn_lay:
                // Without a "DATA" extra the click does nothing.
                if (isValidString(getGenieHomeModel())) {
                    if (genieVehicleList.size()>0) {
                        GenieHomeModel model = new Gson().fromJson(getGenieHomeModel(), GenieHomeModel.class);
                        model.setGenieVehicleList(genieVehicleList);

                        GenieCartModelLocal genieCartModelLocal;
                        // An existing cart model is reused so any fields it holds beyond these
                        // four survive. Branch, pickup, drop and category are then overwritten
                        // with the current selections, which may be null for any step not
                        // completed.
                        if (getGenieCartModelLocal() == null) {
                            genieCartModelLocal = new GenieCartModelLocal();

                        } else {
                            genieCartModelLocal = getGenieCartModelLocal();
                        }
                        genieCartModelLocal.setBranch_id(model.getBranch_id());
                        genieCartModelLocal.setPickup_address(pickupAddressSelected);
                        genieCartModelLocal.setDrop_address(dropAddressSelected);
                        genieCartModelLocal.setCategory(categorySeleceted);
                        setGenieCartModelLocal(genieCartModelLocal);
                        // The cart screen gets the home model with the fetched vehicle list
                        // attached, while the addresses and category travel through the stored
                        // cart model.
                        bundle.putString("DATA", new Gson().toJson(model));
                        goToGenieCartActivity(bundle, WebRequestConstants.REQUEST_CODE_GENIE_CART);
                    }else{
                        Toast.makeText(this,"There is no vehicle available",Toast.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickup and drop results take the same path. The JSON is parsed and normalised: an empty
        // house number takes the building value, and an empty type or title becomes "OTHER". The
        // address is tagged 1 (pickup) or 2 (drop) and handed to the extra-details dialog. The
        // slot is filled only when that dialog confirms.
        if(requestCode==WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String dataString = bundle.getString("DATA", "");
                    if (isValidString(dataString)) {
                        Log.i("GenieTaskA", dataString);
                        AddressModel revcievedAdress = new Gson().fromJson(dataString, AddressModel.class);
                        // Gson yields null here for a JSON "null" payload. The pickup button is
                        // then shown again and the selected layout hidden.
                        if (revcievedAdress != null) {
                            if (!isValidString(revcievedAdress.getHouse_no()) && isValidString(revcievedAdress.getBuilding())) {
                                revcievedAdress.setHouse_no(revcievedAdress.getBuilding());
                            }
                            if (!isValidString(revcievedAdress.getType())) {
                                revcievedAdress.setType("OTHER");
                            }
                            if (!isValidString(revcievedAdress.getTitle())) {
                                revcievedAdress.setTitle("OTHER");
                            }
                            // Tag 1 is what routes the confirmed address into the pickup slot in
                            // the dialog callback.
                            revcievedAdress.setAddressType(1);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("DATA", new Gson().toJson(revcievedAdress));
                            addPhoneNumberPopup(bundle1);
                        }
                        else{
                            pickup_address_btn_lay.setVisibility(View.VISIBLE);
                            pickup_selected_address_lay.setVisibility(View.GONE);
                            pickup_address_btn_lay.setClickable(true);
                        }
                    }
                }
            }
        }
        else if (requestCode==WebRequestConstants.REQUEST_CODE_DROP_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String dataString = bundle.getString("DATA", "");
                    if (isValidString(dataString)) {
                        Log.i("GenieTaskA", dataString);
                        AddressModel revcievedAdress = new Gson().fromJson(dataString, AddressModel.class);
                        if (revcievedAdress != null){
                            if (!isValidString(revcievedAdress.getHouse_no()) && isValidString(revcievedAdress.getBuilding())) {
                                revcievedAdress.setHouse_no(revcievedAdress.getBuilding());
                            }
                            if (!isValidString(revcievedAdress.getType())) {
                                revcievedAdress.setType("OTHER");
                            }
                            if (!isValidString(revcievedAdress.getTitle())) {
                                revcievedAdress.setTitle("OTHER");
                            }
                            // Tag 2 routes the confirmed address into the drop slot.
                            revcievedAdress.setAddressType(2);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("DATA", new Gson().toJson(revcievedAdress));
                            addPhoneNumberPopup(bundle1);
                        }
                        else{
                            drop_address_btn_lay.setVisibility(View.VISIBLE);
                            drop_selected_address_lay.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        else if (requestCode==WebRequestConstants.REQUEST_CODE_TASK) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String dataString = bundle.getString("DATA", "");
                    if (isValidString(dataString)) {
                        Log.i("GenieTaskA", dataString);
                        // A category result is applied directly, without a dialog. It finishes the
                        // setup (selected = 3) and reveals the continue button.
                        GenieCategoryModel receievedCategory = new Gson().fromJson(dataString, GenieCategoryModel.class);
                        if (receievedCategory != null) {
                            task_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_grey));
                            task_btn_lay.setVisibility(View.GONE);
                            task_selected_lay.setVisibility(View.VISIBLE);
                            continue_btn_lay.setVisibility(View.VISIBLE);
                            task_name_txt.setText(receievedCategory.getName());

                            selected = 3;
                            categorySeleceted = receievedCategory;
                        } else {
                            task_btn_lay.setVisibility(View.VISIBLE);
                            task_selected_lay.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        else if (requestCode==WebRequestConstants.REQUEST_CODE_GENIE_CART) {
            // onBackPressed is called first, and then a positive order id opens tracking. The
            // default of -1 (id missing) and any id of 0 or less open nothing.
            if (resultCode == Activity.RESULT_OK) {
                onBackPressed();
                Bundle bundle1 = data.getExtras();
                if (bundle1 != null) {
                    long id = bundle1.getLong("DATA", -1);
                    if (id > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("DATA", id);
                        goToTrackGenieOrderActivity(bundle);
                    }
                }
            }
        }
    }

    private void addPhoneNumberPopup(Bundle bundle1) {
        // The dialog's confirm callback decides the slot from the address-type tag set in
        // onActivityResult. Addresses with any other tag are ignored. Confirming a pickup always
        // sets selected to 1, even if later steps were done. For example, editing the pickup at
        // step 3 moves the counter back to 1.
        AddExtraDetailsDialog dialog = AddExtraDetailsDialog.getInstance(bundle1);
        dialog.setAddExtraDetailsClickDialogListener(new AddExtraDetailsDialog.AddExtraDetailsClickDialogListener() {
            @Override
            public void addExtraDetailsClickConfirm(AddressModel addressModel) {
                // 1: pickup address, 2: drop address
                if (addressModel.getAddressType()==1) {
                    // Grey marks this slot as done and orange highlights the drop slot as the next
                    // step.
                    pickup_address_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_grey));
                    drop_address_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_orange));
                    pickup_address_btn_lay.setVisibility(View.GONE);
                    pickup_selected_address_lay.setVisibility(View.VISIBLE);
                    pickup_address_heading_txt.setText(addressModel.getTitle());
                    pickup_address_txt.setText(addressModel.getAddressText());
                    selected = 1;
                    pickup_address_phone_txt.setText(addressModel.getPhone());
                    pickup_address_name_txt.setText(addressModel.getName());
                    pickupAddressSelected=addressModel;
                }
                else if (addressModel.getAddressType()==2) {
                    // Same pattern for drop: the drop slot turns grey, the task slot is
                    // highlighted, and the counter moves to 2.
                    drop_address_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_grey));
                    task_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_orange));
                    drop_address_btn_lay.setVisibility(View.GONE);
                    drop_selected_address_lay.setVisibility(View.VISIBLE);
                    drop_address_heading_txt.setText(addressModel.getTitle());
                    drop_address_txt.setText(addressModel.getAddressText());
                    selected = 2;
                    drop_address_phone_txt.setText(addressModel.getPhone());
                    drop_address_phone_txt.setText(addressModel.getPhone());
                    drop_address_name_txt.setText(addressModel.getName());
                    dropAddressSelected=addressModel;
                }

            }
        });

        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Starts the category list for a result when requestCode is positive and as a plain start
     * otherwise, with the fade transition. The REQUEST_CODE_TASK result is handled in
     * onActivityResult.
     */
    public void goToGenieCategoryListActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, GenieCategoryListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Same launch pattern for the cart. Its result (an order id under "DATA") is handled in
     * onActivityResult.
     */
    private void goToGenieCartActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, GenieCartActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    /**
     * Current selections, read by "continue" to fill the cart model. They are set by the dialog
     * callback, the category result and setTask, and stay null for any step not yet completed.
     */
    private AddressModel pickupAddressSelected,dropAddressSelected;
    private GenieCategoryModel categorySeleceted;

    /**
     * Assumes getGenieCartModelLocal() is non-null, which initializeComponent checks before
     * calling. The three slots are applied in order, and each present one sets selected, so the
     * counter ends at the last present step. For example, a stored pickup and category with no
     * drop ends at 3.
     */
    private void setTask() {
        GenieCartModelLocal genieCartModelLocal=getGenieCartModelLocal();
        AddressModel pickUpAddress=genieCartModelLocal.getPickup_address();
        AddressModel dropAddress=genieCartModelLocal.getDrop_address();
        GenieCategoryModel categoryModel=genieCartModelLocal.getCategory();
        if (pickUpAddress!=null) {
            pickup_address_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_grey));
            drop_address_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_orange));
            pickup_address_btn_lay.setVisibility(View.GONE);
            pickup_selected_address_lay.setVisibility(View.VISIBLE);
            pickup_address_heading_txt.setText(pickUpAddress.getTitle());
            pickup_address_txt.setText(pickUpAddress.getAddressText());
            // Re-tags the restored addresses with the same 1/2 values that onActivityResult sets
            // on chosen ones.
            pickUpAddress.setAddressType(1);
            selected = 1;
            pickup_address_phone_txt.setText(pickUpAddress.getPhone());
            pickup_address_name_txt.setText(pickUpAddress.getName());
            pickupAddressSelected = pickUpAddress;
        }
        else{
            pickup_address_btn_lay.setVisibility(View.VISIBLE);
            pickup_selected_address_lay.setVisibility(View.GONE);

        }
        if (dropAddress!=null){
            drop_address_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_grey));
            task_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_orange));
            drop_address_btn_lay.setVisibility(View.GONE);
            drop_selected_address_lay.setVisibility(View.VISIBLE);
            drop_address_heading_txt.setText(dropAddress.getTitle());
            drop_address_txt.setText(dropAddress.getAddressText());
            dropAddress.setAddressType(2);
            drop_address_phone_txt.setText(dropAddress.getPhone());
            drop_address_name_txt.setText(dropAddress.getName());
            dropAddressSelected=dropAddress;
            selected=2;
        }
        else{
            drop_address_btn_lay.setVisibility(View.VISIBLE);
            drop_selected_address_lay.setVisibility(View.GONE);
        }
        if (categoryModel!=null){
            task_lay.setBackground(getResources().getDrawable(R.drawable.genie_round_rect_border_grey));
            task_btn_lay.setVisibility(View.GONE);
            task_selected_lay.setVisibility(View.VISIBLE);
            continue_btn_lay.setVisibility(View.VISIBLE);
            task_name_txt.setText(categoryModel.getName());
            selected = 3;
            categorySeleceted = categoryModel;
        }
        else{
            task_btn_lay.setVisibility(View.VISIBLE);
            task_selected_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Opens order tracking with the order id bundle. No result is expected back.
     */
    private void goToTrackGenieOrderActivity( Bundle bundle) {
        Intent intent = new Intent(this, GenieTrackOrderActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);

        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
    // Keeps only the addresses within the branch's maximum delivery distance
    private List<AddressModel> getFilteredList(List<AddressModel> addressList){
        // With no parsable "DATA" extra an empty list is returned, so the chooser gets no saved
        // addresses.
        GenieHomeModel model=null;
        if (isValidString(getGenieHomeModel())){
            model=new Gson().fromJson(getGenieHomeModel(),GenieHomeModel.class);
        }
        if (model==null){
            return new ArrayList<>();
        }
        // A new Location starts at latitude 0 and longitude 0. If getLocationModel() returns null,
        // distances are measured from that point.
        Location locationBranch = new Location("branch");
        AddressModel addressLatLng=getLocationModel();
        if (addressLatLng!=null){
            locationBranch.setLatitude(addressLatLng.getLatitude());
            locationBranch.setLongitude(addressLatLng.getLongitude());
        }

        // The limit is in kilometres while distanceTo returns metres, hence the ×1000 below. For
        // example, a limit of 5 gives 5000 m: an address 4200 m away is kept and one 5300 m away
        // is dropped.
        float deliveryDistance=model.getSetting().getMAX_DELIVERY_ALLOWED_KMS();
        // One Location object is reused for every address. Its coordinates are overwritten on each
        // pass before measuring.
        Location location = new Location("address");
        List<AddressModel> list=new ArrayList<>();
        for (AddressModel addressModel:addressList){
            location.setLatitude(addressModel.getLatitude());
            location.setLongitude(addressModel.getLongitude());
            float distance=locationBranch.distanceTo(location);
            if (distance<=deliveryDistance*1000){
                list.add(addressModel);
            }
        }
        return list;

    }
    /**
     * Shows the home model's message in the header, cut at the first '#'. "Send anything#Within
     * city" shows "Send anything". A message that starts with '#' (index 0) leaves the header
     * unchanged. A message with no '#' (index -1) is shown whole.
     */
    private void setTaskHeader() {
        if (isValidString(getGenieHomeModel())) {
            GenieHomeModel genieHomeModel = new Gson().fromJson(getGenieHomeModel(), GenieHomeModel.class);
            if (isValidString(genieHomeModel.getMessage())){
                int index=genieHomeModel.getMessage().indexOf("#");
                Log.i("Index1",(index)+"");
                if (index>0){
                    // Because index > 0, values[0] is the non-empty text before the first '#'.
                    String[] values=genieHomeModel.getMessage().split("#");
                    tv_task_header.setText(values[0]);
                }
                else if (index!=0){
                    tv_task_header.setText(genieHomeModel.getMessage());

                }
            }
        }
    }
}
