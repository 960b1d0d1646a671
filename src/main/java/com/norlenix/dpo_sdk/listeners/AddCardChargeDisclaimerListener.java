/*
 * Notified when the user accepts the charge disclaimer shown before adding a card.
 */
package com.norlenix.dpo_sdk.listeners;

public interface AddCardChargeDisclaimerListener {
    void onAcceptedAddCardCharge();
}
