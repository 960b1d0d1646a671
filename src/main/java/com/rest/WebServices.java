/*
 * Each static native method returns an endpoint string from the native library "rest", so the
 * paths are not Java literals. WebRequestHelper calls one of them in every request method, usually
 * as a path relative to its base URL. The library is loaded once, when the class is first
 * initialized, and no method can be used before that load succeeds.
 */
package com.rest;

/**
 * This class is used to store web service url constants
 */
public final class WebServices {
    static {
        // Runs once during class initialization; if the library cannot be found,
        // UnsatisfiedLinkError is thrown and later uses of the class fail with
        // NoClassDefFoundError, which breaks every WebRequestHelper call.
        System.loadLibrary("rest");
    }

    public static native String PushAuthPrivate();

    public static native String UpdateDeviceToken();

    public static native String CheckUser();

    public static native String NewUser();

    public static native String VerifyOtp();

    public static native String ResendOtp();

    /**
     * Used by the GET getProfile; the POST overload uses GetUserProfile instead.
     */
    public static native String GetProfile();

    /**
     * Shared by logout and logoutAndChangeCountry.
     */
    public static native String Logout();

    public static native String GetBranches();

    public static native String GetBranchMenu();

    public static native String GetBranchMenuDetail();

    public static native String AddAddress();

    public static native String GetAddress();

    public static native String EditAddress();

    /**
     * Returns a format template, not a finished path: deleteAddress substitutes the address id
     * into it with String.format.
     */
    public static native String DeleteAddress();

    public static native String FavUnFavourite();

    public static native String GetFavourite();

    public static native String GetCartDetail();

    public static native String PlaceOrder();

    public static native String GetAllOrder();

    public static native String GetOrderDetail();

    public static native String ChangeStatus();

    public static native String WalletRecharge();

    public static native String SearchRestaurant();

    public static native String LatestUnreviewOrders();

    public static native String RreviewOrders();

    public static native String RefferAndEarn();

    public static native String GetOfferBranches();

    public static native String GetOfferPromocodeBranches();

    public static native String GetHelpPage();

    public static native String addRecommendedRestaurent();

    public static native String AddRecommendResto();

    /**
     * Used by both uploadFile and uploadFileCustom.
     */
    public static native String UploadFile();

    public static native String GenieHomePage();

    public static native String GenieVehicleList();

    public static native String GenieGetCart();

    public static native String GeniePlaceOrder();

    public static native String GetGenieOrderDetail();

    public static native String GetNotificationInboxList();

    public static native String VerifyPassword();
    public static native String GetPaymentMethodList();

    public static native String GetBranchesNew();

    public static native String GetRestaurantForCuisine();

    public static native String GetBranchMenusView2();

    public static native String UpdateMobileNumber();

    public static native String DeactivateOtp();

    public static native String UpdateProfile();

    public static native String GetUserProfile();

    public static native String GetCancelOrderReasons();

    public static native String GetCustomerSupport();

    public static native String GetNewHome();

    public static native String GetFoodPage();

    public static native String GetInstaPage();

    public static native String GetMinibarPage();

    public static native String GetInstaPageByStoreId();

    public static native String GetSubCategory();

    public static native String GetItemByCategoryId();

    public static native String GetNewHomeSearch();

    public static native String GetMinibarSearch();

    public static native String GetRefer();

    /**
     * Unlike the other paths, this value is used as a complete URL, without the base URL in front.
     */
    public static native String CountryList();
}
