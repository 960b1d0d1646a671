/*
 * Shows the phone number taken from the intent and lets the user type an OTP or ask for a new one.
 * Both requests go out through the web request helper. getRequestModel builds both requests from
 * the same intent extras. Their replies come back to onWebRequestResponse, which routes them by
 * request id. A successful verify also refreshes the chat user data. A successful resend fills in
 * the OTP field when the reply carries a code.
 */
package com.app.ui.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.VerifyOtpRequestModel;
import com.app.model.webresponsemodel.CheckUserResponseModel;
import com.app.model.webresponsemodel.UserProfileResponseModel;
import com.app.ui.MyApplication;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Verifies the OTP sent to the "PHONE" extra. A verified user is saved and the caller gets
 * RESULT_OK.
 */
public class OtpVerifyActivity extends AppBaseActivity {

    TextView tv_mobile_number;
    EditText et_otp;
    TextView tv_submit;
    TextView tv_resend;

    /**
     * Returns null both when the extra is absent and when it is blank, so callers need only a null
     * check; for example, a PHONE extra of "  " gives null.
     */
    private String getExtra(String key) {
        Bundle bundle = getIntent().getExtras();
        String value = bundle != null ? bundle.getString(key) : null;
        return isValidString(value) ? value : null;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_otp_verify;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        et_otp = findViewById(R.id.et_otp);
        tv_submit = findViewById(R.id.tv_submit);
        tv_resend = findViewById(R.id.tv_resend);
        tv_submit.setOnClickListener(this);
        tv_resend.setOnClickListener(this);

        String code = getExtra("COUNTRY_MOBILE_CODE");
        // A country code and the phone are joined by one space, e.g. "+1" and "5550100" show "+1
        // 5550100"; with no code the phone shows alone.
        tv_mobile_number.setText((code != null ? code + " " : "") + getExtra("PHONE"));
        // An OTP passed in the intent is placed in the field, ready to submit.
        if (getExtra("OTP") != null) {
            et_otp.setText(getExtra("OTP"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                verifyOtp();
                break;
            case R.id.tv_resend:
                // Resend sends the same extras as verify but no OTP; the progress bar closes when
                // the reply arrives.
                displayProgressBar(false, "Wait...");
                getWebRequestHelper().resendOtp(getRequestModel(), this);
                break;
        }
    }

    private VerifyOtpRequestModel getRequestModel() {
        VerifyOtpRequestModel model = new VerifyOtpRequestModel();
        model.phone = getExtra("PHONE");
        model.country_mobile_code = getExtra("COUNTRY_MOBILE_CODE");
        model.id = getExtra("id");
        model.deactivate = getExtra("deactivate");
        return model;
    }

    private void verifyOtp() {
        String otp = et_otp.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces also counts as empty.
        if (otp.isEmpty()) {
            showErrorMsg("Please enter OTP.");
            return;
        }
        VerifyOtpRequestModel model = getRequestModel();
        model.otp = otp;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().verifyOtp(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed first, so it closes for every reply, including replies
        // stopped by the 401 check below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 reply gets no request-specific handling here; only the base class sees it.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_VERIFY_OTP:
                handleVerifyOtpResponse(webRequest);
                break;
            case WebRequestConstants.ID_RESEND_OTP:
                handleResendOtpResponse(webRequest);
                break;
        }
    }

    private void handleVerifyOtpResponse(WebRequest webRequest) {
        UserProfileResponseModel responseModel = webRequest.getResponsePojo(UserProfileResponseModel.class);
        // A reply that can't be parsed into the model is ignored, and the screen stays as it is.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // RESULT_OK is still set when the reply carries no user; in that case nothing is saved.
        if (responseModel.getData() != null) {
            getUserPrefs().saveLoggedInUser(responseModel.getData());
            MyApplication.getInstance().setChatUserData();
        }
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    private void handleResendOtpResponse(WebRequest webRequest) {
        CheckUserResponseModel responseModel = webRequest.getResponsePojo(CheckUserResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // The returned OTP goes into the field only when it is non-blank, but the message is shown
        // either way.
        if (responseModel.getData() != null && isValidString(responseModel.getData().getOtp())) {
            et_otp.setText(responseModel.getData().getOtp());
        }
        showCustomToast(responseModel.getMessage());
    }
}
