/*
 * Lets the transaction detail view ask its host to close the fragment.
 */
package com.norlenix.dpo_sdk.listeners;

public interface TransactionDetailListener {
    void onCloseFragment();
}
