/*
 * Serves as the app-wide singleton that loads the signed-in user, saved address, carts,
 * notification inbox and country settings from the preference stores in onCreate, and keeps each
 * cached copy and its stored copy in step through paired setters. It also builds the network layer
 * lazily: getWebRequestHelper picks the stored country's base URL when there is one, and
 * onWebRequestCall stamps each request it receives with device and user headers before handing it
 * the shared Retrofit interface. The UserPrefs listener callbacks replace the cached user, so
 * getUserModel reflects them without rereading preferences.
 */
package com.app.appbase;

import com.R;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.CountryModel;
import com.app.model.GenieCartModelLocal;
import com.app.model.NotificationInboxModel;
import com.app.model.UserModel;
import com.app.preferences.AppPrefs;
import com.app.preferences.CountryPrefs;
import com.app.preferences.UserPrefs;
import com.base.BaseApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebRequestInterface;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.model.DeviceInfoModal;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AppBaseApplication extends BaseApplication implements UserPrefs.UserPrefsListener, WebServiceResponseListener, WebRequestConstants {
    /**
     * Request code handed to the Play services error dialog, so the calling activity can tell that
     * result apart from its other activity results.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1100;
    String deviceId;
    DeviceInfoModal deviceInfoModal;
    WebRequestInterface webRequestInterfaceDefault;
    WebRequestHelper webRequestHelper;
    /**
     * Holds the resource symbol plus a trailing space, set in onCreate, so callers can append an
     * amount straight after it; it stays empty until onCreate runs.
     */
    public String currency_symbol = "";

    private UserModel userModel;
    private AddressModel locationModel;
    private UserPrefs userPrefs;
    private AppPrefs appPrefs;
    private CountryPrefs countryPrefs;
    private CartModelLocal cartModelLocal, cartModelLocalForMenuFileUpload;
    private GenieCartModelLocal genieCartModelLocal;
    private List<NotificationInboxModel> notificationInboxList;
    private CountryModel userCountryInfo;

    /**
     * Casts the instance held by BaseApplication; the cast throws ClassCastException if the
     * running application is not a subclass of this class.
     */
    public static AppBaseApplication getInstance() {
        return (AppBaseApplication) BaseApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppNotificationMessagingService.createNotificationChannel(this);
        currency_symbol = getResources().getString(R.string.currency_symbol) + " ";

        // The preference stores are created here, so getUserPrefs, getAppPrefs, getCountryPrefs
        // and the setters that save through them cannot be used before onCreate has run.
        userPrefs = new UserPrefs(this);
        // Registering as listener is what lets the three UserPrefs callbacks below replace
        // userModel; without it the cache would hold only the user read on the next line.
        userPrefs.addListener(this);
        userModel = userPrefs.getLoggedInUser();
        appPrefs = new AppPrefs(this);
        locationModel = appPrefs.getLocationAddress();
        cartModelLocal = appPrefs.getUserCart();
        genieCartModelLocal = appPrefs.getUserGenieCart();
        notificationInboxList = appPrefs.getNotificationInboxList();

        countryPrefs = new CountryPrefs(this);
        userCountryInfo = countryPrefs.getUserCountryInfo();
    }

    public DeviceInfoModal getDeviceInfoModal() {
        // Built once on first use and then reused for the DEVICEINFO and APPINFO header values.
        if (deviceInfoModal == null) {
            deviceInfoModal = new DeviceInfoModal(this);
        }
        return deviceInfoModal;
    }

    public String getDeviceId_2() {
        // The device id is looked up once and cached, so each request sent through
        // onWebRequestCall carries the same DEVICE-ID value.
        if (deviceId == null) {
            deviceId = DeviceUtil.getUniqueDeviceId(this);
        }
        return deviceId;
    }

    public WebRequestHelper getWebRequestHelper() {
        // Created on first call; if a country is already stored its base URL is used, otherwise
        // the helper's own default. Later country changes reach it through setUserCountryInfo.
        if (webRequestHelper == null) {
            if (getUserCountryInfo() != null) {
                webRequestHelper = new WebRequestHelper(this, getUserCountryInfo().getBase_url());
            } else {
                webRequestHelper = new WebRequestHelper(this);
            }
        }
        return webRequestHelper;
    }

    public WebRequestInterface getWebRequestInterfaceDefault(Executor executor) {
        // The interface is built only once, so the executor passed on the first call is kept and
        // the executor argument of every later call is ignored.
        if (webRequestInterfaceDefault == null) {
            OkHttpClient client = getOkHttpClient();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://www.test.com/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create());
            // A null executor leaves Retrofit's default callback executor in place.
            if (executor != null) {
                builder.callbackExecutor(executor);
            }
            Retrofit retrofit2 = builder.build();
            webRequestInterfaceDefault = retrofit2.create(WebRequestInterface.class);
        }
        return webRequestInterfaceDefault;
    }

    public OkHttpClient getOkHttpClient() {
        // A new client is built on each call; connecting may take up to 60 seconds, reads 30 and
        // writes 15.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    @Override
    public void userLoggedIn(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void loggedInUserClear() {
        this.userModel = null;
    }

    /**
     * Writes the cached user back only when someone is signed in; a null user is never passed to
     * updateLoggedInUser here.
     */
    public void updateUserInPrefs() {
        if (userModel != null)
            userPrefs.updateLoggedInUser(userModel);
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public AppPrefs getAppPrefs() {
        return appPrefs;
    }

    public AddressModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(AddressModel locationModel) {
        // The address is saved straight away as well as cached, keeping the two copies in step.
        this.locationModel = locationModel;
        getAppPrefs().saveAddressInUser(this.locationModel);
    }

    public CartModelLocal getCartModelLocal() {
        // A cart whose branch id is 0 counts as empty and is reported as null, so callers only see
        // a cart tied to a branch.
        if (cartModelLocal != null && cartModelLocal.getBranch_id() == 0)
            return null;
        return cartModelLocal;
    }

    public void setCartModelLocal(CartModelLocal cartModelLocal) {
        this.cartModelLocal = cartModelLocal;

        // For a cart tied to a branch, quantities are recomputed first; if the total comes to 0
        // the cart is swapped for a fresh CartModelLocal before saving. Example: removing the last
        // item leaves total 0, so a new cart is stored instead of the emptied one. A null or
        // branch-0 cart is saved as given.
        if (this.cartModelLocal != null && this.cartModelLocal.getBranch_id() > 0) {
            this.cartModelLocal.updateQuantity();
            if (this.cartModelLocal.getTotal_quantity() == 0)
                this.cartModelLocal = new CartModelLocal();
        }
        getAppPrefs().saveUserCart(this.cartModelLocal);
    }

    public int getGooglePlayServicesAvailableStatus() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    }

    public boolean isPlayServiceUpdated() {
        return getGooglePlayServicesAvailableStatus() == ConnectionResult.SUCCESS;
    }

    /**
     * Shows the Play services error dialog on the given activity as a side effect and returns true
     * when the error is one the user can resolve; otherwise no dialog is shown and false is
     * returned.
     */
    public boolean isPlayServiceErrorUserResolvable(AppBaseActivity activity) {
        int resultCode = getGooglePlayServicesAvailableStatus();
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability.isUserResolvableError(resultCode)) {
            googleApiAvailability.getErrorDialog(activity, resultCode,
                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        // Adds fixed language and device type codes, the cached device id, and device and app info
        // from DeviceInfoModal to the request.
        webRequest.addHeader("LANG", "1");
        String deviceID = getDeviceId_2();
        webRequest.addHeader("DEVICE-ID", deviceID);
        webRequest.addHeader("DEVICETYPE", "A");
        webRequest.addHeader("DEVICEINFO", getDeviceInfoModal().toString());
        webRequest.addHeader("APPINFO", getDeviceInfoModal().getAppInfo());

        UserModel userModel = getUserModel();
        // TOKEN is sent only while a user is signed in, carrying that user's slug.
        if (userModel != null) {
            webRequest.addHeader("TOKEN", userModel.getSlug());
        }
        // Requests get the shared interface built with the background-thread executor, unless it
        // was already created earlier with a different executor.
        webRequest.setWebRequestInterface(getWebRequestInterfaceDefault(WebRequest.getBackGroundThreadExecutor()));
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

    }

    public CartModelLocal getCartModelLocalForMenuFileUpload() {
        // Mirrors getCartModelLocal for the separate menu-upload cart, with the same branch id 0
        // rule.
        if (cartModelLocalForMenuFileUpload != null && cartModelLocalForMenuFileUpload.getBranch_id() == 0)
            return null;
        return cartModelLocalForMenuFileUpload;
    }

    public void setCartModelLocalForMenuFileUpload(CartModelLocal cartModelLocalForMenuFileUpload) {
        this.cartModelLocalForMenuFileUpload = cartModelLocalForMenuFileUpload;

        // Same recount and reset as setCartModelLocal, saved under its own preference entry.
        if (this.cartModelLocalForMenuFileUpload != null && this.cartModelLocalForMenuFileUpload.getBranch_id() > 0) {
            this.cartModelLocalForMenuFileUpload.updateQuantity();
            if (this.cartModelLocalForMenuFileUpload.getTotal_quantity() == 0)
                this.cartModelLocalForMenuFileUpload = new CartModelLocal();
        }
        getAppPrefs().saveUserCartForMenuFileUpload(this.cartModelLocalForMenuFileUpload);
    }

    public GenieCartModelLocal getGenieCartModelLocal() {
        // Branch id 0 again means no cart, but unlike the other carts the setter stores this one
        // without recounting quantities.
        if (genieCartModelLocal != null && genieCartModelLocal.getBranch_id() == 0)
            return null;
        return genieCartModelLocal;
    }

    public void setGenieCartModelLocal(GenieCartModelLocal genieCartModelLocal) {
        this.genieCartModelLocal = genieCartModelLocal;
        getAppPrefs().saveUserGenieCart(this.genieCartModelLocal);
    }

    public List<NotificationInboxModel> getNotificationInboxList() {
        return notificationInboxList;
    }

    public void setNotificationInboxList(List<NotificationInboxModel> notificationInboxList) {
        this.notificationInboxList = notificationInboxList;
        // Every set is persisted too, so the stored inbox matches the cached list after each call.
        getAppPrefs().saveNotificationInboxList(this.notificationInboxList);
    }

    public CountryPrefs getCountryPrefs() {
        return countryPrefs;
    }

    public CountryModel getUserCountryInfo() {
        return userCountryInfo;
    }

    public void setUserCountryInfo(CountryModel userCountryInfo) {
        // Saves the country, then repoints an existing helper at its base URL; if the helper is
        // not built yet, getWebRequestHelper picks the new URL up when first called.
        this.userCountryInfo = userCountryInfo;
        getCountryPrefs().saveUserCountryInfo(this.userCountryInfo);

        if (webRequestHelper != null) {
            webRequestHelper.setBaseUrl(this.userCountryInfo.getBase_url());
        }
    }
}
