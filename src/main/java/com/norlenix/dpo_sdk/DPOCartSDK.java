/*
 * Wraps a payment wallet backend for an Android app. A process-wide singleton keeps the API key
 * and secret, a per-install device ID and the downloaded SDK configuration in static fields. It
 * offers registration, checkout, wallet management and purchase history. initialise must run
 * first: it runs two background tasks in turn, one fetching a session token and the configuration
 * and one fetching a session token and the public key, and blocks on each. Registration and
 * history also run an AsyncTask, block on get(), then read the shared error and errorMessage
 * fields the task wrote to pick a callback, while checkout, management and authorization pack
 * keys, device ID and request data into Intent extras and launch SDK activities.
 */
package com.norlenix.dpo_sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.norlenix.dpo_sdk.api.CheckoutRequest;
import com.norlenix.dpo_sdk.api.WalletRegistrationRequest;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.request.RegisterWalletRequest;
import com.norlenix.dpo_sdk.api.response.GetPublicKeyResponse;
import com.norlenix.dpo_sdk.api.response.SdkConfiguration;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.callback.PurchaseHistoryCallback;
import com.norlenix.dpo_sdk.callback.WalletRegistrationCallback;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.model.MobileSDKWallet;
import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;
import com.norlenix.dpo_sdk.model.enums.StartUpTab;
import com.norlenix.dpo_sdk.utils.AsyncTaskResult;
import com.norlenix.dpo_sdk.utils.RootUtil;
import com.norlenix.dpo_sdk.utils.StaticDataHolder;
import com.norlenix.dpo_sdk.views.ui.AuthActivity;
import com.norlenix.dpo_sdk.views.ui.CheckoutActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class DPOCartSDK {

    /**
     * Set true only by PublicKeyRetriever after the public key is stored; set false when the
     * configuration fetch, key retrieval or initialise fails.
     */
    public static boolean isInitialised = false;
    public static boolean IsReady = false;

    /**
     * Static so the background tasks and every launched intent read the same credentials;
     * initialise assigns them before any check, so they hold the last values passed even if
     * initialise then throws.
     */
    public static String API_KEY;
    public static String API_SECRET;
    /**
     * A random per-install identifier rather than a hardware value: getOrWriteDeviceId generates a
     * UUID once and persists it, and logs show only its first four characters.
     */
    private static String IMEI;


    private static final String VERSION = "v2.21";
    public static final String TAG = "DPOCartSDK";

    /**
     * CHECKOUT_INTENT and AUTH_INTENT are the request codes given to startActivityForResult by
     * checkout and authorizeRegistration, so the host's onActivityResult can tell which flow
     * returned.
     */
    public static final int CHECKOUT_INTENT = 1203;
    public static final int MANAGEMENT_INTENT = 1204;
    public static final int AUTH_INTENT = 1205;

    /**
     * Key in the default SharedPreferences under which the generated device ID persists across
     * launches.
     */
    private static final String DEVICE_ID_KEY = "DPO_SDK_deviceId";


    private AuthUtils authUtils;
    private APIUtils apiUtils;

    /**
     * Outcome channel between the background tasks and the calling thread: a task writes a
     * DPOSdkException here on failure, and the caller checks it after get() returns.
     */
    private Exception error;

    private String sdkConfigError = "Unable to verify API KEY. Please contact DPO Support for a valid API Key for testing and ";
    /**
     * SDKUserRegistrar sets this to "relink" on an HTTP 203 reply, or to the parsed API error
     * text; register resets it to "Error" before each attempt and tests it for "relink".
     */
    private String errorMessage = "Error";

    /**
     * The most recent intent built by authorizeRegistration, checkout or manage; each call
     * replaces it.
     */
    Intent openWalletIntent;
    /**
     * Wallet body from a 203 registration reply; register copies its customer fields and token
     * into the request for the authorization step.
     */
    MobileSDKWallet relinkWallet;

    private static DPOCartSDK ourInstance;

    /**
     * Filled by SDKInitializer on a 200 reply and cleared when that task gets a non-200 reply;
     * checkout and manage attach its MNO and terminal lists only when it is non-null.
     */
    private static SdkConfiguration sdkConfiguration;

    private static String APP_NAME;
    private String OS_VERSION;

    /**
     * Runs once per process via getInstance. It resolves the device ID and OS string, and creates
     * StaticDataHolder with the SDK version only if none exists yet.
     */
    private DPOCartSDK(Context context) {
        IMEI = getOrWriteDeviceId(context);
        OS_VERSION = getAndroidVersion();

        if (StaticDataHolder.getInstance() == null) {
            new StaticDataHolder(VERSION, context);
        }
    }

    public String getError() {
        return sdkConfigError;
    }


    /**
     * Lazily creates the single instance. The context matters only on the first call; later calls
     * return the existing instance and ignore the context passed.
     */
    public static DPOCartSDK getInstance(Context context) {

        if (ourInstance == null) {
            Log.d(TAG, "Loading sdk " + VERSION);
            ourInstance = new DPOCartSDK(context);
        }

        return ourInstance;
    }

    /**
     * Re-reads the stored device ID through the given context's preferences, or creates and stores
     * one if none is there.
     */
    public void applyIMEI(Context context) {
        IMEI = getOrWriteDeviceId(context);
    }


    /**
     * Returns the stored ID, or on first use creates a random UUID and saves it, so every later
     * call and launch gets the same value.
     */
    private String getOrWriteDeviceId(Context ctx) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        String imei;

        imei = sharedPreferences.getString(DEVICE_ID_KEY, null);
        // Only the first four characters reach the log; the rest is shown as asterisks.
        Log.d(TAG, "Current imei is " + (imei == null ? "null" : (imei.substring(0, 4) + "**************")));


        if (imei == null) {
            imei = UUID.randomUUID().toString();

            // commit() writes synchronously, so the ID is on disk before it is returned.
            sharedPreferences.edit()
                    .putString(DEVICE_ID_KEY, imei)
                    .commit();

            Log.d(TAG, "New imei is " + imei.substring(0, 4) + "**************");

        }

        return imei;
    }


    /**
     * Must run before register, which uses the authUtils set here. Each step blocks the caller
     * through get(), and an error from the configuration task is thrown before the key task
     * starts. Any failure sets isInitialised false and is rethrown. On success it returns this so
     * calls can be chained.
     */
    public DPOCartSDK initialise(String apiKey, String apiSecret) throws Exception {

        DPOCartSDK.API_KEY = apiKey;
        DPOCartSDK.API_SECRET = apiSecret;

        Log.d(TAG, "Initializing......");

        // Stops when RootUtil reports a rooted device, throwing a DPOSdkException with
        // ROOTED_DEVICE_ERROR; the key and secret are already stored at this point.
        if (RootUtil.isDeviceRooted()) {
            throw new DPOSdkException("You cannot use this service on a rooted device", DPOSdkException.ROOTED_DEVICE_ERROR);
        }

        authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);

        try {
            // Cleared so that an error left by an earlier call is not rethrown after a successful
            // configuration fetch.
            error = null;

            Log.d(TAG, "Getting config......");
            // The task's own return value is discarded: its result reaches this class through the
            // static sdkConfiguration field and its failure through error.
            new SDKInitializer().execute(apiKey, apiSecret).get();

            if (error != null) {
                throw error;
            }

            Log.d(TAG, "Getting keys......");
            // Reached only after the configuration loaded; this task is the one that sets
            // isInitialised true.
            new PublicKeyRetriever().execute().get();

            if (error != null) {
                throw error;
            }

        } catch (Exception e) {
            Log.d(TAG, "initialise exception occurred", e);
            isInitialised = false;
            throw e;
        }


        return this;
    }


    /**
     * Builds a RegisterWalletRequest from the customer data plus this device's OS string and ID,
     * runs SDKUserRegistrar and blocks for its answer. A returned wallet means success, and its
     * token goes to onRegistrationComplete. Null with errorMessage "relink" means authorization is
     * needed, and any other null goes to onError with the shared error. Exceptions from the
     * builder or the task also go to onError.
     */
    public void register(final AppCompatActivity activity, final WalletRegistrationRequest request, final WalletRegistrationCallback callback) {

        Log.i(TAG, "Device ID: " + (IMEI == null ? "null" : (IMEI.substring(0, 4) + "**************")));

        MobileSDKWallet registrationResponse;

        try {
            Log.d(TAG, "Doing registration...for " + (IMEI == null ? "null" : (IMEI.substring(0, 4) + "**************")));
            RegisterWalletRequest rwr = RegisterWalletRequest
                    .builder()
                    .country(request.getCustomerCountry())
                    .email(request.getCustomerEmail())
                    .firstName(request.getCustomerFirstName())
                    .lastName(request.getCustomerLastName())
                    .deviceOS(this.OS_VERSION)
                    .deviceIMEI(IMEI)
                    .phone(request.getCustomerPhone())
                    .build();

            // Reset first so a "relink" left by an earlier registration is not taken as this
            // call's result.
            errorMessage = "Error";
            registrationResponse = new SDKUserRegistrar().execute(rwr).get();

            if (registrationResponse == null) {

                // The caller's request is rewritten in place from relinkWallet. Its IMEI field
                // receives the wallet token, which authorizeRegistration later sends as the
                // customer wallet ID.
                if (errorMessage.equals("relink")) {
                    //Need more data from the registration request
                    //updating request
                    request.setCustomerPhone(relinkWallet.getSDKWALLETcustomerphone());
                    request.setCustomerEmail(relinkWallet.getSDKWALLETcustomeremail());
                    request.setCustomerFirstName(relinkWallet.getSDKWALLETcustomerfirstname());
                    request.setCustomerLastName(relinkWallet.getSDKWALLETcustomerlastname());
                    request.setIMEI(relinkWallet.getSDKWALLETtoken());
                    callback.onAuthorizationRequired(request);
                } else {
                    callback.onError(error);
                }
            } else {
                callback.onRegistrationComplete(registrationResponse.getSDKWALLETtoken());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }


    /**
     * Second step of the relink flow: it takes the request handed to onAuthorizationRequired,
     * whose IMEI field holds the existing wallet token. It opens AuthActivity for a result under
     * AUTH_INTENT, passing the email and phone, the credentials, this device's ID and the host
     * package name. A failure to start the activity is printed, not thrown.
     */
    public void authorizeRegistration(final AppCompatActivity activity, WalletRegistrationRequest authRequest) throws IllegalArgumentException {


        openWalletIntent = new Intent(activity, AuthActivity.class);
        String packageName = activity.getPackageName();
        openWalletIntent.putExtra("za.co.norlenix.customerWalletId", authRequest.getIMEI());
        openWalletIntent.putExtra("za.co.norlenix.paramEmail", authRequest.getCustomerEmail());
        openWalletIntent.putExtra("za.co.norlenix.paramPhone", authRequest.getCustomerPhone());
        openWalletIntent.putExtra("za.co.norlenix.paramTitle", "Authorization Needed");
        openWalletIntent.putExtra("za.co.norlenix.paramMessage", "Hi, we've found a Wallet tied to this Email, please confirm OTP to perform a re-link");

        openWalletIntent.putExtra("za.co.norlenix.apiKeyDefault", API_KEY);
        openWalletIntent.putExtra("za.co.norlenix.apiSecretDefault", API_SECRET);
        openWalletIntent.putExtra("za.co.norlenix.imei", IMEI);

//        this should be package name
        openWalletIntent.putExtra("za.co.norlenix.paramAppId", packageName);
        openWalletIntent.putExtra("za.co.norlenix.paramScope", 1);

        try {

            activity.startActivityForResult(openWalletIntent, AUTH_INTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Launches CheckoutActivity for a result under CHECKOUT_INTENT, passing the charge details,
     * merchant reference, company to pay, result-screen flag and credentials. manageMode false
     * marks this launch as a checkout; manage opens the same activity with it true. A failure to
     * start the activity is printed, not thrown.
     */
    public void checkout(final CheckoutRequest request) throws IllegalArgumentException {
        Log.i(TAG, "Device ID: " + (IMEI == null ? "null" : (IMEI.substring(0, 4) + "**************")));

        String packageName = request.getContext().getPackageName();
        openWalletIntent = new Intent(request.getContext(), CheckoutActivity.class);
        openWalletIntent.putExtra("za.co.norlenix.customerWalletId", request.getWalletID());
        openWalletIntent.putExtra("za.co.norlenix.sdkParamAmount", request.getChargeAmount());
        openWalletIntent.putExtra("za.co.norlenix.sdkParamCurrency", request.getChargeCurrency());
        openWalletIntent.putExtra("za.co.norlenix.sdkParamServiceId", request.getServiceID());
        openWalletIntent.putExtra("za.co.norlenix.sdkParamServiceDesc", request.getDescription());
        openWalletIntent.putExtra("za.co.norlenix.apiKeyDefault", API_KEY);
        openWalletIntent.putExtra("za.co.norlenix.apiSecretDefault", API_SECRET);

//        this should be package name
        openWalletIntent.putExtra("za.co.norlenix.clientAppId", packageName);
        openWalletIntent.putExtra("za.co.norlenix.txReference", request.getMerchantReference());
        openWalletIntent.putExtra("za.co.norlenix.imei", IMEI);
        openWalletIntent.putExtra("za.co.norlenix.companyToPay", request.getDpoCompanyID());
        openWalletIntent.putExtra("za.co.norlenix.showResultScreen", request.isShowResult());
        openWalletIntent.putExtra("za.co.norlenix.manageMode", false);

        //passing Parcelable data.

        SdkConfiguration sdkConfiguration = DPOCartSDK.sdkConfiguration;

        // Null until SDKInitializer succeeds; in that case the activity gets no MNO or terminal
        // lists.
        if (sdkConfiguration != null) {
            openWalletIntent.putParcelableArrayListExtra("za.co.norlenix.mnos", sdkConfiguration.getMnoConfig());
            openWalletIntent.putParcelableArrayListExtra("za.co.norlenix.terminals", DPOCartSDK.sdkConfiguration.getTerminals());
        }

        try {
            request.getContext().startActivityForResult(openWalletIntent, CHECKOUT_INTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens CheckoutActivity in management mode for the given wallet with startActivity, so no
     * result comes back. The tab becomes an int extra: StartUpTab.HISTORY gives 1 and any other
     * tab gives 0. Unlike checkout, a failure to start the activity propagates to the caller.
     */
    public void manage(final String walletID, StartUpTab tab, final AppCompatActivity activity) throws IllegalArgumentException {
        Log.i(TAG, "Device ID: " + (IMEI == null ? "null" : (IMEI.substring(0, 4) + "**************")));

        String packageName = activity.getPackageName();
        openWalletIntent = new Intent(activity, CheckoutActivity.class);
        openWalletIntent.putExtra("za.co.norlenix.customerWalletId", walletID);
        openWalletIntent.putExtra("za.co.norlenix.manageMode", true);
        openWalletIntent.putExtra("za.co.norlenix.apiKeyDefault", API_KEY);
        openWalletIntent.putExtra("za.co.norlenix.apiSecretDefault", API_SECRET);
        openWalletIntent.putExtra("za.co.norlenix.imei", IMEI);
        openWalletIntent.putExtra("za.co.norlenix.clientAppId", packageName);

        openWalletIntent.putExtra("startTab", tab == StartUpTab.HISTORY ? 1 : 0);


        //passing Parcelable data.
        SdkConfiguration sdkConfiguration = DPOCartSDK.sdkConfiguration;

        if (sdkConfiguration != null) {
            openWalletIntent.putParcelableArrayListExtra("za.co.norlenix.mnos", sdkConfiguration.getMnoConfig());
            openWalletIntent.putParcelableArrayListExtra("za.co.norlenix.terminals", DPOCartSDK.sdkConfiguration.getTerminals());
        }
        activity.startActivity(openWalletIntent);
    }

    /**
     * Fetches with default paging: the null offset and page size become 0 and 50 in
     * WalletHistoryHelper. It blocks until the task finishes. A non-null list goes to onSuccess;
     * otherwise onError receives the shared error field, and exceptions from get() also go to
     * onError.
     */
    public void getPurchaseHistory(final AppCompatActivity activity, String walletID, PurchaseHistoryCallback callback) {


        try {
            ArrayList<TransactionHistoryDetail> historyDetails = new WalletHistoryHelper(walletID, IMEI, null, null).execute().get();

            if (historyDetails != null) {
                callback.onSuccess(historyDetails);
            } else {
                callback.onError(error);
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Same as the other overload but with caller paging. page is passed straight through as the
     * offset, so page 2 with pageSize 20 sends offset 2 and size 20; either null falls back to 0
     * or 50.
     */
    public void getPurchaseHistory(final AppCompatActivity activity, String walletID, Integer page, Integer pageSize, PurchaseHistoryCallback callback) {


        try {
            ArrayList<TransactionHistoryDetail> historyDetails = new WalletHistoryHelper(walletID, IMEI, page, pageSize).execute().get();

            if (historyDetails != null) {
                callback.onSuccess(historyDetails);
            } else {
                callback.onError(error);
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }


    /**
     * Builds the deviceOS value sent at registration; for SDK_INT 33 and release "13" it yields
     * "android_sample SDK: 33 (13)".
     */
    private String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "android_sample " + "SDK: " + sdkVersion + " (" + release + ")";
    }



    /**
     * Opens a session with the given key and secret, then fetches the SDK configuration with the
     * session token. On two 200 replies it stores the configuration in the static field. A non-200
     * session or configuration reply clears that field, sets isInitialised false and records a
     * DPOSdkException carrying the HTTP status in error. Every failure path returns null.
     */
    private class SDKInitializer extends AsyncTask<String, Void, AsyncTaskResult<SdkConfiguration>> {

        /**
         * Expects the key and secret as the first two params, in the order initialise passes them.
         */
        @Override
        protected AsyncTaskResult<SdkConfiguration> doInBackground(String... params) {

            String key = params[0];
            String secret = params[1];

            try {
                authUtils = AuthUtils.getInstance(key, secret);

                // A Retrofit Call can be executed only once, so a clone is executed; execute()
                // runs synchronously on the task's worker thread.
                Call<SessionToken> clone = authUtils.startSession().clone();
                Response<SessionToken> sessionTokenResponse = clone.execute();

                if (sessionTokenResponse.code() == 200) {
                    // Obtains APIUtils for this session token and also keeps it in the apiUtils
                    // field.
                    APIUtils api = APIUtils.getInstance(sessionTokenResponse.body().getToken());
                    apiUtils = api;
                    Call<SdkConfiguration> configResponse = api.getConfiguration(sessionTokenResponse.body().getToken()).clone();

                    Response<SdkConfiguration> config = configResponse.execute();

                    if (config.code() == 200) {
                        sdkConfiguration = config.body();
                        return new AsyncTaskResult<>(config.body());
                    } else {
                        sdkConfiguration = null;
                        error = new DPOSdkException("Invalid status response: " + config.code(), null, DPOSdkException.INITIALIZATION_ERROR);
                        isInitialised = false;
                        return null;
                    }
                } else {
                    sdkConfiguration = null;
                    error = new DPOSdkException("Authentication error response:" + sessionTokenResponse.code(), null, DPOSdkException.AUTHENTICATION_ERROR);
                    isInitialised = false;
                    return null;
                }

            } catch (SocketTimeoutException ex) {
                Log.d(TAG, "SDKInitializer exception");

                // Sorts timeouts by message text: no message counts as a timeout, "failed to
                // connect to" as a connection error, "timeout" as a timeout and anything else as a
                // read error; e.g. "failed to connect to host" becomes CONNECTION_ERROR.
                if (ex.getMessage() == null) {
                    error = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else if (ex.getMessage().contains("failed to connect to")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                } else if (ex.getMessage().contains("timeout")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                }
                return null;
            } catch (Exception ex) {
                Log.d(TAG, "SDKInitializer exception");
                error = new DPOSdkException(ex, DPOSdkException.UNKNOWN_ERROR);
                return null;
            } finally {
                Log.d(TAG, "...done[SDKInitializer]");
            }
        }
    }

    /**
     * Opens a fresh session with the authUtils set by initialise and requests the public key with
     * that token. On success the key is stored on the APIUtils obtained for the same token and
     * isInitialised becomes true; on failure a DPOSdkException goes to error. The task returns
     * null on every path, so initialise learns the outcome only from error.
     */
    private class PublicKeyRetriever extends AsyncTask<Void, Void, AsyncTaskResult<GetPublicKeyResponse>> {

        /**
         * Kept so the key request and the setPublicKey call use the same session token.
         */
        String tmpSessionKey;

        @Override
        protected AsyncTaskResult<GetPublicKeyResponse> doInBackground(Void... Void) {
            //API starts here;
            try {
                Call<SessionToken> clone = authUtils.startSession().clone();
                Response<SessionToken> sessionTokenResponse = clone.execute();

                if (sessionTokenResponse.code() == 200) {
                    APIUtils api = APIUtils.getInstance(sessionTokenResponse.body().getToken());
                    apiUtils = api;

                    tmpSessionKey = sessionTokenResponse.body().getToken();

                    Call<GetPublicKeyResponse> response = api.getPublicKey(tmpSessionKey).clone();

                    Response<GetPublicKeyResponse> keyResponse = response.execute();

                    if (keyResponse.code() == 200) {
                        GetPublicKeyResponse get = keyResponse.body();
                        // Stored on the APIUtils obtained for tmpSessionKey, the token the key was
                        // fetched with.
                        APIUtils.getInstance(tmpSessionKey).setPublicKey(get.getKey());
                        isInitialised = true;
                        return null;
                    } else {
                        isInitialised = false;
                        error = new DPOSdkException("Invalid response code getting keys: " + keyResponse.code(), null, DPOSdkException.KEY_RETRIEVAL_ERROR);
                    }
                } else {
                    error = new DPOSdkException("Authentication failed: " + sessionTokenResponse.code(), null, DPOSdkException.AUTHENTICATION_ERROR);
                }
            } catch (SocketTimeoutException ex) {
                Log.d(TAG, "Get Public Key exception");

                // Same message-based classification as in SDKInitializer.
                if (ex.getMessage() == null) {
                    error = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else if (ex.getMessage().contains("failed to connect to")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                } else if (ex.getMessage().contains("timeout")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                }
                return null;
            } catch (Exception ex) {
                Log.d(TAG, "Get Public Key exception");
                error = new DPOSdkException(ex, DPOSdkException.UNKNOWN_ERROR);
                return null;
            } finally {
                Log.d(TAG, "...done[PublicKeyRetriever]");
            }
            return null;
        }


    }

    /**
     * Opens a session and posts the registration request. HTTP 200 returns the new wallet, and 203
     * returns null with errorMessage set to "relink" and the reply body kept in relinkWallet. Any
     * other status returns null with the parsed API error text in errorMessage and error. register
     * reads these fields after get().
     */
    private class SDKUserRegistrar extends AsyncTask<RegisterWalletRequest, Void, MobileSDKWallet> {

        @Override
        protected MobileSDKWallet doInBackground(RegisterWalletRequest... Void) {

            //API starts here;
            MobileSDKWallet result = null;
            Log.d(TAG, "Doing reg....");

            // Only the first request is used; register passes exactly one.
            RegisterWalletRequest data = Void[0];

            try {

                Call<SessionToken> clone = authUtils.startSession().clone();
                Response<SessionToken> sessionTokenResponse = clone.execute();

                if (sessionTokenResponse.code() == 200) {
                    APIUtils api = APIUtils.getInstance(sessionTokenResponse.body().getToken());
                    apiUtils = api;

                    Call<MobileSDKWallet> response = api.registerWallet(sessionTokenResponse.body().getToken(), data).clone();
                    Response<MobileSDKWallet> walletResponse = response.execute();

                    if (walletResponse.code() == 200) {
                        result = walletResponse.body();
                    } else if (walletResponse.code() == 203) {
                        Log.d(TAG, "doInBackground: RELINK REQUIRED");
                        errorMessage = "relink";
                        relinkWallet = walletResponse.body();
                    } else {
                        // the error body can only be read once
                        String errorBody = walletResponse.errorBody().string();
                        errorMessage = ErrorParser.getAPIErrorString(errorBody);
                        Log.e(TAG, "doInBackground: " + errorBody);
                        error = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                    }
                } else {
                    error = new DPOSdkException("Authentication failed: " + sessionTokenResponse.code(), null, DPOSdkException.AUTHENTICATION_ERROR);
                }
            } catch (SocketTimeoutException ex) {
                Log.d(TAG, "SDKInitializer exception");

                // Same classification as in SDKInitializer; the method returns null here.
                if (ex.getMessage() == null) {
                    error = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else if (ex.getMessage().contains("failed to connect to")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                } else if (ex.getMessage().contains("timeout")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                }
                return null;
            } catch (Exception ex) {
                Log.d(TAG, "SDKInitializer exception");
                error = new DPOSdkException(ex, DPOSdkException.UNKNOWN_ERROR);
                return null;
            } finally {
                Log.d(TAG, "....done[SDKUserRegistrar]");
            }
            return result;
        }


    }

    /**
     * Fetches one page of transaction history for a wallet and device ID. Before opening a session
     * it re-creates authUtils from the static API_KEY and API_SECRET. A null wallet ID skips the
     * history request and returns null without setting error.
     */
    private class WalletHistoryHelper extends AsyncTask<Void, Void, ArrayList<TransactionHistoryDetail>> {

        String mWallet;
        String mImei;
        Integer mOffset, mPageSize;

        /**
         * A null offset becomes 0 and a null page size 50; e.g. (null, null) requests offset 0
         * with 50 entries.
         */
        public WalletHistoryHelper(String walletID, String imei, Integer offset, Integer pageSize) {
            this.mWallet = walletID;
            this.mImei = imei;
            this.mOffset = offset == null ? 0 : offset;
            this.mPageSize = pageSize == null ? 50 : pageSize;
        }

        @Override
        protected ArrayList<TransactionHistoryDetail> doInBackground(Void... Void) {
            //API starts here;
            authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);

            ArrayList<TransactionHistoryDetail> result = null;


            try {

                Log.d(TAG, "Getting trans history....");

                Call<SessionToken> clone = authUtils.startSession().clone();

                Response<SessionToken> sessionTokenResponse = clone.execute();
                if (sessionTokenResponse.code() == 200) {
                    APIUtils api = APIUtils.getInstance(sessionTokenResponse.body().getToken());

                    if (mWallet != null) {
                        Call<ArrayList<TransactionHistoryDetail>> response = api.getHistory(mWallet, mImei, mOffset, mPageSize).clone();
                        Response<ArrayList<TransactionHistoryDetail>> walletResponse = response.execute();

                        if (walletResponse.code() == 200) {
                            result = walletResponse.body();
                        } else {
                            errorMessage = ErrorParser.getAPIErrorString(walletResponse.errorBody().string());
                            error = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                            Log.e(TAG, "Charge Mobile Number", error);
                        }
                    }
                } else {
                    // The session error body is parsed with getAuthErrorString rather than the API
                    // parser and becomes an AUTHENTICATION_ERROR.
                    errorMessage = ErrorParser.getAuthErrorString(sessionTokenResponse.errorBody().string());
                    error = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                    Log.e(TAG, "Generate session: Get History", error);
                }
            } catch (SocketTimeoutException ex) {
                Log.d(TAG, "Get History exception");
                // A user-facing retry message is set for every timeout, alongside the classified
                // exception.
                errorMessage = "Connection Error, Please Try Again.";
                if (ex.getMessage() == null) {
                    error = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else if (ex.getMessage().contains("failed to connect to")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                } else if (ex.getMessage().contains("timeout")) {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    error = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                }
                error.printStackTrace();
                return null;
            } catch (Exception ex) {
                error = new DPOSdkException(ex, DPOSdkException.UNKNOWN_ERROR);
                errorMessage = ex.getMessage();
                error.printStackTrace();
            }
            return result;
        }
    }
}
