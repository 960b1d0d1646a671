/*
 * Carries the card details and wallet id used to activate a wallet, with Lombok-generated
 * accessors, equality, constructors and builder.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ActivateWalletRequest object
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ActivateWalletRequest {

    @Expose
    private String cardCvv;

    @Expose
    private String cardExp;

    @Expose
    private String cardno;

    @Expose
    private String holdername;

    @Expose
    private String  walletId;
}
