/*
 * Runs the one-time-passcode step of a relink flow: it shows where the code was sent with the
 * destination masked, takes the code typed in or read from an incoming SMS, and verifies it,
 * resends it or clears it on the server. Each server action runs in its own AsyncTask that first
 * opens a session with the API key and secret, then calls the API with that session token. Results
 * go back to the host activity through RelinkCallback. The host must call setRefreshToken after
 * the view exists, because the prompt writes to a view and verification reads the stored refresh
 * token; otpResponse and errorMessage are shared between the background tasks and the UI thread.
 */
package com.norlenix.dpo_sdk.views.ui.fragments.challenge;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.norlenix.dpo_sdk.listeners.RelinkCallback;
import com.norlenix.dpo_sdk.listeners.SmsListener;
import com.norlenix.dpo_sdk.receivers.SmsReceiver;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * OTP fragment for OTP entry and verification.
 * Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */

public class OtpFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; they only need to be distinct
     * within the one Bundle.
     */
    private static final String ARG_PHONE = "walletIdArg";
    private static final String ARG_EMAIL = "argEmaily";
    private static final String ARG_WALLET = "argWallet";
    private static final String ARG_IMEI = "argImeii";
    private static final String ARG_KEY = "argKey";
    private static final String ARG_SECRET = "argSecret";
    private static final String ARG_MSG = "argMessage";
    private static final String ARG_TITLE = "argTitle";
    private static final String ARG_SCOPE = "argScope";
    private static final String ARG_APP_ID = "argAppId";

    private final String TAG = "OtpFragment";

    /**
     * Host activity, set in onAttach and set to null in onDestroy and onDetach; post-execute code
     * and the SMS failure handler check for null before using it.
     */
    RelinkCallback relinkListener;
    /**
     * Created only after the SMS retriever starts successfully, then registered statically with
     * SmsReceiver; it is removed again when the fragment is destroyed or detached.
     */
    SmsListener smsListener;
    private String mPhone;
    private String mOption;
    /**
     * Either "phone" or "email": picks the masking in setPrompt and is sent as the type on resend;
     * it stays "phone" until setRefreshToken changes it.
     */
    String mType = "phone";
    private String mEmail;
    private String IMEI;
    private String API_KEY;
    private String API_SECRET;
    private String mTitle;
    String mWallet;
    /**
     * Shared by all three tasks: written in doInBackground and shown in onPostExecute, so it keeps
     * the last failure's text until another failure overwrites it.
     */
    String errorMessage = "Error";
    int mScope = 0;

    private String mMsg;
    /**
     * The phone number or email the code went to, supplied by setRefreshToken; it is masked for
     * display and sent again as the value on resend.
     */
    private String mSendValue;
    ImageButton btnBack;
    Button btnNext;
    Button btnResend;
    EditText txtOtp;
    TextView btnOtpPrompt;
    ProgressBar prog;
    private String mAppId;

    AuthUtils authUtils;
    APIUtils apiUtils;

    /**
     * Latest OTP response, whose refresh token the resend, verify and clear requests use; it is
     * null until setRefreshToken and is replaced after each successful resend, and the verify
     * click reads it without a null check, so setRefreshToken must have run first.
     */
    OTPResponse otpResponse;
    String refreshToken;
    /**
     * Obtained in onCreateView and reused by setupSMSReceiver, which runs once when the view is
     * built and again after each failed verification.
     */
    SmsRetrieverClient client;

    public OtpFragment() {
    }

    /**
     * Packs every value into the arguments Bundle so the system can rebuild the fragment with the
     * same inputs; note wallet_id is stored under ARG_PHONE and ends up in mPhone, while wallet
     * ends up in mWallet.
     */
    public static OtpFragment newInstance(
            String wallet,
            String imei,
            String title,
            String message,
            String wallet_id,
            String email,
            String key,
            String secret,
            int scope,
            String appId) {

        OtpFragment fragment = new OtpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, wallet_id);
        args.putString(ARG_IMEI, imei);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_WALLET, wallet);
        args.putString(ARG_KEY, key);
        args.putString(ARG_SECRET, secret);
        args.putString(ARG_MSG, message);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SCOPE, scope);
        args.putString(ARG_APP_ID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the host once a code has been requested: it stores the response and destination,
     * then rebuilds the prompt, which needs btnOtpPrompt, so it only works after onCreateView.
     */
    public void setRefreshToken(OTPResponse otpResponse, String sendValue, String type) {
        this.otpResponse = otpResponse;
        this.mType = type;
        this.mSendValue = sendValue;
        setPrompt();
    }

    private void setPrompt() {
        String otpType = mType.equals("phone") ? "number" : "email";
        String base = getString(R.string.otp_desc);
        // Default mask keeps the last four characters, e.g. "0712345678" becomes "(+***) ***
        // 5678"; the value needs at least four characters or substring throws.
        String sendValue = "(+***) *** " + mSendValue.substring(mSendValue.length() - 4);

        if (mType.equals("email")) {
            // Emails with exactly one '@' keep at most two characters of the local part, e.g.
            // local part "jsmith" gives "js****@" plus the domain; any other split keeps the
            // phone-style mask computed above.
            String[] emailParts = mSendValue.split("@");
            if (emailParts != null && emailParts.length == 2) {
                sendValue = emailParts[0].substring(0, Math.min(2, emailParts[0].length())) + "****@" + emailParts[1];
            }

        }

        // The text reads: the description string, a space, "number" or "email", a space, then the
        // masked value.
        String msg = String.format("%s %s %s", base, otpType, sendValue);
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        // Span to make text bold
        final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);

        // The masked value is the tail of msg, so it starts at msg length minus its own length;
        // e.g. a 40-character message ending in a 15-character mask is bolded from 25 to 40.
        Integer index = msg.length() - sendValue.length();

        // make the masked destination bold
        sb.setSpan(bss, index, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        btnOtpPrompt.setText(sb);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was not built through newInstance; the fields
        // then stay null and mScope stays 0.
        if (getArguments() != null) {
            mPhone = getArguments().getString(ARG_PHONE);
            mEmail = getArguments().getString(ARG_EMAIL);
            API_KEY = getArguments().getString(ARG_KEY);
            IMEI = getArguments().getString(ARG_IMEI);
            API_SECRET = getArguments().getString(ARG_SECRET);
            mTitle = getArguments().getString(ARG_TITLE);
            mMsg = getArguments().getString(ARG_MSG);
            mWallet = getArguments().getString(ARG_WALLET);
            mAppId = getArguments().getString(ARG_APP_ID);
            mScope = getArguments().getInt(ARG_SCOPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_otp_dialog, container, false);

        txtOtp = v.findViewById(R.id.txtOtp);
        btnBack = v.findViewById(R.id.btn_edit_phone);
        btnNext = v.findViewById(R.id.btnVerifyOtp);
        prog = v.findViewById(R.id.prgOtpProgress);
        // The progress bar spins with no fixed value and stays hidden until a task's onPreExecute
        // shows it.
        prog.setIndeterminate(true);
        prog.setVisibility(View.INVISIBLE);
        btnOtpPrompt = v.findViewById(R.id.otp_verify_message);

        btnResend = v.findViewById(R.id.btn_resend_otp);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a response from setRefreshToken there is no refresh token yet, so the
                // resend click does nothing.
                if (otpResponse != null) {
                    new ResendOtpAsync(otpResponse.getRefreshToken(), mType).execute();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets clear this pending refresh Token
                if (otpResponse != null) {
                    // The clear request is started and not awaited (ClearOtpAsync has no
                    // onPostExecute), and the host is told to change the number straight away,
                    // whatever the request's outcome.
                    new ClearOtpAsync().execute();
                }
                relinkListener.onChangeNumber();
            }
        });

        // The client comes from the host activity, and SMS listening starts as soon as the view is
        // built.
        client = SmsRetriever.getClient(getActivity());
        setupSMSReceiver();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click needs at least four characters, while the watcher below enables the
                // button only once six trimmed characters are present.
                if (txtOtp.getText() != null && txtOtp.getText().length() >= 4) {
                    new VerifyOtpAsync(IMEI, txtOtp.getText().toString(), mSendValue, otpResponse.getRefreshToken(), mScope).execute();
                }
            }
        });
        txtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length decides: "12345" leaves the button disabled, and "123456" or "
                // 123456 " enables it.
                if (s.toString().trim().length() < 6) {
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setEnabled(true);
                }
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement RelinkCallback; otherwise the cast failure is rethrown
        // with a message naming the context.
        try {
            relinkListener = (RelinkCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement RelinkCallback");
        }
    }

    @Override
    public void onDestroy() {
        // Clears the host reference and unbinds the SMS listener so later SMS or task results do
        // not reach this fragment through them.
        super.onDestroy();
        relinkListener = null;
        SmsReceiver.removeListener();
    }

    @Override
    public void onDetach() {
        // Does the same cleanup as onDestroy, so the references are cleared whichever of the two
        // callbacks runs.
        super.onDetach();
        relinkListener = null;
        SmsReceiver.removeListener();
    }

    /**
     * Async task used to resend OTP
     */
    private class ResendOtpAsync extends AsyncTask<Void, Void, OTPResponse> {

        /**
         * The type and refresh token are captured at construction, while the destination value is
         * read from mSendValue when the request is built.
         */
        String otpType;
        String token;

        ResendOtpAsync(String token, String otpType) {
            this.otpType = otpType;
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog.setVisibility(View.VISIBLE);
        }

        @Override
        protected OTPResponse doInBackground(Void... params) {
            OTPResponse response = null;
            try {
                // Every task first starts a session with the key and secret; the API call is made
                // only if the session answers 200, using that session's token.
                authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);
                Call<SessionToken> sessionCall = authUtils.startSession();
                // clone() gives a fresh copy of the Retrofit call that can be executed even if the
                // original was run before; execute() blocks, which is why this runs in
                // doInBackground.
                Response<SessionToken> sessionResponse = sessionCall.clone().execute();
                // Generate session token start....

                if (sessionResponse.code() == 200) {
                    RefreshOTPRequest req = RefreshOTPRequest.builder()
                            .refreshToken(token)
                            .type(otpType)
                            .value(mSendValue)
                            .build();

                    // Request a fresh OTP
                    apiUtils = APIUtils.getInstance(sessionResponse.body().getToken());
                    Call<OTPResponse> resendCall = apiUtils.refreshOTP(IMEI, req, mAppId);
                    Response<OTPResponse> resendResponse = resendCall.clone().execute();
                    if (resendResponse.code() == 200) {
                        response = resendResponse.body();
                    } else {
                        // A non-200 answer leaves response null and turns the error body into the
                        // message that onPostExecute shows.
                        errorMessage = ErrorParser.getAPIErrorString(resendResponse.errorBody().string());
                        Log.e(TAG, "Refresh OTP", new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR));
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(sessionResponse.errorBody().string());
                    Log.e(TAG, "Generate session: Refresh OTP", new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR));
                }

            } catch (SocketTimeoutException c) {
                Log.d(TAG, "Refresh OTP exception");
                errorMessage = "Connection Error, Please Try Again.";
                (c.getMessage() == null ? new DPOSdkException(c, DPOSdkException.TIMEOUT_ERROR) :
                        c.getMessage().contains("failed to connect to") ? new DPOSdkException(c.getMessage(), c, DPOSdkException.CONNECTION_ERROR) :
                                c.getMessage().contains("timeout") ? new DPOSdkException(c.getMessage(), c, DPOSdkException.TIMEOUT_ERROR) :
                                        new DPOSdkException(c.getMessage(), c, DPOSdkException.READ_ERROR)).printStackTrace();
                return null;
            } catch (Exception e) {
                // Any other failure, including parsing errors, sets a generic message and falls
                // through to return null.
                errorMessage = "SDK Exception: Please Try Again.";
                Log.e(TAG, "onPostExecute: ", new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR));
            }
            return response;
        }

        @Override
        protected void onPostExecute(OTPResponse response) {
            super.onPostExecute(response);
            prog.setVisibility(View.INVISIBLE);
            if (response != null) {
                // The new response replaces the stored one, so later resend, verify and clear
                // requests use its refresh token.
                otpResponse = response;
                refreshToken = otpResponse.getRefreshToken();
                Toast.makeText(getContext(), "OTP Sent successfully", Toast.LENGTH_LONG).show();
            } else {
                Log.e("OTP Helper", "onPostExecute: " + errorMessage);
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Async Task for OTP verification
     */
    private class VerifyOtpAsync extends AsyncTask<Void, Void, OTPVerificationResponse> {
        String imei;
        String OTPValue;
        String value;
        String token;
        int mScope;

        /**
         * The value argument is stored in the task, but the request below sends mWallet as its
         * value.
         */
        public VerifyOtpAsync(String imei, String OTP, String value, String refreshToken, int scope) {
            this.imei = imei;
            this.OTPValue = OTP;
            this.value = value;
            this.token = refreshToken;
            this.mScope = scope;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog.setVisibility(View.VISIBLE);
        }

        @Override
        protected OTPVerificationResponse doInBackground(Void... params) {
            OTPVerificationResponse response = null;
            try {
                authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);
                Call<SessionToken> sessionCall = authUtils.startSession();
                Response<SessionToken> sessionResponse = sessionCall.clone().execute();

                // Generate session token start....
                if (sessionResponse.code() == 200) {
                    // Verify the entered OTP
                    apiUtils = APIUtils.getInstance(sessionResponse.body().getToken());
                    // The request also carries the OS description and device name from the helpers
                    // at the end of the class.
                    VerifyOTPRequest req = VerifyOTPRequest.builder()
                            .otp(OTPValue)
                            .value(mWallet)
                            .scope(mScope)
                            .refreshToken(token)
                            .deviceOS(getAndroidVersion())
                            .deviceBrand(getDeviceName())
                            .build();

                    Call<OTPVerificationResponse> verifyCall = apiUtils.verifyOTP(req, imei, mAppId);
                    Response<OTPVerificationResponse> verifyResponse = verifyCall.clone().execute();
                    if (verifyResponse.code() == 200) {
                        response = verifyResponse.body();
                    } else {
                        errorMessage = ErrorParser.getAPIErrorString(verifyResponse.errorBody().string());
                        Log.e(TAG, "Verify OTP", new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR));
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(sessionResponse.errorBody().string());
                    Log.e(TAG, "Generate session: Verify OTP", new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR));
                }

            } catch (SocketTimeoutException c) {
                Log.d(TAG, "Verify OTP exception");
                errorMessage = "Connection Error, Please Try Again.";
                (c.getMessage() == null ? new DPOSdkException(c, DPOSdkException.TIMEOUT_ERROR) :
                        c.getMessage().contains("failed to connect to") ? new DPOSdkException(c.getMessage(), c, DPOSdkException.CONNECTION_ERROR) :
                                c.getMessage().contains("timeout") ? new DPOSdkException(c.getMessage(), c, DPOSdkException.TIMEOUT_ERROR) :
                                        new DPOSdkException(c.getMessage(), c, DPOSdkException.READ_ERROR)).printStackTrace();
                return null;
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                Log.e(TAG, "onPostExecute: ", e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(OTPVerificationResponse response) {
            super.onPostExecute(response);
            prog.setVisibility(View.INVISIBLE);
            // If the host has already detached, the result is dropped after the progress bar is
            // hidden.
            if (relinkListener == null) {
                return;
            }
            if (response != null) {
                // On success, the host receives the wallet value and moves the flow on.
                relinkListener.onOTPVerifed(mWallet);
            } else {
                Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                // On failure, the user sees the error, the host is told, and the SMS retriever is
                // restarted so another incoming code can be auto-filled.
                relinkListener.onRelinkError("Unable to verify OTP");
                setupSMSReceiver();
            }
        }
    }

    /**
     * Async task to inform DPO of OTP cancellation
     */
    private class ClearOtpAsync extends AsyncTask<Void, Void, Object> {


        ClearOtpAsync() {
        }

        /**
         * Returns the response body or null; nothing reads the result, so this only informs the
         * server.
         */
        @Override
        protected Object doInBackground(Void... params) {
            Object response = null;
            try {
                authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);
                Call<SessionToken> sessionCall = authUtils.startSession();
                Response<SessionToken> sessionResponse = sessionCall.clone().execute();
                // Generate session token start....

                if (sessionResponse.code() == 200) {
                    // Clear the pending OTP
                    apiUtils = APIUtils.getInstance(sessionResponse.body().getToken());
                    // This line still reads the field otpResponse; the local Response declared on
                    // the next line shadows that name only from there on.
                    Call<Object> otpCall = apiUtils.clearOTP(otpResponse.getRefreshToken(), mWallet);
                    Response<Object> otpResponse = otpCall.clone().execute();
                    if (otpResponse.code() == 200) {
                        response = otpResponse.body();
                    } else {
                        errorMessage = ErrorParser.getAPIErrorString(otpResponse.errorBody().string());
                        Log.e(TAG, "Clear OTP", new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR));
                        Log.i(TAG, "doInBackground: " + errorMessage);
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(sessionResponse.errorBody().string());
                    Log.e(TAG, "Generate session: Clear OTP", new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR));
                    Log.i(TAG, "doInBackground: " + errorMessage);
                }
            } catch (SocketTimeoutException c) {
                Log.d(TAG, "Clear OTP exception");
                errorMessage = "Connection Error, Please Try Again.";
                (c.getMessage() == null ? new DPOSdkException(c, DPOSdkException.TIMEOUT_ERROR) :
                        c.getMessage().contains("failed to connect to") ? new DPOSdkException(c.getMessage(), c, DPOSdkException.CONNECTION_ERROR) :
                                c.getMessage().contains("timeout") ? new DPOSdkException(c.getMessage(), c, DPOSdkException.TIMEOUT_ERROR) :
                                        new DPOSdkException(c.getMessage(), c, DPOSdkException.READ_ERROR)).printStackTrace();
                return null;
            } catch (IOException e) {
                errorMessage = "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }
            return response;
        }
    }

    private String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // e.g. SDK 30 with release "11" gives "android_sample SDK: 30 (11)".
        return "android_sample SDK: " + sdkVersion + " (" + release + ")";
    }

    /**
     * Get the device name
     *
     * @return the model, prefixed with the manufacturer unless the model already starts with it
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A manufacturer "Acme" with model "Acme X1" gives "Acme X1", while model "X1" gives "Acme
        // X1" too, with the prefix added.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    private void setupSMSReceiver() {
        // startSmsRetriever completes asynchronously; the SMS listener is bound only when it
        // succeeds, and a failure is forwarded to the host.
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                smsListener = new SmsListener() {
                    @Override
                    public void messageReceived(final String message) {
                        // The reply touches views, so the work is posted to the UI thread through
                        // the activity.
                        OtpFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Take the first non-empty line after the first ':' as the OTP
                                String msg = message;
                                // Trace: "Your code: 123456\nThanks" becomes " 123456\nThanks",
                                // then " 123456^Thanks", then is cut to " 123456" and trimmed to
                                // "123456"; with no ':' indexOf gives -1, so the whole message is
                                // kept.
                                msg = msg.substring(msg.indexOf(":") + 1);
                                // Both CR and LF become '^', so a CRLF pair gives two markers,
                                // which the loop below removes when they lead.
                                msg = msg.replace('\r', '^');
                                msg = msg.replace('\n', '^');

                                // Leading line breaks are dropped; an empty text stays empty.
                                while (!msg.isEmpty() && msg.charAt(0) == '^')
                                    msg = msg.substring(1);

                                if (msg.indexOf('^') != -1) {
                                    msg = msg.substring(0, msg.indexOf('^'));
                                }

                                try {
                                    // Setting the text fires the watcher that enables the button,
                                    // and the click then submits the code with no user action; any
                                    // exception here is only logged.
                                    txtOtp.setText(msg.trim());
                                    btnNext.performClick();
                                } catch (Exception e) {
                                    Log.e(TAG, "onPostExecute: ", e);
                                }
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
                // The host may have gone by the time the retriever fails, so the error is passed
                // on only if a listener is still set.
                if (relinkListener != null)
                    relinkListener.onRelinkError(e.getMessage());
            }
        });
    }

}
