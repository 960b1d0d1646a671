/*
 * Response of a profile request whose data is a single UserModel, returned as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

public class UserProfileResponseModel extends AppBaseResponseModel {

    UserModel data;

    public UserModel getData() {
        return data;
    }
}
