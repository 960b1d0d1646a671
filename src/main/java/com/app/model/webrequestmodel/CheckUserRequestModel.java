/*
 * Request body with a username and a type, set directly on the public fields.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CheckUserRequestModel extends AppBaseRequestModel {

    public String username;
    public String type;
}
