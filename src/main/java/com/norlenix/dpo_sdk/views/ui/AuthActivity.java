/*
 * Hosts a challenge dialog for sending and verifying an OTP, reading the caller's phone, email,
 * credentials, wallet, scope and app id from intent extras. onCreate shows the ChallengeFragment
 * and asks for SMS permissions, and the RelinkCallback methods then steer the same fragment.
 * onOTPSent calls showOtp on it, and onChangeNumber calls showNumber. A verified OTP finishes the
 * activity with RESULT_OK and the token in the "data" extra. A cancel or a failed send finishes it
 * with RESULT_CANCELED.
 */
package com.norlenix.dpo_sdk.views.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.response.OTPResponse;
import com.norlenix.dpo_sdk.listeners.RelinkCallback;
import com.norlenix.dpo_sdk.views.ui.fragments.challenge.ChallengeFragment;

public class AuthActivity extends AppCompatActivity implements RelinkCallback {

    /**
     * Extra keys a caller puts on the starting intent; PARAM_SCOPE is read as an int defaulting to
     * 0, the others as strings.
     */
    public static final String PARAM_TITLE    = "za.co.norlenix.paramTitle";
    public static final String PARAM_MSG      = "za.co.norlenix.paramMessage";
    public static final String PARAM_PHONE      = "za.co.norlenix.paramPhone";
    public static final String PARAM_SCOPE      = "za.co.norlenix.paramScope";
    public static final String PARAM_EMAIL      = "za.co.norlenix.paramEmail";
    public static final String PARAM_API_KEY      = "za.co.norlenix.apiKeyDefault";
    public static final String PARAM_API_SECRET      = "za.co.norlenix.apiSecretDefault";
    public static final String PARAM_WALLET      = "za.co.norlenix.customerWalletId";
    public static final String PARAM_IMEI      = "za.co.norlenix.imei";
    public static final String PARAM_APP_ID    = "za.co.norlenix.paramAppId";

    private String mPhone, mEmail, API_KEY, API_SECRET, IMEI, mWallet;
    private String mTitle;
    private String mMsg;
    private String mAppId;
    private int scope=0;
    ChallengeFragment challengeFragment;
    /**
     * Both SMS permissions are requested together by checkPermissions, under request code 1011.
     */
    public static final String[] permissions = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getColor with a theme argument exists from API 23; API 21 and 22 use the older overload,
        // and below API 21 the status bar colour is left unchanged.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.dpoSDKStatusBarColor, getTheme()));
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dpoSDKStatusBarColor));
        }

        mPhone = getIntent().getStringExtra(PARAM_PHONE);
        mEmail = getIntent().getStringExtra(PARAM_EMAIL);
        mTitle = getIntent().getStringExtra(PARAM_TITLE);
        mMsg = getIntent().getStringExtra(PARAM_MSG);

        API_KEY = getIntent().getStringExtra(PARAM_API_KEY);
        API_SECRET = getIntent().getStringExtra(PARAM_API_SECRET);
        IMEI = getIntent().getStringExtra(PARAM_IMEI);

        scope = getIntent().getIntExtra(PARAM_SCOPE, 0);
        mWallet = getIntent().getStringExtra(PARAM_WALLET);

        mAppId = getIntent().getStringExtra(PARAM_APP_ID);

        // Every extra is passed straight through; a missing string extra arrives as null and a
        // missing scope as 0.
        challengeFragment = ChallengeFragment.newInstance(mWallet, mPhone, mEmail, API_KEY, API_SECRET, IMEI, mTitle, mMsg, scope, mAppId);
        // The fragment is kept in a field so later callbacks can switch its step or dismiss it.
        challengeFragment.show(getSupportFragmentManager(), "challengeFragment");

        // The result callback only forwards to super, so a denied permission is not acted on in
        // this class.
        checkPermissions();
    }

    void checkPermissions(){
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS);
        int permission1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS);

        // A request is made when either permission is missing, and it asks for both.
        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,permissions,1011);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTypeSelected(String type, String value) {

    }

    @Override
    public void onChangeNumber() {

        // Exceptions from showNumber are printed and swallowed, so the activity keeps running.
        if(challengeFragment!=null) {
            try {
                challengeFragment.showNumber();
            }
            catch (Exception ex){ex.printStackTrace();}
        }
    }

    @Override
    public void onRelinkCancelled() {
        // Cancelling ends the activity with RESULT_CANCELED and no data intent.
        setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void onRelinkError(String theError) {

    }

    /**
     * OTP verified, hand the result back to the caller
     * @param theTokenId - returned to the caller in the "data" extra
     */
    @Override
    public void onOTPVerifed(String theTokenId) {
        Intent resultIntent = new Intent();
        // The caller must read the token from the result intent under the literal key "data".
        resultIntent.putExtra("data", theTokenId);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onClose() {

        // Only the dialog is dismissed; the activity keeps running and sets no result here.
        this.challengeFragment.dismiss();
    }

    /**
     * OTP is sent, load the UI to verify
     * @param theResponse - result of the OTP request
     */
    @Override
    public void onOTPSent(OTPResponse theResponse, String accessToken, String merchantToken) {

        // getSent decides the path: true moves the existing dialog to its OTP step with both
        // tokens, false shows a toast and ends the activity.
        if(theResponse.getSent()){

            if(this.challengeFragment!=null) {
                try {
                    this.challengeFragment.showOtp(theResponse, accessToken, merchantToken);
                }catch (Exception ex) {ex.printStackTrace();}
            }
        }
        else{
            // The caller receives RESULT_CANCELED with no data.
            Toast.makeText(this, "Unable to sent OTP. Authorisation failed", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            this.finish();
        }

    }
}
