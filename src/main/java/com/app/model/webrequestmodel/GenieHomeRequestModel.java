/*
 * Request carrying a genie id and the caller's latitude and longitude.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class GenieHomeRequestModel extends AppBaseRequestModel {
    public long genie_id;
    public double lat;
    public double lng;
}
