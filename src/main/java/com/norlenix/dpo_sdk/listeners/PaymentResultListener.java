/*
 * Reports how checkout ends: finished with its transaction and option, cancelled, or the user
 * choosing to change option or to cancel.
 */
package com.norlenix.dpo_sdk.listeners;

import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.UserPaymentOption;

public interface PaymentResultListener {
    void onFinishCheckout(TransactionDetail transactionDetail, UserPaymentOption userPaymentOption);
    void onTransactionCancelled(boolean unsubscribed, String sourceId);
    void onChangeOption();
    void onCancelSelected(String sourceId);
}
