/*
 * Response whose data holds a single CartBranchModel, read and written through getData and
 * setData.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CartBranchModel;

public class CartResponseModel extends AppBaseResponseModel {

    CartBranchModel data;

    public CartBranchModel getData() {
        return data;
    }

    public void setData(CartBranchModel data) {
        this.data = data;
    }
}
