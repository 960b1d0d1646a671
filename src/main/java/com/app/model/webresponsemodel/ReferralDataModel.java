package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;

/**
 * Holds two messages, one for display and one for sharing. Each is a private String reachable only
 * through its own getter and setter.
 */
public class ReferralDataModel extends AppBaseModel {
    private String display_message;
    private String share_message;

    public String getDisplay_message() {
        return display_message;
    }

    public void setDisplay_message(String display_message) {
        this.display_message = display_message;
    }

    public String getShare_message() {
        return share_message;
    }

    public void setShare_message(String share_message) {
        this.share_message = share_message;
    }
}
