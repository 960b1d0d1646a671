/*
 * Shows and edits the signed-in user's profile. On every resume it fills the mobile number and ids
 * from the cached UserModel and asks the server for the profile, whose reply fills the name, email
 * and date-of-birth fields. The update button validates the form and sends an UpdateProfileModel;
 * a successful reply writes the same values into the cached user and closes the screen. Deleting
 * the account goes through a confirmation dialog, a deactivation request and OTP verification, and
 * an OK result from that verification ends the session. All server replies come back through
 * onWebRequestResponse, which dispatches on the request id.
 */
package com.app.ui.main.dashboard.account.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserAccount;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdateMobileNumberModel;
import com.app.model.webrequestmodel.UpdateProfileModel;
import com.app.model.webrequestmodel.UserRequestModel;
import com.app.model.webresponsemodel.CheckUserResponseModel;
import com.app.model.webresponsemodel.UserProfileResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.register.OtpVerifyActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewUpdateProfileActivity extends AppBaseActivity implements DatePickerDialog.OnDateSetListener {
    EditText first_name_etv,last_name_etv,email_etv,dob_etv;
    TextView mobile_number_tv;
    TextView tv_skip,tv_title_left,tv_title_center;
    TextView change_mobbile_number_tv,delete_account_tv;
    Spinner month_spiner,weekday_spiner;
    Button update_profile_btn;
    /**
     * user_id, country_code and phone are copied from the cached UserModel in setupProfileData and
     * sent unchanged in every request; the form never edits them.
     */
    String user_id ="";
    /**
     * Spinner selections, stored lowercased, or empty while the placeholder entry is selected.
     */
    String weekday = "",month = "";
    /**
     * date holds the date of birth exactly as it will be sent: either the server string from
     * handleUserData or the dd-MMMM-yyyy text from onDateSet. While it is empty the update button
     * only shows a toast.
     */
    String country_code = "",phone = "",date ="";
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        mobile_number_tv =findViewById(R.id.mobile_number_tv);
        first_name_etv =findViewById(R.id.first_name_etv);
        last_name_etv =findViewById(R.id.last_name_etv);
        email_etv =findViewById(R.id.email_etv);
        tv_title_left =findViewById(R.id.tv_title_left);
        tv_title_center =findViewById(R.id.tv_title_center);
        tv_skip =findViewById(R.id.tv_skip);
        tv_skip.setVisibility(View.GONE);
        tv_title_center.setVisibility(View.GONE);
        tv_title_left.setVisibility(View.GONE);
        change_mobbile_number_tv =findViewById(R.id.change_mobbile_number_tv);
        delete_account_tv =findViewById(R.id.delete_account_tv);
        month_spiner =  findViewById(R.id.month_spiner);
        weekday_spiner =  findViewById(R.id.weekday_spiner);
        update_profile_btn =  findViewById(R.id.update_profile_btn);
        dob_etv =  findViewById(R.id.dob_etv);

        change_mobbile_number_tv.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                Intent intent = new Intent(NewUpdateProfileActivity.this, UpdateMobileNumberActivity.class);
                // Only the user id is passed on; the number-change screen reads the country code
                // itself.
                intent.putExtra("user_id", user_id);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        });
        delete_account_tv.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                // Opens the confirmation whose YES button starts deactivation through callLogin.
                showChangeCountryDialog();

            }
        });
        weekday_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The first entry "Day" is a placeholder and maps to an empty string; any
                    // other entry is stored in lower case.
                    if (!parent.getItemAtPosition(position).toString().equals("Day")) {
                        weekday = parent.getItemAtPosition(position).toString().toLowerCase();
                    } else {
                        weekday = "";
                    }
                } catch (Exception e) {
                    ErrorMessage.E("serviceForCookRcv>>>" + e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        month_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same rule as the day spinner, with "Month" as the placeholder.
                    if (!parent.getItemAtPosition(position).toString().equals("Month")) {
                        month = parent.getItemAtPosition(position).toString().toLowerCase();
                    } else {
                        month = "";
                    }
                } catch (Exception e) {
                    ErrorMessage.E("serviceForCookRcv>>>" + e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        update_profile_btn.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {

                // Checks run in order: UserAccount.isEmpty must return true, then isEmailValid
                // must pass, then a date of birth must be set; only then does updateProfile run.
                // The first two failures put focus and an error on whichever field
                // UserAccount.EditTextPointer references at that moment.
                if (UserAccount.isEmpty(first_name_etv, last_name_etv, email_etv)) {
                    if (UserAccount.isEmailValid(email_etv)) {

                        if (!date.equals("")) {
                            updateProfile();
                        }
                        else{
                            ErrorMessage.T(NewUpdateProfileActivity.this,"Please Select DOB !");
                        }
                    } else {
                        UserAccount.EditTextPointer.requestFocus();
                        UserAccount.EditTextPointer.setError("Invalid Email Id !");
                    }
                } else {
                    UserAccount.EditTextPointer.requestFocus();
                    UserAccount.EditTextPointer.setError("This field is not Empty !");
                }

            }
        });
        // The DOB field is filled only by onDateSet or by handleUserData, never by typing into it.
        dob_etv.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                datepicker();
            }
        });
    }

    // Asks for confirmation before deactivating the account.
    private void showChangeCountryDialog() {

        Bundle inBundle = new Bundle();
        inBundle.putString("message","Are you sure want to delete account?");
        inBundle.putString("pos_btn", "YES");
        inBundle.putString("neg_btn", "NO");

        // The dialog takes its message and button labels from this bundle.
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(inBundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    // Only YES goes on to the deactivation request; NO and any other button only
                    // close the dialog or do nothing.
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        callLogin();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });

        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());

    }

    /**
     * Sends the deactivation OTP request with phone and country code empty; only the user id is
     * filled in.
     */
    private void callLogin() {
        UpdateMobileNumberModel model = new UpdateMobileNumberModel();
        model.phone = "";
        model.id = user_id;
        model.country_mobile_code ="";
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().deactivateotp(model, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        try {
            dismissProgressBar();
            // The base handler runs first. After it, a 401 reply returns here, so none of the
            // handlers below parse it.
            super.onWebRequestResponse(webRequest);

            if (webRequest.getResponseCode() == 401) {
                return;
            }

            // The profile fetch fills the form, an ID_UPDATE_MOBILE_NUMBER reply starts OTP
            // verification for deactivation, and the profile update reply saves the cached user.
            // An exception that escapes a handler is caught below and shown as a generic toast.
            int reqId = webRequest.getWebRequestId();
            switch (reqId) {
                case WebRequestConstants.ID_GET_PROFILE:
                    handleUserData(webRequest);
                    break;

                case WebRequestConstants.ID_UPDATE_MOBILE_NUMBER:
                    handleCheckUser(webRequest);
                    break;
                case WebRequestConstants.ID_UPDATE_PROFILE:
                    handleVerifyOtpResponse(webRequest);
                    break;

                default:
                    break;

            }
        } catch (Exception e) {
            ErrorMessage.E("onWebRequestResponse>>>" + e.toString());
            ErrorMessage.T(NewUpdateProfileActivity.this, "Something went wrong, please try again");
        }

    }

    /**
     * Copies a field into its view only when it is neither null nor the literal text "null"; a
     * field that fails either check keeps its current text. The date of birth is also put into
     * date, so a profile loaded with a DOB can be saved without reopening the picker. Exceptions
     * are swallowed, which can leave the form partly filled.
     */
    private void handleUserData(WebRequest webRequest) {
        try {
            UserProfileResponseModel responseModel = webRequest.getResponsePojo(UserProfileResponseModel.class);
            if (responseModel == null) {
                return;
            }
            if (!responseModel.isError()) {
                if (responseModel.getData().getFirstname() != null && !responseModel.getData().getFirstname().equals("null"))
                    first_name_etv.setText(responseModel.getData().getFirstname());
                if (responseModel.getData().getLastname() != null && !responseModel.getData().getLastname().equals("null"))
                    last_name_etv.setText(responseModel.getData().getLastname());
                if (responseModel.getData().getEmail() != null && !responseModel.getData().getEmail().equals("null"))
                    email_etv.setText(responseModel.getData().getEmail());
                if (responseModel.getData().getDob() != null && !responseModel.getData().getDob().equals("null")) {
                    dob_etv.setText(responseModel.getData().getDob());
                    date = String.valueOf(responseModel.getData().getDob());
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * On success, hands the OTP, phone and country code from the reply, the user id, a
     * "deactivate" marker and the original request as JSON to OtpVerifyActivity. It returns
     * silently when the reply, its data or the request stored under DATA is missing. An error
     * reply is shown unless the activity is already finishing.
     */
    private void handleCheckUser(WebRequest webRequest) {
        ErrorMessage.E("handleUserData>>" + webRequest.getResponseString());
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
            bundle.putString("deactivate", "deactivate");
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



    /**
     * Request code 101 ties the verification result to onActivityResult, which ends the session on
     * RESULT_OK.
     */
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

        // Account deactivation was confirmed by OTP: log the user out.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            MyApplication.getInstance().unAuthorizedResponse(null);
            finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, including the return from the number-change screen,
        // the profile is fetched again and fields present in the reply overwrite unsaved edits.
        setupProfileData();
    }

    /**
     * When no user is cached, nothing happens: the ids stay empty and no fetch is made.
     */
    private void setupProfileData() {
        UserModel userModel = getUserModel();
        if (userModel != null) {
            mobile_number_tv.setText(userModel.getFullMobile());
            user_id= String.valueOf(userModel.getId());
            country_code= String.valueOf(userModel.getCountry_mobile_code());
            phone= String.valueOf(userModel.getPhone());
            getProfile(userModel.getId());
        }
    }

    /**
     * The progress bar shown here is dismissed at the start of onWebRequestResponse.
     */
    private void getProfile(long id) {
        displayProgressBar(false);
        UserRequestModel userRequestModel = new UserRequestModel();
        userRequestModel.id= String.valueOf(id);
        getWebRequestHelper().getProfile(userRequestModel,this);
    }

    /**
     * Sends the typed name and email together with the cached phone, country code and id, and the
     * date string exactly as it is held in date.
     */
    private void updateProfile() {

        UpdateProfileModel model = new UpdateProfileModel();
        model.firstname=first_name_etv.getText().toString();
        model.lastname=last_name_etv.getText().toString();
        model.email=email_etv.getText().toString();
        model.phone=phone;
        model.country_mobile_code=country_code;
        model.date_of_birth=date;
        model.id=user_id;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updateProfile(model,this);
    }

    /**
     * Handles the profile update reply. On failure it only shows a toast and the screen stays
     * open. On success the cached UserModel is updated from the form and the saved ids, persisted
     * through saveLoggedInUser, setChatUserData is called and the screen finishes.
     * Long.parseLong(user_id) depends on user_id having been built from a long in
     * setupProfileData.
     */
    private void handleVerifyOtpResponse(WebRequest webRequest) {

        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null || responseModel.isError()) {
            ErrorMessage.T(NewUpdateProfileActivity.this, "Profile update failed");
            return;
        }

        UserModel userModel = getUserModel();
        userModel.setFirstname(first_name_etv.getText().toString());
        userModel.setLastname(last_name_etv.getText().toString());
        userModel.setDob(date);
        userModel.setEmail(email_etv.getText().toString());

        userModel.setPhone(phone);
        userModel.setCountry_mobile_code(country_code);
        userModel.setCountry_mobile_code(country_code);
        userModel.setId(Long.parseLong(user_id));

        getUserPrefs().saveLoggedInUser(userModel);
        MyApplication.getInstance().setChatUserData();
        Log.e("184 is runningff" , ">>>>>>>>>>>"+userModel.getDob());
        ErrorMessage.T(NewUpdateProfileActivity.this,"Profile updated successfully");
        supportFinishAfterTransition();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_new_update_profile;
    }

    /**
     * Opens the picker at today's date and caps it at today, so a future date of birth can't be
     * chosen. The picked value arrives in onDateSet, with this activity as the listener.
     */
    public void datepicker(){
        Calendar datepickerdialog = Calendar.getInstance();
        datepickerdialog.add(Calendar.DATE,0);
        DatePickerDialog dpd = DatePickerDialog.newInstance(NewUpdateProfileActivity.this, datepickerdialog.get(Calendar.YEAR), datepickerdialog.get(Calendar.MONTH), datepickerdialog.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setMaxDate(datepickerdialog);
        dpd.show(getSupportFragmentManager(), "Date Picker");

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // month is zero-based, so one is added before display. The branches zero-pad a month or
        // day below 10 into yyyy-MM-dd; for example, month index 2 and day 5 take the third branch
        // and give year-03-05.
        int monthshow = month+1;
        if(monthshow < 10 && day > 10) {
            date = year + "-0" + (month + 1) + "-" + day;
        }else  if(day < 10 && monthshow >= 10) {
            date = year + "-" + (month + 1) + "-0" + day;
        }else  if(monthshow < 10 && day < 10) {
            date = year + "-0" + (month + 1) + "-0" + day;
        }else {
            date = year + "-" + (month + 1) + "-" + day;
        }
        ErrorMessage.E("kfkfkjg>>"+date);

        // The padded string is parsed again and reformatted as dd-MMMM-yyyy with English month
        // names, so month index 2, day 5 becomes 05-March-year. If parsing fails, date keeps its
        // yyyy-MM-dd form.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
            date= outputFormat.format(inputFormat.parse(date));
        } catch (Exception e) {

        }
        // The shown text and the value that updateProfile sends are the same string.
        dob_etv.setText(""+date);
    }
}
