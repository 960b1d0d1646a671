package com.norlenix.dpo_sdk.api;

import android.app.Activity;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

/**
 * CheckoutRequest
 * Model class used to present Checkout operation request parameters
 */
@Data
@Builder
public class CheckoutRequest {

	String WalletID;
	/**
	 * Lombok NonNull makes the builder throw NullPointerException when this or Context is null.
	 */
	@NonNull String MerchantReference;
	String ServiceID;
	String Description;
	String ChargeCurrency;
	Double ChargeAmount;
	String DpoCompanyID;
	@NonNull Activity Context;

	/**
	 * Builder.Default keeps true as the builder's default; a plain initializer would be ignored by
	 * the builder.
	 */
	@Builder.Default
    boolean showResult = true;
}
