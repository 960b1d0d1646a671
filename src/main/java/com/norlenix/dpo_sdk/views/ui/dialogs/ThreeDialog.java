/*
 * Runs a full-screen dialog that adds a payment card to a wallet, optionally after a 3-D Secure
 * check, and reports the outcome to the host activity through OptionsListener. Card data arrives
 * in the argument Bundle and is copied into fields. onCreateView wires the views and WebView, then
 * setAddCardRequest picks the path: with terminals present an enroll lookup runs first, otherwise
 * the card is added at once. A lookup without an ACS URL adds the card using the lookup's unq. One
 * with an ACS URL loads a filled HTML template into the WebView and waits for onProcessExit to
 * supply the value for the add. Both background tasks open a new session first and share errorMsg,
 * utils and the views with the fragment.
 */
package com.norlenix.dpo_sdk.views.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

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
import com.norlenix.dpo_sdk.views.ui.options.ThreeDChromeClient;
import com.norlenix.dpo_sdk.views.ui.options.ThreeDWebviewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements WebViewListener so that the ThreeDWebviewClient created in onCreateView can hand the
 * end of the 3-D page back through onProcessExit.
 */
public class ThreeDialog extends DialogFragment implements WebViewListener {
    
    private final String TAG = "ThreeDPage/AddCardPage";
    
    /**
     * Bundle keys shared by newInstance and onCreate; each must match on both sides, and
     * ARD_CARDNO and ARG_Cvv are also the keys stripped from the Bundle after reading.
     */
    private static final String ARG_WALLETID = "walletId";
    private static final String ARG_APIKEY = "apiKey";
    private static final String ARG_APISECRET = "apiSecret";
    private static final String ARG_IMEI = "imei";
    private static final String ARG_ACTIVE = "active";
    private static final String ARG_TERMS = "terminals";
    private static final String ARG_Cvv = "cardCvv";
    private static final String ARD_CARDNO = "cardNo";
    private static final String ARG_EXP = "cardExp";
    private static final String ARG_HOLDER = "cardHolder";
    private static final String ARG_LOOKUP = "gateWayCode";
    private static final String ARG_REDIS = "redKey";
    
    /**
     * Filled only by onCreate; setAddCardRequest copies them into addCardRequest, from which the
     * helpers read card number, holder, expiry and CVV.
     */
    String walletId, mCardNo, mExp, mHolder, mCvv, mRediskey, mGatewayCode;
    private String apiKey;
    private String apiSecret;
    private String imei;
    /**
     * Set by performThreeD from the lookup response and read by addCardWith3D, so it is null until
     * a 3-D page has been loaded; unlike mGatewayCode, it does not come from the arguments.
     */
    private String enrollLookupGatewayCode;
    private AddCardRequest addCardRequest;
    private ThreeDWebviewClient threeDWebviewClient;
    private ThreeDChromeClient threeDChromeClient;
    
    /**
     * Only its size matters: a non-empty list selects the 3-D enroll lookup, while null or empty
     * adds the card directly.
     */
    ArrayList<Terminal> terminals;
    
    WebView webViewThreeD;
    ImageButton btnClose;
    Button btnRetry;
    ProgressBar progressBarVerifying;
    OptionsListener listener;
    /**
     * Checked inside each background task only after the session succeeds; false stops either flow
     * with WALLET_INACTIVE_ERROR before any card call is made.
     */
    boolean active;
    
    /**
     * Shared by both tasks: written on the background thread in doInBackground and read in
     * onPostExecute, and set only on failure paths.
     */
    String errorMsg;
    
    TextView txtMessage;
    /**
     * Replaced by a new APIUtils for each session token either task obtains.
     */
    APIUtils utils;
    
    AuthUtils authUtils;
    
    public ThreeDialog() {
        // Required empty public constructor
    }
    
    
    /**
     * Every value goes into the argument Bundle, which onCreate reads into fields. onCreate then
     * removes the card number and CVV from the Bundle so they are not saved with the host's state.
     */
    public static ThreeDialog newInstance(String walletId, String apiKey, String apiSecret, String imei, Boolean active, ArrayList<Terminal> terminals, String cardNo, String cardHolder, String cardExp, String cardCvv, String gatewayCode, String mred ) {
        ThreeDialog fragment = new ThreeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_WALLETID, walletId);
        args.putString(ARG_APIKEY, apiKey);
        args.putString(ARG_APISECRET, apiSecret);
        args.putString(ARG_IMEI, imei);
        // active is a Boolean unboxed by putBoolean, so a null argument throws
        // NullPointerException here.
        args.putBoolean(ARG_ACTIVE, active);
        args.putParcelableArrayList(ARG_TERMS, terminals);
        args.putString(ARG_Cvv, cardCvv);
        args.putString(ARD_CARDNO, cardNo);
        args.putString(ARG_EXP, cardExp);
        args.putString(ARG_HOLDER, cardHolder);
        args.putString( ARG_LOOKUP, gatewayCode );
        args.putString( ARG_REDIS, mred );
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null and active stays false. terminals is then null,
        // so setAddCardRequest takes the add-without-3D path. The card number and CVV are removed
        // from the arguments once read, so they live only in the fields. A dialog restored from
        // saved state no longer has them and dismisses itself.
        if (getArguments() != null) {
            walletId = getArguments().getString(ARG_WALLETID);
            apiKey = getArguments().getString(ARG_APIKEY);
            apiSecret = getArguments().getString(ARG_APISECRET);
            imei = getArguments().getString(ARG_IMEI);
            active = getArguments().getBoolean(ARG_ACTIVE);
            terminals = getArguments().getParcelableArrayList(ARG_TERMS);
            mCardNo = getArguments().getString(ARD_CARDNO);
            mHolder = getArguments().getString(ARG_HOLDER);
            mExp = getArguments().getString(ARG_EXP);
            mCvv = getArguments().getString(ARG_Cvv);
            mGatewayCode = getArguments().getString( ARG_LOOKUP );
            mRediskey = getArguments().getString( ARG_REDIS );
            getArguments().remove(ARD_CARDNO);
            getArguments().remove(ARG_Cvv);
        }
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.three_d_dialog_holder, container, false);
        
        // Views must be found before setAddCardRequest runs, because both tasks' onPreExecute
        // touch the progress bar and txtMessage at once.
        webViewThreeD = view.findViewById(R.id.wv_three_d);
        progressBarVerifying= view.findViewById(R.id.prb_verifying);
        txtMessage= view.findViewById(R.id.txt_verifying);
        btnRetry= view.findViewById(R.id.btn_retry);
        btnClose= view.findViewById(R.id.btnClose);
        
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    
        // Retry is left to the host; the dialog itself restarts nothing. listener is null after
        // onDetach, so a click then would throw.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onThreeDRetry();
            }
        });
        
        // JavaScript and DOM storage are enabled for the HTML that performThreeD loads into this
        // WebView.
        webViewThreeD.getSettings().setJavaScriptEnabled(true);
        webViewThreeD.getSettings().setDomStorageEnabled(true);
        webViewThreeD.setHorizontalScrollBarEnabled(true);
        webViewThreeD.setVerticalScrollBarEnabled(true);
    
        threeDWebviewClient = new ThreeDWebviewClient();
        threeDChromeClient = new ThreeDChromeClient();
    
        // Registers this fragment with the client so the 3-D page's result can reach
        // onProcessExit.
        threeDWebviewClient.setListener(this);
        webViewThreeD.setWebViewClient(threeDWebviewClient);
        webViewThreeD.setWebChromeClient(threeDChromeClient);
        
        // Must precede setAddCardRequest, since both helpers call authUtils.startSession() in
        // doInBackground.
        authUtils= AuthUtils.getInstance(apiKey, apiSecret);
        
        // Starts the flow every time the view is created.
        setAddCardRequest();
        
        return view;
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context has to implement OptionsListener; otherwise the ClassCastException
            // is rethrown with a message naming the context.
            listener = (OptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OptionsListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // A task that finishes after this point finds listener null; AddCardHelper guards only
        // onOptionAdded, and the other listener calls throw inside their catch blocks.
        listener = null;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT for both sides makes the dialog window fill the screen; this happens in
            // onStart because the window exists by then.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
    
    /**
     * Builds addCardRequest from the fields and chooses the path. For example, two terminals start
     * ThreeDEnrollLookupHelper, while an empty or null list calls addCardWithout3D with null redis
     * key and gateway code. Only card number, holder, expiry and CVV are read back from
     * addCardRequest by the helpers.
     */
    public void setAddCardRequest() {
        
        addCardRequest = new AddCardRequest();
        addCardRequest.setMCardNo( mCardNo );
        addCardRequest.setMHoldername( mHolder );
        addCardRequest.setMCvv( mCvv );
        addCardRequest.setMExp( mExp );
        
        addCardRequest.setMthreeDRedisKey(mRediskey);
        addCardRequest.setMEnrollLookupGatewayCode( mGatewayCode );
        addCardRequest.setMWalletId( walletId );
        
        if (terminals != null) {
            if (terminals.size() > 0) {
                new ThreeDEnrollLookupHelper(apiKey, apiSecret, addCardRequest.getMExp(), addCardRequest.getMCardNo(), addCardRequest.getMHoldername()).execute();
            } else {
                addCardWithout3D();
            }
        } else {
            addCardWithout3D();
        }
    }
    
    /**
     * Adds the card in three sequential calls: a session, the add-card request with that token,
     * then a second session to fetch the updated wallet. It returns the wallet, or null on any
     * failure with errorMsg describing it. The key and gateway values come from the caller, so one
     * class serves all three add paths.
     */
    private class AddCardHelper extends AsyncTask<Void, Void, MobileSDKWallet> {
        
        String cvv, exp, cardNumber, holderName, key, secret, threeDRedisKey, gatewayCode;
        
        AddCardHelper(String key, String secret, String cvv, String exp, String card, String holderName, String threeDRedisKey, String gatewayCode) {
            this.cvv = cvv;
            this.exp = exp;
            this.cardNumber = card;
            this.holderName = holderName;
            this.key = key;
            this.secret = secret;
            this.threeDRedisKey = threeDRedisKey;
            this.gatewayCode = gatewayCode;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the progress UI shows
            // before any network call.
            txtMessage.setText("Adding Card...");
            txtMessage.setVisibility(View.VISIBLE);
            progressBarVerifying.setVisibility(View.VISIBLE);
            progressBarVerifying.setIndeterminate(true);
        }
        
        @Override
        protected MobileSDKWallet doInBackground(Void... voids) {
            MobileSDKWallet wallet = null;
           
            try {
                // clone() gives an unexecuted copy; a Retrofit Call can be executed only once, so
                // this still works if startSession hands back a Call that has already run.
                Call<SessionToken> tokenCall = authUtils.startSession().clone();
                Response<SessionToken> tokenResponse = tokenCall.execute();

                if (tokenResponse.code() == 200) {
                    // An inactive wallet is detected only after a session is obtained, so a bad
                    // key or secret is reported as an authentication error first.
                    if (active) {
                        // The request is built from this task's own values, so threeDRedisKey and
                        // gatewayCode are whatever the chosen add path passed in, possibly null.
                        AddCardRequest request = AddCardRequest.builder()
                                .mCvv(cvv)
                                .mExp(exp)
                                .mCardNo(cardNumber)
                                .mHoldername(holderName)
                                .mWalletId(walletId)
                                .mthreeDRedisKey(threeDRedisKey)
                                .mEnrollLookupGatewayCode(gatewayCode)
                                .build();
                        
                        // The Card body of a 200 response is not used; success leads to fetching
                        // the whole wallet instead.
                        Call<Card> cardCall = APIUtils.getInstance(tokenResponse.body().getToken()).addBankCard(imei, request).clone();
                        Response<Card> cardResponse = cardCall.execute();
                        
                        if (cardResponse.code() == 200) {
    
                            // A second session token is obtained before the wallet fetch, rather
                            // than reusing the first token.
                            Call<SessionToken> tokenCall2 = authUtils.startSession().clone();
                            Response<SessionToken> tokenResponse2 = tokenCall2.execute();
    
                            if (tokenResponse2.code() == 200) {
                                
                                utils = APIUtils.getInstance(tokenResponse2.body().getToken());
                                Call<MobileSDKWallet> walletsCall = utils.getWallet(walletId, imei).clone();
                                Response<MobileSDKWallet> walletResponse = walletsCall.execute();
                                if (walletResponse.code() == 200) {
                                    wallet = walletResponse.body();
                                } else {
                                    // Non-200 bodies are turned into user text by ErrorParser; the
                                    // session failure below uses getAuthErrorString instead of
                                    // getAPIErrorString.
                                    errorMsg = ErrorParser.getAPIErrorString(walletResponse.errorBody().string());
                                    Log.e(TAG, "Add Card Retrieve: AddCardHelper ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                                }
                            } else {
                                errorMsg= ErrorParser.getAPIErrorString(tokenResponse2.errorBody().string());
                                Log.e(TAG, "Add Card Session: AddCardHelper ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                            }
                            
                        } else {
                            errorMsg= ErrorParser.getAPIErrorString(cardResponse.errorBody().string());
                            Log.e(TAG, "Add Card: AddCardHelper ",  new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                        }
                    } else {
                        errorMsg = "Account not active - cannot proceed";
                        Log.e(TAG, "Activate: AddCardHelper ", new DPOSdkException(errorMsg, DPOSdkException.WALLET_INACTIVE_ERROR));
                    }
                } else {
                    errorMsg= ErrorParser.getAuthErrorString(tokenResponse.errorBody().string());
                    Log.e(TAG, "Generate session: Add Card", new DPOSdkException(errorMsg, DPOSdkException.AUTHENTICATION_ERROR));
                }
            } catch (SocketTimeoutException timeout) {
                // The user message is the same for every timeout; the classification below only
                // affects the logged DPOSdkException.
                Log.d(TAG, "Add Card exception");
                errorMsg= "Connection Error, Please Try Again.";
                
                DPOSdkException sdkException;
    
                // Message checks run in order. A null message gives TIMEOUT_ERROR. Text containing
                // "failed to connect to" gives CONNECTION_ERROR even if it also contains
                // "timeout". Other text containing "timeout" gives TIMEOUT_ERROR. Anything else,
                // such as "Read timed out", which lacks that exact word, gives READ_ERROR.
                if (timeout.getMessage() == null) {
                    sdkException= new DPOSdkException(timeout, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    if (timeout.getMessage().contains("failed to connect to")) {
                        sdkException= new DPOSdkException(timeout.getMessage(), timeout, DPOSdkException.CONNECTION_ERROR);
                    } else if (timeout.getMessage().contains("timeout")) {
                        sdkException= new DPOSdkException(timeout.getMessage(), timeout, DPOSdkException.TIMEOUT_ERROR);
                    } else {
                        sdkException= new DPOSdkException(timeout.getMessage(), timeout, DPOSdkException.READ_ERROR);
                    }
                }
    
                sdkException.printStackTrace();
            } catch (Exception e) {
                // Catches everything else, including a NullPointerException from a null response
                // body or errorBody, so doInBackground never throws and returns null instead.
                errorMsg= "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }
            
            // Null here always means failure; if a 200 wallet response has a null body, wallet
            // stays null and errorMsg keeps whatever an earlier step or run left.
            return wallet;
        }
        
        @Override
        protected void onPostExecute(MobileSDKWallet wallet) {
            super.onPostExecute(wallet);
            try {
                progressBarVerifying.setVisibility( View.INVISIBLE );
                progressBarVerifying.setIndeterminate( false );
                
                // On failure the host gets errorMsg through onCardError, with no null check on
                // listener; a NullPointerException there is caught below and skips dismiss().
                if (wallet == null) {
                    listener.onCardError( errorMsg );
                    txtMessage.setVisibility( View.VISIBLE );
                    txtMessage.setText( errorMsg );
                    btnRetry.setVisibility( View.VISIBLE );
                } else {
                    if (listener != null) {
                        listener.onOptionAdded();
                    }
                }
                
                // dismiss() runs on success and failure alike; if it throws, for example after the
                // host has saved its state, the catch logs it.
                dismiss();
            } catch (Exception e) {
                Log.e( TAG, "onPostExecute: ", e );
            }
        }
    }
    
    /**
     * The three add paths differ only in the last two AddCardHelper arguments: non-enrolled passes
     * the lookup's unq and a null gateway code, without-3D passes two nulls, and with-3D passes
     * the page result and enrollLookupGatewayCode.
     */
    private void addCardWitNonEnroll3D(String redisKey) {
        new AddCardHelper(apiKey, apiSecret, addCardRequest.getMCvv(), addCardRequest.getMExp(), addCardRequest.getMCardNo(), addCardRequest.getMHoldername(), redisKey, null).execute();
    }
    
    private void addCardWithout3D() {
        new AddCardHelper(apiKey, apiSecret, addCardRequest.getMCvv(), addCardRequest.getMExp(), addCardRequest.getMCardNo(), addCardRequest.getMHoldername(), null, null).execute();
    }
    
    private void addCardWith3D(String redisKey) {
        new AddCardHelper(apiKey, apiSecret, addCardRequest.getMCvv(), addCardRequest.getMExp(), addCardRequest.getMCardNo(), addCardRequest.getMHoldername(), redisKey, enrollLookupGatewayCode).execute();
    }
    
    /**
     * Asks the server whether the card takes part in 3-D Secure, using a new session token.
     * Returns the lookup response, or null with errorMsg set. onPostExecute then picks one of
     * three branches: no response, add without an ACS challenge, or show the challenge page.
     */
    private class ThreeDEnrollLookupHelper extends AsyncTask<Void, Void, ThreeDEnrollLookupResponse> {
        
        String exp, cardNumber,holderName, key, secret;
        
        ThreeDEnrollLookupHelper(String key, String secret, String pExp, String pCardNumber, String pHolderName) {
            this.exp = pExp;
            this.cardNumber = pCardNumber;
            this.holderName = pHolderName;
            this.key = key;
            this.secret = secret;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarVerifying.setVisibility( View.VISIBLE );
            progressBarVerifying.setIndeterminate( true );
        }
        
        @Override
        protected ThreeDEnrollLookupResponse doInBackground(Void... voids) {
            ThreeDEnrollLookupResponse response = null;
            try {
                Call<SessionToken> tokenCall = authUtils.startSession().clone();
                Response<SessionToken> tokenResponse = tokenCall.execute();

                if (tokenResponse.code() == 200) {
                    if (active) {
                        ThreeDEnrollLookupRequest threeDEnrollLookupRequest = ThreeDEnrollLookupRequest.builder()
                                .exp(exp)
                                .cardNo( cardNumber )
                                .cardHolderName(holderName)
                                .walletId(walletId)
                                .build();
                        
                        utils = APIUtils.getInstance(tokenResponse.body().getToken());
                        // The session token is given both to APIUtils.getInstance and as the first
                        // argument of threeDEnrollLookup.
                        Call<ThreeDEnrollLookupResponse> call = utils.threeDEnrollLookup(tokenResponse.body().getToken(),imei, threeDEnrollLookupRequest).clone();
                        Response<ThreeDEnrollLookupResponse> response1 = call.execute();

                        if (response1.code() == 200) {
                            response = response1.body();
                        } else {
                            errorMsg = ErrorParser.getAPIErrorString(response1.errorBody().string());
                            Log.e(TAG, "Enroll Lookup: ThreeDEnrollLookupHelper ", new DPOSdkException(errorMsg, DPOSdkException.API_PROCESSING_ERROR));
                        }
                    } else {
                        errorMsg = "Account not active - cannot proceed";
                        Log.e(TAG, "Activate: ThreeDEnrollLookupHelper ", new DPOSdkException(errorMsg, DPOSdkException.WALLET_INACTIVE_ERROR));
                    }
                } else {
                    errorMsg= ErrorParser.getAuthErrorString(tokenResponse.errorBody().string());
                    Log.e(TAG, "Generate session: ThreeDEnrollLookupHelper ", new DPOSdkException(errorMsg, DPOSdkException.AUTHENTICATION_ERROR));
                }
            } catch (SocketTimeoutException timeout) {
                Log.d(TAG, "ThreeDEnrollLookup exception");
                errorMsg= "Connection Error, Please Try Again.";
                
                DPOSdkException sdkException;
    
                if (timeout.getMessage() == null) {
                    sdkException= new DPOSdkException(timeout, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    if (timeout.getMessage().contains("failed to connect to")) {
                        sdkException= new DPOSdkException(timeout.getMessage(), timeout, DPOSdkException.CONNECTION_ERROR);
                    } else if (timeout.getMessage().contains("timeout")) {
                        sdkException= new DPOSdkException(timeout.getMessage(), timeout, DPOSdkException.TIMEOUT_ERROR);
                    } else {
                        sdkException= new DPOSdkException(timeout.getMessage(), timeout, DPOSdkException.READ_ERROR);
                    }
                }
    
                sdkException.printStackTrace();
            } catch (Exception e) {
                errorMsg= "SDK Exception: Please Try Again.";
                new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }

            return response;
        }
        
        @Override
        protected void onPostExecute(ThreeDEnrollLookupResponse enrollLookupResponse) {
            super.onPostExecute(enrollLookupResponse);
            try {
                progressBarVerifying.setVisibility( View.INVISIBLE );
                progressBarVerifying.setIndeterminate( false );
                
                // The message is hidden first and shown again only by the failure branches.
                txtMessage.setVisibility( View.INVISIBLE );
                // A null response reports errorMsg by Toast and onCardError, but txtMessage shows
                // a fixed text instead.
                if (enrollLookupResponse == null) {
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                    txtMessage.setVisibility( View.VISIBLE );
                    listener.onCardError(errorMsg);
                    txtMessage.setText("Unable to verify card. No response. Please try again.");
                    btnRetry.setVisibility( View.VISIBLE );
                } else if (enrollLookupResponse.getError() == null) {
                    // A successful lookup with no ACS URL needs no challenge page, so the card is
                    // added at once with the lookup's unq as the redis key.
                    if (enrollLookupResponse.getAcsUrl() == null) {
                        addCardWitNonEnroll3D( enrollLookupResponse.getUnq() );
                    } else {
                        performThreeD(enrollLookupResponse);
                    }
                } else {
                    // When the response carries an error, a fixed message goes to the host through
                    // onCardError and the dialog is dismissed right after.
                    txtMessage.setVisibility( View.VISIBLE );
                    listener.onCardError("We are unable to verify your card. Please ensure your card details are correct and try again.");
                    txtMessage.setText( "We are unable to verify your card. Please ensure your card details are correct and try again.");
                    btnRetry.setVisibility( View.VISIBLE );
                    dismiss();
                }
            } catch (Exception e) {
                // Also reached when performThreeD throws, for example when a lookup field used in
                // the template is null.
                Log.e(TAG, "onPostExecute: ", e);
                txtMessage.setText("Unable to Perform 3D for this card...");
                txtMessage.setVisibility( View.VISIBLE );
                btnRetry.setVisibility( View.VISIBLE );
            }
        }
    }
    
    /**
     * Fills the raw HTML template with the lookup's values and loads it into the WebView; the
     * result arrives later through onProcessExit.
     */
    private void performThreeD(ThreeDEnrollLookupResponse enrollLookupResponse) {
        // onPostExecute calls this only with a non-null ACS URL, so the else branch is reached
        // only through other callers.
        if(enrollLookupResponse.getAcsUrl() != null){
            // Must be stored before the page loads, because onProcessExit → addCardWith3D reads it
            // when the page finishes.
            enrollLookupGatewayCode = enrollLookupResponse.getGatewayCode();
            
            String htmlThreeDContent = readTextFromResource( R.raw.mpgs_threed );
            
            // The redirect target is a fixed completion address with the lookup's unq appended,
            // which ties the page's return to this lookup.
            String redirect_url = "https://payments.example/mobile/v2/wallet/cards/threedlookupcomplete/" + enrollLookupResponse.getUnq();
            
            // String.replace swaps every occurrence of each placeholder; a null replacement value
            // throws NullPointerException, which the calling onPostExecute catches.
            htmlThreeDContent = htmlThreeDContent.replace("[ACS_URL]", enrollLookupResponse.getAcsUrl());
            htmlThreeDContent = htmlThreeDContent.replace("[PAREQ]", enrollLookupResponse.getPareq());
            htmlThreeDContent = htmlThreeDContent.replace("[REDIRECT_URL]", redirect_url);
            htmlThreeDContent = htmlThreeDContent.replace("[MD]", enrollLookupResponse.getXid());
                    
            // The template is loaded as an in-memory string, not fetched from a URL.
            webViewThreeD.loadData(htmlThreeDContent,"text/html", "utf-8");
        }else{
            txtMessage.setText("Unable to Perform 3D for this card...");
            txtMessage.setVisibility( View.VISIBLE );
            btnRetry.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void onProcessExit(String mResponseString) {
        if(mResponseString.equals("na")){
            txtMessage.setText("Unable to Complete 3D Secure Check...");
            txtMessage.setVisibility( View.VISIBLE );
            btnRetry.setVisibility( View.VISIBLE );
        }else{

            // Uses enrollLookupGatewayCode as set by performThreeD, so it depends on that method
            // having run first.
            addCardWith3D( mResponseString);
        }
    }
    
    /**
     * Reads the raw resource one byte at a time into memory. An IOException ends the read and
     * returns the bytes gathered so far; the stream is closed only when the read finishes
     * normally.
     */
    private String readTextFromResource(int resourceId) {
        InputStream raw = getResources().openRawResource(resourceId);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        
        int i;
        try {
            i = raw.read();
            while (i != -1)
            {
                stream.write(i);
                i = raw.read();
            }
            raw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ByteArrayOutputStream.toString() decodes the bytes with the platform default charset.
        return stream.toString();
    }
}
