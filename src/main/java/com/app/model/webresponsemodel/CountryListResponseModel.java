/*
 * Response wrapper whose data list of CountryModel is returned as stored, with no default.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CountryModel;

import java.util.List;

public class CountryListResponseModel extends AppBaseResponseModel {

    List<CountryModel> data;

    public List<CountryModel> getData() {
        return data;
    }
}
