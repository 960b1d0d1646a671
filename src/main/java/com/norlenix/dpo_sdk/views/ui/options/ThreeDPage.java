/*
 * Adds a card to a wallet, running a 3-D Secure enrollment lookup first when the fragment was
 * given a non-empty terminal list. setAddCardRequest starts the flow with either
 * ThreeDEnrollLookupHelper or AddCardHelper. A lookup result without an ACS URL goes straight to
 * the add. One with an ACS URL fills an HTML template shown in the web view, and the web view
 * client reports back through onProcessExit with the key used for the final add. Both background
 * tasks start a session, call the API and leave a failure text in the shared errorMsg for their
 * onPostExecute to show. The host activity must implement OptionsListener, and onCreateView must
 * run before setAddCardRequest because the tasks use authUtils and the views.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.request.AddCardRequest;
import com.norlenix.dpo_sdk.api.request.ThreeDEnrollLookupRequest;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.api.response.Terminal;
import com.norlenix.dpo_sdk.api.response.ThreeDEnrollLookupResponse;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.OptionsListener;
import com.norlenix.dpo_sdk.listeners.WebViewListener;
import com.norlenix.dpo_sdk.model.Card;
import com.norlenix.dpo_sdk.model.MobileSDKWallet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Response;

public class ThreeDPage extends Fragment implements WebViewListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must use the same
     * constants.
     */
    private static final String ARG_WALLETID = "walletId";
    private static final String ARG_APIKEY = "apiKey";
    private static final String ARG_APISECRET = "apiSecret";
    private static final String ARG_IMEI = "imei";
    private static final String ARG_ACTIVE = "active";
    private static final String ARG_TERMS ="terminals" ;
    private String apiKey;
    private String apiSecret;
    String walletId;
    private String imei;
    boolean active;
    ArrayList<Terminal> terminals;
    private AddCardRequest addCardRequest;
    APIUtils utils;
    OptionsListener listener;
    WebView webViewThreeD;
    ProgressBar progressBarVerifying;
    AuthUtils authUtils;
    TextView txtMessage;
    Button btnRetry;
    /**
     * Written by whichever background task last failed and read in that task's onPostExecute; it
     * is shared by both helper classes.
     */
    String errorMsg;
private ThreeDWebviewClient threeDWebviewClient;
private ThreeDChromeClient threeDChromeClient;
    public ThreeDPage() {
        // Required empty public constructor
    }
    /**
     * Set by performThreeD from the lookup response and sent only by addCardWith3D; it stays null
     * until a challenge page has been loaded.
     */
    private String enrollLookupGatewayCode;
    private final String TAG = "ThreeDPage/AddCardPage";


    /**
     * Packs every argument into the fragment's Bundle so the system can re-create the fragment
     * with the same values. active must not be null, because putBoolean unboxes it.
     */
    public static ThreeDPage newInstance(String walletId, String apiKey, String apiSecret, String imei, Boolean active, ArrayList<Terminal> terminals) {
        ThreeDPage fragment = new ThreeDPage();
        Bundle args = new Bundle();
        args.putString(ARG_WALLETID, walletId);
        args.putString(ARG_APIKEY, apiKey);
        args.putString(ARG_APISECRET, apiSecret);
        args.putString(ARG_IMEI, imei);
        args.putBoolean(ARG_ACTIVE, active);
        args.putParcelableArrayList(ARG_TERMS, terminals);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as after the empty constructor alone, the fields keep their
        // defaults: terminals null, active false and the credentials null.
        if (getArguments() != null) {
            walletId = getArguments().getString(ARG_WALLETID);
            apiKey = getArguments().getString(ARG_APIKEY);
            apiSecret = getArguments().getString(ARG_APISECRET);
            imei = getArguments().getString(ARG_IMEI);
            active = getArguments().getBoolean(ARG_ACTIVE);
            terminals = getArguments().getParcelableArrayList(ARG_TERMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three_d_page, container, false);
        webViewThreeD = view.findViewById(R.id.wv_three_d);
        progressBarVerifying = view.findViewById(R.id.prb_verifying);
        txtMessage = view.findViewById(R.id.txt_verifying);
        btnRetry = view.findViewById(R.id.btn_retry);
        // Retry only notifies the host activity; the fragment does not restart any task itself.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onThreeDRetry();
            }
        });

        webViewThreeD.getSettings().setJavaScriptEnabled(true);
        webViewThreeD.getSettings().setDomStorageEnabled(true);
        webViewThreeD.setHorizontalScrollBarEnabled(true);
        webViewThreeD.setVerticalScrollBarEnabled(true);
        threeDWebviewClient = new ThreeDWebviewClient();
        threeDChromeClient = new ThreeDChromeClient();

        // Registers this fragment as the client's WebViewListener, so the outcome of the challenge
        // page arrives in onProcessExit.
        threeDWebviewClient.setListener(this);
        webViewThreeD.setWebViewClient(threeDWebviewClient);
        webViewThreeD.setWebChromeClient(threeDChromeClient);

        // Both helper tasks call authUtils.startSession, so no task may run before this line has
        // executed.
        authUtils = AuthUtils.getInstance(apiKey, apiSecret);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OptionsListener; a failing cast is rethrown with a message
            // naming the context.
            listener = (OptionsListener) context;
        } catch (ClassCastException castException) {
            /** The activity does not implement the listener. */
            throw new ClassCastException(context.toString() + " must implement OptionsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why AddCardHelper checks it for null before each callback.
        listener = null;
    }


    /**
     * Stores the request that every add path later reads its card fields from, then picks the
     * path. The lookup runs only when terminals is non-null and non-empty; for example, an empty
     * list or null goes straight to an add without 3-D Secure.
     */
    public void setAddCardRequest(AddCardRequest addCardRequest) {
        this.addCardRequest = addCardRequest;
        if(terminals != null) {
            if(terminals.size() > 0){
                new ThreeDEnrollLookupHelper(apiKey, apiSecret, this.addCardRequest.getMExp(), this.addCardRequest.getMCardNo(), this.addCardRequest.getMHoldername()).execute();
            } else{
                addCardWithout3D();
            }

        } else {
            addCardWithout3D();
        }
    }

    /**
     * Runs the enrollment lookup off the UI thread and returns the response, or null on any
     * failure, with the reason in errorMsg.
     */
    private class ThreeDEnrollLookupHelper extends AsyncTask<Void, Void, ThreeDEnrollLookupResponse> {

        String exp;
        String cardNumber;
        String holderName;

        String key;
        String secret;

        ThreeDEnrollLookupHelper(String key, String secret, String exp, String cardNumber, String holderName) {
            this.exp = exp;
            this.cardNumber = cardNumber;
            this.holderName = holderName;
            this.key = key;
            this.secret = secret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarVerifying.setVisibility(View.VISIBLE);
            progressBarVerifying.setIndeterminate(true);
        }


        @Override
        protected ThreeDEnrollLookupResponse doInBackground(Void... params) {
            Response<SessionToken> sessionresponse;
            Response<ThreeDEnrollLookupResponse> response = null;
            try {
                // clone gives a fresh Call, because a Retrofit Call can be executed only once.
                sessionresponse = authUtils.startSession().clone().execute();
                // Only code 200 counts as success; any other code parses the body as an
                // authentication error and ends in the null return.
                if (sessionresponse.code() == 200) {
                    // The active flag is checked only after a session has been started.
                    if (active) {
                        ThreeDEnrollLookupRequest request = ThreeDEnrollLookupRequest.builder()
                                .exp(exp)
                                .cardNo(cardNumber)
                                .cardHolderName(holderName)
                                .walletId(walletId)
                                .build();
                        // Replaces the shared utils field with an instance for this session's
                        // token, which is also passed to the lookup itself.
                        utils = APIUtils.getInstance(sessionresponse.body().getToken());
                        response = utils.threeDEnrollLookup(sessionresponse.body().getToken(), imei, request).clone().execute();
                        if (response.code() == 200) {
                            return response.body();
                        } else {
                            errorMsg = ErrorParser.getAPIErrorString(response.errorBody().string());
                            Log.e(TAG, "Enroll Lookup: ThreeDEnrollLookupHelper ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                        }
                    } else {
                        errorMsg = "Account not active - cannot proceed";
                        Log.e(TAG, "Activate: ThreeDEnrollLookupHelper ", new DPOSdkException(errorMsg, DPOSdkException.WALLET_INACTIVE_ERROR));
                    }
                } else {
                    errorMsg = ErrorParser.getAuthErrorString(sessionresponse.errorBody().string());
                    Log.e(TAG, "Generate session: ThreeDEnrollLookupHelper ", new DPOSdkException(errorMsg, DPOSdkException.AUTHENTICATION_ERROR));
                }
            } catch (SocketTimeoutException stException) {
                Log.d(TAG, "ThreeDEnrollLookup exception");
                DPOSdkException exception;
                errorMsg = "Connection Error, Please Try Again.";
                if (stException.getMessage() == null) {
                    exception = new DPOSdkException(stException, DPOSdkException.TIMEOUT_ERROR);
                } else if (stException.getMessage().contains("failed to connect to")) {
                    exception = new DPOSdkException(stException.getMessage(), stException, DPOSdkException.CONNECTION_ERROR);
                } else if (stException.getMessage().contains("timeout")) {
                    exception = new DPOSdkException(stException.getMessage(), stException, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    exception = new DPOSdkException(stException.getMessage(), stException, DPOSdkException.READ_ERROR);
                }
                exception.printStackTrace();
            } catch (Exception e) {
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
                errorMsg = "SDK Exception: Please Try Again.";
            }
            // null tells onPostExecute that the lookup failed and that errorMsg holds the reason.
            return null;
        }

        @Override
        protected void onPostExecute(ThreeDEnrollLookupResponse enrollLookupResponse) {
            super.onPostExecute(enrollLookupResponse);
            try {
                progressBarVerifying.setVisibility(View.INVISIBLE);
                progressBarVerifying.setIndeterminate(false);
                txtMessage.setVisibility(View.INVISIBLE);
                if (enrollLookupResponse == null) {
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                    txtMessage.setVisibility(View.VISIBLE);
                    listener.onCardError(errorMsg);
                    txtMessage.setText("Unable to verify card. No response. Please try again.");
                    btnRetry.setVisibility(View.VISIBLE);
                } else {
                    if (enrollLookupResponse.getError() == null) {
                        if(enrollLookupResponse.getAcsUrl() == null){
                            // No ACS URL means there is no challenge page to show; unq becomes the
                            // key, and the gateway code stays null.
                            addCardWitNonEnroll3D(enrollLookupResponse.getUnq());
                        } else {
                            performThreeD(enrollLookupResponse);
                        }
                    } else {
                        txtMessage.setVisibility(View.VISIBLE);
                        listener.onCardError("We are unable to verify your card. Please ensure your card details are correct and try again.");
                        txtMessage.setText("We are unable to verify your card. Please ensure your card details are correct and try again.");
                        btnRetry.setVisibility(View.VISIBLE);
                    }
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                txtMessage.setText("Unable to Perform 3D for this card...");
                txtMessage.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three add variants differ only in their last two arguments: key only, neither, or key
     * plus the saved gateway code. All of them read addCardRequest, so setAddCardRequest must have
     * stored it first.
     */
    private void addCardWitNonEnroll3D(String threeDRedisKey) {
        new AddCardHelper(apiKey, apiSecret, addCardRequest.getMCvv(), addCardRequest.getMExp(), addCardRequest.getMCardNo(), addCardRequest.getMHoldername(), threeDRedisKey, null).execute();
    }

    private void addCardWithout3D() {
        new AddCardHelper(apiKey, apiSecret, addCardRequest.getMCvv(), addCardRequest.getMExp(), addCardRequest.getMCardNo(), addCardRequest.getMHoldername(), null, null).execute();
    }
    private void addCardWith3D(String threeDRedisKey) {
        new AddCardHelper(apiKey, apiSecret, addCardRequest.getMCvv(), addCardRequest.getMExp(), addCardRequest.getMCardNo(), addCardRequest.getMHoldername(), threeDRedisKey, enrollLookupGatewayCode).execute();
    }
    /**
     * Adds the card with one session, then starts a second session to fetch the wallet; the task
     * succeeds only if both calls return 200.
     */
    private class AddCardHelper extends AsyncTask<Void, Void, MobileSDKWallet> {
        String cvv;
        String exp;
        String cardNumber;
        String holderName;
        String key;
        String secret;
        String threeDRedisKey;
        String gatewayCode;
        AddCardHelper(String key, String secret, String cvv, String exp, String cardNumber, String holderName, String threeDRedisKey, String gatewayCode) {
            this.cvv = cvv;
            this.exp = exp;
            this.cardNumber = cardNumber;
            this.holderName = holderName;
            this.key = key;
            this.secret = secret;
            this.threeDRedisKey = threeDRedisKey;
            this.gatewayCode = gatewayCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            txtMessage.setText("Adding Card...");
            txtMessage.setVisibility(View.VISIBLE);
            progressBarVerifying.setVisibility(View.VISIBLE);
            progressBarVerifying.setIndeterminate(true);
        }


        @Override
        protected MobileSDKWallet doInBackground(Void... params) {
            Response<SessionToken> sessionresponse;
            Response<MobileSDKWallet> walletSDKResponse = null;
            Response<Card> response;
            try {
                sessionresponse = authUtils.startSession().clone().execute();
                if (sessionresponse.code() == 200) {
                    if (active) {
                        // threeDRedisKey and gatewayCode are null on the path without 3-D Secure
                        // and are passed to the builder as they are.
                        AddCardRequest request = AddCardRequest.builder()
                                .mCvv(cvv)
                                .mExp(exp)
                                .mCardNo(cardNumber)
                                .mHoldername(holderName)
                                .mWalletId(walletId)
                                .mthreeDRedisKey(threeDRedisKey)
                                .mEnrollLookupGatewayCode(gatewayCode)
                                .build();
                        response = APIUtils.getInstance(sessionresponse.body().getToken()).addBankCard(imei, request).clone().execute();
                        if (response.code() == 200) {
                            // A fresh session is started for getWallet. If anything from here on
                            // fails, the task reports an error even though the add call already
                            // returned 200.
                            sessionresponse = authUtils.startSession().clone().execute();
                            if (sessionresponse.code() == 200) {
                                utils = APIUtils.getInstance(sessionresponse.body().getToken());
                                walletSDKResponse = utils.getWallet(walletId, imei).clone().execute();
                                if (walletSDKResponse.code() == 200) {
                                    return walletSDKResponse.body();
                                } else {
                                    errorMsg = ErrorParser.getAPIErrorString(walletSDKResponse.errorBody().string());
                                    Log.e(TAG, "Add Card Retrieve: AddCardHelper ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                                }
                            } else {
                                errorMsg = ErrorParser.getAPIErrorString(sessionresponse.errorBody().string());
                                Log.e(TAG, "Add Card Session: AddCardHelper ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                            }
                        } else {
                            errorMsg = ErrorParser.getAPIErrorString(response.errorBody().string());
                            Log.e(TAG, "Add Card: AddCardHelper ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                        }
                    } else {
                        errorMsg = "Account not active - cannot proceed";
                        Log.e(TAG, "Activate: AddCardHelper ", new DPOSdkException(errorMsg, DPOSdkException.WALLET_INACTIVE_ERROR));
                    }
                } else {
                    errorMsg = ErrorParser.getAuthErrorString(sessionresponse.errorBody().string());
                    Log.e(TAG, "Generate session: Add Card", new DPOSdkException(errorMsg, DPOSdkException.AUTHENTICATION_ERROR));
                }
            } catch (SocketTimeoutException stException) {
                Log.d(TAG, "Add Card exception");
                DPOSdkException exception;
                errorMsg = "Connection Error, Please Try Again.";
                if (stException.getMessage() == null) {
                    exception = new DPOSdkException(stException, DPOSdkException.TIMEOUT_ERROR);
                } else if (stException.getMessage().contains("failed to connect to")) {
                    exception = new DPOSdkException(stException.getMessage(), stException, DPOSdkException.CONNECTION_ERROR);
                } else if (stException.getMessage().contains("timeout")) {
                    exception = new DPOSdkException(stException.getMessage(), stException, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    exception = new DPOSdkException(stException.getMessage(), stException, DPOSdkException.READ_ERROR);
                }
                exception.printStackTrace();
            } catch (Exception e) {
                // Any other exception ends in the same null result as the API failures above, with
                // a generic message.
                errorMsg = "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(MobileSDKWallet walletSDKResponse) {
            super.onPostExecute(walletSDKResponse);
            progressBarVerifying.setVisibility(View.INVISIBLE);
            progressBarVerifying.setIndeterminate(false);
            if(walletSDKResponse != null){
                if (listener != null) {
                    listener.onOptionAdded();
                }
            } else {
                if (listener != null) {
                    listener.onCardError(errorMsg);
                }
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText(errorMsg);
                btnRetry.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Fills the raw HTML template with the lookup values and loads it into the web view. The
     * redirect URL ends in unq; for example, unq "abc" gives .../threedlookupcomplete/abc. The
     * gateway code is saved first so that addCardWith3D can send it later.
     */
    private void performThreeD(ThreeDEnrollLookupResponse threeDEnrollLookupResponse) {
        if(threeDEnrollLookupResponse.getAcsUrl() != null){
            enrollLookupGatewayCode = threeDEnrollLookupResponse.getGatewayCode();
            String html = readTextFromResource(R.raw.mpgs_threed);
            String unq = threeDEnrollLookupResponse.getUnq();
            String baseurl = "https://payments.example/mobile/v2/wallet/cards/threedlookupcomplete/"+unq;
            // String.replace swaps every occurrence of the placeholder. A null value from any
            // getter throws a NullPointerException, which the calling onPostExecute catches.
            html = html.replace("[ACS_URL]", threeDEnrollLookupResponse.getAcsUrl());
            html = html.replace("[PAREQ]", threeDEnrollLookupResponse.getPareq());
            html = html.replace("[REDIRECT_URL]", baseurl);
            html = html.replace("[MD]", threeDEnrollLookupResponse.getXid());
            // loadData takes the filled HTML as text/html in UTF-8; no base URL is set.
            webViewThreeD.loadData(html, "text/html", "utf-8");
        } else {
            txtMessage.setText("Unable to Perform 3D for this card...");
            txtMessage.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onProcessExit(String threeDredisKey) {
        if(threeDredisKey.equals("na")){
            txtMessage.setText("Unable to Complete 3D Secure Check...");
            txtMessage.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
        } else{

            addCardWith3D(threeDredisKey);
        }
    }



    /**
     * Copies the raw resource one byte at a time into memory, then decodes it with the platform's
     * default charset. If an IOException occurs, it returns whatever was read before the error.
     */
    private String readTextFromResource(int resourceID)
    {
        InputStream raw = getResources().openRawResource(resourceID);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int i;
        try
        {
            i = raw.read();
            while (i != -1)
            {
                stream.write(i);
                i = raw.read();
            }
            raw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return stream.toString();
    }

}
