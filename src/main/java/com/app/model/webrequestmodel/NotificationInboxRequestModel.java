package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Inbox request, also used by the newer home, store and search pages. Besides the caller's
 * coordinates it carries the optional fields those pages set; unset ones stay null and are not sent.
 */
public class NotificationInboxRequestModel extends AppBaseRequestModel {

    public double lat;
    public double lng;
    public String keyword;
    public Integer storetype;
    public String storeid;
    public String supercategory;
    public String category;
    public String branch_id;
}
