/*
 * Checked exception that carries an integer error code alongside the usual message and cause;
 * Lombok's @Getter generates getErrorCode, and the public int constants name the codes callers
 * pass in.
 */
package com.norlenix.dpo_sdk.exception;

import lombok.Getter;

@Getter
public class DPOSdkException extends Exception {
    private final int errorCode;

    /**
     * Codes run from 0 to 9, with UNKNOWN_ERROR set apart at 99; the constructors accept any int,
     * so a caller can pass a value outside these constants.
     */
    public static final int INITIALIZATION_ERROR = 0;
    public static final int CONNECTION_ERROR = 1;
    public static final int READ_ERROR = 2;
    public static final int AUTHENTICATION_ERROR = 3;
    public static final int KEY_RETRIEVAL_ERROR = 4;
    public static final int API_PROCESSING_ERROR = 5;
    public static final int WALLET_INACTIVE_ERROR = 6;
    public static final int WALLET_RELINK_REQUIRED_ERROR = 7;
    public static final int TIMEOUT_ERROR = 8;
    public static final int ROOTED_DEVICE_ERROR = 9;
    public static final int UNKNOWN_ERROR = 99;

    public static final String CONNECTION_ERROR_DESCRIPTION = "Connection Error, Please Try Again.";
    public static final String UNKNOWN_ERROR_DESCRIPTION = "SDK Exception: Please Try Again.";


    public DPOSdkException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * With no message supplied, getMessage returns the fixed text "No message supplied".
     */
    public DPOSdkException(int errorCode) {
        this("No message supplied", null, errorCode);
    }

    public DPOSdkException(String message, int errorCode) {
        this(message, null, errorCode);
    }

    /**
     * Takes its message from the cause, so cause must not be null, because getMessage is called on
     * it before the superclass constructor runs.
     */
    public DPOSdkException(Throwable cause, int errorCode) {
        this(cause.getMessage(), cause, errorCode);

    }
}
