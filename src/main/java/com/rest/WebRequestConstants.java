/*
 * Shared constants for the REST layer: header names and fixed header values, payment-type codes,
 * the numeric ids that WebRequestHelper stamps on each WebRequest, activity request codes, and
 * string keys for extras and dialog arguments. WebRequestHelper implements this interface, so it
 * uses every name here without qualification; any class that implements it gets the same shortcut.
 */
package com.rest;

public interface WebRequestConstants {


    /**
     * Header names, each paired with a fixed value only where one is defined here: DEVICETYPE goes
     * with "A" and LANG with "1", while DEVICE-ID, TOKEN, DEVICEINFO and APPINFO have no value
     * constant in this interface.
     */
    String HEADER_KEY_DEVICETYPE = "DEVICETYPE";
    String HEADER_DEVICETYPE_VALUE = "A";//A for "android"

    String HEADER_KEY_DEVICE_ID = "DEVICE-ID";

    String HEADER_KEY_TOKEN = "TOKEN";

    String HEADER_KEY_LANG = "LANG";
    String HEADER_LANG_VALUE = "1";

    String HEADER_KEY_DEVICEINFO = "DEVICEINFO";

    String HEADER_KEY_APPINFO = "APPINFO";


    String OPEN_WITH_RQUEST_CODE = "OPEN_WITH_REQUEST_CODE";


    /**
     * Payment-type codes: 2 is skipped, so the four codes are 1, 3, 4 and 5.
     */
    int COD = 1;
    int WALLET = 3;
    int BANK_TRANSFER = 4;
    int PAY543 = 5;



    /**
     * WebRequestHelper passes one of these ids to each WebRequest it builds, which lets calls be
     * told apart when answered. Ids are unique except where two helper methods deliberately reuse
     * one, and the run has gaps (45, 47, 48, 50 and 60 are never defined).
     */
    int ID_UPDATE_DEVICE_TOKEN = 1;
    int ID_CHECK_USER = 2;
    int ID_NEW_USER = 3;
    int ID_VERIFY_OTP = 4;
    int ID_RESEND_OTP = 5;
    int ID_LOGIN = 6;
    int ID_LOGOUT = 7;
    int ID_GET_PROFILE = 8;
    int ID_BRANCHES = 9;
    int ID_BRANCH_MENU = 10;
    int ID_ADD_ADDRESS = 11;
    int ID_GET_ADDRESS = 12;
    int ID_EDIT_ADDRESS = 13;
    int ID_DELETE_ADDRESS = 14;
    int ID_FAV_UN_FAV = 15;
    int ID_FAVOURITE_BRANCH= 16;
    int ID_BRANCH_MENU_DETAIL= 17;
    int ID_CART_DETAIL= 18;
    int ID_PLACE_ORDER= 19;
    int ID_ALL_ORDER= 20;
    int ID_ORDER_DETAIL= 21;
    int ID_CHANGE_STATUS= 22;
    int ID_WALLET_RECHARGE= 23;
    int ID_SEARCH_RESTAURANT= 24;
    int ID_LATEST_UNREVIEW_ORDERS= 25;
    int ID_REVIEW_ORDERS= 26;

    int ID_REFFER_AND_EARN= 27;
    int ID_OFFER_BRANCHES= 28;
    int ID_OFFER_PROMOCODE_BRANCHES= 29;
    int ID_HELP_PAGE= 30;
    int ID_ADD_RECOMMENDED= 31;
    int ID_UPLOADFILE= 32;
    int ID_GENIE_HOME= 33;
    int ID_GENIE_GET_CART= 34;
    int ID_GENIE_PLACE_ORDER= 35;
    int ID_GENIE_VEHICLE_LIST= 36;
    int ID_GENIE_ORDER_DETAIL= 37;
    int ID_NOTIFICATION_INBOX_LIST= 38;
    int ID_VERIFY_PASSWORD= 39;
    int ID_PAYMENT_METHOD= 40;
    int ID_COUNTRY_LIST= 41;

    int ID_LOGOUT_CHANGE_COUNTRY= 42;
    int ID_RESTAURANT_FOR_CUISINE= 43;
    int ID_BRANCH_MENUS_VIEW2= 44;
    /**
     * updateUserNobileNumber and deactivateotp both answer with an OTP for the number sent, and
     * their screens handle that answer the same way, so they share this id. getBranchesNew,
     * getCustomerSupport and getProfile(UserRequestModel, ...) likewise reuse ID_BRANCHES,
     * ID_HELP_PAGE and ID_GET_PROFILE.
     */
    int ID_UPDATE_MOBILE_NUMBER= 46;
    int ID_UPDATE_PROFILE= 49;
    int ID_CANCEL_ORDER_REASONS= 51;
    int ID_NEW_HOME= 52;
    int ID_FOOD_PAGE= 53;
    int ID_INSTA_PAGE= 54;
    int ID_MINIBAR_PAGE= 55;
    int ID_SUB_CATEGORY= 56;
    int ID_ITEM_BY_CATEGORY= 57;
    int ID_NEW_HOME_SEARCH= 58;
    int ID_REFER= 59;
    int ID_MINIBAR_SEARCH= 61;
    int ID_INSTA_PAGE_BY_STORE_ID= 62;




    /**
     * Request codes for starting screens for a result. Most fall in 101 to 115, but ORDER_PLACE is
     * 10 and CHECK_SETTINGS is 1000; a new code must not equal any value here or two results could
     * not be told apart.
     */
    int REQUEST_CODE_LOGIN = 101;
    int REQUEST_CODE_CHECK_SETTINGS = 1000;
    int REQUEST_CODE_LOGIN_FROM_CART = 104;
    int REQUEST_CODE_SELECT_ADDRESS = 105;
    int REQUEST_CODE_ADD_ADDRESS = 106;
    int REQUEST_CODE_APPLY_COUPON = 108;
    int REQUEST_CODE_PICKUP_ADDRESS = 109;
    int REQUEST_CODE_DROP_ADDRESS = 110;
    int REQUEST_CODE_TASK = 111;
    int REQUEST_CODE_GENIE_ORDER_PLACE = 112;
    int REQUEST_CODE_GENIE_CART = 113;
    int REQUEST_CODE_LOGIN_FROM_GENIE_CART = 114;
    int REQUEST_CODE_NOTIFICATION_INBOX = 115;
    int REQUEST_CODE_ORDER_PLACE = 10;
    /**
     * Keys for values carried with a request or passed between screens; WebRequestHelper stores
     * extras under DATA and, for deleteAddress only, under DATA1.
     */
    String DATA = "DATA";
    String DATA1 = "DATA1";
    String DATA3 = "DATA3";
    String DATA4 = "DATA4";
    String PHONE = "PHONE";
    String EMAIL = "EMAIL";
    String DATA2 = "DATA2";


    /**
     * Argument keys for a dialog's message, title and its positive and negative button labels.
     */
    String MESSAGE = "message";
    String TITLE = "title";
    String POS_BTN = "pos_btn";
    String NEG_BTN = "neg_btn";

    String WORK = "WORK";
    String OTHER = "OTHER";
    int POS = 2;

    String DIFF_RESULT = "DiffResult";

    String OTP = "OTP";
    String VERIFY_FROM = "VERIFY_FROM";

    String GENIE_DATA = "GENIE_DATA";
    String RESTAURANT_TYPE_DATA = "RESTAURANT_TYPE_DATA";
    String BRANCE_OFFER_ID = "BRANCE_OFFER_ID";
    String BRANCE_OFFER_IMG = "BRANCE_OFFER_IMG";
    String BRANCE_OFFER_DESCRIPTION = "BRANCE_OFFER_DESCRIPTION";

    String HELP_URL = "URL";
    String HELPURLTITEL = "URL_TITEL";
    String HOME = "HOME";

    String VERIFICATION = "V";

    /**
     * Default country id and dialling code; COUNTRY_MOBILE_CODE is the key name, not the code
     * itself.
     */
    String COUNTRY_ID_VALUE = "0";
    String COUNTRY_MOBILE_CODE_VALUE = "+260";
    String COUNTRY_MOBILE_CODE = "COUNTRY_MOBILE_CODE";
}
