/*
 * Asks the user to confirm cancelling a transaction, then performs the cancel over the network and
 * reports the outcome to the host. newInstance packs the transaction token, Imei, wallet id and
 * API credentials into the arguments, and onCreate copies them into fields. The accept button
 * starts a CancelHelper task, which disables the buttons and shows progress on the UI thread. It
 * then runs an authenticate-then-cancel sequence in the background and writes its result into
 * shared fields. Finally it restores the UI and calls finishCancel, which passes the flag and
 * message to the PaymentResultListener bound in onAttach.
 */
package com.norlenix.dpo_sdk.views.ui.dialogs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.response.DPOGenericResponse;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.PaymentResultListener;

import java.net.SocketTimeoutException;

import retrofit2.Response;

public class CancelTransactionFragment extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    private String transToken;
    private String Imei;
    private String walletId;
    private String API_KEY;
    private String API_SECRET;

    Button btnCancel;
    Button btnAccept;
    TextView txtDesc;
    TextView txtTitle;
    ProgressBar cancelProg;
    CancelTransactionFragment instance;

    private static final String TAG = "CancelTransDialog";

    /**
     * Result of the cancel attempt; it becomes true only after the cancel endpoint answers 200.
     */
    boolean cancelSuccessful = false;

    /**
     * errorMessage holds the text from the failing step. cancelErrorMessage is the copy sent to
     * the host, and in the catch-all branch it falls back to a fixed text when the exception has
     * no message.
     */
    String errorMessage;
    Exception error;
    String cancelErrorMessage;

    PaymentResultListener listener;

    public CancelTransactionFragment() {
        // Required empty public constructor
    }

    public static CancelTransactionFragment newInstance(String transToken, String Imei,
                                                        String walletID, String API_KEY, String API_SECRET) {
        CancelTransactionFragment fragment = new CancelTransactionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, transToken);
        args.putString(ARG_PARAM2, Imei);
        args.putString(ARG_PARAM3, walletID);
        args.putString(ARG_PARAM4, API_KEY);
        args.putString(ARG_PARAM5, API_SECRET);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transToken = getArguments().getString(ARG_PARAM1);
            Imei = getArguments().getString(ARG_PARAM2);
            walletId = getArguments().getString(ARG_PARAM3);
            API_KEY = getArguments().getString(ARG_PARAM4);
            API_SECRET = getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cancel_transaction, container, false);
        btnAccept = v.findViewById(R.id.btn_accept_markup);
        btnCancel = v.findViewById(R.id.btn_cancel_markup);
        txtDesc = v.findViewById(R.id.disclaimer);
        txtTitle = v.findViewById(R.id.textView5);
        cancelProg = v.findViewById(R.id.cancel_prog);
        instance = this;

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, but onPreExecute disables both buttons before
                // execute returns, so further taps do nothing while a task runs.
                new CancelHelper().execute();
            }
        });

        // A non-cancelable dialog ignores back presses and outside taps, so it closes only through
        // the cancel button or finishCancel.
        instance.setCancelable(false);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PaymentResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PaymentListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The task returns nothing; results travel through the fragment's fields, written in
     * doInBackground and read in onPostExecute.
     */
    private class CancelHelper extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnAccept.setEnabled(false);
            btnCancel.setEnabled(false);
            cancelProg.setIndeterminate(true);
            cancelProg.setVisibility(View.VISIBLE);
            txtTitle.setText(R.string.cancelling_text);
            txtDesc.setText(R.string.please_wait_cancel);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A session token has to be fetched with the key and secret before the cancel request
            // can be built.
            final AuthUtils authInstance = AuthUtils.getInstance(API_KEY, API_SECRET);
            try {
                Log.d(TAG, "Cancelling....");
                // A Retrofit Call can run only once, so it is cloned and then executed
                // synchronously on this background thread.
                final Response<SessionToken> sessionTokenResponse = authInstance.startSession().clone().execute();
                if (sessionTokenResponse.code() == 200) {

                    // A 200 response carries the session token used to build the API client for
                    // the cancel request.
                    final APIUtils apiUtils = APIUtils.getInstance(sessionTokenResponse.body().getToken());

                    // Without a wallet id no cancel request is sent, so the flag stays false and
                    // no message is assigned.
                    if (walletId != null) {
                        Response<DPOGenericResponse> cancelRes = apiUtils.cancelTransaction(transToken, walletId, Imei).clone().execute();

                        if (cancelRes.code() == 200) {//success
                            cancelSuccessful = true;
                        } else {//error
                            // A non-200 cancel response has its error body turned into a message
                            // by ErrorParser and wrapped as an API processing error.
                            errorMessage = ErrorParser.getAPIErrorString(cancelRes.errorBody().string());
                            cancelErrorMessage = errorMessage;
                            error = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                            Log.e(TAG, "Charge Mobile Number", error);

                        }
                    }

                } else {
                    // A failed session request is reported as an authentication error, with the
                    // message parsed from its error body.
                    errorMessage = ErrorParser.getAuthErrorString(sessionTokenResponse.errorBody().string());
                    cancelErrorMessage = errorMessage;
                    error = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                    Log.e(TAG, "Cancel Traansaction", error);

                }


            } catch (SocketTimeoutException e) {//timeout
                Log.d(TAG, "Cancel history exception");
                errorMessage = "Connection Error, Please Try Again.";
                cancelErrorMessage = errorMessage;
                // The exception message picks the error kind, checked in this order: no message
                // gives TIMEOUT_ERROR, "failed to connect to" gives CONNECTION_ERROR, "timeout"
                // gives TIMEOUT_ERROR, and anything else gives READ_ERROR. For example, "Read
                // timed out" contains neither phrase and becomes READ_ERROR. In every case the
                // host gets the same connection text.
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
            } catch (Exception e) {//catch all errors
                // Any other failure lands here, including a missing token body or an error body
                // that cannot be read, and becomes UNKNOWN_ERROR.
                error = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                errorMessage = e.getMessage();
                cancelErrorMessage = errorMessage != null ? errorMessage : "SDK Exception: Please Try Again.";
                error.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the background step and restores the buttons, progress
            // bar and texts before finishCancel reports the result and dismisses.
            btnAccept.setEnabled(true);
            btnCancel.setEnabled(true);
            cancelProg.setVisibility(View.GONE);
            txtTitle.setText(R.string.cancel_trans_title);
            txtDesc.setText(R.string.cancel_trans_text);
            finishCancel();
        }
    }

    public void finishCancel() {
        // Reports on every outcome while attached. The flag becomes true only when the cancel call
        // returned 200.
        if (listener == null) {
            return;
        }
        listener.onTransactionCancelled(cancelSuccessful, cancelErrorMessage);
        instance.dismiss();
    }
}
