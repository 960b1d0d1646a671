/*
 * Builds the app's home screen and sends the user from it to other screens. When the view is
 * created, the fragment wires header clicks and starts the rotating search hints, then reads the
 * stored location; if one exists it calls the home API with this fragment as listener. The reply
 * arrives in onWebRequestResponse, which first fills the header images, banners, spotlight row and
 * category grid, then checks the settings block for forced-update or closed popups. Picking a new
 * address in the chooser stores it, broadcasts it and fetches the home data again. Every view
 * method uses the binding created in onCreateView, and most navigation casts the host to
 * HomeActivity or BaseActivity.
 */
package com.app.ui.main.NewView.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseApplication;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.app.model.SettingGlobalModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.NewView.activity.AccountActivity;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.NewView.activity.SearchActivity;
import com.app.ui.main.NewView.adapter.SearchSlider;
import com.app.ui.main.NewView.adapter.ServiceCategory_Adapter;
import com.app.ui.main.NewView.adapter.SlidingImageAdapter;
import com.app.ui.main.NewView.adapter.Spotlight_adapter;
import com.app.ui.main.NewView.models.food.Example;
import com.app.ui.main.NewView.models.home.ServiceCategory;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.dashboard.nearme_new.adapter.RestaurantClickDialog;
import com.app.ui.main.dashboard.nearme_new.adapter.SliderAdapterExample_lib;
import com.app.ui.main.dashboard.nearme.dialog.RestaurantClickPasswordDialog;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.infobanner.InfoBannerWebPageActivity;
import com.app.ui.main.map.addresschooser.AddressChooserActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.RestaurantDetailActivity;
import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.solrovan.FragmentHome2Binding;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.smarteist.autoimageslider.SliderAnimations;
import com.utilities.AppDetails;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;
import com.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the callback target for its own web requests, so replies come back through the three
 * WebServiceResponseListener methods below; the user-preference callbacks are present but do
 * nothing.
 */
public class HomeFragment extends Fragment implements WebServiceResponseListener, WebRequestConstants, UserPrefs.UserPrefsListener {
    /**
     * Assigned in onCreateView and used by every later method without a null check, so those
     * methods must run only after the view exists.
     */
    FragmentHome2Binding binding;
    View view;
    String share_message = "";
    /**
     * Words shown by the rotating search hint slider; refilled on every onCreateView.
     */
    List<String> arraylist=new ArrayList<>();
    /**
     * Kept in a field so the password dialog stays reachable after restaurantClickPasswordPopup
     * returns.
     */
    RestaurantClickPasswordDialog restaurantPaymentDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home2, container, false);
        view = binding.getRoot();

        logEvent();
        // The list is a field, so clearing it first stops the four words from being added twice
        // when the view is recreated for the same fragment instance.
        arraylist.clear();
        arraylist.add("Pizza");
        arraylist.add("Burger");
        arraylist.add("Momos");
        arraylist.add("Milk");

        binding.accountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorMessage.I(getActivity(), AccountActivity.class, null);
            }
        });
        // Sets the address text and, if a location is stored, starts the home request that fills
        // the rest of the screen.
        setLocationData();

        // The cast fails if the host is not HomeActivity; the exception is ignored, which leaves
        // the invite block with its inflated visibility.
        try {
            if(((HomeActivity)getActivity()).getUserModelData()==null){
                binding.inviteFreindLayout.setVisibility(View.GONE);
            }else {
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }


        binding.tvAddress1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The request code travels in the extras too, so the chooser can tell it was
                // opened to return a result.
                b.putInt("OPEN_WITH_REQUEST_CODE", REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(b, REQUEST_CODE_SELECT_ADDRESS);
            }
        });
        // Currently a no-op, since setupSwipeLayout has an empty body.
        setupSwipeLayout();

        binding.addToCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).goToCartActivity(null);
            }
        });
        binding.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).showPopupWindow(binding.moreIcon,getActivity());
            }
        });
        binding.searchLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorMessage.I(getActivity(), SearchActivity.class, null);
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        });
        binding.searchBtnLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorMessage.I(getActivity(), SearchActivity.class, null);
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        });


        binding.inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             ((HomeActivity)getActivity()).sendMessage();
            }
        });
        binding.referalCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).sendMessage();
            }
        });

        // Must run after the field list is filled above, because the slider adapter receives this
        // same list.
        searchBannerList(arraylist);

        return view;
    }

    /**
     * Shows the header's search slider with a vertical flip animation and starts it cycling
     * through the given words.
     */
    public void searchBannerList(List<String> promocodes) {
        binding.newSearchLayoutHeader.imageSlider.setVisibility(View.VISIBLE);
        binding.newSearchLayoutHeader.imageSlider.setSliderTransformAnimation(SliderAnimations.VERTICALFLIPTRANSFORMATION);
        binding.newSearchLayoutHeader.imageSlider.setAutoCycleDirection(2);
        SearchSlider sliderAdapter_slider = new SearchSlider(getActivity(), promocodes,"");
        binding.newSearchLayoutHeader.imageSlider.setSliderAdapter(sliderAdapter_slider);
        binding.newSearchLayoutHeader.imageSlider.setAutoCycle(true);
        binding.newSearchLayoutHeader.imageSlider.startAutoCycle();

    }

    /**
     * Opens the address chooser; a positive request code starts it for a result, so the pick comes
     * back to this fragment's onActivityResult, while zero or a negative code just starts it.
     * Nothing happens if the fragment is detached.
     */
    public void goToAddressChooserActivity(Bundle bundle, int requestCode) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AddressChooserActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (requestCode > 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order matters: the model is stored app-wide first, then other screens are told by
        // broadcast, and setLocationData runs last so it reads the new model and requests fresh
        // home data for it.
        if (requestCode == REQUEST_CODE_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The chooser returns the address as a JSON string under DATA, which Gson turns
                // into an AddressModel.
                String s = bundle.getString("DATA", "");
                if (isValidString(s)) {
                    AddressModel model = new Gson().fromJson(s, AddressModel.class);
                    MyApplication.getInstance().setLocationModel(model);
                    sendBroadCast(s);
                    setLocationData();
                }
            }
        }
    }

    /**
     * Sends a local broadcast with action "Location" carrying the raw address JSON under "string",
     * so in-app receivers can update without a new request.
     */
    public void sendBroadCast(String string) {
        Intent intent = new Intent("Location");
        intent.putExtra("string", string);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    /**
     * Delegates to the host's BaseActivity check; when detached or hosted elsewhere it returns
     * false, so callers such as onActivityResult and the version check quietly skip their work.
     */
    public boolean isValidString(String string) {
        if (getActivity() == null)
            return false;
        else if (getActivity() instanceof BaseActivity)
            return ((BaseActivity) getActivity()).isValidString(string);
        else
            return false;
    }


    /**
     * Reads the location from the application; with one it shows its address text and calls the
     * home API, without one it blanks the address and makes no request.
     */
    private void setLocationData() {
        AddressModel locationModel = getLocationModel();
        if (locationModel != null) {
            binding.tvAddress1.setText(locationModel.getAddressTextForNearMe_new());
            callHomeApi(locationModel);

        } else {
            binding.tvAddress1.setText("");
            binding.tvAddress1.setText("");
        }
    }

    /**
     * Fills the horizontal spotlight row and routes a tapped branch to the screen that matches its
     * flags.
     */
    private void initializeRecyclerViewSpotlightRestaurant(List<BranchModel> branchModelList) {
        Spotlight_adapter side_rv_adapter = new Spotlight_adapter(getActivity(), branchModelList);
        binding.spotlightRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.spotlightRcv.setAdapter(side_rv_adapter);
        binding.spotlightRcv.setNestedScrollingEnabled(false);
        binding.spotlightRcv.setItemAnimator(new DefaultItemAnimator());
        binding.spotlightRcv.scheduleLayoutAnimation();
        binding.spotlightRcv.setHasFixedSize(true);
        // Cache size equals the item count, so every spotlight row stays built once created
        // instead of being rebound while scrolling.
        binding.spotlightRcv.setItemViewCacheSize(branchModelList.size());
        side_rv_adapter.notifyDataSetChanged();
        ItemClickSupport.addTo(binding.spotlightRcv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                BranchModel item = side_rv_adapter.getItem(position);
                if (item == null)
                    return;
                // The branch is stored app-wide and also serialized into DATA, so the next screen
                // can read it either way.
                MyApplication.getInstance().setBranchModel(item);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(item));
                // Routing order: a password-protected branch goes to the password dialog, else one
                // with a message goes to the message dialog, else view_type picks the screen. For
                // example view_type "1" with restaurant_type 3 opens the custom menu, type 4 opens
                // the genie screen, other types open branch detail; view_type "2" opens
                // RestaurantDetailActivity; any other or null view_type opens nothing.
                if(item.isPassword_protected()){
                    restaurantClickPasswordPopup(item,bundle);
                }else {
                    if (item.isShowMessage()) {
                        restaurantClickPopup(item, bundle);
                    } else {
                        if (item.getView_type() != null && item.getView_type().equals("1")) {
                            if (item.getRestaurant_type() == 2 || item.getRestaurant_type() == 3) {
                                goToBranchDetailActivityCustomMenu(bundle);
                            } else if (item.getRestaurant_type() == 4) {
                                goToGenieActivity(bundle);
                            } else {
                                goToBranchDetailActivity(bundle);
                            }
                        } else if (item.getView_type() != null && item.getView_type().equals("2")) {
                            goToNewBranchDetailActivity(bundle);
                        }
                    }
                }
            }

        });
    }


    /**
     * Shows the password dialog with the branch message added to the bundle. On confirm the dialog
     * hands back a model, a new bundle is built from that model, and only restaurant_type chooses
     * the target; view_type is not checked here.
     */
    private void restaurantClickPasswordPopup(BranchModel branch ,Bundle bundle){
        bundle.putString("message", branch.getMessage());
        restaurantPaymentDialog = RestaurantClickPasswordDialog.getInstance(bundle);
        restaurantPaymentDialog.setRestaurantClickDialogListener(new RestaurantClickPasswordDialog.RestaurantClickPasswordDialogListener() {
            @Override
            public void onRestaurantClickConfirm(BranchModel model) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                if (model.getRestaurant_type() == 2 || model.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else if (model.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        // Needs the host to be a BaseActivity, since its fragment manager comes from getFm.
        restaurantPaymentDialog.show(((BaseActivity) getActivity()).getFm(), restaurantPaymentDialog.getClass().getSimpleName());
    }


    /**
     * Shows the message dialog. On confirm the same bundle is passed on, so the next screen
     * receives the "message" extra as well as DATA; the target is picked by restaurant_type of the
     * original branch as in the direct path.
     */
    private void restaurantClickPopup(BranchModel branch, Bundle bundle) {
        bundle.putString("message", branch.getMessage());
        RestaurantClickDialog orderPaymentDialog = RestaurantClickDialog.getInstance(bundle);
        orderPaymentDialog.setRestaurantClickDialogListener(new RestaurantClickDialog.RestaurantClickDialogListener() {
            @Override
            public void onRestaurantClickConfirm() {
                if (branch.getRestaurant_type() == 2 || branch.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else if (branch.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        orderPaymentDialog.show(((BaseActivity) getActivity()).getFm(), orderPaymentDialog.getClass().getSimpleName());
    }

    /**
     * This and the other goTo helpers share one pattern: copy any extras into the intent, start
     * the activity, then apply the fade transition; they need an attached activity.
     */
    public void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToNewBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivityCustom.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToGenieActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), GenieHomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the service categories in a two-column grid inside the outer scroll, with nested
     * scrolling off so the page scrolls as one.
     */
    public void serviceCategory(List<ServiceCategory> serviceCategory) {
        binding.serviceCategoryRcv.setVisibility(View.VISIBLE);
        ServiceCategory_Adapter service_adapter = new ServiceCategory_Adapter(getActivity(), serviceCategory);
        binding.serviceCategoryRcv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        binding.serviceCategoryRcv.setItemAnimator(new DefaultItemAnimator());
        binding.serviceCategoryRcv.scheduleLayoutAnimation();
        binding.serviceCategoryRcv.setNestedScrollingEnabled(false);
        binding.serviceCategoryRcv.setAdapter(service_adapter);
        binding.serviceCategoryRcv.setHasFixedSize(true);
        binding.serviceCategoryRcv.setItemViewCacheSize(10);
        service_adapter.notifyDataSetChanged();
    }

    /**
     * Shows the promo banner slider with a simple transform and starts it cycling; it is called
     * only when the response holds at least one promo code.
     */
    public void bannerList(List<PromoCodeModel> promocodes) {
        binding.imageSlider.setVisibility(View.VISIBLE);
        binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        binding.imageSlider.setAutoCycleDirection(2);
        SlidingImageAdapter sliderAdapter_slider = new SlidingImageAdapter(getActivity(), promocodes,"");
        binding.imageSlider.setSliderAdapter(sliderAdapter_slider);
        binding.imageSlider.setAutoCycle(true);
        binding.imageSlider.startAutoCycle();

    }

    /**
     * A 401 reply returns at once; for the home request this hook only logs, and nothing is parsed
     * here.
     */
    @Override
    public void onWebRequestPreResponse(final WebRequest webRequest) {
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        int requestId = webRequest.getWebRequestId();
        try {
            if (requestId == ID_NEW_HOME) {
                ErrorMessage.E("onWebRequestPreResponse>>>>");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the call notice to the host AppBaseActivity so it can react at the activity level;
     * skipped when detached.
     */
    @Override
    public void onWebRequestCall(final WebRequest webRequest) {
        if (getActivity() == null)
            return;
        ((AppBaseActivity) getActivity()).onWebRequestCall(webRequest);
    }

    /**
     * Returns null when the fragment is detached, so callers such as callHomeApi need an attached
     * fragment.
     */
    public WebRequestHelper getWebRequestHelper() {
        if (getActivity() == null)
            return null;
        return ((AppBaseActivity) getActivity()).getWebRequestHelper();
    }

    @Override
    public void onWebRequestResponse(final WebRequest webRequest) {
        // On a 401 the loading shimmer is stopped and hidden at once so it does not spin forever;
        // no section is filled.
        if (webRequest.getResponseCode() == 401) {
            if (binding.shimmerViewContainer != null) {
                binding.shimmerViewContainer.stopShimmerAnimation();
                binding.shimmerViewContainer.setVisibility(View.GONE);
            }
            return;
        }


        int requestId = webRequest.getWebRequestId();
        // Only this request id is handled. Its response fills the home screen sections.
        switch (requestId) {
            // Both handlers parse the same response string into different models:
            // handleBranchResponse fills the screen sections first, then handleSettingResponse
            // checks the settings block that can raise popups over them.
            case ID_NEW_HOME :
                handleBranchResponse(webRequest);
                handleSettingResponse(webRequest);
                ErrorMessage.E("onWebRequestResponse>>>>");
                break;

        }

    }

    /**
     * Parses the reply as the food Example model and reads its settings. Any exception, such as a
     * non-numeric version code failing Integer.parseInt, is caught and only logged, so no popup
     * appears.
     */
    private void handleSettingResponse(WebRequest webRequest) {
        try {
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            Example responseModel = new Gson().fromJson(jsonObject.toString(), Example.class);
            ErrorMessage.E("handleBranchResponse>>mainActivity>" + responseModel.getMessage());
            if (responseModel == null)
                return;
            else if (!responseModel.getError()) {
                if (responseModel.getData().getSetting() != null) {
                    SettingGlobalModel model = responseModel.getData().getSetting();
                    // A forced update wins over every other check. For example an installed
                    // version code of 10 and a server value of "12" gives 10 < 12, so the update
                    // popup is shown and the closed checks are skipped.
                    if (isValidString(model.getVersion_code()) && AppDetails.getSelfVersionCode(getActivity()) < Integer.parseInt(model.getVersion_code())) {
                        ((HomeActivity) getActivity()).forcedUpdateAppPopup(model);
                    } else if(model.getACTIVE_TYPE()==SettingGlobalModel.CLOSED_FLAG) {
                        if(model.isClosed()){
                            ErrorMessage.E("Changed by today");
                           ((HomeActivity)getActivity()).ClosedTigmooeatPopup(model);
                        }else {
                            if(model.getDaily_closed().contains("Y")){
                                ((HomeActivity)getActivity()).DailyClosedTigmooeatPopup(model);
                            }
                        }
                    }
                    else if(model.getACTIVE_TYPE()==SettingGlobalModel.OVER_CAPACITY_FLAG) {
                        ErrorMessage.E("Changed by today 2");
                    }
                }
            }
        } catch (Exception e) {
            ErrorMessage.E("Exception>>>"+e.toString());
        }
    }

    /**
     * Hides the no-service view, starts the shimmer, then sends the home request with the given
     * coordinates; this fragment is the listener, so the reply returns to onWebRequestResponse.
     */
    private void callHomeApi(AddressModel locationModel) {
        if(binding.shimmerViewContainer!=null){
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
           binding.shimmerViewContainer.setVisibility(View.VISIBLE);
           binding.shimmerViewContainer.startShimmerAnimation();
        }
        NotificationInboxRequestModel requestModel = new NotificationInboxRequestModel();
        if (locationModel != null) {
            requestModel.lat = locationModel.getLatitude();
            requestModel.lng = locationModel.getLongitude();
        } else {
            // Fixed fallback coordinates, used only when the caller passes no location;
            // setLocationData always passes a non-null one.
            requestModel.lat = -15.4195661;
            requestModel.lng = 28.3151789;
        }
        getWebRequestHelper().getNewHomeApi(requestModel, this);
    }


    /**
     * Builds a request the same way as callHomeApi, with the same fallback coordinates, shows the
     * host's progress bar and sends the refer request with this fragment as listener.
     */
    private void callReferFriendApi() {
        AddressModel locationModel = getLocationModel();
        NotificationInboxRequestModel requestModel = new NotificationInboxRequestModel();
        if (locationModel != null) {
            requestModel.lat = locationModel.getLatitude();
            requestModel.lng = locationModel.getLongitude();
        } else {
            requestModel.lat = -15.4195661;
            requestModel.lng = 28.3151789;
        }
        ((HomeActivity) getActivity()).displayProgressBar(false, "");
        getWebRequestHelper().getReferApi(requestModel, this);
    }

    /**
     * Fills the invite block from the JSON the host keeps. For example currency "$" and amount "5"
     * give the title "Invite a friend and get $5". A null object hides the block, and so does any
     * failure, such as a missing key making getString throw.
     */
    private void handleReferResponse() {
        try {
            if (((HomeActivity) getActivity()).getReferData() != null) {
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                JSONObject result = ((HomeActivity) getActivity()).getReferData();
                binding.titleTv.setText("Invite a friend and get " + result.getString("currency") + result.getString("amount"));
                binding.descriptionTv.setText("" + result.getString("display_message"));
                binding.referalCodeTv.setText("" + result.getString("code"));
            } else {
                binding.inviteFreindLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            binding.inviteFreindLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Parses the reply as the home Example model and shows each section only when its data is
     * present and non-empty, hiding it otherwise. A false error flag hides the no-service view; a
     * true flag or any exception shows it.
     */
    private void handleBranchResponse(final WebRequest webRequest) {
        try {
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            com.app.ui.main.NewView.models.home.Example responseModel = new Gson().fromJson(jsonObject.toString(), com.app.ui.main.NewView.models.home.Example.class);
            ErrorMessage.E("responseModel>>>" + responseModel.getMessage());
            if (responseModel == null)
                return;
            else if (!responseModel.getError()) {
                ErrorMessage.E("responseModel>>>" + responseModel.getMessage());
                    // The isLogin URL must exist for the header image to show at all, but which
                    // URL loads depends on the user: with no user data the isLogout image is used,
                    // otherwise the isLogin one.
                    if (responseModel.getData()!=null&&responseModel.getData().getHeader()!=null&&responseModel.getData().getHeader().getIsLogin()!=null) {
                        try {
                            if(((HomeActivity) getActivity()).getUserModelData()==null) {
                                binding.topHeaderImageConstraint.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(responseModel.getData().getHeader().getIsLogout()).into(binding.headerSideImage);
                            }else {
                                binding.topHeaderImageConstraint.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(responseModel.getData().getHeader().getIsLogin()).into(binding.headerSideImage);
                            }
                        }catch (Exception e){}
                    } else {
                        binding.topHeaderImageConstraint.setVisibility(View.GONE);
                    }


                    if (responseModel.getData()!=null&&responseModel.getData().getHeader()!=null&&responseModel.getData().getHeader().getFOOTER()!=null) {
                        binding.footerImg.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(responseModel.getData().getHeader().getFOOTER()).into(binding.footerImg);
                    } else {
                        binding.footerImg.setVisibility(View.GONE);
                    }

                    if (responseModel.getData()!=null&&responseModel.getData().getHeader()!=null&&responseModel.getData().getHeader().getBackground()!=null) {
                        binding.topHeaderBackgroundImg.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(responseModel.getData().getHeader().getBackground()).into(binding.topHeaderBackgroundImg);
                    } else {
                        binding.topHeaderBackgroundImg.setVisibility(View.GONE);
                    }

                    // Unlike the header checks above, these read getData() without a null test; a
                    // null data object throws, and the catch then shows the no-service view.
                    if (responseModel.getData().getPromocodes() != null && responseModel.getData().getPromocodes().size() > 0) {
                        bannerList(responseModel.getData().getPromocodes());
                    } else {
                        binding.imageSlider.setVisibility(View.GONE);
                    }


                    if (responseModel.getData().getSpotlightBranch() != null && responseModel.getData().getSpotlightBranch().size() > 0) {
                        ErrorMessage.E("getSpotlightBranch>>size>>"+ responseModel.getData().getSpotlightBranch().size());
                        binding.spotlightRcv.setVisibility(View.VISIBLE);
                        initializeRecyclerViewSpotlightRestaurant(responseModel.getData().getSpotlightBranch());
                    } else {
                        binding.spotlightRcv.setVisibility(View.GONE);
                    }

                    if (responseModel.getData().getServiceCategory() != null && responseModel.getData().getServiceCategory().size() > 0) {
                        serviceCategory(responseModel.getData().getServiceCategory());
                    } else {
                        binding.serviceCategoryRcv.setVisibility(View.GONE);
                    }

                // Reached only when the error flag is false, even if every section was empty.
                binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            } else {
                binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorMessage.E("Exception>>>"+e.toString());
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);
        }
        // Runs after parsing whatever its outcome: a guest never sees the invite block, while a
        // signed-in user gets it filled from the host's refer data.
        try{
            if(((HomeActivity)getActivity()).getUserModelData()==null){
                binding.inviteFreindLayout.setVisibility(View.GONE);
            }else {
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                handleReferResponse();
            }
        }catch (Exception ignored){}
        try{
        // The handler is on the main looper, so the delayed task touches views on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // keep the shimmer visible briefly before hiding it
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after the response for every outcome, success, error flag or
                // exception, so the shimmer always ends about two seconds after data arrives.
                if(binding.shimmerViewContainer!=null) {
                    ErrorMessage.E("handleBranchResponse>>>4");
                    binding.shimmerViewContainer.stopShimmerAnimation();
                    binding.shimmerViewContainer.setVisibility(View.GONE);
                }
            }
        }, 2000);
        }catch (Exception e){}
    }

    /**
     * Returns the location held by the application, or null when detached or when the application
     * is not an AppBaseApplication.
     */
    public AddressModel getLocationModel() {
        if (getActivity() == null || getActivity().getApplication() == null || !(getActivity().getApplication() instanceof AppBaseApplication))
            return null;
        return ((AppBaseApplication) getActivity().getApplication()).getLocationModel();
    }

    /**
     * Kept in a field so the click listener in initSlider can look up the tapped banner by
     * position.
     */
    private SliderAdapterExample_lib adapter_slider1;

    /**
     * Sizes the banner slider to a 15:9 ratio of the width from DeviceScreenUtil for factor 1f.
     * For example a width of 1080 gives 1080 / 15 * 9 = 648 px high. Any exception during setup is
     * swallowed and the slider keeps its earlier state.
     */
    private void initSlider(List<PromoCodeModel> branchOfferList) {
        try {
                int width = DeviceScreenUtil.getInstance().getWidth(1f);
                int height = Math.round((width / 15f) * 9f);
                ViewGroup.LayoutParams params = binding.imageSlider.getLayoutParams();
                params.height = height;
                params.width = width;
                binding.imageSlider.setLayoutParams(params);

                adapter_slider1 = new SliderAdapterExample_lib(getActivity());
                binding.imageSlider.setSliderAdapter(adapter_slider1, true);
                adapter_slider1.addItemALL(branchOfferList);
                binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                binding.imageSlider.setAutoCycleDirection(2);
                // Each banner stays on screen for 10 seconds before the slider moves on.
                binding.imageSlider.setScrollTimeInSec(10);
                binding.imageSlider.setAutoCycle(true);
                binding.imageSlider.startAutoCycle();
                binding.imageSlider.setIndicatorVisibility(true);
                adapter_slider1.setOnItemClickListener(new SliderAdapterExample_lib.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        PromoCodeModel promocode = adapter_slider1.getItem(position);
                        if (promocode == null)
                            return;
                        Bundle b = new Bundle();
                        // The offer id, description and thumbnail go into every bundle, but only
                        // the offer-detail and branch-detail paths pass this bundle on.
                        b.putString("BRANCE_OFFER_ID", promocode.getPromocode());
                        b.putString("BRANCE_OFFER_DESCRIPTION", promocode.getDescription());
                        b.putString("BRANCE_OFFER_IMG", promocode.getImage_thumb());
                        // restaurant_ids picks the target: "-1" opens the banner's web page, and
                        // only when its URL is valid; "0" opens offer detail; any other value
                        // stores the banner's branch app-wide and opens branch detail with it as
                        // DATA. The comparison ignores case.
                        if (promocode.getRestaurant_ids().equalsIgnoreCase("-1")) {
                            if (HomeFragment.this.isValidString(promocode.getWeb_url())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("URL", promocode.getWeb_url());
                                bundle.putString("URL_TITEL", promocode.getTitle());
                                bundle.putString("DATA", new Gson().toJson(promocode));
                                goToInfoBannerWebPageActivity(bundle);
                            }
                            return;
                        } else if (promocode.getRestaurant_ids().equalsIgnoreCase("0")) {
                            goToOfferDetailActivity(b);
                            return;
                        } else {
                            MyApplication.getInstance().setBranchModel(promocode.getBranch_detail());
                            b.putString("DATA", new Gson().toJson(promocode.getBranch_detail()));
                            goToBranchDetailActivity(b);
                        }
                    }
                });
            }catch (Exception e){}

    }

    public void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), InfoBannerWebPageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Refreshes the cart badge each time the fragment resumes, showing the total quantity only
     * when the local cart exists and holds more than zero items, for example "3" for three items;
     * failures are ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(((HomeActivity)getActivity()).getCartModelLocal()!=null&&((HomeActivity)getActivity()).getCartModelLocal().getTotal_quantity() >0){
                binding.tvUnreadCount.setVisibility(View.VISIBLE);
                binding.tvUnreadCount.setText(""+((HomeActivity)getActivity()).getCartModelLocal().getTotal_quantity());
            }else {
                binding.tvUnreadCount.setVisibility(View.GONE);
            }
        }catch (Exception ignored){}
    }
    /**
     * Logs an app event through AppEventsLogger. DATA is added only for a user with a non-null
     * full name; otherwise the event is logged with empty params. Any exception is ignored.
     */
    public void logEvent() {
        try {
            UserModel userModel = ((HomeActivity)getActivity()).getUserModelData();
            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
            Bundle params = new Bundle();
            if(userModel!=null&&userModel.getFullName()!=null){
            params.putString("DATA", Utils.main(userModel.getFullName(), String.valueOf(userModel.getId()), "HomePage", ""));}
            logger.logEvent("CheckOutPage",params);
        }catch (Exception ignored){}
    }

    /**
     * These UserPrefs callbacks are empty, so login changes do not refresh this screen; it updates
     * only when its view is created, on address results and on resume.
     */
    @Override
    public void loggedInUserClear() {
    }

    @Override
    public void loggedInUserUpdate(UserModel model) {
    }

    @Override
    public void userLoggedIn(UserModel model) {
    }

    /**
     * Called from onCreateView, so code added here runs once per view creation.
     */
    private void setupSwipeLayout() {
    }
}
