/*
 * Request with phone, code, OTP and id text, plus a deactivate value, all as public fields.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class VerifyOtpRequestModel extends AppBaseRequestModel {

    public String phone;
    public String country_mobile_code;
    public String otp;
    public String id;
    public String deactivate;
}
