/*
 * Request carrying only the caller's latitude and longitude.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CountryChooserRequestModel extends AppBaseRequestModel {

    public double lat;
    public double lng;
}
