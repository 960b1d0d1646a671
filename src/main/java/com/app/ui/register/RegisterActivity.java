/*
 * Registration screen that pre-fills the mobile field from a "PHONE" extra with the country prefix
 * removed, checks the entered fields in a fixed order and sends a new-user request through the
 * base class's web request helper. The reply comes back through onWebRequestResponse, which passes
 * the new-user result to handleRegisterResponse. On success that method opens OtpVerifyActivity
 * with request code 101, passing the OTP, phone, country code and the request as JSON. When that
 * screen returns RESULT_OK, this activity sets its own OK result tagged with its class name and
 * finishes.
 */
package com.app.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CountryModel;
import com.app.model.webrequestmodel.NewUserRequestModel;
import com.app.model.webresponsemodel.NewUserResponseModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AppBaseActivity {
    TextView et_mobile_number;
    EditText et_email;
    EditText et_name;
    EditText et_password;
    CheckBox cb_referral;
    TextInputLayout txt_input_referral;
    EditText et_refferal;
    TextView tv_terms_condition;
    TextView tv_login;

    /**
     * Returns an empty string rather than null when the launching intent has no extras or no
     * "PHONE" key, so callers can pass the result straight to isValidString and substring.
     */
    public String getMobileNo() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ?
                bundle.getString("PHONE", "") : "";
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_mobile_number = (TextView) findViewById(R.id.et_mobile_number);
        et_email = (EditText) findViewById(R.id.et_email);
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        cb_referral = (CheckBox) findViewById(R.id.cb_referral);
        txt_input_referral = (TextInputLayout) findViewById(R.id.txt_input_referral);
        // Hidden at start to match the unchecked referral box; the checkbox listener below shows
        // it on check and hides it on uncheck.
        updateViewVisibitity(txt_input_referral, View.GONE);
        et_refferal = (EditText) findViewById(R.id.et_refferal);
        tv_terms_condition = (TextView) findViewById(R.id.tv_terms_condition);
        tv_login = (TextView) findViewById(R.id.tv_login);
        // Clicks go to onClick, which runs callLogin; despite the view's name, that submits the
        // registration.
        tv_login.setOnClickListener(this);
        if (isValidString(getMobileNo())) {
            CountryModel countryModel = getUserCountryInfo();
            // strip the country code prefix from the stored phone number
            if (countryModel != null && isValidString(countryModel.getCountry_code())) {
                // The prefix length comes from the stored country code, so "+260" (length 4) turns
                // "+260971234567" into "971234567", the nine digits callLogin later requires.
                int len = countryModel.getCountry_code().length();
                et_mobile_number.setText(getMobileNo().substring(len));
            } else {
                // With no usable stored code, four characters are dropped, the length of the
                // "+260" code that callLogin sends in the same case.
                et_mobile_number.setText(getMobileNo().substring(4));
            }
        }
        cb_referral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    updateViewVisibitity(txt_input_referral, View.VISIBLE);
                } else {
                    updateViewVisibitity(txt_input_referral, View.GONE);
                }
            }
        });
        clickSpan();
    }

    private void clickSpan() {
        // LinkMovementMethod is needed for a ClickableSpan in a TextView to receive touch events
        // at all.
        tv_terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
        // The pattern is matched against the literal text in the view, spelling included, so no
        // span is added unless the view's text contains exactly this phrase.
        Pattern pattern = Pattern.compile("Tearms And Conditions");
        Matcher matcher = pattern.matcher(tv_terms_condition.getText().toString());
        if (matcher.find()) {
            ClickableSpan termsCondition = new URLSpan(matcher.group(0)) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the matched phrase in the theme's link color without the usual URLSpan
                    // underline.
                    ds.setColor(getColorFromStyle(R.attr.app_link_text_color));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            };
            Spannable spanString = SpannableString.valueOf(tv_terms_condition.getText());
            spanString.setSpan(termsCondition, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the tv_login id is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.tv_login:
                callLogin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade pair that goToOtpVerifyActivity uses when this screen opens the OTP
        // screen.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void callLogin() {
        String mobile = et_mobile_number.getText().toString();
        String email = et_email.getText().toString();
        String name = et_name.getText().toString();
        String password = et_password.getText().toString();
        String referral_code = et_refferal.getText().toString();
        // Emptiness checks run before format checks, so an empty field reports "enter" rather than
        // "valid", and only the first failure is shown.
        if (mobile.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }
        if (email.isEmpty()) {
            showErrorMsg("Please enter email address.");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showErrorMsg("Please enter valid email address.");
            return;
        }
        if (name.isEmpty()) {
            showErrorMsg("Please enter name.");
            return;
        }
        if (password.isEmpty()) {
            showErrorMsg("Please enter password.");
            return;
        }
        // The mobile field must be exactly nine digits: "971234567" passes, while "0971234567"
        // (ten digits) and "97123456a" fail.
        if (!Pattern.matches("[0-9]{9}", mobile)) {
            showErrorMsg("Please enter valid mobile number.");
            return;
        }
        if (password.length() < 6) {
            showErrorMsg("Password should be atleast 6 char.");
            return;
        }
        // With the box unchecked, the code is blanked so text left in the hidden field is not
        // sent.
        if (cb_referral.isChecked()) {
            if (referral_code.isEmpty()) {
                showErrorMsg("Please enter referral code");
                return;
            }
        } else {
            referral_code = "";
        }
        NewUserRequestModel requestModel = new NewUserRequestModel();
        requestModel.firstname = name;
        requestModel.email = email;
        CountryModel countryModel = getUserCountryInfo();
        // Uses the same country code rule as the prefix stripping in initializeComponent, falling
        // back to "+260".
        if (countryModel != null && isValidString(countryModel.getCountry_code())) {
            requestModel.country_mobile_code = countryModel.getCountry_code();
        } else {
            requestModel.country_mobile_code = "+260";
        }
        requestModel.phone = mobile;
        requestModel.referral_code = referral_code;
        requestModel.password = password;
        // The progress dialog stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().newUser(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The dialog is dismissed before any early return, so a 401 or an unknown request id does
        // not leave it on screen; a 401 gets only the base class handling.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_NEW_USER:
                handleRegisterResponse(webRequest);
                break;
        }
    }

    private void handleRegisterResponse(WebRequest webRequest) {
        // A response that did not parse to the model returns without any message.
        NewUserResponseModel responseModel = webRequest.getResponsePojo(NewUserResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            NewUserResponseModel.DataBean data = responseModel.getData();
            if (data == null) {
                return;
            }
            // Relies on the request model being attached to the WebRequest under "DATA"; if it is
            // absent, the OTP screen is not opened.
            NewUserRequestModel rawRequest = (NewUserRequestModel) webRequest.getExtraData("DATA");
            if (rawRequest == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("VERIFY_FROM", "V");
            bundle.putString("OTP", data.getOtp());
            bundle.putString("PHONE", data.getPhone());
            bundle.putString("COUNTRY_MOBILE_CODE", data.getCountry_mobile_code());
            // The whole request, password included, is passed on as JSON so the OTP screen has
            // every registration field.
            bundle.putString("DATA", new Gson().toJson(rawRequest));
            goToOtpVerifyActivity(bundle);
        } else {
            // Skips the error message if the activity is already closing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void goToOtpVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(RegisterActivity.this, OtpVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 101 is the one onActivityResult checks before passing success back.
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful OTP step, this activity returns RESULT_OK with "DATA2" set to
        // "RegisterActivity" so its caller can tell where the result came from, then finishes; a
        // cancel leaves this screen open.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("DATA2", RegisterActivity.class.getSimpleName());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            supportFinishAfterTransition();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_signup;
    }
}
