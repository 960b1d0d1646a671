/*
 * Shows a dialog-style screen where the user chooses SMS or email for a one-time code, with the
 * phone number and email shown masked. The wallet, contact details, API key and secret, device
 * identifier and app id go into the fragment arguments in newInstance and are read back in
 * onCreate, which must run before onCreateView uses them. Each click starts an OtpHelper task that
 * opens a session with the key and secret, then requests the code using the session token. On
 * success the RelinkCallback listener gets the response, the value used and the channel; on
 * failure a toast shows errorMessage.
 */
package com.norlenix.dpo_sdk.views.ui.fragments.challenge;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.request.OTPRequest;
import com.norlenix.dpo_sdk.api.response.OTPResponse;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.RelinkCallback;

import java.net.SocketTimeoutException;

import lombok.SneakyThrows;

public class OtpTypeFragment extends Fragment {
    private final String TAG = "OtpTypeFragment";
    /**
     * These keys only need to match between newInstance and onCreate; their text is never shown to
     * the user.
     */
    private static final String ARG_TITLE = "argTitle";
    private static final String ARG_MSG = "argMessage";
    private static final String ARG_WALLET = "argWalletId";
    private static final String ARG_PHONE = "walletPhone";
    private static final String ARG_EMAIL = "argEmaily";
    private static final String ARG_KEY = "argKey";
    private static final String ARG_SECRET = "argSecret";
    private static final String ARG_IMEI = "imei";
    private static final String ARG_APP_ID = "argAppId";

    private String mWallet;
    private String mPhone;
    private String mEmail;
    private String mType;
    private String mTitle;
    private String mMsg;
    private String API_KEY;
    private String API_SECRET;
    private String mAppId;
    /**
     * Written on the background thread and read in onPostExecute for the failure toast; a success
     * does not clear it, so it holds the last error until another failure overwrites it.
     */
    private String errorMessage;
    private String refreshToken;
    private String mOption;
    private String IMEI;

    OTPResponse otpResponse;
    AuthUtils authUtils;
    APIUtils apiUtils;

    Button btnPhone;
    Button btnEmail;
    ImageButton btnClose;
    ProgressBar prog;
    TextView dialogTitle;
    TextView dialogMessage;
    TextView phoneLabel;
    TextView emailLabel;

    /**
     * Set from the host context in onAttach, may be replaced by setCallback, and is null again
     * after onDetach.
     */
    RelinkCallback listener;
    public OtpTypeFragment() {
    }

    public static OtpTypeFragment newInstance(String wallet,
                                              String title,
                                              String msg,
                                              String phone,
                                              String email,
                                              String APIKey,
                                              String APISecret,
                                              String IMEI,
                                              String appId
    ) {
        OtpTypeFragment fragment = new OtpTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WALLET, wallet);
        args.putString(ARG_PHONE, phone);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_KEY, APIKey);
        args.putString(ARG_SECRET, APISecret);
        args.putString(ARG_MSG, msg);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_IMEI, IMEI);
        args.putString(ARG_APP_ID, appId);
        // Values in the arguments Bundle are restored when Android re-creates the fragment, which
        // constructor parameters would not be.
        fragment.setArguments(args);
        return fragment;
    }

    private String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "android_sample SDK: " + sdkVersion + " (" + release + ")";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, but onCreateView's masking needs mPhone and
        // mEmail to be set.
        if (getArguments() != null) {
            mWallet = getArguments().getString(ARG_WALLET);
            mPhone = getArguments().getString(ARG_PHONE);
            mEmail = getArguments().getString(ARG_EMAIL);
            API_KEY = getArguments().getString(ARG_KEY);
            API_SECRET = getArguments().getString(ARG_SECRET);
            mTitle = getArguments().getString(ARG_TITLE);
            mMsg = getArguments().getString(ARG_MSG);
            IMEI = getArguments().getString(ARG_IMEI);
            mAppId = getArguments().getString(ARG_APP_ID);
        }
    }

    /**
     * onAttach assigns listener on every attach, so a callback set here before the fragment is
     * attached is replaced by the host context.
     */
    public void setCallback(RelinkCallback listener) {
        this.listener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_type_dialog, container, false);
        btnPhone = view.findViewById(R.id.btn_send_otp_via_text);
        btnEmail = view.findViewById(R.id.btn_send_otp_via_email);
        btnClose = view.findViewById(R.id.btn_close_otp);
        prog = view.findViewById(R.id.prgOtpProgress);
        phoneLabel = view.findViewById(R.id.sms_title);
        emailLabel = view.findViewById(R.id.email_title);
        dialogMessage = view.findViewById(R.id.auth_message);
        dialogTitle = view.findViewById(R.id.txt_new_device_detected_title);
        dialogTitle.setText(mTitle);
        dialogMessage.setText(mMsg);
        // Phone is the default channel until a button sets it again.
        mType = "phone";
        // mPhone must have at least three characters; for example "0712345678" keeps the first
        // character and the last three, giving "0******678".
        String maskedPhoneNumber = mPhone.substring(0,1)+"******"+mPhone.substring(mPhone.length() -3);
        String[] emailSplit = mEmail.split("@");
        String maskedEmail = "Invalid email provided";
        if (emailSplit != null && emailSplit.length == 2) {
            maskedEmail = emailSplit[0].substring(0,Math.min(2, emailSplit[0].length()))+"****@"+emailSplit[1];
        }
        phoneLabel.setText("Send SMS to "+maskedPhoneNumber);
        emailLabel.setText("Send Email to "+maskedEmail );

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = "phone";
                // A new task is built on every click because one AsyncTask instance can be
                // executed only once.
                new OtpHelper(mType, mPhone, mWallet).execute();
            }
        });


        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = "email";
                new OtpHelper(mType, mEmail,mWallet).execute();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is left entirely to the listener; the fragment does not remove itself.
                listener.onClose();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement RelinkCallback; otherwise attaching fails with a
            // ClassCastException naming the context.
            listener = (RelinkCallback) context;
        } catch (ClassCastException castException) {
            /** The activity does not implement the listener. */
            throw new ClassCastException(context.toString() + " must implement RelinkCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the detached host.
        listener = null;
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so only the first and last touch the views.
     */
    private class OtpHelper extends AsyncTask<Void, Void, OTPResponse> {
        String type;
        String value;
        String walletId;
        OtpHelper(String type, String value, String walletId) {
            this.type = type;
            this.value = value;
            this.walletId = walletId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling both buttons blocks a second request while this one runs, which also keeps
            // mType fixed until onPostExecute reads it.
            prog.setVisibility(View.VISIBLE);
            prog.setIndeterminate(true);
            btnEmail.setEnabled(false);
            btnPhone.setEnabled(false);
        }

        /**
         * Lets checked exceptions leave doInBackground undeclared.
         * Starting the session sits inside the try, so the catches below handle its failures.
         */
        @SneakyThrows
        @Override
        protected OTPResponse doInBackground(Void... voids) {
            // The key and secret come from the arguments; the session call below needs this
            // AuthUtils instance.
            authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);
            OTPResponse response = null;
            try {
                // Failures while starting the session are handled by the catches below
                retrofit2.Response<SessionToken> sessionToken = authUtils.startSession().clone().execute();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the error branch and leaves response null.
                if (sessionToken.code() == 200)
                {
                    OTPRequest otpRequest = OTPRequest.builder()
                            .value(value)
                            .type(type)
                            .walletId(walletId)
                            .build();
                    // The token from the session response authorises the OTP request; clone gives
                    // a fresh Call, so execute works even if that Call object was executed before.
                    apiUtils = APIUtils.getInstance(sessionToken.body().getToken());
                    retrofit2.Response<OTPResponse>otpResponse = apiUtils.requestOTP(IMEI, otpRequest, mAppId).clone().execute();
                    if (otpResponse.code() == 200) {
                        response = otpResponse.body();
                    } else {
                        // The error body is parsed into a readable message kept for the toast in
                        // onPostExecute; response stays null.
                        errorMessage = ErrorParser.getAPIErrorString(otpResponse.errorBody().string());
                        Log.e(TAG, "Request OTP Error: ", new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR));
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(sessionToken.errorBody().string());
                    Log.e(TAG, "Generate Session: Request OTP", new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR));
                }
            } catch (SocketTimeoutException ex) {
                Log.d(TAG, "Initiate Mobile Payment exception");
                errorMessage = "Connection Error, Please Try Again.";
                DPOSdkException exception;
                // The timeout is classed by its message: no message is a timeout, "failed to
                // connect to" is a connection error, one containing "timeout" is a timeout, and
                // anything else is a read error.
                if (ex.getMessage() == null) {
                    exception = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else if (ex.getMessage().contains("failed to connect to")) {
                    exception = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                } else if (ex.getMessage().contains("timeout")) {
                    exception = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    exception = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                }
                exception.printStackTrace();
                // Returning here gives onPostExecute the same null as the other failure paths,
                // with errorMessage already set.
                return null;
            } catch (Exception e) {
                // Any other exception, including one from parsing an error body, ends with a
                // generic message and a null result.
                errorMessage = "SDK Exception: Please Try Again.";
                Log.e(TAG, "onPostExecute: ", new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR));
            }
            // Non-null only when both calls returned 200.
            return response;
        }

        @Override
        protected void onPostExecute(OTPResponse paymentRedirect) {
            super.onPostExecute(paymentRedirect);
            try {
                // The progress bar is hidden and the buttons are enabled again before the result
                // is checked, so the user can retry after a failure.
                prog.setVisibility(View.INVISIBLE);
                prog.setIndeterminate(false);
                btnEmail.setEnabled(true);
                btnPhone.setEnabled(true);
                if (paymentRedirect != null) {
                    otpResponse = paymentRedirect;
                    refreshToken = otpResponse.getRefreshToken();
                    Toast.makeText(getContext(), "OTP Sent successfully", Toast.LENGTH_LONG).show();
                    // The task's own value is passed along; mType still matches the task's type
                    // because both buttons stayed disabled while it ran.
                    listener.onOTPSent(otpResponse, value, mType);
                } else {
                    Log.e("OTP Helper", "onPostExecute: "+errorMessage );
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // If the fragment was detached while the task ran, listener is null and getContext
                // may return null; this catch logs the resulting exception so the app does not
                // crash.
                Log.e(TAG, "onPostExecute: ", e);
            }
        }
    }

}
