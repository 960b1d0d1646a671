/*
 * Response whose private data holds a single MenuModel, read and written through getData and
 * setData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MenuModel;

public class MenuDetailResponseModel extends AppBaseResponseModel {

    private MenuModel data;

    public MenuModel getData() {
        return data;
    }

    public void setData(MenuModel data) {
        this.data = data;
    }
}
