/*
 * Reports wallet relinking steps: the type chosen, an OTP sent for a number and then verified,
 * errors, and the user cancelling, closing or changing number.
 */
package com.norlenix.dpo_sdk.listeners;

import com.norlenix.dpo_sdk.api.response.OTPResponse;

public interface RelinkCallback {
    void onRelinkCancelled();
    void onChangeNumber();
    void onClose();
    void onTypeSelected(String type, String value);
    void onRelinkError(String message);
    void onOTPSent(OTPResponse otpResponse, String token, String msisdn);
    void onOTPVerifed(String msisdn);
}
