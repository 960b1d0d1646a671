/*
 * Response whose data holds a single OrderModel, read and written through getData and setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.OrderModel;

public class OrderDetailResponseModel extends AppBaseResponseModel {
    OrderModel data;

    public OrderModel getData() {
        return data;
    }

    public void setData(OrderModel data) {
        this.data = data;
    }
}
