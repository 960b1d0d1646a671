/*
 * Response whose data holds a single GenieHomeModel, read and written through getData and setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GenieHomeModel;

public class GenieHomeResponseModel extends AppBaseResponseModel {

    GenieHomeModel data;

    public GenieHomeModel getData() {
        return data;
    }

    public void setData(GenieHomeModel data) {
        this.data = data;
    }
}
