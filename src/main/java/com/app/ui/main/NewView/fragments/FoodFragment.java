/*
 * Builds the food home screen. On creation it fills a fixed list of search hints, logs an
 * analytics event, resolves the delivery address and requests the food page for that address,
 * showing a shimmer while it waits. The web response reaches onWebRequestResponse, which hands it
 * to handleBranchResponse; that method parses the JSON with Gson and shows or hides each section
 * (header images, promo slider, spotlight row, category grid, restaurant list, referral card)
 * depending on whether its data is present. The addressModel field is shared by setLocationData,
 * the address chooser result and the "Location" broadcast receiver, and each new address starts a
 * fresh food page request. Clicks on list items go to one of several detail screens, chosen from
 * the password, message, view type and restaurant type flags.
 */
package com.app.ui.main.NewView.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseApplication;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.NewView.adapter.BranchList_Adapter;
import com.app.ui.main.NewView.adapter.PopularBrand_Adapter;
import com.app.ui.main.NewView.adapter.SearchSlider;
import com.app.ui.main.NewView.adapter.SlidingImageAdapter;
import com.app.ui.main.NewView.adapter.Spotlight_adapter;
import com.app.ui.main.NewView.adapter.TopYourMind_Adapter;
import com.app.ui.main.NewView.models.food.Branch;
import com.app.ui.main.NewView.models.food.Example;
import com.app.ui.main.NewView.models.food.WhatOnMind;
import com.app.ui.main.NewView.models.home.Promocode;
import com.app.ui.main.NewView.models.home.SpotlightBranch;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.cuisines.CuisineActivity;
import com.app.ui.main.dashboard.nearme_new.ExploreActivity;
import com.app.ui.main.dashboard.nearme_new.adapter.PopularCategoryAdapterRound;
import com.app.ui.main.dashboard.nearme_new.adapter.RestaurantAdapter;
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
import com.solrovan.FragmentFoodBinding;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;
import com.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the web response listener, so the food page request it starts is answered
 * through its own onWebRequestPreResponse and onWebRequestResponse. Many handlers cast
 * getActivity() to HomeActivity, BaseActivity or AppBaseActivity, so the host activity must be all
 * of these.
 */
public class FoodFragment extends Fragment implements WebServiceResponseListener,
        WebRequestConstants,UserPrefs.UserPrefsListener {

    /**
     * Inflated in onCreateView and read by almost every method. Web callbacks and the broadcast
     * receiver assume it already holds the inflated layout.
     */
    FragmentFoodBinding binding;
    View view;
    /**
     * Holds the words shown in the header search slider. It is filled in onCreateView and handed
     * to searchBannerList.
     */
    List<String> arraylist = new ArrayList<>();
    /**
     * Replaced each time a response contains branches. The restaurant click listener reads items
     * through this field, so it always uses the latest adapter.
     */
    private RestaurantAdapter restaurantAdapter;
    /**
     * Created only by initSlider. Its click listener reads promo items back through this field.
     */
    private SliderAdapterExample_lib adapter_slider1;
    /**
     * Replaced on each call to initializeRecyclerViewPopularCategoryRound. The category click
     * listener looks up clicked items through this field.
     */
    private PopularCategoryAdapterRound popularCategoryAdapterRound;
    /**
     * A horizontal divider built once per view in onCreateView.
     * initializeRecyclerViewPopularCategoryRound removes it from the category grid before binding
     * a new adapter.
     */
    DividerItemDecoration itemDecorator;
    /**
     * Holds the most recently shown password dialog. A new one is created on each
     * password-protected click.
     */
    RestaurantClickPasswordDialog restaurantPaymentDialog;
    /**
     * The current delivery address. It stays null until it is loaded from the application or
     * arrives from the chooser or the broadcast. setLocationData falls back to the application
     * copy only while this is null.
     */
    AddressModel addressModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_food, container, false);
        view = binding.getRoot();

        // Clearing first keeps the four hint words from being added again when the view is
        // recreated, because the list is a field that outlives the view.
        arraylist.clear();
        arraylist.add("Pizza");
        arraylist.add("Burger");
        arraylist.add("Momos");
        arraylist.add("Milk");

        // Runs before setLocationData, so the analytics event is logged even when no address is
        // known yet.
        logEvent();
        // Issues the first food page request during view creation. It uses the address already
        // stored in the application, if there is one.
        setLocationData();

        itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // this view. A "Location" broadcast from any part of the app, including this fragment's
        // own sendBroadCast, makes the page reload for the new address.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(Location, new IntentFilter("Location"));

        binding.tvAddress1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The same request code goes into the extras and into startActivityForResult, so
                // the chosen address comes back through onActivityResult under
                // REQUEST_CODE_SELECT_ADDRESS.
                bundle.putInt("OPEN_WITH_REQUEST_CODE", REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, REQUEST_CODE_SELECT_ADDRESS);
            }
        });

        setupSwipeLayout();

        // The cart and overflow actions are delegated to HomeActivity. The overflow popup is
        // anchored to moreIcon.
        binding.addToCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).goToCartActivity(null);
            }
        });
        binding.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).showPopupWindow(binding.moreIcon,getActivity());
            }
        });

        // The search row and its button (below) both open ExploreActivity with no extras, through
        // the same helper.
        binding.searchLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorMessage.I(getActivity(),
                        ExploreActivity.class,
                        null);
            }
        });

        binding.searchBtnLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorMessage.I(getActivity(),
                        ExploreActivity.class,
                        null);
            }
        });

        // The invite button and the referral code text (below) both call HomeActivity.sendMessage.
        binding.inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).sendMessage();
            }
        });

        binding.referalCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).sendMessage();
            }
        });
        // The hint slider is filled from the fixed list and does not depend on the web response,
        // so it still shows if the food request fails.
        searchBannerList(arraylist);
        return view;
    } // onCreateView end...................



    /**
     * Returns early when the fragment is detached. A request code of zero or less starts the
     * chooser without expecting a result. A positive code sends the result back to this fragment's
     * onActivityResult. The fade transition is applied after the start.
     */
    public void goToAddressChooserActivity(Bundle bundle, int requestCode) {

        if (getActivity() == null)
            return;
        Intent i = new Intent(getActivity(), AddressChooserActivity.class);
        if (bundle != null)
            i.putExtras(bundle);
        if (requestCode > 0)
            startActivityForResult(i, requestCode);
        else
            startActivity(i);

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    } // goToAddressChooserActivity end..........


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address request code is handled. A cancel or any other request
        // code does nothing.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null)
                        return;
                    // The chosen address arrives as JSON under "DATA". A string that isValidString
                    // rejects is ignored, and the current address is kept.
                    String strData = bundle.getString("DATA", "");

                    if (isValidString(strData)) {
                        // The parsed model goes into the field and into the application before the
                        // broadcast. setLocationData then sees the new value and does not reread
                        // the stored one. The broadcast also reaches this fragment's own receiver,
                        // which parses the same JSON and calls setLocationData again.
                        addressModel = new Gson().fromJson(strData, AddressModel.class);
                        MyApplication.getInstance().setLocationModel(addressModel);
                        sendBroadCast(strData);
                        setLocationData();
                    }
                }
                break;
        }
    } // end onActivityResult.....................

    /**
     * Puts the address JSON under the "string" extra, which is the key the Location receiver
     * reads. Delivery through LocalBroadcastManager stays inside this app process.
     */
    public void sendBroadCast(String strData) {
        Intent intent = new Intent("Location");
        intent.putExtra("string", strData);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Uses the field if it is set, otherwise getLocationModel(). With an address, it writes the
     * label and requests the food page for it. With no address, it clears the label and sends no
     * request.
     */
    private void setLocationData() {
        if (addressModel == null)
            addressModel = getLocationModel();
        ErrorMessage.E("setLocationData>>" + new Gson().toJson(addressModel));
        if (addressModel != null) {
            binding.tvAddress1.setText(addressModel.getAddressTextForNearMe());
            // This second setText replaces the first, so the label ends up showing
            // getAddressTextForNearMe_new().
            binding.tvAddress1.setText(addressModel.getAddressTextForNearMe_new());
            callFoodApi(addressModel);
        } else {
            binding.tvAddress1.setText("");
            binding.tvAddress1.setText("");
        }
    } // setLocationData end..................

    /**
     * Reads the referral JSON held by HomeActivity. The currency, amount, display_message and code
     * keys must all be present: JSONObject.getString throws when a key is missing, and the catch
     * then hides the whole card. For example, currency "USD" and amount "5" give the title "Invite
     * a friend and get USD5".
     */
    private void handleReferResponse() {
        try {
            if (((HomeActivity)getActivity()).getReferData() != null) {
                JSONObject jsonobj = ((HomeActivity)getActivity()).getReferData();
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                binding.titleTv.setText("Invite a friend and get " + jsonobj.getString("currency") + jsonobj.getString("amount"));
                binding.descriptionTv.setText(""+jsonobj.getString("display_message"));
                binding.referalCodeTv.setText(""+jsonobj.getString("code"));
            } else {
                binding.inviteFreindLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            binding.inviteFreindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new SearchSlider adapter over the given strings. It applies a vertical
     * flip animation that cycles back and forth, then starts auto cycling.
     */
    public void searchBannerList(List<String> banners) {
        binding.newSearchLayoutHeader.imageSlider.setVisibility(View.VISIBLE);
        binding.newSearchLayoutHeader.imageSlider.setSliderTransformAnimation(SliderAnimations.VERTICALFLIPTRANSFORMATION);
        binding.newSearchLayoutHeader.imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        SearchSlider searchSliderAdapter = new SearchSlider(getActivity(), banners, "");
        binding.newSearchLayoutHeader.imageSlider.setSliderAdapter(searchSliderAdapter);
        binding.newSearchLayoutHeader.imageSlider.setAutoCycle(true);
        binding.newSearchLayoutHeader.imageSlider.startAutoCycle();

    }

    /**
     * Fills the main image slider with promo banners. handleBranchResponse calls it with the
     * response promocodes, and each call replaces the slider's earlier adapter.
     */
    public void bannerList(List<PromoCodeModel> banners) {
        binding.imageSlider.setVisibility(View.VISIBLE);
        binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        binding.imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        SlidingImageAdapter sliderAdapter = new SlidingImageAdapter(getActivity(), banners, "");
        binding.imageSlider.setSliderAdapter(sliderAdapter);
        binding.imageSlider.setAutoCycle(true);
        binding.imageSlider.startAutoCycle();

    }

    /**
     * Horizontal list with a fixed size and a view cache of 10. Nested scrolling is off so the
     * list scrolls with the outer page.
     */
    public void popularBrand(List<Promocode> statesModels){
        binding.popularBrandsRcv.setVisibility(View.VISIBLE);
        PopularBrand_Adapter popularBrand_adapter = new PopularBrand_Adapter(getActivity(), statesModels);
        binding.popularBrandsRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        binding.popularBrandsRcv.setItemAnimator(new DefaultItemAnimator());
        binding.popularBrandsRcv.scheduleLayoutAnimation();
        binding.popularBrandsRcv.setNestedScrollingEnabled(false);
        binding.popularBrandsRcv.setAdapter(popularBrand_adapter);
        binding.popularBrandsRcv.setHasFixedSize(true);
        binding.popularBrandsRcv.setItemViewCacheSize(10);
        popularBrand_adapter.notifyDataSetChanged();
    }

    /**
     * Same setup as popularBrand, but vertical and over Branch items with BranchList_Adapter.
     */
    public void restaurantList(List<Branch> statesModels){
        binding.restaurantRcv.setVisibility(View.VISIBLE);
        BranchList_Adapter branchList_adapter = new BranchList_Adapter(getActivity(), statesModels);
        binding.restaurantRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        binding.restaurantRcv.setItemAnimator(new DefaultItemAnimator());
        binding.restaurantRcv.scheduleLayoutAnimation();
        binding.restaurantRcv.setNestedScrollingEnabled(false);
        binding.restaurantRcv.setAdapter(branchList_adapter);
        binding.restaurantRcv.setHasFixedSize(true);
        binding.restaurantRcv.setItemViewCacheSize(10);
        branchList_adapter.notifyDataSetChanged();
    }
    /**
     * Four-column grid of WhatOnMind items. Unlike initializeRecyclerViewPopularCategoryRound, it
     * adds no click listener and does not change visibility.
     */
    public void yourMind(List<WhatOnMind> whatOnMind){
        TopYourMind_Adapter topYourMind_adapter = new TopYourMind_Adapter(getActivity(), whatOnMind);
        binding.topYourMindRcv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        binding.topYourMindRcv.setItemAnimator(new DefaultItemAnimator());
        binding.topYourMindRcv.scheduleLayoutAnimation();
        binding.topYourMindRcv.setNestedScrollingEnabled(false);
        binding.topYourMindRcv.setAdapter(topYourMind_adapter);
        binding.topYourMindRcv.setHasFixedSize(true);
        binding.topYourMindRcv.setItemViewCacheSize(10);
        topYourMind_adapter.notifyDataSetChanged();
    }

    public void spotLight(List<SpotlightBranch> statesModels){

    }

    /**
     * Returns at once for a 401. For the food page id it only logs, and it leaves all rendering to
     * onWebRequestResponse.
     */
    public void onWebRequestPreResponse(WebRequest webRequest)
    {
        if(webRequest.getResponseCode()== 401)
            return;

        try {

            if (webRequest.getWebRequestId()== ID_FOOD_PAGE) {
                ErrorMessage.E("onWebRequestPreResponse>>>>");
            }
        }
        catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the call to the host AppBaseActivity, and does nothing while the fragment is detached.
     */
    public void onWebRequestCall(WebRequest webRequest) {
        if (getActivity() == null)
            return;
        ((AppBaseActivity) getActivity()).onWebRequestCall(webRequest);
    }

    public void onWebRequestResponse(WebRequest webRequest)
    {
        // A 401 response is dropped here, so no section of the page is updated for it. Only the
        // loading shimmer is stopped.
        if(webRequest.getResponseCode()== 401) {
            if(binding.shimmerViewContainer != null) {
                binding.shimmerViewContainer.stopShimmerAnimation();
                binding.shimmerViewContainer.setVisibility(View.GONE);
            }
            return;
        }

        // Only this request id is handled as the food page response. Other ids are ignored.
        if (webRequest.getWebRequestId()== ID_FOOD_PAGE) {
            handleBranchResponse(webRequest);
            ErrorMessage.E("onWebRequestResponse>>foodPage>>");
        }
    }
    /**
     * Returns null when the fragment is detached, when there is no application, or when the
     * application is not an AppBaseApplication. setLocationData then clears the address label.
     */
    public AddressModel getLocationModel() {
        if (getActivity() == null || getActivity().getApplication() == null || !(getActivity().getApplication() instanceof AppBaseApplication))
            return null;
        return ((AppBaseApplication) getActivity().getApplication()).getLocationModel();
    }

    /**
     * Returns null when detached. callFoodApi uses the result without a check, so a request may
     * only start while the fragment is attached.
     */
    public WebRequestHelper getWebRequestHelper() {
        if (getActivity() == null)
            return null;
        return ((AppBaseActivity) getActivity()).getWebRequestHelper();
    }

    /**
     * Hides the no-service view and starts the shimmer before sending the request. The shimmer
     * stops only on the 401 path of onWebRequestResponse or at the end of handleBranchResponse.
     */
    private void callFoodApi(AddressModel addressModel) {
        if(binding.shimmerViewContainer != null)
        {
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            binding.shimmerViewContainer.setVisibility(View.VISIBLE);
            binding.shimmerViewContainer.startShimmerAnimation();
        }
        NotificationInboxRequestModel notificationInboxRequestModel = new NotificationInboxRequestModel();
        // Only lat and lng are set on the request model. When the address is null, the fixed
        // coordinates below are sent.
        if (addressModel != null) {
            notificationInboxRequestModel.lat = addressModel.getLatitude();
            notificationInboxRequestModel.lng = addressModel.getLongitude();
        }else{
            notificationInboxRequestModel.lat =-15.4195661;
            notificationInboxRequestModel.lng = 28.3151789;
        }

        // The response comes back to this fragment's listener methods, because the fragment passes
        // itself as the listener.
        getWebRequestHelper().getFoodPageApi(notificationInboxRequestModel, this);
    } // end callFoodApi...................

    /**
     * The body is parsed as a JSONObject first, so malformed JSON throws into the catch and shows
     * the no-service view. It is then written back to a string and mapped onto Example with Gson.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        try {
            JSONObject jsonobj = new JSONObject(webRequest.getResponseString());
            Example responseModel = new Gson().fromJson(jsonobj.toString(), Example.class);
            ErrorMessage.E("responseModel>>>"+responseModel.getMessage());
            if (responseModel == null)
                return;

        // When error is false, each section is shown only if its data is present and non-empty,
        // otherwise it is hidden, and the no-service view is hidden. When error is true, the
        // sections keep their earlier state and the no-service view is shown.
        if (!responseModel.getError()) {

//// header LOGO
            if (responseModel.getData() != null && responseModel.getData().getHeader() != null && responseModel.getData().getHeader().getFOOD() != null) {
                binding.footerImg.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(responseModel.getData().getHeader().getFOOD()).into(binding.footerImg);
            } else {
                binding.footerImg.setVisibility(View.GONE);
            }
//// header Background
            if (responseModel.getData() != null && responseModel.getData().getHeader() != null && responseModel.getData().getHeader().getBackground() != null) {
                binding.topHeaderBackgroundImg.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(responseModel.getData().getHeader().getBackground()).into(binding.topHeaderBackgroundImg);
            } else {
                binding.topHeaderBackgroundImg.setVisibility(View.GONE);
            }

//// Banner promocode
            if (responseModel.getData().getPromocodes() != null && responseModel.getData().getPromocodes().size() > 0) {
                binding.popularBrandsRcv.setVisibility(View.GONE);
                bannerList(responseModel.getData().getPromocodes());
            } else {
                binding.imageSlider.setVisibility(View.GONE);
            }
//// band of spotlight Branch
            ErrorMessage.E("SpotlightBranch>>>>>>>>"+(responseModel.getData().getSpotlightBranch() != null ? responseModel.getData().getSpotlightBranch().size() : 0));
            // A non-empty spotlight list builds the horizontal spotlight row, which sets itself
            // visible. An empty or missing list hides the row.
            if (responseModel.getData().getSpotlightBranch() != null && responseModel.getData().getSpotlightBranch().size() > 0) {
                initializeRecyclerViewSpotlightRestaurant(responseModel.getData().getSpotlightBranch());
            } else {
                binding.spotlightRcv.setVisibility(View.GONE);
            }
//// what on your mind
            if (responseModel.getData().getWhatOnMind() != null && responseModel.getData().getWhatOnMind().size() > 0) {
                binding.topYourMindRcv.setVisibility(View.VISIBLE);
                initializeRecyclerViewPopularCategoryRound(responseModel.getData().getWhatOnMind());
            } else {
                binding.topYourMindRcv.setVisibility(View.GONE);
            }

//// all unique brand
            if (responseModel.getData().getBranches() != null && responseModel.getData().getBranches().size() > 0) {
                initializeRecyclerViewRestaurant(responseModel.getData().getBranches());
            } else {
                binding.restaurantRcv.setVisibility(View.GONE);
            }
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            } else {
                binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

            // Any parse or rendering failure shows the no-service view. Sections updated before
            // the failure keep their new state.
            ErrorMessage.E("Exception>>>"+e.toString());
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);

        }

        // Runs whatever the outcome above. The referral card shows only for a logged-in user, and
        // handleReferResponse can still hide it when HomeActivity has no refer data. Any exception
        // here is swallowed, and the card keeps its current visibility.
        try {
            if (((HomeActivity)getActivity()).getUserModelData() == null) {
                binding.inviteFreindLayout.setVisibility(View.GONE);
            } else {
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                handleReferResponse();
            }
        } catch (Exception e) {
        }

        // The shimmer is stopped last, after every success or failure path above. The page content
        // is therefore updated before the loading animation goes away.
        if(binding.shimmerViewContainer != null) {
            ErrorMessage.E("handleBranchResponse>>>4");
            binding.shimmerViewContainer.stopShimmerAnimation();
            binding.shimmerViewContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a two-row horizontal grid. The existing divider is removed first so that the grid
     * does not show the divider drawable. The click listener reads the popularCategoryAdapterRound
     * field, so it resolves positions against the adapter from the latest call.
     */
    private void initializeRecyclerViewPopularCategoryRound(List<RestaurantTypeModel> list) {
        if (binding.topYourMindRcv != null)
            binding.topYourMindRcv.removeItemDecoration(itemDecorator);

        popularCategoryAdapterRound = new PopularCategoryAdapterRound(getActivity(), list);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        binding.topYourMindRcv.setLayoutManager(mLayoutManager);
        binding.topYourMindRcv.setAdapter(popularCategoryAdapterRound);
        binding.topYourMindRcv.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(binding.topYourMindRcv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // A null item at the clicked position is ignored. Otherwise the category goes to
                // CuisineActivity as JSON under "CUISINE_DATA".
                RestaurantTypeModel restaurantTypeModel = popularCategoryAdapterRound.getItem(position);

                if (restaurantTypeModel == null)
                    return;

                    Bundle bundle = new Bundle();
                    bundle.putString("CUISINE_DATA", new Gson().toJson(restaurantTypeModel));
                    goToCuisineActivity(bundle);
            }
        });
    }

    /**
     * Same pattern as the other navigation helpers: optional extras, start the screen, then apply
     * the fade transition. Unlike goToAddressChooserActivity, it has no detached check.
     */
    private void goToCuisineActivity(Bundle bundle) {

        Intent intent = new Intent(getActivity(), CuisineActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * Sizes the slider to the width DeviceScreenUtil returns and a 15:9 aspect ratio. For example,
     * a width of 1080 px gives 1080 / 15 = 72, and 72 × 9 = 648 px of height. The division is done
     * in float before rounding.
     */
    private void initSlider(List<PromoCodeModel> promoCodeModels) {

        int width = DeviceScreenUtil.getInstance().getWidth(1f);
        int height = Math.round((width / 15F) * 9F);


        ViewGroup.LayoutParams params = binding.imageSlider.getLayoutParams();
        params.height = height;
        params.width = width;
        binding.imageSlider.setLayoutParams(params);

        // The adapter is attached to the slider before the items are added. addItemALL then fills
        // the adapter the slider is already showing.
        adapter_slider1 = new SliderAdapterExample_lib(getActivity());
        binding.imageSlider.setSliderAdapter(adapter_slider1,true);
        adapter_slider1.addItemALL(promoCodeModels);

        binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        binding.imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        binding.imageSlider.setScrollTimeInSec(4); //set scroll delay in seconds :
        binding.imageSlider.setAutoCycle(true);
        binding.imageSlider.startAutoCycle();
        binding.imageSlider.setIndicatorVisibility(true);


        adapter_slider1.setOnItemClickListener(new SliderAdapterExample_lib.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens a screen chosen by getRestaurant_ids(). "-1" opens the web page, but only
                // when the URL passes isValidString. "0" opens the offer detail with the id,
                // description and thumbnail. Any other value stores the branch in the application
                // and opens the branch detail with its JSON under "DATA".
                PromoCodeModel model = adapter_slider1.getItem(position);

                if (model == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("BRANCE_OFFER_ID", model.getPromocode());
                bundle.putString("BRANCE_OFFER_DESCRIPTION", model.getDescription());
                bundle.putString("BRANCE_OFFER_IMG", model.getImage_thumb());

                if (model.getRestaurant_ids().equalsIgnoreCase("-1")) { // static web_url Offer page
                    if (isValidString(model.getWeb_url())) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("URL", model.getWeb_url());
                        bundle1.putString("URL_TITEL", model.getTitle());
                        bundle1.putString("DATA", new Gson().toJson(model));
                        goToInfoBannerWebPageActivity(bundle1);
                    }
                } else {
                        if (model.getRestaurant_ids().equalsIgnoreCase("0")) {
                            goToOfferDetailActivity(bundle);
                        } else {
                            MyApplication.getInstance().setBranchModel(model.getBranch_detail());
                            bundle.putString("DATA", new Gson().toJson(model.getBranch_detail()));
                            goToBranchDetailActivity(bundle);
                    }
                }
            }
        });

    }

    /**
     * Opens the web page screen with the URL, title and promo JSON from the banner click. It uses
     * the same start-then-fade pattern as the other helpers.
     */
    public void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent i = new Intent(getActivity(), InfoBannerWebPageActivity.class);
        if (bundle != null)
            i.putExtras(bundle);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    } // end goToInfoBannerWebPageActivity ...........


    /**
     * Gets the offer id, description and thumbnail that the banner click puts in the bundle.
     */
    public void goToOfferDetailActivity(Bundle bundle) {

        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }  // end goToOfferDetailActivity

    /**
     * Uses BaseActivity's check. When the fragment is detached or the host is another type, it
     * returns false, so every string counts as invalid and chosen addresses are ignored.
     */
    public boolean isValidString(String str) {
        if (getActivity() == null)
            return false;
        if (getActivity() instanceof BaseActivity)
            return ((BaseActivity) getActivity()).isValidString(str);
        return false;
    }

    /**
     * Sets the view cache size to the list size, so every spotlight item view can stay cached once
     * it has been created.
     */
    private void initializeRecyclerViewSpotlightRestaurant(List<BranchModel> data) {
        binding.spotlightRcv.setVisibility(View.VISIBLE);
        Spotlight_adapter side_rv_adapter = new Spotlight_adapter(getActivity(), data);
        binding.spotlightRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.spotlightRcv.setAdapter(side_rv_adapter);
        binding.spotlightRcv.setNestedScrollingEnabled(false);
        binding.spotlightRcv.setItemAnimator(new DefaultItemAnimator());
        binding.spotlightRcv.scheduleLayoutAnimation();
        binding.spotlightRcv.setHasFixedSize(true);
        binding.spotlightRcv.setItemViewCacheSize(data.size());
        side_rv_adapter.notifyDataSetChanged();

        ItemClickSupport.addTo(binding.spotlightRcv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Password protection is checked first, then the message flag, and only after that
                // the view type. View type "1" chooses by restaurant type: 2 or 3 opens the custom
                // menu, 4 opens the genie screen, and any other value opens the branch detail.
                // View type "2" opens RestaurantDetailActivity. Any other view type, including
                // null, opens nothing.
                BranchModel branchModel = side_rv_adapter.getItem(position);
                if (branchModel == null)
                    return;

                // The branch is stored in the application before any dialog or screen opens, so
                // the next screen can read it.
                MyApplication.getInstance().setBranchModel(branchModel);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                if (branchModel.isPassword_protected()) {
                    restaurantClickPasswordPopup(branchModel, bundle);
                } else if (branchModel.isShowMessage()) {
                    restaurantClickPopup(branchModel, bundle);
                } else if (branchModel.getView_type() != null && branchModel.getView_type().equals("1")) {
                    if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                        goToBranchDetailActivityCustomMenu(bundle);
                    }
                    else if (branchModel.getRestaurant_type() == 4) {
                        goToGenieActivity(bundle);
                    }
                    else {
                        goToBranchDetailActivity(bundle);
                    }
                } else if (branchModel.getView_type() != null && branchModel.getView_type().equals("2")) {
                    goToNewBranchDetailActivity(bundle);
                }

            }
        });
    }

    /**
     * Puts the branch message into the bundle passed to the dialog. On confirm, the dialog
     * supplies a BranchModel, which is written into a fresh bundle. The target screen is then
     * chosen by restaurant type only, without checking the view type.
     */
    private void restaurantClickPasswordPopup(BranchModel branchModel, Bundle bundle) {
        bundle.putString("message", branchModel.getMessage());
        restaurantPaymentDialog = RestaurantClickPasswordDialog.getInstance(bundle);
        restaurantPaymentDialog.setRestaurantClickDialogListener(new RestaurantClickPasswordDialog.RestaurantClickPasswordDialogListener() {
            @Override
            public void onRestaurantClickConfirm(BranchModel branchModel) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                }
                else if (branchModel.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        // The dialog is shown through the host BaseActivity's fragment manager, using its class
        // name as the tag.
        restaurantPaymentDialog.show(((BaseActivity) getActivity()).getFm(), restaurantPaymentDialog.getClass().getSimpleName());
    }

    /**
     * Unlike the password popup, the confirm callback reuses the original bundle. The target
     * screen therefore also receives the "message" extra added here.
     */
    private void restaurantClickPopup(BranchModel branchModel, Bundle bundle) {

        bundle.putString("message", branchModel.getMessage());
        RestaurantClickDialog restaurantClickDialog = RestaurantClickDialog.getInstance(bundle);
        restaurantClickDialog.setRestaurantClickDialogListener(new RestaurantClickDialog.RestaurantClickDialogListener() {
            @Override
            public void onRestaurantClickConfirm() {
                if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                }
                else if (branchModel.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                }
                else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        restaurantClickDialog.show(((BaseActivity) getActivity()).getFm(), restaurantClickDialog.getClass().getSimpleName());
    }

    /**
     * Default target for branches whose restaurant type is not 2, 3 or 4.
     */
    public void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    } // goToBranchDetailActivity end..................

    /**
     * Target for branches with view type "2".
     */
    public void goToNewBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    } // goToNewBranchDetailActivity end..................

    /**
     * Target for restaurant types 2 and 3.
     */
    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivityCustom.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * Target for restaurant type 4.
     */
    private void goToGenieActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), GenieHomeActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    /**
     * Routing differs from the spotlight row: view type "2" opens RestaurantDetailActivity, and
     * every other view type, including null, falls through to the choice by restaurant type.
     */
    private void initializeRecyclerViewRestaurant(List<BranchModel> data) {
        binding.restaurantRcv.setVisibility(View.VISIBLE);
        restaurantAdapter = new RestaurantAdapter(getActivity(), data);
        binding.restaurantRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.restaurantRcv.setAdapter(restaurantAdapter);
        binding.restaurantRcv.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(binding.restaurantRcv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                BranchModel branchModel = restaurantAdapter.getItem(position);
                if (branchModel == null)
                    return;
                MyApplication.getInstance().setBranchModel(branchModel);
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                if (branchModel.isPassword_protected()) {
                    restaurantClickPasswordPopup(branchModel, bundle);
                } else if (branchModel.isShowMessage()) {
                    restaurantClickPopup(branchModel, bundle);
                }
                else if (branchModel.getView_type() != null && branchModel.getView_type().equals("2")) {
                    goToNewBranchDetailActivity(bundle);
                }
                else {
                    if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                        goToBranchDetailActivityCustomMenu(bundle);
                    }
                    else if (branchModel.getRestaurant_type() == 4) {
                        goToGenieActivity(bundle);
                    }
                    else {
                        goToBranchDetailActivity(bundle);
                    }
                }
            }
        });
    }

    /**
     * Reads the address JSON from the "string" extra. A missing extra is ignored, and a parse
     * failure is swallowed, so the old address stays. Unlike onActivityResult, it updates only the
     * field and not the application copy.
     */
    private BroadcastReceiver Location = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            try {
                ErrorMessage.E("branchId>>>" + intent.getStringExtra("string"));
                if (intent.getStringExtra("string") != null) {
                    addressModel = new Gson().fromJson(intent.getStringExtra("string"), AddressModel.class);
                    setLocationData();
                }

            } catch (Exception e) {
            }
        }
    };
    /**
     * Refreshes the cart badge on every resume. The badge shows the total quantity when it is
     * positive and is hidden otherwise. Any exception, such as a host that is not HomeActivity,
     * leaves the badge as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (((HomeActivity) getActivity()).getCartModelLocal() != null && ((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity() > 0) {
                binding.tvUnreadCount.setVisibility(View.VISIBLE);
                binding.tvUnreadCount.setText(""+((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity());
            } else {
                binding.tvUnreadCount.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }
    }
    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView, matching the registration in onCreateView, so a
        // new view registers its receiver again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(Location);
        super.onDestroyView();
    }
    private void setupSwipeLayout() {

    }
    /**
     * Logs "CheckOutPage" with a DATA parameter only when a user with a full name is available.
     * Otherwise the event is logged with an empty bundle. Any failure here is swallowed, so view
     * creation goes on.
     */
    public void logEvent() {
        try {
            UserModel userModel = ((HomeActivity)getActivity()).getUserModelData();
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(getActivity());
            Bundle params = new Bundle();
            if(userModel != null && userModel.getFullName() != null)
                params.putString("DATA", Utils.main(userModel.getFullName(), String.valueOf(userModel.getId()),"FoodPage",""));
            appEventsLogger.logEvent("CheckOutPage", params);
        }catch (Exception e){

        }
    }

    @Override
    public void loggedInUserClear() {

    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {

    }

    @Override
    public void userLoggedIn(UserModel userModel) {

    }
}
