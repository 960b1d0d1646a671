/*
 * Response whose data is a plain String rather than a model object.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class UploadMenuFileResponse extends AppBaseResponseModel {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
