/*
 * Holds an OTP value, its type and a wallet id as Gson-exposed fields, built through the Lombok
 * builder or the no-argument constructor and setters.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.Expose;

import lombok.Builder;
import lombok.Data;

@Data
public class OTPRequest {
    @Expose
    private String value;
    @Expose
    private String type;
    @Expose
    private String walletId;

    @Builder
    public OTPRequest(String value, String type, String walletId) {
        this.value = value;
        this.type = type;
        this.walletId = walletId;
    }

    public OTPRequest() {
    }
}
