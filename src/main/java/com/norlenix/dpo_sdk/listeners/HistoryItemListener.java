/*
 * Receives the transaction history entry the user clicked.
 */
package com.norlenix.dpo_sdk.listeners;

import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;

public interface HistoryItemListener {
    void onHistoryItemClick(TransactionHistoryDetail historyItem);
}
