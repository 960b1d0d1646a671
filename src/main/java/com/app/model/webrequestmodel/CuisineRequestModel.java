/*
 * Request parameters for a cuisine lookup by location: latitude, longitude, a cuisine id, and a
 * filter list carrying the @ParamJSON marker.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.FilterModel;
import com.medy.retrofitwrapper.ParamJSON;

import java.util.List;

public class CuisineRequestModel extends AppBaseRequestModel {
    public double lat;
    public double lng;
    @ParamJSON
    public List<FilterModel> restaurant_filter_by;
    public String cusiene_id;

}
