/*
 * Response whose private data holds a single BranchModel, read and written through getData and
 * setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.BranchModel;

public class RestaurantLoginResponseModel extends AppBaseResponseModel {

    private BranchModel data;

    public BranchModel getData() {
        return data;
    }

    public void setData(BranchModel data) {
        this.data = data;
    }
}
