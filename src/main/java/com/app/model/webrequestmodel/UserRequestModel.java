/*
 * Request parameters carrying only a user id on top of the shared base request.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UserRequestModel extends AppBaseRequestModel {

    public String id;

}
