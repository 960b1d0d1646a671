/*
 * Lets the option-entry screens hand user actions back to their host: moving between pages,
 * verifying a phone number, choosing a payment option or card input method, starting a card add,
 * and reporting or dismissing card errors.
 */
package com.norlenix.dpo_sdk.listeners;

import com.norlenix.dpo_sdk.api.request.AddCardRequest;
import com.norlenix.dpo_sdk.model.enums.CardInputOptions;
import com.norlenix.dpo_sdk.model.enums.PaymentOptions;

public interface OptionsListener {
    void onChangePage(int pageNumber);
    void onShowCvvHelp();
    void onVerifyNumber(String merchantTransactionId, String merchantTransactionReference, String fullNumber, String firstThree, String token, String networkPrefix);
    void onOTPVerified();
    void PaymentOptionSelected(PaymentOptions paymentOptions);
    void onAddCardInitiated(AddCardRequest addCardRequest);
    void onCardInputTypeSelected(CardInputOptions cardInputOptions);
    void onCardError(String message);
    void onCardErrorDismissed();
    void onOptionAdded();
    void onThreeDRetry();
}
