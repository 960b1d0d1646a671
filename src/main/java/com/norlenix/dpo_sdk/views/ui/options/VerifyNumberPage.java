/*
 * Runs the one-time-code check for a phone number. newInstance passes wallet and credential values
 * through the bundle, and the host must call setPhoneNumber after onCreateView to supply the phone
 * and refresh token. The code comes from typing, which enables verify at six trimmed characters,
 * or from the SMS Retriever callback, which fills the field and clicks verify. OtpHelper and
 * ResendOtpAsync each open a new session through AuthUtils and call APIUtils off the UI thread.
 * They leave failure text in fields that onPostExecute shows as a toast, and a successful resend
 * replaces refreshToken for later calls. The host must implement OptionsListener.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.request.RefreshOTPRequest;
import com.norlenix.dpo_sdk.api.request.VerifyOTPRequest;
import com.norlenix.dpo_sdk.api.response.OTPResponse;
import com.norlenix.dpo_sdk.api.response.OTPVerificationResponse;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.OptionsListener;
import com.norlenix.dpo_sdk.listeners.SmsListener;
import com.norlenix.dpo_sdk.receivers.SmsReceiver;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.net.SocketTimeoutException;

import retrofit2.Response;

public class VerifyNumberPage extends Fragment {

    private final String TAG = "VerifyNumberPage";

    // MESSAGES
    String errorMessage, errorMsg;
    // WIDGETS
    EditText txtOTP;
    TextView txtOtpPrompt;
    ImageButton btnBack;
    Button btnVerifyOTP, btnResend;
    OptionsListener listener;
    SmsListener smsListener;
    // UTILITIES
    APIUtils utils;
    Context toastContext;
    /**
     * Each background task replaces this with a client built from that task's new session token.
     */
    APIUtils apiUtils;
    // OBJECTS
    String mPhone,
            refreshToken,
            imei,
            apiKey,
            apiSecret,
            walletId,
            mAppId;

    //Resend OTP Settings
    ProgressBar prog;
    // RESEND OTP
    boolean isBusy = false;
    // SMS RECEIVER
    SmsRetrieverClient client;
    // ARGUMENT TYPES
    private static final String ARG_WALLET = "walletIdArg";
    private static final String ARG_SECRET = "apiSecret";
    private static final String ARG_KEY = "apiKey";
    private static final String ARG_REFRESH = "refreshToken";
    private static final String ARG_PHONE = "phone";
    private static final String ARG_ACTIVE = "walletActive";
    private static final String ARG_APP_ID = "argAppId";
    private static final String ARG_IMEI = "imei";

    /**
     * The framework needs a public no-argument constructor to recreate the fragment. Values arrive
     * through newInstance's bundle instead.
     */
    public VerifyNumberPage() {
        // Required empty public constructor
    }

    public static VerifyNumberPage newInstance(String walletId, String apiKey, String apiSecret, String imei, String appId) {
        VerifyNumberPage fragment = new VerifyNumberPage();
        Bundle args = new Bundle();
        args.putString(ARG_WALLET, walletId);
        args.putString(ARG_KEY, apiKey);
        args.putString(ARG_SECRET, apiSecret);
        args.putString(ARG_IMEI, imei);
        args.putString(ARG_APP_ID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            walletId = getArguments().getString(ARG_WALLET);
            apiKey = getArguments().getString(ARG_KEY);
            apiSecret = getArguments().getString(ARG_SECRET);
            imei = getArguments().getString(ARG_IMEI);
            mAppId = getArguments().getString(ARG_APP_ID);
            Log.i(TAG, "onCreate: " + imei);
        }
    }

    /**
     * Call this only after onCreateView has run, because setPrompt writes into txtOtpPrompt, which
     * is assigned there. It also supplies the refresh token that the resend button and
     * verification send.
     */
    public void setPhoneNumber(String phone, String refreshToken) {
        mPhone = phone;
        this.refreshToken = refreshToken;

        setPrompt();
    }

    private void setPrompt() {
        String string_verify_message = getString(R.string.otp_desc);
        // Keeps only the last four characters, so mPhone must be at least four characters long or
        // substring throws. For "+15550001234" the masked value is "(+***) *** 1234", which is 15
        // characters.
        String masked_value = "(+***) *** " + mPhone.substring(mPhone.length() - 4);
        String prompt_string = String.format("%s %s %s", string_verify_message, "number", masked_value);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(prompt_string);
        // Start of the masked part: prompt length minus masked length. The bold span therefore
        // covers exactly the masked number at the end; with a 40-character prompt and a
        // 15-character mask, bold runs from 25 to 40.
        Integer value = prompt_string.length() - masked_value.length();

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), value, prompt_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtOtpPrompt.setText(spannableString);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_otp_dialog,
                container, false);

        // FIND ELEMENTS
        txtOTP = root.findViewById(R.id.txtOtp);
        btnBack = root.findViewById(R.id.btn_edit_phone);
        btnVerifyOTP = root.findViewById(R.id.btnVerifyOtp);
        txtOtpPrompt = root.findViewById(R.id.otp_verify_message);
        btnResend = root.findViewById(R.id.btn_resend_otp);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend starts only after setPhoneNumber has supplied a token and while no
                // earlier resend is running. isBusy is set in onPreExecute and cleared in
                // onPostExecute, both on the UI thread, so taps made during a request are ignored.
                if (refreshToken != null && !isBusy) {
                    new ResendOtpAsync(refreshToken, "phone").execute();
                }
            }
        });

        prog = root.findViewById(R.id.prgOtpProgress);

        // SMS RECEIVER
        client = SmsRetriever.getClient(getActivity());
        // Listening starts here; the outcome arrives later through the task listeners registered
        // in setupSMSReceiver.
        setupSMSReceiver();

        // SET CLICKS
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back asks the host to switch to page 0.
                listener.onChangePage(0);
            }
        });

        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new OtpHelper with the field's current text.
                new OtpHelper(txtOTP.getText().toString()).execute();

            }
        });

        txtOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verify is enabled only when the trimmed text has at least six characters. For
                // example, "12345" and " 12345 " leave it disabled, while "123456" enables it.
                if (s.toString().trim().length() < 6) {
                    btnVerifyOTP.setEnabled(false);
                } else {
                    btnVerifyOTP.setEnabled(true);
                }
            }
        });


        toastContext = getContext();

        return root;
    }

    private void setupSMSReceiver() {
        // On success, an SmsListener is bound to SmsReceiver. It moves each received message to
        // the UI thread, puts the trimmed text in the code field and clicks verify. Setting the
        // text runs afterTextChanged first, so a six-character code enables the button before the
        // click.
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                smsListener = new SmsListener() {
                    @Override
                    public void messageReceived(final String message) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtOTP.setText(message.trim());
                                btnVerifyOTP.performClick();
                            }
                        });
                    }
                };
                SmsReceiver.bindListener(smsListener);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // If the retriever cannot start, the error text goes to the host through
                // onCardError. Typing the code still works, because the watcher and button are set
                // up separately.
                listener.onCardError(e.getMessage());
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement OptionsListener, or attaching fails with a
            // ClassCastException.
            listener = (OptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OptionsListener");
        }
    }

    @Override
    public void onDestroy() {
        // Both teardown callbacks clear the host and call SmsReceiver.removeListener, whichever of
        // them runs.
        super.onDestroy();
        listener = null;
        SmsReceiver.removeListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        SmsReceiver.removeListener();
    }

    /*
    OTP Helpers
     */
    private class OtpHelper extends AsyncTask<Void, Void, OTPVerificationResponse> {
        /**
         * The code text exactly as read from the field at the time of the tap.
         */
        String otp;

        OtpHelper(String otp) {
            this.otp = otp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog.setVisibility(View.VISIBLE);
            prog.setIndeterminate(true);
        }

        @Override
        protected OTPVerificationResponse doInBackground(Void... voids) {
            OTPVerificationResponse response = null;
            try {
                // Every verification first opens a new session with the API key and secret. Each
                // Retrofit Call is cloned before execute because a Call can run only once, and
                // execute blocks, which is why this runs in doInBackground.
                AuthUtils token_source = AuthUtils.getInstance(apiKey, apiSecret);
                Response<SessionToken> token_response = token_source
                        .startSession().clone().execute();
                // Only HTTP 200 counts as success. Any other status leaves response null and puts
                // the parsed error body into errorMsg for onPostExecute. ResendOtpAsync writes
                // errorMessage instead, so a verify and a resend running together keep separate
                // texts.
                if (token_response.code() == 200) {
                    // Sends the code with scope 2 and the current refresh token. That token comes
                    // from setPhoneNumber or from the last successful resend.
                    VerifyOTPRequest request = VerifyOTPRequest.builder()
                            .otp(otp).scope(2).refreshToken(refreshToken).build();
                    apiUtils = APIUtils.getInstance(token_response.body().getToken());
                    Response<OTPVerificationResponse> otp_verification_response = apiUtils
                            .verifyOTP(request, imei, mAppId)
                            .clone().execute();
                    if (otp_verification_response.code() == 200) {
                        response = otp_verification_response.body();
                    } else {
                        errorMsg = ErrorParser.getAPIErrorString(otp_verification_response.errorBody()
                                .string());
                        Log.e(TAG, "Verify OTP", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                    }
                } else {
                    errorMsg = ErrorParser.getAuthErrorString(token_response.errorBody().string());
                    Log.e(TAG, "Generate session: Verify OTP", new DPOSdkException(errorMsg, DPOSdkException.AUTHENTICATION_ERROR));
                }
            } catch (SocketTimeoutException exception) {
                Log.d(TAG, "Verify OTP exception");
                errorMsg = "Connection Error, Please Try Again.";
                DPOSdkException exception1;
                // The exception is classified by its message for the log only. A null message
                // gives TIMEOUT_ERROR, "failed to connect to" gives CONNECTION_ERROR, "timeout"
                // gives TIMEOUT_ERROR, and anything else gives READ_ERROR. The user sees the same
                // connection message in every case.
                if (exception.getMessage() == null) {
                    exception1 = new DPOSdkException(exception, DPOSdkException.TIMEOUT_ERROR);
                } else if (exception.getMessage().contains("failed to connect to")) {
                    exception1 = new DPOSdkException(exception.getMessage(),
                            exception,
                            DPOSdkException.CONNECTION_ERROR);
                } else if (exception.getMessage().contains("timeout")) {
                    exception1 = new DPOSdkException(exception.getMessage(),
                            exception,
                            DPOSdkException.TIMEOUT_ERROR);
                } else {
                    exception1 = new DPOSdkException(exception.getMessage(),
                            exception,
                            DPOSdkException.READ_ERROR);
                }
                exception1.printStackTrace();
                return null;
            } catch (Exception e) {
                // Any other exception gets a generic message, and response stays null.
                errorMsg = "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }
            // Null tells onPostExecute that the attempt failed and errorMsg holds the reason.
            return response;
        }

        @Override
        protected void onPostExecute(OTPVerificationResponse response) {
            super.onPostExecute(response);
            prog.setVisibility(View.INVISIBLE);
            prog.setIndeterminate(false);

            // If the page was detached while the request ran, the result is dropped once the
            // progress bar is hidden.
            if (listener == null) return;
            if (response != null) {
                Toast.makeText(getContext(),
                        "Phone number verified",
                        Toast.LENGTH_LONG).show();
                // The host moves on from this page through onOTPVerified.
                listener.onOTPVerified();
            } else {
                Log.e("OTP Helper", "onPostExecute: " + errorMsg);
                Toast.makeText(getContext(),
                        errorMsg,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the API to send a new code to mPhone, using the given refresh token and code type. On
     * success it keeps the refresh token that the server returns.
     */
    private class ResendOtpAsync extends AsyncTask<Void, Void, OTPResponse> {
        String token, otpType;

        ResendOtpAsync(String token, String otpType) {
            this.otpType = otpType;
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isBusy = true;
            prog.setVisibility(View.VISIBLE);
            prog.setIndeterminate(true);
        }

        @Override
        protected OTPResponse doInBackground(Void... voids) {
            OTPResponse response = null;
            try {
                AuthUtils token_source = AuthUtils.getInstance(apiKey, apiSecret);
                Response<SessionToken> token_response = token_source
                        .startSession().clone().execute();
                if (token_response.code() == 200) {
                    // The value field carries mPhone, as set by setPhoneNumber.
                    RefreshOTPRequest request = RefreshOTPRequest.builder().refreshToken(token).type(otpType).value(mPhone).build();
                    apiUtils = APIUtils.getInstance(token_response.body().getToken());
                    Response<OTPResponse> refreshResponse = apiUtils.refreshOTP(imei,
                            request,
                            mAppId)
                            .clone().execute();
                    // As in OtpHelper, only HTTP 200 gives a response. Other statuses leave the
                    // parsed error text in errorMessage.
                    if (refreshResponse.code() == 200) {
                        response = refreshResponse.body();
                    } else {
                        errorMessage = ErrorParser.getAPIErrorString(refreshResponse.errorBody()
                                .string());
                        Log.e(TAG, "Refresh OTP", new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR));
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(token_response.errorBody()
                            .string());
                    Log.e(TAG, "Generate session: Refresh OTP", new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR));
                }
            } catch (SocketTimeoutException exception) {
                // The same message-based classification as in OtpHelper; it also ends with a null
                // result.
                Log.d(TAG, "Refresh OTP exception");
                errorMessage = "Connection Error, Please Try Again.";
                DPOSdkException exception1;
                if (exception.getMessage() == null) {
                    exception1 = new DPOSdkException(exception, DPOSdkException.TIMEOUT_ERROR);
                } else if (exception.getMessage().contains("failed to connect to")) {
                    exception1 = new DPOSdkException(exception.getMessage(),
                            exception,
                            DPOSdkException.CONNECTION_ERROR);
                } else if (exception.getMessage().contains("timeout")) {
                    exception1 = new DPOSdkException(exception.getMessage(),
                            exception,
                            DPOSdkException.TIMEOUT_ERROR);
                } else {
                    exception1 = new DPOSdkException(exception.getMessage(),
                            exception,
                            DPOSdkException.READ_ERROR);
                }
                exception1.printStackTrace();
                return null;
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }
            return response;

        }

        @Override
        protected void onPostExecute(OTPResponse response) {
            super.onPostExecute(response);
            prog.setVisibility(View.INVISIBLE);
            // Cleared whatever the outcome, so the resend button works again after a failure.
            isBusy = false;
            prog.setIndeterminate(false);
            if (response != null) {
                // Later verifications and resends use this new token instead of the one from
                // setPhoneNumber.
                refreshToken = response.getRefreshToken();
                Toast.makeText(getContext(),
                        "OTP Sent Again",
                        Toast.LENGTH_LONG).show();
            } else {
                Log.e("OTP Helper", "onPostExecute: " + errorMessage);
                Toast.makeText(getContext(),
                        errorMessage,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
