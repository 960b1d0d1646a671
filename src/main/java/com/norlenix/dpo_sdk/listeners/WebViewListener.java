/*
 * Receives the message passed when the web view flow exits.
 */
package com.norlenix.dpo_sdk.listeners;

public interface WebViewListener {
    void onProcessExit(String message);
}
