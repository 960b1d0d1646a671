/*
 * Keeps one shared chat-library context: the host application, the signed-in user, a cached device
 * id and device info, and one Retrofit interface built once. It is also the
 * WebServiceResponseListener that adds headers to each outgoing WebRequest and attaches that
 * interface to it. create must be called with the host MultiDexApplication before any lazy getter,
 * because the getters pass that application on as their Context. The user set through setUserModel
 * decides whether a TOKEN header is sent and which name, email and phone go with a device token
 * upload.
 */
package com.syvador.chat.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.syvador.chat.Utils.DeviceInfoUtil;
import com.syvador.chat.Utils.DeviceUtil;
import com.syvador.chat.model.DeviceInfoModal;
import com.syvador.chat.model.UserModel;
import com.syvador.chat.model.webrequestmodel.ChatUpdateDeviceTokenRequestModel;
import com.syvador.chat.webservice.ChatWebRequestConstants;
import com.syvador.chat.webservice.ChatWebRequestHelper;
import com.syvador.chat.webservice.ChatWebServices;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebRequestInterface;
import com.medy.retrofitwrapper.WebServiceResponseListener;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppBaseApplication implements WebServiceResponseListener,ChatWebRequestConstants {

    /**
     * Built on the first call to getWebRequestInterfaceDefault and reused after that, so an
     * executor passed on any later call has no effect.
     */
    private WebRequestInterface webRequestInterfaceDefault;
    /**
     * Null until create runs; every context-dependent getter passes it on as it is.
     */
    MultiDexApplication multiDexApplication;
    private UserModel userModel;
    private static AppBaseApplication instance;
    ChatWebRequestHelper chatWebRequestHelper;
    private DeviceInfoModal deviceInfoModal;
    private String deviceId;

    public AppBaseApplication() {

    }


    /**
     * The first call makes the instance and later calls return the same one, but it has no
     * application until create is called.
     */
    public static AppBaseApplication getInstance() {
        if (instance==null)
        instance= new AppBaseApplication();

        return instance;
    }

    public void create(MultiDexApplication multiDexApplication)
    {
        this.multiDexApplication = multiDexApplication;
    }




    /**
     * Built on first use from the stored application and cached; DEVICEINFO and APPINFO headers
     * both read this one object.
     */
    public DeviceInfoModal getDeviceInfoModal() {
        if (deviceInfoModal == null) {
            deviceInfoModal = new DeviceInfoModal(multiDexApplication);
        }
        return deviceInfoModal;
    }


    /**
     * Computed once and cached, so every request carries the same DEVICE-ID.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceUtil.getUniqueDeviceId(multiDexApplication);
        }
        return deviceId;
    }


    /**
     * The base URL given here is required by Retrofit.Builder. When the executor is null,
     * Retrofit's default callback executor is used. onWebRequestCall always passes the
     * background-thread executor, so its first call fixes where callbacks run.
     */
    public WebRequestInterface getWebRequestInterfaceDefault(Executor execuecutor) {
        if (webRequestInterfaceDefault == null) {
            OkHttpClient client = getOkHttpClient();
            Retrofit retrofit = null;

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://www.test.com/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create());

            if (execuecutor != null) {
                builder.callbackExecutor(execuecutor);
            }


            retrofit = builder
                    .build();
            webRequestInterfaceDefault = retrofit.create(WebRequestInterface.class);
        }
        return webRequestInterfaceDefault;
    }

    /**
     * Builds a new client on each call, with a 60000 ms (60 s) connect timeout, a 30000 ms (30 s)
     * read timeout and a 15000 ms (15 s) write timeout.
     */
    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(60000, TimeUnit.MILLISECONDS);
        client.readTimeout(30000, TimeUnit.MILLISECONDS);
        client.writeTimeout(15000, TimeUnit.MILLISECONDS);
        return client.build();
    }

    public UserModel getUserModel() {
        return userModel;
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        webRequest.addHeader("LANG", "1");
        webRequest.addHeader("DEVICE-ID", getDeviceId());
        webRequest.addHeader("DEVICETYPE", "A");
        webRequest.addHeader("DEVICEINFO", getDeviceInfoModal().toString());
        webRequest.addHeader("APPINFO", getDeviceInfoModal().getAppInfo());
        UserModel userModel = getUserModel();
        if (userModel != null) {
            webRequest.addHeader("TOKEN", userModel.getSlug());
        }
        webRequest.setWebRequestInterface(getWebRequestInterfaceDefault(WebRequest.getBackGroundThreadExecutor()));

    }


    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {


    }

    /**
     * Created lazily with the stored application, so it needs create to have run first.
     */
    public ChatWebRequestHelper getChatWebRequestHelper() {
        if (chatWebRequestHelper == null) {
            chatWebRequestHelper = new ChatWebRequestHelper(multiDexApplication);
        }
        return chatWebRequestHelper;
    }
    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Replaces any earlier user with a new UserModel built from the four values.
     */
    public void setUserModel(String userId,String name,String email,String phone)
    {
        this.userModel=new UserModel(userId,name,email,phone);
    }


    /**
     * @return Whether the app was built with BuildConfig.DEBUG=true
     */
    public boolean isDebugBuild() {

        // The package name can be overridden by a "manifest_pkg" meta-data entry, for builds whose
        // BuildConfig class sits in a package other than the installed one. For example, package
        // a.b with no such entry loads a.b.BuildConfig and reads its static DEBUG field.
        try {
                final String TAG_MANIFEST_PKG = "manifest_pkg";
                final String BUILD_CONFIG_CLS = ".BuildConfig";
                String packageName = multiDexApplication.getPackageName();
                final Bundle metaData = multiDexApplication.getPackageManager().getApplicationInfo(multiDexApplication.getPackageName(), PackageManager.GET_META_DATA).metaData;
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

    /**
     * Sends nothing when the token is null or only whitespace. The device fields are filled only
     * when a context is given, and the user fields only when a user is set. This instance is
     * passed as the listener for the response.
     */
    public void updateDeviceTokenToServer(Context context, String token) {
        if (token != null && token.trim().length() > 0) {
            ChatUpdateDeviceTokenRequestModel chatUpdateDeviceTokenRequestModel = new ChatUpdateDeviceTokenRequestModel();
            chatUpdateDeviceTokenRequestModel.device_token = token;
            if(context != null)
            {
                chatUpdateDeviceTokenRequestModel.android_id = DeviceInfoUtil.getAndroidID(context);
                chatUpdateDeviceTokenRequestModel.android_version = DeviceInfoUtil.getDeviceAndroidVersionName(context);
                chatUpdateDeviceTokenRequestModel.brand = DeviceInfoUtil.getBrandName(context);
                chatUpdateDeviceTokenRequestModel.model = DeviceInfoUtil.getModelName(context);
                // Joining with "" turns whatever value the helper returns into a String.
                chatUpdateDeviceTokenRequestModel.version_code = "" + DeviceInfoUtil.getSelfVersionCode(context);
                chatUpdateDeviceTokenRequestModel.version_name = "" + DeviceInfoUtil.getSelfVersionName(context);
            }
            if(userModel!=null)
            {
                chatUpdateDeviceTokenRequestModel.name=userModel.getFullName();
                chatUpdateDeviceTokenRequestModel.email=userModel.getEmail();
                chatUpdateDeviceTokenRequestModel.phone=userModel.getPhone();
            }
            getChatWebRequestHelper().updateDeviceTokenForChat(chatUpdateDeviceTokenRequestModel, this);
        }
    }

    /**
     * Logs at error level only when isDebugBuild returns true, and that check runs the reflection
     * again on every call.
     */
    public void printLog(String tag, String message)
    {
        if(isDebugBuild() && tag!=null && message!=null) {
            Log.e(tag, message);
        }
    }

    /**
     * Hands the URL to ChatWebServices; the Retrofit interface built here still uses its own
     * placeholder base URL.
     */
    public void setUrl(String url){
        ChatWebServices.setBase_url(url);
    }


}
