/*
 * Request carrying a type string and a branch id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class FavouriteRequestModel extends AppBaseRequestModel {

    public String type;
    public long branch_id;
}
