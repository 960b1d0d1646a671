/*
 * Lets a user pick a delivery vehicle for a cart, optionally add an off-loader, see the bill, and
 * then go to payment or to login. The vehicle list and a header text come from a JSON string in
 * the "DATA" extra, and the cart itself is the shared local cart model read and written through
 * getGenieCartModelLocal and setGenieCartModelLocal. Each change of vehicle or loader choice calls
 * getGenieCartService. Its response stores the bill details in that model, updates the wallet, and
 * fills the price views and finalBillToPay. Proceed passes that amount to the payment screen,
 * whose order id is handed back to this screen's caller.
 */
package com.app.ui.main.genie;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.GenieCartBillDetailsModel;
import com.app.model.GenieCartDetailsModel;
import com.app.model.GenieCartModelLocal;
import com.app.model.GenieHomeModel;
import com.app.model.GenieVehicleModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.GenieCartRequestModel;
import com.app.model.webresponsemodel.GenieCartResponseModel;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.genie.trackOrder.GenieTrackOrderActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

public class GenieCartActivity extends AppBaseActivity {

    private static final String TAG = "GenieCartActivity";
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_title_header;
    private ImageView vehicle_img;
    private LinearLayout loader_lay;
    private LinearLayout ll_loader_amount;
    public MaterialBetterSpinner pos_spinner;
    private TextView description_txt;
    private TextView tv_process_to_pay;
    private LinearLayout ll_login_layout;
    private TextView tv_continue;
    private TextView tv_delivery_charge;
    private TextView tv_final_price;
    private TextView tv_loader_amount;
    private TextView tv_final_amount;
    private CheckBox loader_checkbox;
    private EditText et_special_comment;
    private LinearLayout ll_proceed_to_pay;
    private RelativeLayout ll_bill_details;
    /**
     * Replaced by the parsed list; spinner positions are used directly as indexes into it, so its
     * order must match the adapter built from getVehicleList.
     */
    private List<GenieVehicleModel> vehicleList = new ArrayList<GenieVehicleModel>();
    private ArrayAdapter<String> stationarrayAdapter;
    /**
     * Parsed from the bill's final price in setCartData; stays 0, or keeps the last good value,
     * when no bill arrives or the price is not a number.
     */
    private double finalBillToPay;

    /**
     * Guards the default "Bike" selection so it runs only while no cart request has yet been made
     * from initialization.
     */
    private boolean serviceFirstCall = true;

    /**
     * Reads the intent on every call and returns "" when there are no extras, so callers test
     * isValidString before parsing it as JSON.
     */
    private String getGenieHomeModel() {
        Bundle bundle = getIntent().getExtras();
        String data = null;

        if (bundle != null) {
            data = bundle.getString("DATA", "");
        }

        return (data == null) ? "" : data;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_genie_cart;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_header = (TextView) findViewById(R.id.tv_title_header);
        tv_title.setText("Vehicle Selection");
        vehicle_img = (ImageView) findViewById(R.id.vehicle_img);
        loader_lay = (LinearLayout) findViewById(R.id.loader_lay);
        pos_spinner = (MaterialBetterSpinner) findViewById(R.id.pos_spinner);
        // Not focusable, so the field is not typed into; the drop-down is opened by the click
        // listener added in initializeVehicleSpinnerAdapter.
        pos_spinner.setFocusable(false);
        tv_final_price = (TextView) findViewById(R.id.tv_final_price);
        tv_process_to_pay = (TextView) findViewById(R.id.tv_process_to_pay);

        loader_checkbox = (CheckBox) findViewById(R.id.loader_checkbox);
        description_txt = (TextView) findViewById(R.id.description_txt);
        et_special_comment = (EditText) findViewById(R.id.et_special_comment);

        ll_proceed_to_pay = (LinearLayout) findViewById(R.id.ll_proceed_to_pay);
        ll_login_layout = (LinearLayout) findViewById(R.id.ll_login_layout);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        ll_loader_amount = (LinearLayout) findViewById(R.id.ll_loader_amount);
        tv_delivery_charge = (TextView) findViewById(R.id.tv_delivery_charge);
        tv_loader_amount = (TextView) findViewById(R.id.tv_loader_amount);
        tv_final_amount = (TextView) findViewById(R.id.tv_final_amount);

        ll_bill_details = (RelativeLayout) findViewById(R.id.ll_bill_details);

        // If user not logged in then show Login option
        updateBottomView();

        // Registered before the spinner setup, so restoring a checked loader there triggers the
        // checkbox listener, which also saves the vehicle and requests the cart.
        setListener();
        initializeVehicleSpinnerAdapter();
    }

    /**
     * Driven only by whether getUserModel() is null; called at start, after each cart response and
     * after login returns RESULT_OK.
     */
    private void updateBottomView() {
        if (getUserModel() == null) {
            // shows the option that takes user to Login Screen
            updateViewVisibitity(ll_proceed_to_pay, View.GONE);
            updateViewVisibitity(ll_bill_details, View.GONE);
            updateViewVisibitity(ll_login_layout, View.VISIBLE);
        } else {
            // shows the option to place the order.
            updateViewVisibitity(ll_proceed_to_pay, View.VISIBLE);
            updateViewVisibitity(ll_bill_details, View.VISIBLE);
            updateViewVisibitity(ll_login_layout, View.GONE);
        }
    }

    /**
     * Builds the spinner from the home JSON. It then restores the vehicle saved in the local cart,
     * or on the first call selects the entry named "Bike". Either path shows that vehicle's
     * description, loader option and logo, stores it in the cart and requests the bill.
     */
    public void initializeVehicleSpinnerAdapter() {
        if (isValidString(getGenieHomeModel())) {
            GenieHomeModel genieHomeModel = new Gson().fromJson(getGenieHomeModel(), GenieHomeModel.class);
            vehicleList = genieHomeModel.getGenieVehicleList();

            if(isValidString(genieHomeModel.getMessage())) {
                int index = genieHomeModel.getMessage().indexOf("#");
                Log.i("Index",""+index);
                // The header is set only when the message splits into exactly two parts: "a#b" and
                // "#b" set "b", while "a#b#c" gives three parts and "a#" gives one (trailing
                // empties are dropped), so the header is left unchanged.
                if(index >=0) {
                    String array[]= genieHomeModel.getMessage().split("#");
                    if (array.length==2) {
                        tv_title_header.setText(array[1]);
                    }
                }

            }

        }

        // Names are added in vehicleList order, so a position found by getPosition on a name is
        // also that vehicle's index in vehicleList.
        stationarrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getVehicleList(vehicleList));
        pos_spinner.setAdapter(stationarrayAdapter);

        // If Local Model is not null then select selected vehicle else select "Bike" on the first call.
        GenieCartModelLocal genieCartModelLocal = getGenieCartModelLocal();

        if (genieCartModelLocal != null && genieCartModelLocal.getVehicle() != null) {
            Log.i(TAG,"GenieCartLoacal not null");
            GenieVehicleModel vehicleModel = genieCartModelLocal.getVehicle();
            String vehicleName = genieCartModelLocal.getVehicle().getName();

            int position = ((ArrayAdapter) pos_spinner.getAdapter()).getPosition(vehicleName);

            // getPosition gives -1 when the saved name is not in the current list; then nothing is
            // restored and no cart request is sent.
            if (position != -1) {
                pos_spinner.setText(vehicleName, false);
                GenieVehicleModel genieVehicleModel = vehicleList.get(position);
                description_txt.setText(genieVehicleModel.getDescription());
                if (genieVehicleModel.isOff_loader()) {
                    loader_lay.setVisibility(View.VISIBLE);
                    // setChecked fires the checkbox listener only when the state changes, so a
                    // saved true triggers it and a saved false does not.
                    loader_checkbox.setChecked(vehicleModel.isSelected_off_loader());
                    if (vehicleModel.isSelected_off_loader()) {
                        // Copies the saved loader choice onto the fresh list entry, because that
                        // entry replaces the cart's vehicle below.
                        genieVehicleModel.setIsSelect_off_loader("yes");
                    }
                } else {
                    loader_lay.setVisibility(View.GONE);
                }

                if (vehicleList != null && vehicleList.size() > 0)
                    loadImage(this, vehicle_img, null,
                            vehicleList.get(position).getLogo(), R.drawable.genie_bike, -1);
                else
                    vehicle_img.setImageResource(R.drawable.genie_bike);

                ll_loader_amount.setVisibility(View.GONE);
                if (isValidString(genieCartModelLocal.getSpecial_comment())) {
                    et_special_comment.setText(genieCartModelLocal.getSpecial_comment());
                }

                // Stores the current list entry, not the saved copy, so the request carries the
                // latest vehicle data together with the restored loader flag.
                getGenieCartModelLocal().setVehicle(genieVehicleModel);
                getGenieCartService();
                serviceFirstCall = false;
            }
        } else {
            Log.i(TAG,"GenieCartLoacal null");
            if (serviceFirstCall) {
                // Matches by exact name; if no vehicle is called "Bike", nothing is selected and
                // no cart request is made.
                int position = ((ArrayAdapter) pos_spinner.getAdapter()).getPosition("Bike");

                if (position != -1) {
                    pos_spinner.setText("Bike", false);
                    GenieVehicleModel genieVehicleModel = vehicleList.get(position);
                    description_txt.setText(genieVehicleModel.getDescription());

                    if (genieVehicleModel.isOff_loader()) {
                        loader_lay.setVisibility(View.VISIBLE);
                    } else {
                        loader_lay.setVisibility(View.GONE);
                    }

                    if (vehicleList != null && vehicleList.size() > 0)
                        loadImage(this, vehicle_img, null,
                                vehicleList.get(position).getLogo(),
                                R.drawable.genie_bike, -1);
                    else
                        vehicle_img.setImageResource(R.drawable.genie_bike);

                    ll_loader_amount.setVisibility(View.GONE);
                    getGenieCartModelLocal().setVehicle(genieVehicleModel);
                    getGenieCartService();
                    serviceFirstCall = false;

                }
            }
        }

        pos_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos_spinner.showDropDown();
            }
        });


        pos_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Log.i("Pos", "" + pos);
                // pos comes from the adapter, whose order equals vehicleList, so it picks the same
                // vehicle whose name was tapped.
                GenieVehicleModel genieVehicleModel = vehicleList.get(pos);
                description_txt.setText(genieVehicleModel.getDescription());

                if (genieVehicleModel.isOff_loader()) {
                    loader_lay.setVisibility(View.VISIBLE);
                } else {
                    loader_lay.setVisibility(View.GONE);
                }

                // An empty logo falls back to the bike drawable rather than calling loadImage.
                if (isValidString(genieVehicleModel.getLogo()))
                    loadImage(GenieCartActivity.this, vehicle_img, null, genieVehicleModel.getLogo(),
                            R.drawable.genie_bike, -1);
                else
                    vehicle_img.setImageResource(R.drawable.genie_bike);

                GenieCartModelLocal genieCartModelLocal = getGenieCartModelLocal();
                genieCartModelLocal.setVehicle(vehicleList.get(pos));
                // Saves the updated model so the new vehicle is kept, then asks for a fresh bill
                // for it.
                setGenieCartModelLocal(genieCartModelLocal);

                getGenieCartService();

            }
        });
    }

    /**
     * Shows the progress bar and sends the cart request with this activity as listener, so the
     * reply arrives in onWebRequestResponse. With a local cart, the whole cart and its branch id
     * are sent; without one, only the branch id parsed from the home JSON is sent.
     */
    private void getGenieCartService() {
        displayProgressBar(false);
        GenieCartRequestModel genieCartRequestModel = new GenieCartRequestModel();
        if(getGenieCartModelLocal() != null) {
            genieCartRequestModel.genie_cart = getGenieCartModelLocal();
            genieCartRequestModel.genie_id = getGenieCartModelLocal().getBranch_id();
        }else if(isValidString(getGenieHomeModel())) {
            GenieHomeModel genieHomeModel = new Gson().fromJson(getGenieHomeModel(), GenieHomeModel.class);
            genieCartRequestModel.genie_id = genieHomeModel.getBranch_id();
        }

        getWebRequestHelper().getGenieGetCart(genieCartRequestModel, this);

    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Dismissed before anything else, so even a 401 or a failed parse does not leave the
        // progress bar showing.
        dismissProgressBar();
        super.onWebRequestResponse(request);

        // Unauthorised request
        if (request.getResponseCode() == 401) {
            // The base class gets the 401 first through the super call; this screen then does
            // nothing more with it.
            return;
        }

        int webRequestId = request.getWebRequestId();
        // Genie cart request
        if (webRequestId == WebRequestConstants.ID_GENIE_GET_CART) {
            handleGenieCartResponse(request);

        }

    }

    /**
     * A null or error response is dropped silently, leaving the previous prices and finalBillToPay
     * on screen.
     */
    private void handleGenieCartResponse(WebRequest request) {
        GenieCartResponseModel genieCartResponseModel = request.getResponsePojo(GenieCartResponseModel.class);
        if (genieCartResponseModel == null) {
            return;
        }

        if (genieCartResponseModel.isError()) {
            return;
        }

        GenieCartDetailsModel genieCartDetailsModel = genieCartResponseModel.getData();
        if (genieCartDetailsModel != null) {
            // Bill details live in the local cart model, which setCartData reads next.
            getGenieCartModelLocal().setCartBillDetails(genieCartDetailsModel.getBill_detail());

            // Update the wallet in the user model and in prefs.
            WalletModel walletModel = genieCartDetailsModel.getWallet();
            if (walletModel != null) {
                // getUserModel() can be null when not logged in; the resulting exception is caught
                // so the bill is still shown.
                try {
                    getUserModel().setWallet(walletModel);
                    updateUserInPrefs();
                } catch (Exception e) {
                    // Can't update wallet value in userModel.
                }
            }

            setCartData();
            // Re-run here so the bill section appears once a bill exists, if the user is logged
            // in.
            updateBottomView();
        }
    }


    /**
     * Fills the price views only when a non-empty final price came back. The payable amount is
     * parsed after trimming, e.g. " 250.50" gives 250.5; a value that is not a number is logged,
     * and the previous amount is kept.
     */
    private void setCartData() {
        GenieCartBillDetailsModel cartBillDetails = getGenieCartModelLocal().getCartBillDetails();

        if (cartBillDetails != null && isValidString(cartBillDetails.getFinal_price())) {
            tv_delivery_charge.setText(cartBillDetails.getDistance_charge());
            tv_final_price.setText(cartBillDetails.getFinal_price());
            tv_final_amount.setText(cartBillDetails.getFinal_price());
            tv_loader_amount.setText(cartBillDetails.getOff_loader_charges());
            try {
                finalBillToPay = Double.parseDouble(cartBillDetails.getFinal_price().trim());
            } catch (NumberFormatException e) {
                Log.e(TAG, "Final price is not a number", e);
            }
        }
    }


    private void setListener() {
        // This activity's onClick handles back, proceed and continue.
        iv_back.setOnClickListener(this);
        tv_process_to_pay.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        loader_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ignored when the cart has no vehicle yet, so toggling before a selection changes
                // neither the cart nor the bill.
                if (getGenieCartModelLocal() != null && getGenieCartModelLocal().getVehicle() != null) {
                    GenieVehicleModel genieVehicleModel = getGenieCartModelLocal().getVehicle();
                    if (isChecked) {
                        // The flag is stored as the text "YES" or "NO" on the cart's vehicle,
                        // which the next cart request sends.
                        genieVehicleModel.setIsSelect_off_loader("YES");

                    } else {
                        genieVehicleModel.setIsSelect_off_loader("NO");
                    }

                    getGenieCartModelLocal().setVehicle(genieVehicleModel);
                    GenieCartModelLocal genieCartModelLocal = getGenieCartModelLocal();
                    genieCartModelLocal.setVehicle(genieVehicleModel);
                    // Written back through setGenieCartModelLocal so the loader choice persists
                    // with the cart.
                    setGenieCartModelLocal(genieCartModelLocal);


                    if (isChecked) {
                        ll_loader_amount.setVisibility(View.VISIBLE);
                    } else {
                        ll_loader_amount.setVisibility(View.GONE);
                    }
                    // The loader choice changes the bill, so a new cart request follows each
                    // toggle.
                    getGenieCartService();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_process_to_pay:
                GenieCartModelLocal genieCartModelLocal = getGenieCartModelLocal();
                if(genieCartModelLocal != null) {
                    // The trimmed comment is saved into the cart before leaving, so the payment
                    // screen's cart includes it.
                    genieCartModelLocal.setSpecial_comment(("" + et_special_comment.getText()).trim());
                    setGenieCartModelLocal(genieCartModelLocal);
                }
                // Passed as "DATA1"; it is 0 if no bill price was ever parsed.
                bundle.putDouble("DATA1", finalBillToPay);
                goToOrderPaymentActivity(bundle);
                break;

            case R.id.tv_continue:
                // Gives the login screen this class's simple name as "DATA"; the result returns
                // under REQUEST_CODE_LOGIN_FROM_GENIE_CART.
                bundle.putString("DATA",GenieCartActivity.class.getSimpleName());
                goToLoginActivity(bundle);
                break;

        }

    }

    /**
     * Returns the names in list order, one per vehicle; an empty list gives an empty array.
     */
    public String[] getVehicleList(List<GenieVehicleModel> vehicleList) {
        String countryList[] = new String[vehicleList.size()];
        for (int i = 0; i < vehicleList.size(); i++) {
            countryList[i] = vehicleList.get(i).getName();

        }
        return countryList;
    }


    /**
     * Started for a result so that onActivityResult can receive the placed order's id.
     */
    private void goToOrderPaymentActivity(Bundle bundle) {
        Intent In = new Intent(this, GenieOrderPaymentActivity.class);
        if (bundle != null)
            In.putExtras(bundle);
        startActivityForResult(In, WebRequestConstants.REQUEST_CODE_GENIE_ORDER_PLACE);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Order payment screen
        if (requestCode == WebRequestConstants.REQUEST_CODE_GENIE_ORDER_PLACE) {


            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Only a positive id is passed on: a missing id (-1) or 0 leaves this screen
                    // open. An id of 57, for example, is returned as "DATA" with RESULT_OK, and
                    // this screen finishes.
                    long id = bundle.getLong("DATA",-1);
                    if(id > 0) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putLong("DATA",id);
                        Intent intent = new Intent();
                        intent.putExtras(bundle1);
                        setResult(RESULT_OK, intent);
                        supportFinishAfterTransition();
                    }
                }
            }

        }
        else if(requestCode == WebRequestConstants.REQUEST_CODE_LOGIN_FROM_GENIE_CART) {
            if (resultCode == RESULT_OK) {
                // Change the Views depending up user is logged or not .
                updateBottomView();
            }
        }


    }

    private void goToLoginActivity(Bundle bundle) {
        Intent In = new Intent(this, LoginActivity.class);
        if (bundle != null)
            In.putExtras(bundle);
        startActivityForResult(In, WebRequestConstants.REQUEST_CODE_LOGIN_FROM_GENIE_CART);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Starts the tracking screen without waiting for a result.
     */
    private void goToTrackGenieOrderActivity(Bundle bundle) {
        Intent In = new Intent(this, GenieTrackOrderActivity.class);
        if (bundle != null)
            In.putExtras(bundle);
        startActivity(In);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }
}
