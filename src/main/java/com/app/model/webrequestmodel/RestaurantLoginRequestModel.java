/*
 * Login request with a branch id, password and coordinates, plus a BranchModel marked ParamJSON.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.BranchModel;
import com.medy.retrofitwrapper.ParamJSON;

public class RestaurantLoginRequestModel extends AppBaseRequestModel {

    public long branch_id;
    public String password;
    public double lat,lng;
    @ParamJSON
    public BranchModel branchModel;
}
