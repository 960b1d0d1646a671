/*
 * Callbacks from the wallet's payment-option list and its dialogs back to the hosting screen:
 * adding or deleting options, selecting an option with its MnoConfig, syncing the wallet,
 * relinking, completing a payment, and accepting or rejecting a currency markup.
 */
package com.norlenix.dpo_sdk.listeners;

import com.norlenix.dpo_sdk.api.request.ChargeMobileRequest;
import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.model.MobileSDKWallet;
import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;
import com.norlenix.dpo_sdk.model.UserPaymentOption;

public interface PaymentListListener {

    void onDeleteOption(UserPaymentOption upo);
    void onNewOption();
    void onPay();
    void onSync(MobileSDKWallet userMobileWallet, boolean updateAtlasStatementOnly);
    void onOptionSelected(UserPaymentOption selectedOption, MnoConfig mnoConfig);
    void onTransactionSelected(TransactionHistoryDetail transaction);
    void onOptionDeleted();
    void onRelinkComplete();
    void onDeleteConfirmed(UserPaymentOption userPaymentOptionWithError);
    /**
     * Receives the completed transaction together with the option used and the charge request that
     * produced it.
     */
    void onPaymentComplete(TransactionDetail transactionDetail, UserPaymentOption userPaymentOption, ChargeMobileRequest request);
    void onShowMarkup(String markupRate, String sourceCurrency, String destinationCurrency);
    void onMarkupAccepted(String sourceCurrency, String destinationCurrency);
    void onMarkupRejected();
    void onAmountSet(Double amount);
}
