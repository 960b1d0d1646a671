/*
 * Holds the fields of an OTP verification request, built through the Lombok builder, where the int
 * scope stays 0 when not set.
 */
package com.norlenix.dpo_sdk.api.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VerifyOTPRequest
{
    private String otp;
    private String otpType;
    private String value;
    private int scope;
    private String deviceOS;
    private String deviceId;
    private String refreshToken;
    private String deviceBrand;

}
