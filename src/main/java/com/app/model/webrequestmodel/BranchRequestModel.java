/*
 * Branch list request with the caller's coordinates, an optional promo code, keyword and type
 * option. Its filter list is marked ParamJSON, unlike the plain fields.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.FilterModel;
import com.medy.retrofitwrapper.ParamJSON;

import java.util.List;

public class BranchRequestModel extends AppBaseRequestModel {

    public double lat;
    public double lng;
    public String promocode;
    public String keyword;
    public String restaurant_type_option;
    @ParamJSON
    public List<FilterModel> restaurant_filter_by;
}
