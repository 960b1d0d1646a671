/*
 * Carries a card charge's fields as a Lombok data holder, built by builder or constructor; each
 * field is marked @Expose so Gson includes it when exposure filtering is enabled.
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
public class ChargeCardRequest {

    /**
     * Boxed, so it stays null when the builder never sets it.
     */
    @Getter
    @Expose
    private Double amount;
    @Getter
    @Expose
    private String currency;
    @Getter
    @Expose
    private String paymentToken;
    @Getter
    @Expose
    private String reference;
    @Getter
    @Expose
    private String serviceDesc;
    @Getter
    @Expose
    private String serviceId;
    @Getter
    @Expose
    private String walletId;
    @Getter
    @Expose
    private String companyToken;

}
