/*
 * Response whose data holds a single FavouriteModel, read and written through getData and setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.FavouriteModel;

public class FavouriteResponseModel extends AppBaseResponseModel {

    FavouriteModel data;

    public FavouriteModel getData() {
        return data;
    }

    public void setData(FavouriteModel data) {
        this.data = data;
    }
}
