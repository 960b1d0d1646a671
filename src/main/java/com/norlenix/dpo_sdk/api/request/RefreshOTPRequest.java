/*
 * Holds a type, a refresh token and a value as Gson-exposed fields; Lombok's @Data supplies
 * accessors, equality and toString, and @Builder a builder over the constructor.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.Expose;

import lombok.Builder;
import lombok.Data;

@Data
public class RefreshOTPRequest {
    @Expose
    private String type;
    @Expose
    private String refreshToken;
    @Expose
    private String value;

    @Builder
    public RefreshOTPRequest(String type, String refreshToken, String value) {
        this.type = type;
        this.refreshToken = refreshToken;
        this.value = value;
    }

    public RefreshOTPRequest() {
    }
}
