/*
 * Is itself the MultiDexApplication and stores itself as the static instance in onCreate, so
 * getInstance returns null until the platform has created the application. It serves as its own
 * Context for device info, the device id and the request helper. As WebServiceResponseListener it
 * adds the same headers to every request and attaches one shared Retrofit interface, built with
 * the background executor on the first request.
 */
package com.syvador.chat.application;

import androidx.multidex.MultiDexApplication;

import com.syvador.chat.Utils.DeviceUtil;
import com.syvador.chat.model.DeviceInfoModal;
import com.syvador.chat.model.UserModel;
import com.syvador.chat.webservice.ChatWebRequestConstants;
import com.syvador.chat.webservice.ChatWebRequestHelper;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebRequestInterface;
import com.medy.retrofitwrapper.WebServiceResponseListener;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppBaseApplication_oldworking extends MultiDexApplication implements WebServiceResponseListener,ChatWebRequestConstants {

    WebRequestInterface webRequestInterfaceDefault;
    private UserModel userModel;
    /**
     * Public so that subclasses can read it; it is assigned only in onCreate.
     */
    public static AppBaseApplication_oldworking instance;
    ChatWebRequestHelper chatWebRequestHelper;
    DeviceInfoModal deviceInfoModal;
    String deviceId;

    public AppBaseApplication_oldworking() {

    }


    /**
     * Gives back whatever onCreate stored, with no lazy creation.
     */
    public static AppBaseApplication_oldworking getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored after super.onCreate, so callers see the instance only once the application has
        // started.
        instance = this;
    }


    public DeviceInfoModal getDeviceInfoModal() {
        if (deviceInfoModal == null) {
            deviceInfoModal = new DeviceInfoModal(this);
        }
        return deviceInfoModal;
    }


    /**
     * Computed from this application on first call and cached for the DEVICE-ID header.
     */
    public String getDeviceId_2() {
        if (deviceId == null) {
            deviceId = DeviceUtil.getUniqueDeviceId(this);
        }
        return deviceId;
    }


    /**
     * Only the first call builds the interface; the executor given then fixes the callback thread
     * for every later request.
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
     * A new client with 60 s connect, 30 s read and 15 s write timeouts each time it is called.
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
        webRequest.addHeader("DEVICE-ID", getDeviceId_2());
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
     * Lazily created with this application as its context and then reused.
     */
    public ChatWebRequestHelper getChatWebRequestHelper() {
        if (chatWebRequestHelper == null) {
            chatWebRequestHelper = new ChatWebRequestHelper(this);
        }
        return chatWebRequestHelper;
    }
    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
