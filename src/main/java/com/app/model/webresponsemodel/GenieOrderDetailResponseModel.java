/*
 * Response whose data holds a single GenieOrderModel, read and written through getData and
 * setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GenieOrderModel;

public class GenieOrderDetailResponseModel extends AppBaseResponseModel {
    GenieOrderModel data;

    public GenieOrderModel getData() {
        return data;
    }

    public void setData(GenieOrderModel data) {
        this.data = data;
    }
}
