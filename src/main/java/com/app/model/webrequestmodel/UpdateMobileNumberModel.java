/*
 * Request parameters to change a user's phone number and country calling code.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateMobileNumberModel extends AppBaseRequestModel {
    public String id,phone,country_mobile_code;

}
