/*
 * Delivers either the loaded list of transaction history entries or the Throwable that stopped
 * loading.
 */
package com.norlenix.dpo_sdk.callback;

import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;

import java.util.ArrayList;

public interface PurchaseHistoryCallback {
    void onSuccess(ArrayList<TransactionHistoryDetail> list);

    void onError(Throwable t);
}
