/*
 * Retrofit service for the payment SDK's wallet backend, with each path relative to the Retrofit
 * base URL. Every call takes a header map built by the caller. Wallet, card, mobile-number and
 * transaction identifiers go into the path, and POST bodies are typed request objects. Answers are
 * converted into the model types shown, and history is paged with skip and limit query values.
 */
package com.norlenix.dpo_sdk.api.core;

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
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The SDK API. POST bodies and their answers travel encrypted (EncryptionInterceptor and
 * DecryptionInterceptor); GET and DELETE calls are plain.
 */
public interface iAPIUtils {

    /**
     * Returns the configuration of MnoConfig and Terminal lists.
     */
    @GET("v2/config")
    Call<SdkConfiguration> getConfiguration(@HeaderMap Map<String, String> headers);

    @GET("v2/publickey")
    Call<GetPublicKeyResponse> getPublicKey(@HeaderMap Map<String, String> headers);

    /**
     * Creates a wallet and answers with the same MobileSDKWallet model that getWallet returns.
     */
    @POST("v2/wallet")
    Call<MobileSDKWallet> registerWallet(@HeaderMap Map<String, String> headers, @Body RegisterWalletRequest body);

    /**
     * Retrofit encodes walletId before placing it in the path, so a slash inside it is escaped and
     * adds no path segment.
     */
    @GET("v2/wallet/{walletId}")
    Call<MobileSDKWallet> getWallet(@HeaderMap Map<String, String> headers, @Path("walletId") String walletId);

    /**
     * Answered with the ACS URL, pareq, unq and xid, or an error string.
     */
    @POST("v2/wallet/cards/threedlookup")
    Call<ThreeDEnrollLookupResponse> threeDEnrollLookup(@HeaderMap Map<String, String> headers, @Body ThreeDEnrollLookupRequest body);

    @POST("v2/wallet/cards")
    Call<Card> addBankCard(@HeaderMap Map<String, String> headers, @Body AddCardRequest body);

    @POST("v2/wallet/cards/charge")
    Call<TransactionDetail> chargeBankCard(@HeaderMap Map<String, String> headers, @Body ChargeCardRequest body);

    /**
     * Both ids fill path segments; the answer type DeleteOptionResponse is shared with
     * removeMobileNumber.
     */
    @DELETE("v2/wallet/{walletId}/cards/{cardId}")
    Call<DeleteOptionResponse> removeCard(@HeaderMap Map<String, String> headers, @Path("walletId") String walletId, @Path("cardId") String cardId);

    @POST("v2/wallet/mobile")
    Call<AddMobileResponse> addMobileNumber(@HeaderMap Map<String, String> headers, @Body AddMobileNumberRequest body);

    /**
     * initiateMobilePayment and chargeMobileNumber are separate POSTs under the same mobile path,
     * with different request and answer types.
     */
    @POST("v2/wallet/mobile/initiate")
    Call<InitiateMobilePaymentResponse> initiateMobilePayment(@HeaderMap Map<String, String> headers, @Body InitiateMobilePaymentRequest body);

    @POST("v2/wallet/mobile/charge")
    Call<TransactionDetail> chargeMobileNumber(@HeaderMap Map<String, String> headers, @Body ChargeMobileRequest body);

    @DELETE("v2/wallet/{walletId}/mobile/{mobileCode}")
    Call<DeleteOptionResponse> removeMobileNumber(@HeaderMap Map<String, String> headers, @Path("walletId") String walletId, @Path("mobileCode") String mobileCode);

    /**
     * skip and limit are strings; for example skip "20" and limit "10" add ?skip=20&limit=10, and
     * a null value leaves that query parameter out.
     */
    @GET("v2/wallet/{walletId}/history")
    Call<ArrayList<TransactionHistoryDetail>> getHistory(@HeaderMap Map<String, String> headers, @Path("walletId") String walletId, @Query("skip") String skip, @Query("limit") String limit);

    /**
     * Takes the same OTPRequest and returns the same OTPResponse as generateGenericOTP; only the
     * path differs.
     */
    @POST("v2/otp/phone")
    Call<OTPResponse> authenticatePhone(@HeaderMap Map<String, String> headers, @Body OTPRequest body);

    @POST("v2/otp")
    Call<OTPResponse> generateGenericOTP(@HeaderMap Map<String, String> headers, @Body OTPRequest body);

    /**
     * Checks a code and answers with OTPVerificationResponse rather than OTPResponse.
     */
    @POST("v2/otp/verify")
    Call<OTPVerificationResponse> verifyPhone(@HeaderMap Map<String, String> headers, @Body VerifyOTPRequest body);

    @POST("v2/otp/refresh")
    Call<OTPResponse> refreshOTP(@HeaderMap Map<String, String> headers, @Body RefreshOTPRequest body);

    /**
     * Has no answer model: the call is typed Call<Object>.
     */
    @POST("v2/otp/clear")
    Call<Object> clearOTP(@HeaderMap Map<String, String> headers, @Body ClearOTPRequest body);

    /**
     * transaction is "<transaction token>_<wallet id>".
     */
    @DELETE("v2/transactions/{transaction}")
    Call<DPOGenericResponse> cancelTransactionn(@HeaderMap Map<String, String> headers, @Path("transaction") String transaction);

    /**
     * Uses the same path as cancelTransactionn with GET instead of DELETE, so the same combined
     * transaction string is the path value.
     */
    @GET("v2/transactions/{transaction}")
    Call<VerifyTokenResponse> verifyToken(@HeaderMap Map<String, String> headers, @Path("transaction") String transaction);
}
