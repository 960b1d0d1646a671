package com.syvador.chat.model.webrequestmodel;

/**
 * Request registering the device token with guest contact details, device model and brand, Android
 * version, and app version code and name.
 */
public class ChatUpdateDeviceTokenRequestModel extends ChatBaseRequestModel {

    public String email;
    public String phone;
    public String name;
    public String device_token;
    public String model;
    public String brand;
    public String android_version;
    public String version_code;
    public String version_name;
    public String android_id;

}
