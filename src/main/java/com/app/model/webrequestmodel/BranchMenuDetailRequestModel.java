/*
 * Request carrying the caller's latitude and longitude together with a branch id and a menu id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class BranchMenuDetailRequestModel extends AppBaseRequestModel {

    public double lat;
    public double lng;
    public long branch_id;
    public long menu_id;
}
