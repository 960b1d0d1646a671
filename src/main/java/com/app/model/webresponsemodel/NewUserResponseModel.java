/*
 * Response of a new-user request; data holds an OTP, a phone number and a country mobile code.
 * These getters return the fields with no getValidString pass, so a field that was never filled
 * stays null.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

public class NewUserResponseModel extends AppBaseResponseModel {

    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        String otp;
        String phone;
        String country_mobile_code;

        public String getOtp() {
            return otp;
        }

        public String getPhone() {
            return phone;
        }

        public String getCountry_mobile_code() {
            return country_mobile_code;
        }
    }
}
