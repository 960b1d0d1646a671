/*
 * Application entry point: it binds the chat singleton to this application, sets the chat server
 * base URL, then requests a device token upload.
 */
package com.syvador.chat.application;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        AppBaseApplication.getInstance().create(this);
        AppBaseApplication.getInstance().setUrl("http://203.0.113.10/chatserver/Api/");
        AppBaseApplication.getInstance().updateDeviceTokenToServer(getApplicationContext(),"");
    }
}
