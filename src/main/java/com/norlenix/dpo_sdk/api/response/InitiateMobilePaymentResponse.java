/*
 * Gson target for a payment-initiation reply: a transaction token plus the mobileOptions list,
 * each entry a MnoConfig.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import lombok.Data;
import lombok.Getter;
import lombok.ToString;

@Data
@Getter
@ToString
public class InitiateMobilePaymentResponse {
    @Expose
    private String transactionToken;

    @Expose
    private ArrayList<MnoConfig> mobileOptions;
}
