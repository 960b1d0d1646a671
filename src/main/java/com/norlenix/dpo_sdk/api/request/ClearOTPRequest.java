/*
 * Pairs a wallet id with a refresh token as a Gson-serializable data holder, built through the
 * Lombok builder or constructors.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClearOTPRequest {

    @Getter
    @Expose
    private String walletId;
    @Getter
    @Expose
    private String refreshToken;
}
