package com.medy.retrofitwrapper;

/**
 * The fields every response carries: the error flag and a message.
 */
public class WebServiceBaseResponseModel {
    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
