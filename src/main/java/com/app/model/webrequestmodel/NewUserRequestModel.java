/*
 * Sign-up request; callers fill the six public fields directly, since there are no setters or
 * checks.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class NewUserRequestModel extends AppBaseRequestModel {

    public String firstname;
    public String email;
    public String country_mobile_code;
    public String phone;
    public String referral_code;
    public String password;
}
