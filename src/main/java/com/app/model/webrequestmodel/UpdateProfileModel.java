/*
 * Request parameters carrying a user id and editable profile fields, all as strings.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateProfileModel extends AppBaseRequestModel {
    public String id,firstname,lastname,phone,country_mobile_code,email,date_of_birth;
}
