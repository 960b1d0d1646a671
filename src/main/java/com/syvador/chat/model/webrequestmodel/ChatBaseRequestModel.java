/*
 * Base chat request carrying the device id, read at construction, and a domain name.
 */
package com.syvador.chat.model.webrequestmodel;

import com.syvador.chat.application.AppBaseApplication;

public class ChatBaseRequestModel extends AppBaseRequestModel {
    public String device_id = AppBaseApplication.getInstance().getDeviceId();
    public String domain_name = "YOUR_DOMAIN_ID";
}
