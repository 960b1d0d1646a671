/*
 * Response whose private data holds a single GenieCartDetailsModel, read and written only through
 * getData and setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GenieCartDetailsModel;

public class GenieCartResponseModel extends AppBaseResponseModel {
    private GenieCartDetailsModel data;

    public GenieCartDetailsModel getData() {
        return data;
    }

    public void setData(GenieCartDetailsModel data) {
        this.data = data;
    }
}
