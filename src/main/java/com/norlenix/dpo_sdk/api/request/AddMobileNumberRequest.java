/*
 * Carries a phone number with its country, mno and mno logo for a wallet; Gson uses the annotated
 * key names.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * AddMobileNumberRequest object
 */
@Getter
@Setter
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@EqualsAndHashCode
public class AddMobileNumberRequest {
    /**
     * The all-args constructor is package-private and there is no no-args constructor, so code
     * outside this package builds instances through builder().
     */
    @SerializedName("country")
    private String mCountry;
    @SerializedName("mno")
    private String mMno;
    @SerializedName("mnoLogo")
    private String mMnoLogo;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("walletId")
    private String mWalletId;
}
