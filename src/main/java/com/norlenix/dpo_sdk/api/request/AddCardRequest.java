/*
 * Carries a new card's details, its wallet id and two 3-D related values; Gson maps each
 * m-prefixed field to the JSON key named in its annotation.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * AddCardRequest object
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class AddCardRequest {
    /**
     * The m prefix stays in Lombok's accessor names, such as getMCardNo and builder method
     * mCardNo, but not in the JSON key.
     */
    @SerializedName("cardNo")
    private String mCardNo;
    @SerializedName("cvv")
    private String mCvv;
    @SerializedName("exp")
    private String mExp;
    @SerializedName("holdername")
    private String mHoldername;
    @SerializedName("walletId")
    private String mWalletId;
    @SerializedName("threeDRedisKey")
    private String mthreeDRedisKey;
    @SerializedName("enrollLookupGatewayCode")
    private String mEnrollLookupGatewayCode;
}
