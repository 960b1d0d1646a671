/*
 * Two constants naming a start-up tab: payment options or history.
 */
package com.norlenix.dpo_sdk.model.enums;

public enum StartUpTab {
    PAYMENT_OPTIONS,
    HISTORY
}
