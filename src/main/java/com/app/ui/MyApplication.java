/*
 * Application singleton that holds session state in memory and starts app-wide services. onCreate
 * sets up the database tables, initializes Places with a key from resources, starts the location
 * service and sets up the chat module with the current user. It keeps the selected branch, the
 * address list, a pending review order and the Places autocomplete filter, a bounds rectangle and
 * country taken from an address. A 401 web response clears the address list and the logged-in
 * user; moving to RegisterActivity is a separate call. The device push token is sent to both the
 * app server and the chat module.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

import com.R;
import com.app.appbase.AppBaseApplication;
import com.app.appbase.AppBaseLocationService;
import com.app.appbase.AppBaseResponseModel;
import com.app.database.DaoManager;
import com.app.database.tables.FavoriteTable;
import com.app.database.tables.RecentTable;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdateDeviceTokenRequestModel;
import com.app.model.webresponsemodel.UnReviewOrderResponseModel;
import com.app.ui.register.RegisterActivity;
import com.fcm.NotificationPrefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.gson.Gson;
import com.syvador.chat.Utils.DeviceInfoUtil;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends AppBaseApplication
{
    /**
     * Casts the static instance kept by AppBaseApplication; this only works when this class is the
     * app's registered Application.
     */
    public static MyApplication getInstance()
    {
        return (MyApplication) instance;
    }

    private BranchModel branchModel;
    private List<AddressModel> addressList=new ArrayList<>();

    private UnReviewOrderResponseModel.DataBean reviewOrderResponseModel;

    public void setBranchModel(BranchModel branchModel)
    {
        this.branchModel=branchModel;
    }

    public BranchModel getBranchModel()
    {
        return branchModel;
    }

    public List<AddressModel> getAddressList()
    {
        return addressList;
    }

    /**
     * Copies the items into the existing list instead of replacing it, so a list returned earlier
     * by getAddressList stays live. The argument must be non-null, since addAll throws on null.
     */
    public void setAddressList(List<AddressModel> addressList) {
        this.addressList.clear();
        this.addressList.addAll(addressList);
    }

    public UnReviewOrderResponseModel.DataBean getReviewOrderResponseModel() {
        return reviewOrderResponseModel;
    }

    public void setReviewOrderResponseModel(UnReviewOrderResponseModel.DataBean reviewOrderResponseModel) {
        this.reviewOrderResponseModel = reviewOrderResponseModel;
    }

    /**
     * Clears only in-memory addresses and the stored user; the model argument is not read here.
     */
    public void unAuthorizedResponse(AppBaseResponseModel model)
    {
        setAddressList(new ArrayList<AddressModel>());
        getUserPrefs().clearLoggedInUser();
    }

    /**
     * The activity is started from the application context, so NEW_TASK is required. CLEAR_TASK
     * then removes the old back stack so the user cannot go back into logged-in screens. When a
     * model is given, it is passed as JSON under "unAuth".
     */
    public void moveToLoginActivity(AppBaseResponseModel model) {
        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
        if(model!=null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("unAuth", new Gson().toJson(model));
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        super.onWebRequestResponse(webRequest);

        // Any 401 reply logs the user out locally, but no screen change happens here.
        if(webRequest.getResponseCode()==401)
        {
            unAuthorizedResponse(null);
        }

    }

    public void updateDeviceTokenToServer()
    {
        String deviceToken= NotificationPrefs.getInstance(this).getNotificationToken();
        // Returns without sending when there is no token, the token is blank, or no country info
        // is available.
        if(deviceToken==null || deviceToken.trim().length()==0 || getUserCountryInfo()==null)
        {
            return;
        }
        UpdateDeviceTokenRequestModel requestModel=new UpdateDeviceTokenRequestModel();
        requestModel.device_token = deviceToken;
        requestModel.android_id= DeviceInfoUtil.getAndroidID(getApplicationContext());
        requestModel.android_version= DeviceInfoUtil.getDeviceAndroidVersionName(getApplicationContext());
        requestModel.brand= DeviceInfoUtil.getBrandName(getApplicationContext());
        requestModel.model= DeviceInfoUtil.getModelName(getApplicationContext());
        requestModel.version_code= DeviceInfoUtil.getSelfVersionCode(getApplicationContext())+"";
        requestModel.version_name= DeviceInfoUtil.getSelfVersionName(getApplicationContext())+"";
        getWebRequestHelper().updateDeviceToken(requestModel,this);

        // The same token is also registered with the chat module so it can deliver its own
        // notifications.
        com.syvador.chat.application.AppBaseApplication.getInstance().updateDeviceTokenToServer(getApplicationContext(),deviceToken);



    }

    public void showOtp(String otp)
    {
        if(otp==null || otp.trim().length()==0)
        {
            return;
        }

    }

    /**
     * Writes only in debug builds, at error level so the output shows even when log filters are
     * strict.
     */
    public void printLog(String tag,String text)
    {
        if(!isDebugBuild() || tag==null || text==null)
        {
            return;
        }
        Log.e(tag,text);
    }

    /**
     * DAO setup comes before the location service and chat init, so the tables are ready before
     * either of them runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setUpDao();
        Places.initialize(getApplicationContext(), getResources().getString(R.string.android_key));

        startLocationService(null);
        chatInitialization();
    }

    private void setUpDao()
    {
        FavoriteTable.getInstance();
        RecentTable.getInstance();
        DaoManager.getInstance().loadDao();
    }

    public void startLocationService(ServiceConnection connection)
    {
        // Without Google Play Services the location service is never started or bound.
        if (Utils.getGooglePlayServicesAvailableStatus(this) != ConnectionResult.SUCCESS)
        {
            return;
        }
        if (PermissionHelperNew.hasLocationPermission(this))
        {
            Intent intent = new Intent(this, AppBaseLocationService.class);
            // If the service is not running, it is started without a connection or bound with one.
            // If it is already running, it is only bound when a connection is given, so a second
            // start is avoided.
            if (!AppBaseLocationService.isRunning(this))
            {
                try
                {
                    if (connection == null)
                    {
                        startService(intent);
                    } else
                    {
                        bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    }

                } catch (IllegalStateException e)
                {
                }

            } else
            {
                if (connection != null)
                {
                    bindService(intent, connection, Context.BIND_AUTO_CREATE);
                }
            }
        }
    }

    public void stopLocationService() {
        try {
            Intent intent = new Intent(this, AppBaseLocationService.class);
            stopService(intent);
        } catch (IllegalStateException e) {
        }
    }

    private RectangularBounds autoCompleteBound;
    private String autoCompleteCountry;

    /**
     * Builds a rectangle around the address location from Utils.getLatLngBounds with a radius of
     * 120. A missing address or location clears the bound.
     */
    private void setAutoCompleteBound(AddressModel addressModel)
    {
        if(addressModel==null || addressModel.getLocation()==null)
        {
            autoCompleteBound=null;
            return;
        }
        LatLng center =addressModel.getLocation();
        double radius=120;
        LatLngBounds bounds= Utils.getLatLngBounds(center,radius);
        autoCompleteBound =RectangularBounds.newInstance(bounds.southwest,bounds.northeast);
    }

    public String getAutoCompleteCountry()
    {
        return autoCompleteCountry;
    }

    public RectangularBounds getAutoCompleteBound()
    {
        return autoCompleteBound;
    }

    public void setAutocompleteFilter(AddressModel addressModel)
    {
        if(addressModel!=null)
        {
            setAutoCompleteBound(addressModel);
            String country=addressModel.getCountry();
            // A blank country is stored as null so the autocomplete is not limited by an empty
            // country value.
            if(country!=null && !country.trim().isEmpty())
            {
                autoCompleteCountry =country;
            }
            else
            {
                autoCompleteCountry =null;
            }
        }
        else
        {
            // A null address clears both the bound and the country, so the search is no longer
            // restricted.
            autoCompleteBound=null;
            autoCompleteCountry =null;
        }
    }

    /**
     * The chat module must be created before its URL and user data are set.
     */
    private void chatInitialization() {
        com.syvador.chat.application.AppBaseApplication.getInstance().create(this);
        com.syvador.chat.application.AppBaseApplication.getInstance().setUrl("https://chat.example/Api/");
        setChatUserData();
    }

    /**
     * Does nothing when no user is logged in; otherwise passes slug, full name, email and phone to
     * the chat module.
     */
    public void setChatUserData() {
        if(getUserModel()!=null) {
            UserModel userModel = getUserModel();
            com.syvador.chat.application.AppBaseApplication.getInstance().setUserModel(userModel.getSlug(), userModel.getFullName(), userModel.getEmail(), userModel.getPhone());

        }
    }
}
