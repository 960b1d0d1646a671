/*
 * Builds and sends one HTTP request per backend action. Each public method fetches a relative path
 * from the native WebServices class, prefixes it with baseUrl through getFullApiUrl, and creates a
 * WebRequest carrying a request id from WebRequestConstants and an HTTP verb. It then attaches
 * either a request model as the body, a few form parameters, or nothing, sometimes adds extras
 * that travel with the request, and sends it with the stored Context and the caller's listener.
 * baseUrl has to be set by the two-argument constructor or setBaseUrl before any call except
 * getCountryList, which uses a complete URL. searchBranches is the one builder that returns its
 * request unsent.
 */
package com.rest;

import android.content.Context;

import com.app.model.AddressModel;
import com.app.model.webrequestmodel.AddAddressRequestModel;
import com.app.model.webrequestmodel.BranchMenuDetailRequestModel;
import com.app.model.webrequestmodel.BranchMenuRequestModel;
import com.app.model.webrequestmodel.BranchRequestModel;
import com.app.model.webrequestmodel.CartRequestModel;
import com.app.model.webrequestmodel.ChangeOrderStatusRequestModel;
import com.app.model.webrequestmodel.CheckUserRequestModel;
import com.app.model.webrequestmodel.CountryChooserRequestModel;
import com.app.model.webrequestmodel.CuisineRequestModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.FavouriteBranchRequestModel;
import com.app.model.webrequestmodel.FavouriteRequestModel;
import com.app.model.webrequestmodel.GenieCartRequestModel;
import com.app.model.webrequestmodel.GenieHomeRequestModel;
import com.app.model.webrequestmodel.GeniePlaceOrderRequestModel;
import com.app.model.webrequestmodel.GenieVehileListRequestModel;
import com.app.model.webrequestmodel.LogoutRequestModel;
import com.app.model.webrequestmodel.NewUserRequestModel;
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.model.webrequestmodel.PaymentMethodRequestModel;
import com.app.model.webrequestmodel.PlaceOrderRequestModel;
import com.app.model.webrequestmodel.RatingRequestModel;
import com.app.model.webrequestmodel.RecommandedRestaurantRequestModel;
import com.app.model.webrequestmodel.RestaurantLoginRequestModel;
import com.app.model.webrequestmodel.UpdateDeviceTokenRequestModel;
import com.app.model.webrequestmodel.UpdateMobileNumberModel;
import com.app.model.webrequestmodel.UpdateProfileModel;
import com.app.model.webrequestmodel.UploadMenuFileRequest;
import com.app.model.webrequestmodel.UserRequestModel;
import com.app.model.webrequestmodel.VerifyOtpRequestModel;
import com.app.ui.main.payment.API.WebRequestFileUpload;
import com.app.ui.main.payment.API.WebServiceResponseListenerFileUpload;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

public class WebRequestHelper implements WebRequestConstants {
    private static final String TAG = "WebRequestHelper";
    /**
     * Passed to every send call; the helper keeps this reference for as long as the helper itself
     * lives.
     */
    private Context context;
    /**
     * Stays null after the one-argument constructor until setBaseUrl is called, and getFullApiUrl
     * then yields "null" followed by the path.
     */
    private String baseUrl;

    public WebRequestHelper(Context context) {
        this.context = context;
    }

    public WebRequestHelper(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * True only for a non-null string that still has characters after trimming: null, "" and "   "
     * give false, while " a " gives true.
     */
    public boolean isValidString(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * Plain concatenation with no separator added, so baseUrl and the path must agree on the slash
     * between them: "B/" plus "p" gives "B/p", but "B/" plus "/p" gives "B//p" and "B" plus "p"
     * gives "Bp".
     */
    public String getFullApiUrl(String serviceApi) {
        return getBaseUrl() + serviceApi;
    }

    /**
     * POSTs the token model as the body and adds no extras.
     */
    public void updateDeviceToken(UpdateDeviceTokenRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.UpdateDeviceToken());
        String method = "POST";

        WebRequest request = new WebRequest(ID_UPDATE_DEVICE_TOKEN
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Besides being sent as the body, the model is kept on the request under DATA, so the
     * submitted values stay attached to the request for whoever handles the response; newUser does
     * the same.
     */
    public void checkUser(CheckUserRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.CheckUser());
        String method = "POST";

        WebRequest request = new WebRequest(ID_CHECK_USER
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel);
        request.send(context, listener);
    }

    public void newUser(NewUserRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.NewUser());
        String method = "POST";

        WebRequest request = new WebRequest(ID_NEW_USER
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel);
        request.send(context, listener);
    }

    /**
     * verifyOtp and resendOtp take the same model type and differ only in path and request id.
     */
    public void verifyOtp(VerifyOtpRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.VerifyOtp());
        String method = "POST";

        WebRequest request = new WebRequest(ID_VERIFY_OTP
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void resendOtp(VerifyOtpRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.ResendOtp());
        String method = "POST";

        WebRequest request = new WebRequest(ID_RESEND_OTP
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * GET with no body or parameters; the overload further down POSTs a UserRequestModel to a
     * different path but uses this same id.
     */
    public void getProfile(WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetProfile());
        String method = "GET";

        WebRequest request = new WebRequest(ID_GET_PROFILE
                , url
                , method);
        request.send(context, listener);
    }

    /**
     * logoutAndChangeCountry posts to this same Logout path with the same model but a different
     * id, so the two answers can be handled apart.
     */
    public void logout(LogoutRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.Logout());
        String method = "POST";

        WebRequest request = new WebRequest(ID_LOGOUT
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Only the model's restaurant_filter_by value, not the whole model, is kept under DATA;
     * reading that field means a null model throws NullPointerException before anything is sent.
     * getOfferBranches, getOfferPromocodeBranches and getBranchesNew follow the same pattern.
     */
    public void getBranches(BranchRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetBranches());
        String method = "POST";

        WebRequest request = new WebRequest(ID_BRANCHES
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel.restaurant_filter_by);
        request.send(context, listener);
    }

    public void getOfferBranches(BranchRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetOfferBranches());
        String method = "POST";

        WebRequest request = new WebRequest(ID_OFFER_BRANCHES
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel.restaurant_filter_by);
        request.send(context, listener);
    }

    public void getOfferPromocodeBranches(BranchRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetOfferPromocodeBranches());
        String method = "POST";

        WebRequest request = new WebRequest(ID_OFFER_PROMOCODE_BRANCHES
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel.restaurant_filter_by);
        request.send(context, listener);
    }

    /**
     * Menu of a branch; getbranch_menus_view2 sends the same model type to another path under its
     * own id.
     */
    public void getBranchMenu(BranchMenuRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetBranchMenu());
        String method = "POST";

        WebRequest request = new WebRequest(ID_BRANCH_MENU
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getBranchMenuDetail(BranchMenuDetailRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetBranchMenuDetail());
        String method = "POST";

        WebRequest request = new WebRequest(ID_BRANCH_MENU_DETAIL
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * addAddress and editAddress send the same AddAddressRequestModel type and differ only in path
     * and id.
     */
    public void addAddress(AddAddressRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.AddAddress());
        String method = "POST";

        WebRequest request = new WebRequest(ID_ADD_ADDRESS
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void addRecommendedRestaurant(RecommandedRestaurantRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.addRecommendedRestaurent());
        String method = "POST";

        WebRequest request = new WebRequest(ID_ADD_RECOMMENDED
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * GET with no parameters, answered under ID_GET_ADDRESS.
     */
    public void getAddress(WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetAddress());
        String method = "GET";

        WebRequest request = new WebRequest(ID_GET_ADDRESS
                , url
                , method);
        request.send(context, listener);
    }

    public void editAddress(AddAddressRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.EditAddress());
        String method = "POST";

        WebRequest request = new WebRequest(ID_EDIT_ADDRESS
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * The path from DeleteAddress is used as a format template and the address id is substituted
     * into it. Formatting runs on the full URL after the base is prepended, so a '%' in baseUrl
     * would also be read as a format specifier; if the template has no specifier, String.format
     * ignores the id and the same URL is requested for every address.
     */
    public void deleteAddress(AddressModel requestModel, WebServiceResponseListener listener) {
        String urlForm = getFullApiUrl(WebServices.DeleteAddress());
        String method = "GET";
        String url = String.format(urlForm, requestModel.getId());
        WebRequest request = new WebRequest(ID_DELETE_ADDRESS
                , url
                , method);
        // The deleted address model is kept under DATA1, not DATA, and nothing is sent as a body
        // because this is a GET.
        request.addExtra(DATA1, requestModel);
        request.send(context, listener);
    }

    /**
     * Posts to the FavUnFavourite path with id ID_FAV_UN_FAV; getFavouriteBranch below is the one
     * that posts to the GetFavourite path.
     */
    public void getFavourite(FavouriteRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.FavUnFavourite());
        String method = "POST";

        WebRequest request = new WebRequest(ID_FAV_UN_FAV
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getFavouriteBranch(FavouriteBranchRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetFavourite());
        String method = "POST";

        WebRequest request = new WebRequest(ID_FAVOURITE_BRANCH
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getCartDetail(CartRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetCartDetail());
        String method = "POST";

        WebRequest request = new WebRequest(ID_CART_DETAIL
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void placeOrder(PlaceOrderRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.PlaceOrder());
        String method = "POST";

        WebRequest request = new WebRequest(ID_PLACE_ORDER
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * No model here: the page number goes as a single form parameter, so pageNo 2 is sent as
     * pageno=2.
     */
    public void getAllOrder(int pageNo, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetAllOrder());
        String method = "POST";

        WebRequest request = new WebRequest(ID_ALL_ORDER
                , url
                , method);
        request.addParam("pageno", String.valueOf(pageNo));
        request.send(context, listener);
    }

    /**
     * The order id is sent as its decimal string, for example 1234 becomes order_id=1234;
     * getGenieOrderDetail sends the same parameter name to another path.
     */
    public void getOrderDetail(long order_id, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetOrderDetail());
        String method = "POST";

        WebRequest request = new WebRequest(ID_ORDER_DETAIL
                , url
                , method);
        request.addParam("order_id", String.valueOf(order_id));
        request.send(context, listener);
    }

    /**
     * The status change is described entirely by the model; the id lets the answer be matched to
     * this call.
     */
    public void changeStatus(ChangeOrderStatusRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.ChangeStatus());
        String method = "POST";

        WebRequest request = new WebRequest(ID_CHANGE_STATUS
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Wallet top-up; the amount and any other details travel in the DepositAmountRequestModel
     * body.
     */
    public void walletRecharge(DepositAmountRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.WalletRecharge());
        String method = "POST";

        WebRequest request = new WebRequest(ID_WALLET_RECHARGE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Builds the request but never sends it: the caller gets the WebRequest back and must send it
     * itself, as the other methods do with send(context, listener).
     */
    public WebRequest searchBranches(BranchRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.SearchRestaurant());
        String method = "POST";

        WebRequest request = new WebRequest(ID_SEARCH_RESTAURANT
                , url
                , method);
        request.setRequestModel(requestModel);
        // The search keyword is kept under the literal key "SEARCH_FOR" rather than a constant
        // from WebRequestConstants; a null model throws here.
        request.addExtra("SEARCH_FOR", requestModel.keyword);
        return request;
    }

    /**
     * GET with no parameters for orders the user has not yet reviewed; ReviewOrders below posts
     * the rating itself.
     */
    public void getLatestUnreviewOrders(WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.LatestUnreviewOrders());
        String method = "GET";

        WebRequest request = new WebRequest(ID_LATEST_UNREVIEW_ORDERS
                , url
                , method);
        request.send(context, listener);
    }

    public void ReviewOrders(RatingRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.RreviewOrders());
        String method = "POST";

        WebRequest request = new WebRequest(ID_REVIEW_ORDERS
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * GET with no parameters under ID_REFFER_AND_EARN; getReferApi further down posts to a
     * different path under ID_REFER.
     */
    public void getRefferAndRarn(WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.RefferAndEarn());
        String method = "GET";

        WebRequest request = new WebRequest(ID_REFFER_AND_EARN
                , url
                , method);
        request.send(context, listener);
    }
  /**
   * GET with no parameters under ID_HELP_PAGE, an id getCustomerSupport also uses.
   */
  public void getHelp(WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetHelpPage());
        String method = "GET";

        WebRequest request = new WebRequest(ID_HELP_PAGE
                , url
                , method);
        request.send(context, listener);
    }

    /**
     * Any exception thrown while building or sending is printed and not rethrown, so the caller
     * never sees it.
     */
    public void uploadFile(UploadMenuFileRequest requestModel, WebServiceResponseListener listener) {
        try {
            String url = getFullApiUrl(WebServices.UploadFile());
            String method = "POST";
            WebRequest request = new WebRequest(ID_UPLOADFILE
                    , url
                    , method);
            request.setRequestModel(requestModel);
            request.send(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same path, id and model as uploadFile, but built as a WebRequestFileUpload and answered
     * through that class's own listener type; exceptions are likewise printed and swallowed.
     */
    public void uploadFileCustom(UploadMenuFileRequest requestModel, WebServiceResponseListenerFileUpload listener) {
        try {
            String url = getFullApiUrl(WebServices.UploadFile());
            String method = "POST";
            WebRequestFileUpload request = new WebRequestFileUpload(ID_UPLOADFILE
                    , url
                    , method);
            request.setRequestModel(requestModel);
            request.send(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Genie calls from here to getGenieOrderDetail each POST their own model type to their own
     * path under a distinct ID_GENIE_ id.
     */
    public void getGenieHome(GenieHomeRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GenieHomePage());
        String method = "POST";

        WebRequest request = new WebRequest(ID_GENIE_HOME
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getGenieVehicleList(GenieVehileListRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GenieVehicleList());
        String method = "POST";

        WebRequest request = new WebRequest(ID_GENIE_VEHICLE_LIST
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getGenieGetCart(GenieCartRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GenieGetCart());
        String method = "POST";

        WebRequest request = new WebRequest(ID_GENIE_GET_CART
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void geniePlaceOrder(GeniePlaceOrderRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GeniePlaceOrder());
        String method = "POST";

        WebRequest request = new WebRequest(ID_GENIE_PLACE_ORDER
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getGenieOrderDetail(long order_id, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetGenieOrderDetail());
        String method = "POST";

        WebRequest request = new WebRequest(ID_GENIE_ORDER_DETAIL
                , url
                , method);
        request.addParam("order_id", String.valueOf(order_id));
        request.send(context, listener);
    }

    public void getNotificationInbox(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetNotificationInboxList());
        String method = "POST";

        WebRequest request = new WebRequest(ID_NOTIFICATION_INBOX_LIST
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Posts RestaurantLoginRequestModel to the VerifyPassword path, answered under
     * ID_VERIFY_PASSWORD.
     */
    public void verifyRestaurant(RestaurantLoginRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.VerifyPassword());
        String method = "POST";

        WebRequest request = new WebRequest(ID_VERIFY_PASSWORD
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Posts the model to the payment-method list path under ID_PAYMENT_METHOD.
     */
    public void getPaymentMethod(PaymentMethodRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetPaymentMethodList());
        String method = "POST";

        WebRequest request = new WebRequest(ID_PAYMENT_METHOD
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }
    /**
     * Because getFullApiUrl is not used, this is the only call that works before baseUrl has been
     * set.
     */
    public void getCountryList(CountryChooserRequestModel requestModel, WebServiceResponseListener listener) {
        // The country list endpoint is a complete URL, not relative to the base URL
        String url = WebServices.CountryList();
        String method = "POST";

        WebRequest request = new WebRequest(ID_COUNTRY_LIST
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }
    /**
     * Same endpoint, verb and body as logout; only the id, ID_LOGOUT_CHANGE_COUNTRY, differs.
     */
    public void logoutAndChangeCountry(LogoutRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.Logout());
        String method = "POST";

        WebRequest request = new WebRequest(ID_LOGOUT_CHANGE_COUNTRY
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Same shape as getBranches, posting to the GetBranchesNew path instead.
     */
    public void getBranchesNew(BranchRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetBranchesNew());
        String method = "POST";

        WebRequest request = new WebRequest(ID_BRANCHES
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel.restaurant_filter_by);
        request.send(context, listener);
    }

    /**
     * Posts the cuisine model under ID_RESTAURANT_FOR_CUISINE.
     */
    public void getRestaurantForCuisine(CuisineRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetRestaurantForCuisine());
        String method = "POST";

        WebRequest request = new WebRequest(ID_RESTAURANT_FOR_CUISINE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getbranch_menus_view2(BranchMenuRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetBranchMenusView2());
        String method = "POST";

        WebRequest request = new WebRequest(ID_BRANCH_MENUS_VIEW2
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Like checkUser, the model is also kept under DATA; deactivateotp below builds an identical
     * request apart from its path.
     */
    public void updateUserNobileNumber(UpdateMobileNumberModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.UpdateMobileNumber());
        String method = "POST";

        WebRequest request = new WebRequest(ID_UPDATE_MOBILE_NUMBER
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel);
        request.send(context, listener);
    }

    public void deactivateotp(UpdateMobileNumberModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.DeactivateOtp());
        String method = "POST";

        WebRequest request = new WebRequest(ID_UPDATE_MOBILE_NUMBER
                , url
                , method);
        request.setRequestModel(requestModel);
        request.addExtra(DATA, requestModel);
        request.send(context, listener);
    }

    /**
     * Posts the profile changes under ID_UPDATE_PROFILE, separate from the two getProfile calls.
     */
    public void updateProfile(UpdateProfileModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.UpdateProfile());
        String method = "POST";

        WebRequest request = new WebRequest(ID_UPDATE_PROFILE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Overload of getProfile: POST with a UserRequestModel body to the GetUserProfile path,
     * answered under the same ID_GET_PROFILE.
     */
    public void getProfile(UserRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetUserProfile());
        String method = "POST";

        WebRequest request = new WebRequest(ID_GET_PROFILE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * The int type is sent as a form parameter string, for example 1 becomes type=1; no body model
     * is set.
     */
    public void getCancelOrdersReason(int type, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetCancelOrderReasons());
        String method = "POST";

        WebRequest request = new WebRequest(ID_CANCEL_ORDER_REASONS
                , url
                , method);
        request.addParam("type", String.valueOf(type));
        request.send(context, listener);
    }

    /**
     * Posts to the customer-support path but is answered under ID_HELP_PAGE, the id getHelp uses.
     */
    public void getCustomerSupport(UserRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetCustomerSupport());
        String method = "POST";

        WebRequest request = new WebRequest(ID_HELP_PAGE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * This and the page and search calls that follow all send a NotificationInboxRequestModel as
     * the body and differ only in path and id.
     */
    public void getNewHomeApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetNewHome());
        String method = "POST";

        WebRequest request = new WebRequest(ID_NEW_HOME
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getFoodPageApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetFoodPage());
        String method = "POST";

        WebRequest request = new WebRequest(ID_FOOD_PAGE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getInstaPageApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetInstaPage());
        String method = "POST";

        WebRequest request = new WebRequest(ID_INSTA_PAGE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Minibar page, answered under ID_MINIBAR_PAGE; getMinibarSearchApi below searches it under
     * ID_MINIBAR_SEARCH.
     */
    public void getIMinibarPageApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetMinibarPage());
        String method = "POST";

        WebRequest request = new WebRequest(ID_MINIBAR_PAGE
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Same body type as getInstaPageApi but its own path and ID_INSTA_PAGE_BY_STORE_ID.
     */
    public void getInstaPageByStoreIDApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetInstaPageByStoreId());
        String method = "POST";

        WebRequest request = new WebRequest(ID_INSTA_PAGE_BY_STORE_ID
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getSubCategoryApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetSubCategory());
        String method = "POST";

        WebRequest request = new WebRequest(ID_SUB_CATEGORY
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Posts under ID_ITEM_BY_CATEGORY; getSubCategoryApi above uses ID_SUB_CATEGORY.
     */
    public void getItemByCategoryIDApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetItemByCategoryId());
        String method = "POST";

        WebRequest request = new WebRequest(ID_ITEM_BY_CATEGORY
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getNewHomeSearchApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetNewHomeSearch());
        String method = "POST";

        WebRequest request = new WebRequest(ID_NEW_HOME_SEARCH
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    public void getMinibarSearchApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetMinibarSearch());
        String method = "POST";

        WebRequest request = new WebRequest(ID_MINIBAR_SEARCH
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }

    /**
     * Posts under ID_REFER, a different path and id from getRefferAndRarn's GET.
     */
    public void getReferApi(NotificationInboxRequestModel requestModel, WebServiceResponseListener listener) {
        String url = getFullApiUrl(WebServices.GetRefer());
        String method = "POST";

        WebRequest request = new WebRequest(ID_REFER
                , url
                , method);
        request.setRequestModel(requestModel);
        request.send(context, listener);
    }
}
