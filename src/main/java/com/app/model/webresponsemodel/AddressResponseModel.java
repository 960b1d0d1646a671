/*
 * Response wrapper whose data list of AddressModel is returned as stored, with no default.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AddressModel;

import java.util.List;

public class AddressResponseModel extends AppBaseResponseModel {

    List<AddressModel> data;

    public List<AddressModel> getData() {
        return data;
    }
}
