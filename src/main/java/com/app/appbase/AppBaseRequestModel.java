/*
 * Base web request model, with a check that a string is non-null and not blank.
 */
package com.app.appbase;

import com.medy.retrofitwrapper.WebServiceBaseRequestModel;

public class AppBaseRequestModel extends WebServiceBaseRequestModel {

    public boolean isValidString(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
