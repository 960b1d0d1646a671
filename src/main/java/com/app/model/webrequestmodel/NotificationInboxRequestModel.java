package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Inbox request; it adds only the caller's coordinates to the base fields.
 */
public class NotificationInboxRequestModel extends AppBaseRequestModel {

    public double lat;
    public double lng;
}
