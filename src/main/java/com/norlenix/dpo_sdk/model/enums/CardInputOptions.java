/*
 * Lists two ways card details can be entered: typed in or scanned.
 */
package com.norlenix.dpo_sdk.model.enums;

public enum CardInputOptions {
    ManualInput,
    CardScanner
}
