package com.norlenix.dpo_sdk.api;

import lombok.Builder;
import lombok.Data;

/**
 * WalletRegistrationRequest
 * Model used to extract wallet request registration parameters
 */
@Data
@Builder
public class WalletRegistrationRequest {

    /**
     * Nothing is validated here; fields left unset in the builder stay null.
     */
    String	customerCountry;
    String customerEmail;
    String  customerFirstName;
    String	customerLastName;
    String	customerPhone;
    String  IMEI;

}
