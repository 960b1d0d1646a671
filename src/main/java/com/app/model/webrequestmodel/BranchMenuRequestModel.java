/*
 * Request carrying the caller's latitude and longitude and a branch id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class BranchMenuRequestModel extends AppBaseRequestModel {

    public double lat;
    public double lng;
    public long branch_id;
}
