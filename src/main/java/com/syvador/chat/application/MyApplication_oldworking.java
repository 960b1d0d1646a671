/*
 * Subclass of the self-registering application that, on start, sets the chat base URL, runs its
 * device token upload and initializes Firebase. getInstance casts the inherited static instance to
 * this type, which throws ClassCastException if the running application is some other subclass.
 * isDebugBuild reads BuildConfig.DEBUG by reflection, and printLog uses it to limit logging to
 * debug builds.
 */
package com.syvador.chat.application;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.syvador.chat.model.webrequestmodel.ChatUpdateDeviceTokenRequestModel;
import com.syvador.chat.webservice.ChatWebServices;

import java.lang.reflect.Field;

public class MyApplication_oldworking extends AppBaseApplication_oldworking{

    /**
     * Returns null before onCreate, because the instance is set there.
     */
    public static MyApplication_oldworking getInstance() {
        return (MyApplication_oldworking) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The base URL is set before the token upload so that any request it makes goes to this
        // server.
        ChatWebServices.setBase_url("http://203.0.113.10/chatserver/Api/");
        updateDeviceTokenToServer();
        FirebaseApp.initializeApp(this);
    }

    /**
     * Builds a request holding only the token, with no device or user fields, and passes this
     * application as the listener.
     */
    public void updateDeviceTokenToServer() {
        String token = "";
        if (token != null && token.trim().length() > 0) {
            ChatUpdateDeviceTokenRequestModel chatUpdateDeviceTokenRequestModel = new ChatUpdateDeviceTokenRequestModel();
            chatUpdateDeviceTokenRequestModel.device_token = token;
            getChatWebRequestHelper().updateDeviceTokenForChat(chatUpdateDeviceTokenRequestModel, this);
        }
    }

    /**
     * Error-level logging, done only when both arguments are non-null and the build is a debug
     * build.
     */
    public void printLog(String tag, String message)
    {
        if(isDebugBuild() && tag!=null && message!=null) {
            Log.e(tag, message);
        }
    }

    /**
     * @return Whether the app was built with BuildConfig.DEBUG=true
     */
    public boolean isDebugBuild() {

        // Looks up BuildConfig in the package named by the "manifest_pkg" meta-data if present,
        // otherwise in the installed package name, and reads its static DEBUG field. Any exception
        // gives false.
        try {
            final String TAG_MANIFEST_PKG = "manifest_pkg";
            final String BUILD_CONFIG_CLS = ".BuildConfig";
            String packageName = getPackageName();
            final Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                final String metaPkg = metaData.getString(TAG_MANIFEST_PKG, null);
                if (metaPkg != null) {
                    packageName = metaPkg;
                }
            }
            final Class<?> bcCls = Class.forName(packageName + BUILD_CONFIG_CLS);
            final Field bcCls_DEBUG = bcCls.getField("DEBUG");
            bcCls_DEBUG.setAccessible(true);
            boolean isDebugBuild = bcCls_DEBUG.getBoolean(null);
            return isDebugBuild;

        } catch (Throwable t) {
            final String msg = t.getMessage();
            if ((msg != null) && msg.contains("BuildConfig")) {
                return false;
            } else {
                // we can't know whether it's a debug build or not
                return false;
            }
        }
    }



}
