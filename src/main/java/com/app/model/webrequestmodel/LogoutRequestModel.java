/*
 * Request body carrying only a device_id, set on the public field.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class LogoutRequestModel extends AppBaseRequestModel {

    public String device_id;
}
