/*
 * Shows the outcome of a checkout and, for non-card payments, polls a verification endpoint until
 * the payment settles or the attempts run out. newInstance packs the inputs into arguments,
 * onCreate unpacks them and starts a one-second countdown, and onCreateView binds the views and
 * calls onUpdateUI, which starts pollMobilePayment for a successful mobile result. Each poll runs
 * a MobilePaymentPollHelper five seconds later; its onPostExecute either schedules the next poll,
 * shows success, or hands the result to the host's PaymentResultListener. ChargeMobileHelper
 * resends the charge and restarts polling with the new token, and onDetach cancels both timers.
 */
package com.norlenix.dpo_sdk.views.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.request.ChargeMobileRequest;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.api.response.VerifyTokenResponse;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.PaymentResultListener;
import com.norlenix.dpo_sdk.model.AuthCreds;
import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.UserPaymentOption;

import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The host activity must implement PaymentResultListener, which onAttach enforces. Create
 * instances through newInstance so that onCreate finds its arguments; the empty constructor leaves
 * every field unset.
 */
public class ResultFragment extends Fragment {

    private final String TAG = "ResultFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys for the four parcelable arguments; the device id, wallet id and result-screen
     * flag use literal keys, which newInstance and onCreate must keep in step.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Polling stops once currentVerifyAttempt reaches this value; since the count starts at 1 and
     * each poll waits five seconds, at most 31 polls run, about 155 seconds plus request time.
     */
    private int maxVerifyAttempts = 32;// 160 Seconds every 5 seconds Polling interval
    /**
     * Raised by one for each non-success verify result, and reset to 1 after a successful
     * re-charge.
     */
    private int currentVerifyAttempt = 1;
    /**
     * The tick that shows zero drives this to -1, which stops the rescheduling, so 181 prompts
     * appear in total.
     */
    private int countDownSeconds = 180;// 180 Seconds
    boolean charged = false;

    private TransactionDetail transactionDetail;
    private UserPaymentOption option;
    private AuthCreds authCreds;
    private AuthUtils authUtils;
    private String errorMessage;

    /**
     * Token sent to the verify endpoint; it starts as the passed transaction's token and is
     * replaced when a restarted push returns a new one.
     */
    private String activeTransaction;
    private String amountToDisplay;
    private String imei;
    private String walletId;
    /**
     * When false, final mobile outcomes go straight to the listener's onFinishCheckout instead of
     * being drawn on this screen.
     */
    private boolean showResultScreen;

    // Result Fragment Items
    private Button btnDone;
    private Button btnCancel;
    private Button btnEdit;
    private Button btnRestartPush;
    private TextView title;
    private TextView message;
    private TextView txtTimer;
    private TextView paymentReference;
    private TextView instructions;
    private ProgressBar progressBar;
    private ImageView icon;
    // call back
    private PaymentResultListener listener;
    ChargeMobileRequest chargeMobileRequest;

    /**
     * Created lazily by the first poll and reused for every attempt, so onDetach can cancel any
     * pending poll with one call.
     */
    Timer pollTimer;
    Timer countdownTimer;
    /**
     * True from when a poll is scheduled until its result is handled; it stops a restarted push
     * from starting a second, parallel poll chain.
     */
    private boolean pollPending = false;

    public ResultFragment() {
        // Required empty public constructor
    }

    /**
     * Every input goes into the argument Bundle so that the framework can recreate the fragment
     * with the same values.
     */
    public static ResultFragment newInstance(TransactionDetail transactionDetail, UserPaymentOption option, AuthCreds authCreds,
                                             ChargeMobileRequest chargeMobileRequest, String deviceIMEI, String walletId, boolean showResultScreen) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, transactionDetail);
        args.putParcelable(ARG_PARAM2, option);
        args.putParcelable(ARG_PARAM3, authCreds);
        args.putParcelable(ARG_PARAM4, chargeMobileRequest);
        args.putString("imei", deviceIMEI);
        args.putString("walletId", walletId);
        args.putBoolean("showResultScreen", showResultScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is set and the countdown never starts. The amount is
        // reformatted to two decimals in the default locale, so "1500" becomes "1500.00"; a
        // non-numeric amount throws NumberFormatException here.
        if (getArguments() != null) {
            transactionDetail = getArguments().getParcelable(ARG_PARAM1);
            activeTransaction = transactionDetail.getTransToken();
            option = getArguments().getParcelable(ARG_PARAM2);
            authCreds = getArguments().getParcelable(ARG_PARAM3);
            chargeMobileRequest = getArguments().getParcelable(ARG_PARAM4);
            imei = getArguments().getString("imei");
            walletId = getArguments().getString("walletId");
            showResultScreen = getArguments().getBoolean("showResultScreen");

            authUtils = AuthUtils.getInstance(authCreds.getApiKey(), authCreds.getApiSecret());
            amountToDisplay = String.format("%.2f", Double.parseDouble(transactionDetail.getTransAmount()));
            countdownTimer = new Timer();
            updateTimer();
        }
    }

    /**
     * Each call schedules one one-shot task a second ahead, and that task calls back here while
     * the count is non-negative, forming a chain. At 180 the prompt reads "3 minute(s) 0
     * second(s)"; at 59 the minutes are 0, so only "59 second(s)" is shown.
     */
    private void updateTimer() {
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int seconds = countDownSeconds % 60;
                int minutes = (countDownSeconds / 60) % 60;
                String timerString = minutes > 0 ? "Please complete your payment within: " + String.format("%s minute(s) %s second(s)", minutes, seconds) :
                        "Please complete your payment within: " + String.format("%s second(s)", seconds);
                countDownSeconds--;
                ResultFragment.this.updatePrompt(timerString);
                if (countDownSeconds >= 0) {
                    updateTimer();
                }
            }
        }, 1000);
    }

    /**
     * Called from the Timer thread, so the view update is posted to the main thread, where Android
     * requires view access.
     */
    private void updatePrompt(final String prompt) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtTimer.setText(prompt);
            }
        });

    }

    /**
     * Codes "000" and "001" count as success, any other non-null code as a failed transaction that
     * lets the user change option, and a null code as an error. A success with option type "c" is
     * shown as a finished card payment; any other type is treated as mobile and starts
     * verification polling.
     */
    public void onUpdateUI(TransactionDetail transactionDetail) {
        Log.i("detail", "onUpdateUI: " + transactionDetail.getResult());
        if (transactionDetail.getResult() != null) {
            if (transactionDetail.getResult().equals("000") || transactionDetail.getResult().equals("001")) {
                if (option.getType().equals("c")) {
                    icon.setImageResource(R.drawable.ic_checked_large);
                    title.setText("Payment Successful!");
                    message.setText(String.format("Your Card Payment of %s %s was verified successfully.", this.transactionDetail.getTransCurrency(), amountToDisplay));
                    paymentReference.setText(String.format("Payment reference is %s", this.transactionDetail.getTransRef()));
                } else {//if mobile
                    progressBar.setVisibility(View.VISIBLE);
                    btnRestartPush.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.ic_verification);
                    title.setText("Mobile Payment Created");
                    message.setText("Verifying Mobile Payment...");
                    instructions.setText(transactionDetail.getTransAccRef());
                    // This only schedules the first check five seconds ahead; no request starts
                    // here.
                    pollMobilePayment();
                    btnDone.setVisibility(View.INVISIBLE);
                    btnDone.setEnabled(false);
                    btnCancel.setVisibility(View.VISIBLE);
                }
                btnEdit.setEnabled(false);
                btnEdit.setVisibility(View.INVISIBLE);

            } else {
                btnEdit.setEnabled(true);
                icon.setImageResource(R.drawable.ic_error_large);
                btnEdit.setVisibility(View.VISIBLE);
                title.setText("Transaction Failed");
                message.setText(transactionDetail.getTransStatus() + "\nPlease try again or choose a different payment option");
            }
        } else {
            btnEdit.setEnabled(true);
            icon.setImageResource(R.drawable.ic_error_large);
            btnEdit.setVisibility(View.VISIBLE);
            title.setText("Transaction Error");
            message.setText(transactionDetail.getTransStatus() + "\n. Unable to process payment");
        }
    }

    /**
     * Schedules one verification attempt five seconds ahead, or gives up once the attempts are
     * used. A new helper is built each time because an AsyncTask instance can run only once.
     */
    private void pollMobilePayment() {
        Log.i("Poll Payment", "Verifying Mobile Pay: Attempt" + currentVerifyAttempt);
        if (currentVerifyAttempt < maxVerifyAttempts) {
            if (pollTimer == null) {
                pollTimer = new Timer();
            }
            final MobilePaymentPollHelper mobilePaymentPollHelper = new MobilePaymentPollHelper();
            try {
                pollTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // execute is called on the Timer thread, so the helper's onPreExecute runs
                        // there too, which is why that method posts its view change to the main
                        // thread.
                        mobilePaymentPollHelper.execute();
                    }
                }, 5000);
                pollPending = true;
            } catch (Exception ignored) {
                // Timer.schedule throws IllegalStateException once onDetach has cancelled
                // pollTimer; this attempt is dropped and no further polls follow.
                Log.i(TAG, "pollMobilePayment: pollTimer already canceled");
            }
        } else {
            // Out of attempts: without a result screen the transaction is marked "900" and handed
            // to the host; with one, a failure message is shown and only Done remains.
            if (!showResultScreen) {
                transactionDetail.setResult("900");
                transactionDetail.setTransStatus("Payment Verification Failed");
                if (listener != null) {
                    listener.onFinishCheckout(transactionDetail, option);
                }
                return;
            }
            icon.setImageResource(R.drawable.ic_error_large);
            title.setText("Payment Verification Failed");
            message.setText("We were unable to verify the transaction in a reasonable time. Please Follow up on Payment");
            progressBar.setVisibility(View.GONE);
            btnRestartPush.setVisibility(View.GONE);
            txtTimer.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.GONE);
            btnDone.setEnabled(true);
            btnDone.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Runs on the main thread from a click, so ChargeMobileHelper's onPreExecute can touch views
     * directly; the restart button stays hidden until that helper finishes.
     */
    private void restartMobilePushPayment() {
        btnRestartPush.setVisibility(View.INVISIBLE);
        message.setText("STK Push Restarting...");
        new ChargeMobileHelper().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        btnDone = view.findViewById(R.id.btn_complete_checkout);
        btnCancel = view.findViewById(R.id.btn_cancel_transaction);
        btnEdit = view.findViewById(R.id.btn_change_option);
        btnRestartPush = view.findViewById(R.id.btn_restart_push);
        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        txtTimer = view.findViewById(R.id.txtTimer);
        instructions = view.findViewById(R.id.instructions);
        paymentReference = view.findViewById(R.id.txtPaymentReference);
        icon = view.findViewById(R.id.status_icon);
        progressBar = view.findViewById(R.id.progressBar);

        // Must follow the view lookups above, since it writes to those views.
        onUpdateUI(transactionDetail);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelSelected(transactionDetail.getTransToken());
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onChangeOption();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFinishCheckout(transactionDetail, option);
            }
        });
        btnRestartPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartMobilePushPayment();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the callback fails here at attach time rather than at the first button
        // press.
        if (context instanceof PaymentResultListener) {
            listener = (PaymentResultListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement PaymentResultListener");
        }
    }

    @Override
    public void onDetach() {
        // With the listener cleared, the null-checked result paths skip their callbacks;
        // cancelling both timers discards any scheduled countdown tick or poll.
        super.onDetach();
        listener = null;
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * One verification round: opens an API session, asks for the mobile payment status, then on
     * the main thread applies the result and decides whether to poll again.
     */
    public class MobilePaymentPollHelper extends AsyncTask<Void, Void, VerifyTokenResponse> {
        Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnDone.setVisibility(View.GONE);
                }
            });
        }

        @Override
        protected VerifyTokenResponse doInBackground(Void... contexts) {
            VerifyTokenResponse response = null;

            // Each Call is cloned before execute, so the returned Call itself is never consumed. A
            // non-200 response leaves the result null and stores a parsed error message.
            try {
                //Start Session to process transaction
                Response<SessionToken> sessionToken = authUtils.startSession().clone().execute();
                if (sessionToken.code() == 200) {//Generate Session Token
                    // The status is looked up by the active token joined to the wallet id, so
                    // "ABC" and "W1" give "ABC_W1", together with the device id.
                    Call<VerifyTokenResponse> verifyTokenCall = APIUtils.getInstance(sessionToken.body().getToken())
                            .verifyToken(activeTransaction + "_" + walletId, imei);
                    Response<VerifyTokenResponse> verifyTokenResponseResponse = verifyTokenCall.clone().execute();
                    if (verifyTokenResponseResponse.code() == 200) {
                        response = verifyTokenResponseResponse.body();
                    } else {
                        errorMessage = ErrorParser.getAPIErrorString(verifyTokenResponseResponse.errorBody().string());
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(sessionToken.errorBody().string());
                    // cannot generate session
                }
            } catch (SocketTimeoutException e) {
                Log.d("ResultFragment", "Verify Transaction exception");
                errorMessage = "Connection Error, Please Try Again.";
                // The timeout is sorted by its message: no message counts as a timeout, "failed to
                // connect to" as a connection error, "timeout" as a timeout, anything else as a
                // read error. Every case returns null.
                if (e.getMessage() == null) {
                    error = new DPOSdkException(e, DPOSdkException.TIMEOUT_ERROR);
                } else if (e.getMessage().contains("failed to connect to")) {
                    error = new DPOSdkException(e.getMessage(), e, DPOSdkException.CONNECTION_ERROR);
                } else if (e.getMessage().contains("timeout")) {
                    error = new DPOSdkException(e.getMessage(), e, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    error = new DPOSdkException(e.getMessage(), e, DPOSdkException.READ_ERROR);
                }
                error.printStackTrace();
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                error = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                error.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(VerifyTokenResponse response) {
            super.onPostExecute(response);
            // Cleared first, so a restart that finishes later can start a new chain if this round
            // does not schedule one.
            pollPending = false;
            if (response != null) {
                Log.i("Poll Payment", "Verifying Mobile Pay Response" + response.getResult() + " - " + response.getResultExplanation());
                // The result is copied into transactionDetail, which is the object the listener
                // receives; the settlement date is kept only for a success code.
                transactionDetail.setFraudCode(response.getFraudAlert());
                transactionDetail.setResult(response.getResult());
                transactionDetail.setTransStatus(response.getMobilePaymentRequest());
                transactionDetail.setTransAccRef(response.getAccRef());
                if (response.getTransactionSettlementDate() != null && (response.getResult().equals("000") || response.getResult().equals("001"))) {
                    transactionDetail.setPurchaseDate(response.getTransactionSettlementDate());
                }
                // Only "000" and "001" end polling; "900" and every other code use up one attempt
                // and schedule the next poll.
                switch (response.getResult()) {
                    case "900":
                        btnDone.setVisibility(View.INVISIBLE);
                        btnDone.setEnabled(false);
                        message.setText("Still verifying payment status.");
                        currentVerifyAttempt += 1;
                        pollMobilePayment();
                        break;
                    case "000":
                    case "001":
                        if (!showResultScreen) {
                            if (listener != null) {
                                listener.onFinishCheckout(transactionDetail, option);
                            }
                        } else {
                            icon.setImageResource(R.drawable.ic_checked_large);
                            title.setText("Payment Successful!");
                            message.setText(String.format("Your Mobile Payment of %s %s was verified successfully.", transactionDetail.getTransCurrency(), amountToDisplay));
                            paymentReference.setText(String.format("Payment reference is %s", transactionDetail.getTransRef()));
                            progressBar.setVisibility(View.GONE);
                            btnRestartPush.setVisibility(View.GONE);
                            instructions.setVisibility(View.GONE);
                            txtTimer.setVisibility(View.INVISIBLE);
                            btnDone.setVisibility(View.VISIBLE);
                            btnDone.setEnabled(true);
                            btnCancel.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        btnDone.setVisibility(View.INVISIBLE);
                        btnDone.setEnabled(false);
                        currentVerifyAttempt += 1;
                        pollMobilePayment();
                        break;


                }
            } else {
                // A null result means a network, session or API failure. Nothing is rescheduled
                // here, so polling ends; the host is told only when there is no result screen.
                if (!showResultScreen) {
                    transactionDetail.setResult("900");
                    transactionDetail.setTransStatus("Payment Verification Failed");
                    if (listener != null) {
                        listener.onFinishCheckout(transactionDetail, option);
                    }
                }else {
                    message.setText("Could Not Verify Transaction");
                }
            }
        }
    }

    /**
     * Resends chargeMobileRequest to restart the mobile push and, if it works, swaps in the new
     * transaction and restarts verification.
     */
    private class ChargeMobileHelper extends AsyncTask<Void, Void, TransactionDetail> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Done and Cancel are hidden while the charge is in flight; onPostExecute brings
            // Cancel back whatever the outcome.
            btnDone.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

        @Override
        protected TransactionDetail doInBackground(Void... contexts) {
            TransactionDetail transactionResponse = null;
            try {
                //Start Session to process transaction
                Response<SessionToken> sessionToken = authUtils.startSession().clone().execute();
                if (sessionToken.code() == 200) {//Generate Session Token
                    // The session token builds the API client and is also passed as a call
                    // argument.
                    Call<TransactionDetail> chargeMobileNumber = APIUtils.getInstance(sessionToken.body().getToken())
                            .chargeMobileNumber(sessionToken.body().getToken(), imei, chargeMobileRequest);
                    Response<TransactionDetail> chargeMobileResponse = chargeMobileNumber.clone().execute();
                    if (chargeMobileResponse.code() == 200) {
                        transactionResponse = chargeMobileResponse.body();
                    } else {
                        // A missing error body leaves errorMessage with its previous value.
                        if (chargeMobileResponse.errorBody() != null) {
                            errorMessage = ErrorParser.getAPIErrorString(chargeMobileResponse.errorBody().string());
                            DPOSdkException error = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                            Log.e("ResultFragment", "Charge Token Mobile:", error);
                        }
                    }
                } else {
                    // cannot generate session
                    errorMessage = ErrorParser.getAuthErrorString(sessionToken.errorBody().string());
                    DPOSdkException error = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                    Log.e("ResultFragment", "Get Session:", error);
                }
            } catch (SocketTimeoutException e) {
                Log.d("ResultFragment", "Charge Mobile exception");
                errorMessage = "Connection Error, Please Try Again.";
                DPOSdkException error;
                if (e.getMessage() == null) {
                    error = new DPOSdkException(e, DPOSdkException.TIMEOUT_ERROR);
                } else if (e.getMessage().contains("failed to connect to")) {
                    error = new DPOSdkException(e.getMessage(), e, DPOSdkException.CONNECTION_ERROR);
                } else if (e.getMessage().contains("timeout")) {
                    error = new DPOSdkException(e.getMessage(), e, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    error = new DPOSdkException(e.getMessage(), e, DPOSdkException.READ_ERROR);
                }
                error.printStackTrace();
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                DPOSdkException error = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                error.printStackTrace();
            }
            return transactionResponse;
        }

        @Override
        protected void onPostExecute(TransactionDetail transactionResponse) {
            super.onPostExecute(transactionResponse);
            // The restart button returns whether or not the charge worked, so the user can try
            // again.
            btnRestartPush.setVisibility(View.VISIBLE);
            if (transactionResponse == null) {
                message.setText("Unable to restart push, Please try again...");
            } else {
                // Later rounds send the new token, and the attempt count resets so the new push
                // gets the full window. A poll already scheduled reads the field when it runs, so
                // a new chain starts only when none is pending.
                activeTransaction = transactionResponse.getTransToken();
                transactionDetail = transactionResponse;
                currentVerifyAttempt = 1;
                if (!pollPending) {
                    pollMobilePayment();
                }
            }
            btnCancel.setVisibility(View.VISIBLE);
        }
    }
}
