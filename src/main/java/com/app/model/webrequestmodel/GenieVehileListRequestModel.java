/*
 * Request carrying only an int genie id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class GenieVehileListRequestModel extends AppBaseRequestModel {
    public int genie_id;
}
