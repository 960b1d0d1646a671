/*
 * Request carrying a device token with the Android id, brand, model and Android version, plus a
 * version name and version code.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class UpdateDeviceTokenRequestModel extends AppBaseRequestModel {

    public String device_token;
    public String android_id;
    public String brand;
    public String version_name;
    public String android_version;
    public String model;
    public String version_code;
}
