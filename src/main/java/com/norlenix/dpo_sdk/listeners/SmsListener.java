/*
 * Receives the text of a message as it arrives.
 */
package com.norlenix.dpo_sdk.listeners;

public interface SmsListener {
    void messageReceived(String messageText);
}
