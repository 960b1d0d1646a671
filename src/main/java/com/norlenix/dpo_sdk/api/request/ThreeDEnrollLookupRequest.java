/*
 * Carries a card number, expiry, cardholder name and wallet id for a 3-D enrolment lookup, with a
 * Lombok builder, accessors and constructors.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ThreeDEnrollLookupRequest
{
    @Expose
    private String cardNo;
    @Expose
    private String exp;
    @Expose
    private String cardHolderName;
    @Expose
    private String walletId;

}
