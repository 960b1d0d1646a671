/*
 * Lets a user enter a mobile number in a bottom sheet that rises above the soft keyboard, checks
 * the number with the server, and then opens OTP verification or registration. initializeComponent
 * wires the views and a text watcher that enables the continue button. It also adds two layout
 * listeners: one closes the screen when the keyboard is dismissed without an action, and a
 * one-shot one measures the keyboard and sets the sheet's peek height. A tap on continue runs
 * callLogin, and handleCheckUser routes the reply that arrives in onWebRequestResponse. When a
 * child screen started with request code 101 returns RESULT_OK, this screen finishes with
 * RESULT_OK too.
 */
package com.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CountryModel;
import com.app.model.webrequestmodel.CheckUserRequestModel;
import com.app.model.webresponsemodel.CheckUserResponseModel;
import com.app.ui.register.OtpVerifyActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.main.NewView.activity.SelectMapAddressActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.AppDetails;
import com.utilities.DeviceScreenUtil;

import java.util.regex.Pattern;

public class LoginActivity extends AppBaseActivity {

    TextView tv_error_message, tv_login, tv_mobile_code;
    LinearLayout ll_data_lay;
    EditText et_mobile_number;
    /**
     * Dial prefix taken from the stored country info; it stays null when none is valid, and
     * callLogin then falls back to a fixed prefix.
     */
    String country_code;

    private CoordinatorLayout cl_layout;
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Measured keyboard height in pixels. It is static, so every instance shares it and it
     * outlives this one; onGlobalFocusChangeListener sets it before setupPeakHeightBottomSheet
     * reads it.
     */
    static int keyBoardHeight;
    /**
     * Becomes true the first time the keyboard is seen; until then a hidden keyboard does not
     * close the screen.
     */
    boolean isFirstOpen;
    /**
     * Marks that the keyboard was closed on purpose, by the Done key or a continue tap, so the
     * layout listener does not treat its hiding as a dismissal; it is cleared each time the
     * keyboard shows again.
     */
    boolean isActionDone;

    /**
     * Returns the EMAIL extra, or an empty string when the intent has no extras or no such key.
     */
    public String getEmail() {
        Bundle bundle = getIntent().getExtras();
        String email = "";
        if (bundle != null) {
            email = bundle.getString("EMAIL", "");
        }
        return email;
    }

    /**
     * Reads the DATA extra, the simple class name of the opening screen; initializeComponent uses
     * it to pick the backdrop tint.
     */
    public String getClassName() {
        Bundle bundle = getIntent().getExtras();
        String className = "";
        if (bundle != null) {
            className = bundle.getString("DATA", "");
        }
        return className;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        cl_layout = findViewById(R.id.cl_layout);
        bottom_sheet = findViewById(R.id.bottom_sheet);

        // The sheet starts collapsed with zero peek height, so it stays out of view until the
        // keyboard has been measured.
        initializeBottomSheet();

        ll_data_lay = findViewById(R.id.ll_data_lay);
        tv_mobile_code = findViewById(R.id.tv_mobile_code);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        // Focus here, plus SOFT_INPUT_STATE_VISIBLE below, opens the keyboard at once, and both
        // layout listeners rely on that.
        et_mobile_number.requestFocus();

        tv_error_message = findViewById(R.id.tv_error_message);
        updateViewVisibitity(tv_error_message, View.INVISIBLE);

        tv_login = findViewById(R.id.tv_login);
        // Starts dimmed with no click listener; the text watcher enables it.
        tv_login.setAlpha(0.5f);

        CountryModel countryModel = getUserCountryInfo();

        if (countryModel != null && isValidString(countryModel.getCountry_code())) {
            this.country_code = countryModel.getCountry_code();
            tv_mobile_code.setText(countryModel.getCountry_code());
        }

        et_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than 9 characters keeps the button disabled: "12345678" shows the error
                // and removes the listener, while "123456789" enables it. Longer input also
                // enables it, but callLogin prefixes only numbers of exactly 9 digits.
                if (s.toString().length() < 9) {
                    updateViewVisibitity(tv_error_message, View.VISIBLE);

                    tv_login.setAlpha(0.5f);
                    tv_login.setText(getResources().getString(R.string.enter_mobile_number));
                    tv_login.setOnClickListener(null);
                } else {
                    tv_login.setAlpha(1f);
                    updateViewVisibitity(tv_error_message, View.INVISIBLE);

                    tv_login.setText(getResources().getString(R.string.contune));
                    tv_login.setOnClickListener(LoginActivity.this);
                }
            }
        });

        et_mobile_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    isActionDone = true;
                }

                // Returning false lets the default Done handling still run and hide the keyboard;
                // the flag set above stops that hiding from closing the screen.
                return false;
            }
        });


        // Runs on every layout pass. After the keyboard has opened once, a later layout with the
        // keyboard hidden and no Done or continue action calls onBackPressed, so swiping the
        // keyboard away closes the login sheet.
        et_mobile_number.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (keyboardShown(et_mobile_number.getRootView())) {
                            isActionDone = false;
                            if (!isFirstOpen) {
                                isFirstOpen = true;
                            }
                        } else {
                            if (isFirstOpen) {
                                if (!isActionDone) {
                                    onBackPressed();
                                }
                            }
                        }
                    }
                }
        );

        String className = getClassName();

        // Opened from SelectMapAddressActivity, the backdrop is fully transparent; from any other
        // named caller it is a translucent black scrim. With no DATA extra the layout's own
        // background stays.
        if (isValidString(className)) {
            if (className.equalsIgnoreCase(SelectMapAddressActivity.class.getSimpleName())) {
                cl_layout.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                cl_layout.setBackgroundColor(Color.parseColor("#50000000"));
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cl_layout.getViewTreeObserver().
                addOnGlobalLayoutListener(onGlobalFocusChangeListener);
    }

    /**
     * Counts the keyboard as shown when the visible window frame ends more than 100 dp above the
     * root view's bottom. At density 2.75 that threshold is 275 px, so a 700 px gap counts as
     * shown and a 130 px gap does not.
     */
    private boolean keyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;

        return heightDiff > softKeyboardHeight * dm.density;
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                if (keyboardShown(et_mobile_number.getRootView())) {
                    // Removed on the first layout with the keyboard up, so the height is measured
                    // once per screen.
                    cl_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int previousHeight = cl_layout.getRootView().getHeight();
                    int dbh;
                    Rect displayRect = new Rect();

                    cl_layout.getWindowVisibleDisplayFrame(displayRect);

                    //navigation bar height
                    dbh = AppDetails.getNavigationBarHeight(LoginActivity.this);

                    // Space below the visible frame minus the navigation bar: a 2000 px root, a
                    // visible bottom at 1200 and a 100 px bar give 700 px.
                    keyBoardHeight = (previousHeight - (displayRect.bottom + dbh));
                    setupPeakHeightBottomSheet();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet ends the activity with its exit transition.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    public void setupPeakHeightBottomSheet() {

        // Posted so ll_data_lay has been laid out and getHeight returns its measured size.
        ll_data_lay.post(new Runnable() {

            @Override
            public void run() {

                // Lifts the content above the keyboard with a 20 dp margin: a 300 px form, a 700
                // px keyboard and a 55 px margin give 1055 px, and the true argument animates the
                // change.
                int peekHeight = ll_data_lay.getHeight() + keyBoardHeight + DeviceScreenUtil.getInstance().convertDpToPixel(20);

                printLog(LoginActivity.this.getClass().getSimpleName(), "KEYBOARD HEIGHT=" + peekHeight);
                bottomSheetBehavior.setPeekHeight(peekHeight, true);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login) {
            // Set before the request so the keyboard hiding during the call does not trigger
            // onBackPressed.
            isActionDone = true;
            callLogin();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void callLogin() {
        String username = et_mobile_number.getText().toString().trim();
        if (username.isEmpty()) {
            showErrorMsg("Please enter Mobile number.");
            return;
        }
        CheckUserRequestModel model = new CheckUserRequestModel();
        model.username = username;

        // Only exactly nine digits counts as a mobile number (type M) and gets a dial prefix: the
        // stored country code, or the fixed default when none was found. Any other input, such as
        // ten digits, is sent unchanged with no type.
        if (Pattern.matches("[0-9]{9}", username)) {
            model.type = "M";
        }

        if (model.type == "M") {
            if (country_code != null) {
                model.username = country_code + username;
            } else {
                model.username = "+260" + username;
            }
        }

        // Stays up until onWebRequestResponse dismisses it.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().checkUser(model, this);
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // The progress bar is dismissed and the base class handles the response before a 401 stops
        // further work here.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CHECK_USER) {
            handleCheckUser(webRequest);
        }
    }

    private void handleCheckUser(WebRequest webRequest) {
        CheckUserResponseModel responsePojo = webRequest.getResponsePojo(CheckUserResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (responsePojo.isError()) {
            // Error code 1 means the number has no account. The request model attached under DATA
            // supplies the phone as sent, already prefixed, for the registration screen.
            if (responsePojo.getCode() == 1) {
                /* New User */
                if (responsePojo.getData() == null) {
                    return;
                }
                CheckUserRequestModel requestModel = (CheckUserRequestModel) webRequest.getExtraData("DATA");
                if (requestModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("PHONE", requestModel.username);
                goToRegisterActivity(bundle);
            } else {
                // Other errors are shown only while the screen is not finishing.
                if (isFinishing()) {
                    return;
                }
                showErrorMsg(responsePojo.getMessage());
            }


        } else {
            CheckUserResponseModel.DataBean data = responsePojo.getData();
            if (data == null) {
                return;
            }
            CheckUserRequestModel requestModel = (CheckUserRequestModel) webRequest.getExtraData("DATA");
            if (requestModel == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The OTP screen gets the server's OTP, phone and country code, the origin marker L,
            // and the original request serialized to JSON.
            bundle.putString("VERIFY_FROM", "L");
            bundle.putString("OTP", data.getOtp());
            bundle.putString("PHONE", data.getPhone());
            bundle.putString("COUNTRY_MOBILE_CODE", data.getCountry_mobile_code());
            bundle.putString("DATA", new Gson().toJson(requestModel));

            showCustomToast(responsePojo.getMessage());
            goToOtpVerifyActivity(bundle);
        }
    }

    private void goToOtpVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, OtpVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Both child screens use request code 101, so onActivityResult treats their success the
        // same way.
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToRegisterActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration or verification passes RESULT_OK back to this screen's caller,
        // with DATA2 naming this class, and then finishes.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("DATA2", LoginActivity.class.getSimpleName());

            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            supportFinishAfterTransition();
        }

    }
}
