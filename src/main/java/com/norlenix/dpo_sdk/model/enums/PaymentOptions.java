/*
 * Two constants naming a payment choice: card or mobile.
 */
package com.norlenix.dpo_sdk.model.enums;

public enum PaymentOptions {
    CardPaymentOption,
    MobilePaymentOption
}
