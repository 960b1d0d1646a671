package com.medy.retrofitwrapper;

/**
 * A request that could not be made: 121 when the call failed to start, 122 when offline.
 */
public class WebServiceException extends Exception {
    private final int code;

    public WebServiceException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
