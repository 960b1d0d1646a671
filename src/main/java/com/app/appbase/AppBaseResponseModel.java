package com.app.appbase;

import com.medy.retrofitwrapper.WebServiceBaseResponseModel;

/**
 * Base web response model with an integer code, which defaults to 0.
 */
public class AppBaseResponseModel extends WebServiceBaseResponseModel {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
