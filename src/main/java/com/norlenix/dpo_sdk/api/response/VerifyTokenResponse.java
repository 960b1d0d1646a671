/*
 * Answer of verifyToken, held as six strings that include the result and its explanation. Lombok
 * @Data generates the accessors, and @Expose takes effect only on a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class VerifyTokenResponse {
    @Expose
    private String accRef;

    @Expose
    private String fraudAlert;

    @Expose
    private String mobilePaymentRequest;

    @Expose
    private String result;

    @Expose
    private String resultExplanation;

    @Expose
    private String transactionSettlementDate;
}
