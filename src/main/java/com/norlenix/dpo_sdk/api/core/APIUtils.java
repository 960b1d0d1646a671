/*
 * Builds Retrofit calls to the mobile payment API, one per operation: wallet registration, cards,
 * mobile numbers, OTP, history, cancellation and token checks. One shared instance owns a single
 * OkHttp client whose interceptors add device info, encrypt requests and decrypt responses;
 * setPublicKey hands the encryption interceptor its key. Each public method fills a header map
 * with the session token under two header names, usually plus the device identifier under
 * HEADER_IMEI, and returns an unexecuted Call, so the caller chooses to execute or enqueue it.
 * Some methods take the token as an argument, while the rest use the stored token, which
 * getInstance replaces on every later call.
 */
package com.norlenix.dpo_sdk.api.core;

import com.norlenix.dpo_sdk.api.DecryptionInterceptor;
import com.norlenix.dpo_sdk.api.DeviceInfoAppendInterceptor;
import com.norlenix.dpo_sdk.api.EncryptionInterceptor;
import com.norlenix.dpo_sdk.api.request.AddCardRequest;
import com.norlenix.dpo_sdk.api.request.AddMobileNumberRequest;
import com.norlenix.dpo_sdk.api.request.ChargeCardRequest;
import com.norlenix.dpo_sdk.api.request.ChargeMobileRequest;
import com.norlenix.dpo_sdk.api.request.ClearOTPRequest;
import com.norlenix.dpo_sdk.api.request.InitiateMobilePaymentRequest;
import com.norlenix.dpo_sdk.api.request.OTPRequest;
import com.norlenix.dpo_sdk.api.request.RefreshOTPRequest;
import com.norlenix.dpo_sdk.api.request.RegisterWalletRequest;
import com.norlenix.dpo_sdk.api.request.ThreeDEnrollLookupRequest;
import com.norlenix.dpo_sdk.api.request.VerifyOTPRequest;
import com.norlenix.dpo_sdk.api.response.AddMobileResponse;
import com.norlenix.dpo_sdk.api.response.DPOGenericResponse;
import com.norlenix.dpo_sdk.api.response.DeleteOptionResponse;
import com.norlenix.dpo_sdk.api.response.GetPublicKeyResponse;
import com.norlenix.dpo_sdk.api.response.InitiateMobilePaymentResponse;
import com.norlenix.dpo_sdk.api.response.OTPResponse;
import com.norlenix.dpo_sdk.api.response.OTPVerificationResponse;
import com.norlenix.dpo_sdk.api.response.SdkConfiguration;
import com.norlenix.dpo_sdk.api.response.ThreeDEnrollLookupResponse;
import com.norlenix.dpo_sdk.api.response.VerifyTokenResponse;
import com.norlenix.dpo_sdk.model.Card;
import com.norlenix.dpo_sdk.model.MobileSDKWallet;
import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.norlenix.dpo_sdk.api.core.LibConstants.HEADER_API_SESSION;
import static com.norlenix.dpo_sdk.api.core.LibConstants.HEADER_IMEI;
import static com.norlenix.dpo_sdk.api.core.LibConstants.base_url;

public class APIUtils {

    /**
     * These are assigned in getNewHttpClient during construction, so they are set on any instance
     * that getInstance returns; setPublicKey relies on encryptionInterceptor being non-null.
     */
    DeviceInfoAppendInterceptor deviceInfoAppendInterceptor;
    EncryptionInterceptor encryptionInterceptor;
    DecryptionInterceptor decryptionInterceptor;

    private static final int TIMEOUT = 15;
    /**
     * The Retrofit client and the iAPIUtils proxy are static and built once in the constructor, so
     * the base URL and the interceptor chain stay fixed after the first getInstance.
     */
    private static APIUtils ourInstance;
    private static Retrofit instance;
    private static iAPIUtils iClient;

    private String appName = "";
    /**
     * This token serves every method that takes no sessionToken argument.
     */
    private String SESSION_TOKEN;

    /**
     * The first call builds the client stack; later calls keep the same client and only overwrite
     * the stored token, e.g. getInstance("a") then getInstance("b") makes a later addBankCard send
     * "b".
     */
    public static APIUtils getInstance(String sessionToken){
        if(ourInstance == null){
            ourInstance = new APIUtils(sessionToken);
        }
        else{
            ourInstance.setSessionToken(sessionToken);
        }
        return ourInstance;
    }

    private APIUtils setSessionToken(String sessionToken){
        this.SESSION_TOKEN = sessionToken;
        return this;
    }

    /**
     * Forwards the key to the encryption interceptor inside the one client that all calls share,
     * and returns this so calls can be chained.
     */
    public APIUtils setPublicKey(String publicKey){
        this.encryptionInterceptor.setPublicKey(publicKey);
        return this;
    }

    private APIUtils(String sessionToken) {
        this.SESSION_TOKEN = sessionToken;
        // The builder runs getNewHttpClient, which also assigns the three interceptor fields,
        // before create() makes the iAPIUtils proxy.
        instance = new Retrofit.Builder()
                .baseUrl(base_url)
                .client(getNewHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        iClient = instance.create(iAPIUtils.class);
    }

    /**
     * Uses the token passed in rather than the stored one and sends it as both HEADER_API_SESSION
     * and X-SESSION-KEY; the same pattern holds through initiateMobilePayment.
     */
    public Call<SdkConfiguration> getConfiguration(String sessionToken){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, sessionToken);
        headers.put("X-SESSION-KEY", sessionToken);
        return iClient.getConfiguration(headers);
    }

    public Call<GetPublicKeyResponse> getPublicKey(String sessionToken){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, sessionToken);
        headers.put("X-SESSION-KEY", sessionToken);
        return iClient.getPublicKey(headers);
    }

    public Call<MobileSDKWallet> registerWallet(String sessionToken, RegisterWalletRequest body){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, sessionToken);
        headers.put("X-SESSION-KEY", sessionToken);
        // The device identifier is read from the request body instead of being passed as a
        // separate argument.
        headers.put(HEADER_IMEI, body.getDeviceIMEI());
        return  iClient.registerWallet(headers, body);
    }

    public Call<ThreeDEnrollLookupResponse> threeDEnrollLookup(String sessionToken, String imei, ThreeDEnrollLookupRequest body){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, sessionToken);
        headers.put("X-SESSION-KEY", sessionToken);
        headers.put(HEADER_IMEI, imei);
        return iClient.threeDEnrollLookup(headers, body);
    }

    public Call<AddMobileResponse> addMobileNumber(String sessionToken, String imei, AddMobileNumberRequest body){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, sessionToken);
        headers.put("X-SESSION-KEY", sessionToken);
        headers.put(HEADER_IMEI, imei);
        return iClient.addMobileNumber(headers, body);
    }

    public Call<TransactionDetail> chargeMobileNumber(String sessionToken, String imei, ChargeMobileRequest body){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, sessionToken);
        headers.put("X-SESSION-KEY", sessionToken);
        headers.put(HEADER_IMEI, imei);
        return iClient.chargeMobileNumber(headers, body);
    }

    public Call<InitiateMobilePaymentResponse> initiateMobilePayment(String sessionToken, String imei, InitiateMobilePaymentRequest body){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, sessionToken);
        headers.put("X-SESSION-KEY", sessionToken);
        headers.put(HEADER_IMEI, imei);
        return iClient.initiateMobilePayment(headers, body);
    }

    /**
     * From here to the end, the stored SESSION_TOKEN fills both session headers instead of an
     * argument.
     */
    public Call<Card> addBankCard(String imei, AddCardRequest body){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        return iClient.addBankCard(headers, body);
    }

    public Call<TransactionDetail> chargeBankCard(String imei, ChargeCardRequest body){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        return iClient.chargeBankCard(headers, body);
    }

    public Call<OTPResponse> requestOTP (String imei, OTPRequest body, String unused){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        return iClient.authenticatePhone(headers, body);
    }

    public Call<OTPResponse> requestGenericOTP (String imei, OTPRequest body, String grantType){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        return iClient.generateGenericOTP(headers, body);
    }

    public Call<OTPVerificationResponse> verifyOTP (VerifyOTPRequest body, String imei, String unused){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        return iClient.verifyPhone(headers, body);
    }

    /**
     * No HEADER_IMEI header is sent here; the request body is built with the token as its
     * refreshToken, plus the wallet id.
     */
    public Call<Object> clearOTP (String token, String walletId){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        ClearOTPRequest body = ClearOTPRequest.builder().refreshToken(token).walletId(walletId).build();
        return iClient.clearOTP(headers, body);
    }

    public Call<OTPResponse> refreshOTP (String imei, RefreshOTPRequest body, String unused){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        return iClient.refreshOTP(headers, body);
    }

    public Call<MobileSDKWallet> getWallet (String walletId, String imei){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        return iClient.getWallet(headers, walletId);
    }

    public Call<DeleteOptionResponse> removeMobile(String walletId, String mobileCode, String imei){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        return iClient.removeMobileNumber(headers, walletId, mobileCode);
    }

    public Call<DeleteOptionResponse> removeCard(String walletId, String cardId, String imei){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        return iClient.removeCard(headers, walletId, cardId);
    }

    /**
     * skip and limit are sent as strings via toString, so null for either throws
     * NullPointerException before any Call exists; skip 20 and limit 10 become "20" and "10".
     */
    public Call<ArrayList<TransactionHistoryDetail>> getHistory(String walletId, String imei, Integer skip, Integer limit){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        return iClient.getHistory(headers, walletId, skip.toString(), limit.toString());
    }

    /**
     * The raw Map takes the same String entries as the typed maps in the other methods.
     */
    public Call<DPOGenericResponse> cancelTransaction(String walletId, String transactionId, String imei){
        Map headers = new HashMap();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        // The server id is the wallet id and the transaction id joined by an underscore, e.g. "w1"
        // and "t9" give "w1_t9".
        return iClient.cancelTransactionn(headers, walletId + "_" + transactionId);
    }

    public Call<VerifyTokenResponse> verifyToken(String param, String imei){
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_SESSION, SESSION_TOKEN);
        headers.put("X-SESSION-KEY", SESSION_TOKEN);
        headers.put(HEADER_IMEI, imei);
        return iClient.verifyToken(headers, param);
    }

    /**
     * Assigns new interceptors to the three fields, so the fields always refer to the interceptors
     * inside the client returned here.
     */
    private OkHttpClient getNewHttpClient() {

        deviceInfoAppendInterceptor = new DeviceInfoAppendInterceptor();
        encryptionInterceptor = new EncryptionInterceptor();
        decryptionInterceptor = new DecryptionInterceptor();

        // OkHttp runs application interceptors in the order added on the way out and in reverse on
        // the way back. A request therefore passes deviceInfoAppendInterceptor before
        // encryptionInterceptor, and a response reaches decryptionInterceptor first. Caching is
        // disabled, and connect, write and read each time out after 15 seconds.
        return new OkHttpClient.Builder().
                cache(null).
        connectTimeout(TIMEOUT, TimeUnit.SECONDS).
        writeTimeout(TIMEOUT, TimeUnit.SECONDS).
        readTimeout(TIMEOUT, TimeUnit.SECONDS).
                addInterceptor(deviceInfoAppendInterceptor).
                addInterceptor(encryptionInterceptor).
                addInterceptor(decryptionInterceptor).
        build();
    }
}
