/*
 * Collects a new mobile number for the user passed in as user_id, sends it with the code of the
 * user's stored country, and hands the server reply on to OtpVerifyActivity. The continue view
 * gets a click listener only once the input reaches 9 characters, and onClick routes that click to
 * callLogin. A successful reply opens OTP verification with request code 101. When that returns
 * RESULT_OK, this activity returns RESULT_OK with a DATA2 extra and finishes.
 */
package com.app.ui.main.dashboard.account.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CountryModel;
import com.app.model.webrequestmodel.UpdateMobileNumberModel;
import com.app.model.webresponsemodel.CheckUserResponseModel;
import com.app.ui.register.OtpVerifyActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class UpdateMobileNumberActivity extends AppBaseActivity {
    TextView tv_mobile_code;
    EditText et_mobile_number;
    TextView tv_error_message;
    /**
     * Stays null when no country info with a valid code is available, and the request then carries
     * that null.
     */
    String country_code;
    boolean isActionDone;
    TextView tv_title_left,tv_skip,tv_title_center;
    TextView tv_login;
    String user_id ="";
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // user_id keeps its empty default when the intent has no extras; getString returns null
        // when the extras lack the key.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null)
        {
            user_id = bundle.getString("user_id");
        }
        tv_title_left =findViewById(R.id.tv_title_left);
        tv_title_center =findViewById(R.id.tv_title_center);
        tv_skip =findViewById(R.id.tv_skip);
        tv_skip.setVisibility(View.GONE);
        tv_title_center.setVisibility(View.GONE);
        tv_title_left.setVisibility(View.GONE);
        tv_mobile_code =findViewById(R.id.tv_mobile_code);
        et_mobile_number =findViewById(R.id.et_mobile_number);
        et_mobile_number.requestFocus();
        tv_error_message =findViewById(R.id.tv_error_message);
        updateViewVisibitity(tv_error_message, View.INVISIBLE);

        tv_login =findViewById(R.id.tv_login);
        // Starts dimmed and without a listener until the watcher below enables it.
        tv_login.setAlpha(0.5f);
        CountryModel countryModel = getUserCountryInfo();


        if (countryModel != null && isValidString(countryModel.getCountry_code())) {
            country_code = countryModel.getCountry_code();
            tv_mobile_code.setText(countryModel.getCountry_code());
        }
        et_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The continue button is only enabled once at least 9 digits are entered.
            @Override
            public void afterTextChanged(Editable s) {
                // The check counts characters, not only digits. At 8 characters the view is dimmed
                // and its listener cleared; at 9 or more it gets full opacity and this activity as
                // listener. Passing null replaces any listener set earlier, including one attached
                // by the view binding.
                if (s.toString().length() < 9) {
                    updateViewVisibitity(tv_error_message, View.VISIBLE);
                    tv_login.setAlpha(0.5f);
                    tv_login.setText(getResources().getString(R.string.enter_mobile_number));

                    tv_login.setOnClickListener(null);

                } else {
                    tv_login.setAlpha(1f);
                    updateViewVisibitity(tv_error_message, View.INVISIBLE);
                    tv_login.setText(getResources().getString(R.string.contune));
                    tv_login.setOnClickListener(UpdateMobileNumberActivity.this);
                }
            }
        });
    }



    @Override
    @OnClick({R.id.tv_login})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_login:

                isActionDone = true;
                callLogin();

                break;
        }
    }

    private void callLogin() {
        // Trimmed input can still be empty after the 9-character gate; nine spaces, for example,
        // end up here.
        String mobileNumber = et_mobile_number.getText().toString().trim();
        if (mobileNumber.isEmpty()) {
            showErrorMsg("Please enter Mobile number.");
            return;
        }

        UpdateMobileNumberModel model = new UpdateMobileNumberModel();
        model.phone = mobileNumber;
        model.id = user_id;
        model.country_mobile_code = country_code;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updateUserNobileNumber(model, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        try {
            dismissProgressBar();
            super.onWebRequestResponse(webRequest);

            // A 401 reply returns after the base handler. Exceptions anywhere in dispatch are
            // swallowed with no message.
            if (webRequest.getResponseCode() == 401) {
                return;
            }

            int reqId = webRequest.getWebRequestId();
            switch (reqId) {

                case WebRequestConstants.ID_UPDATE_MOBILE_NUMBER:
                    handleCheckUser(webRequest);
                    break;



                default:
                    break;

            }
        } catch (Exception e) {

        }

    }
    /**
     * On success, forwards the OTP, phone and country code from the reply, the user id and the
     * original request as JSON to OtpVerifyActivity. It returns silently when the reply, its data
     * or the request stored under DATA is missing. An error reply is shown unless the activity is
     * finishing.
     */
    private void handleCheckUser(WebRequest webRequest) {
        CheckUserResponseModel responseModel = webRequest.getResponsePojo(CheckUserResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            CheckUserResponseModel.DataBean contact = responseModel.getData();
            if (contact == null) {
                return;
            }

            UpdateMobileNumberModel requestModel = (UpdateMobileNumberModel) webRequest.getExtraData("DATA");
            if (requestModel == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("VERIFY_FROM", "V");
            bundle.putString("OTP", contact.getOtp());
            bundle.putString("PHONE", contact.getPhone());
            bundle.putString("COUNTRY_MOBILE_CODE", contact.getCountry_mobile_code());
            bundle.putString("id", user_id);
            bundle.putString("DATA", new Gson().toJson(requestModel));
            showCustomToast(responseModel.getMessage());
            goToOtpVerifyActivity(bundle);

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void goToOtpVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, OtpVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reports success to whichever screen started this one for a result, with DATA2 set to
        // "LoginActivity".
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("DATA2","LoginActivity");
            Intent in = new Intent();
            in.putExtras(bundle);
            setResult(RESULT_OK, in);
            supportFinishAfterTransition();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_update_mobile_number;
    }
}
