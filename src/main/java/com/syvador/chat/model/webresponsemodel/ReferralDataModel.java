/*
 * Plain model for referral text: one message to display and one to share. It has getters and
 * setters only.
 */
package com.syvador.chat.model.webresponsemodel;

import com.syvador.chat.model.AppBaseModel;

public class ReferralDataModel extends AppBaseModel {

    /**
     * Both fields stay null until set.
     */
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
