/*
 * Response whose data holds a list of NotificationInboxModel items, read and written through
 * getData and setData. The list is null until set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.NotificationInboxModel;

import java.util.List;

public class NotificationInboxResponseModel extends AppBaseResponseModel {

    List<NotificationInboxModel> data;

    public List<NotificationInboxModel> getData() {
        return data;
    }

    public void setData(List<NotificationInboxModel> data) {
        this.data = data;
    }
}
