/*
 * Reports wallet registration progress: a request that needs authorization, the wallet id once
 * registration completes, or an error.
 */
package com.norlenix.dpo_sdk.callback;

import com.norlenix.dpo_sdk.api.WalletRegistrationRequest;

public interface WalletRegistrationCallback {
    void onAuthorizationRequired(WalletRegistrationRequest request);
    void onRegistrationComplete(String walletId);
    void onError(Throwable t);
}
