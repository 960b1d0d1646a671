/*
 * Shows a store page inside HomeActivity. It resolves a delivery address, requests the page either
 * by coordinates or by store id, and fills header images, a category grid, two horizontal item
 * lists and a promo slider from the parsed response. The parsed response is kept in responseModel,
 * and the search clicks, the "addToCart" receiver and onResume read it to find the current store.
 * Three local broadcasts, registered in onCreateView and unregistered in onDestroyView, drive
 * reloads and cart badge updates. An address picked in AddressChooserActivity comes back through
 * onActivityResult, is stored application-wide, is rebroadcast as "Location" and triggers a
 * reload.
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

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseApplication;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.NewView.activity.SearchActivity;
import com.app.ui.main.NewView.adapter.SearchSlider;
import com.app.ui.main.NewView.adapter.SlidingImageAdapter;
import com.app.ui.main.NewView.adapter.SuperCategory_Adapter;
import com.app.ui.main.NewView.adapter.TopPickItems;
import com.app.ui.main.NewView.models.Instamart.Data;
import com.app.ui.main.NewView.models.Instamart.Example;
import com.app.ui.main.NewView.models.Instamart.Supercategory;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.dashboard.nearme_new.adapter.SliderAdapterExample_lib;
import com.app.ui.main.infobanner.InfoBannerWebPageActivity;
import com.app.ui.main.map.addresschooser.AddressChooserActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.app.ui.main.restauranttype.models.Item;
import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.solrovan.FragmentInstaMartBinding;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.smarteist.autoimageslider.SliderAnimations;
import com.utilities.DeviceScreenUtil;
import com.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Passes itself as the listener for both page requests, so results arrive in onWebRequestResponse;
 * the UserPrefsListener callbacks do nothing here.
 */
public class InstaMartFragment extends Fragment implements WebServiceResponseListener, WebRequestConstants, UserPrefs.UserPrefsListener {

    View view;
    FragmentInstaMartBinding binding;
    /**
     * Hint texts for the rotating search header; being a field, the list outlives a destroyed
     * view.
     */
    List<String> arraylist = new ArrayList<>();
    /**
     * Last parsed page response; it stays null until the first response, and every reader checks
     * it, its data and its store before use.
     */
    Example responseModel;
    /**
     * Current address; taken lazily from the application's location model, then replaced by picker
     * results and "Location" broadcasts.
     */
    AddressModel addressModel;
    /**
     * Assigned only in initSlider, whose click listener reads items back from it.
     */
    private SliderAdapterExample_lib adapter_slider1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_insta_mart, container, false);
        view = binding.getRoot();
        // Without this clear, a recreated view would append the four hints again to the surviving
        // list.
        arraylist.clear();
        arraylist.add("Bread");
        arraylist.add("Washing powder");
        arraylist.add("Apple");
        arraylist.add("Banana");
        logEvent();
        // The cast needs a HomeActivity host; a ClassCastException or a null activity is swallowed
        // and the invite layout keeps its layout default.
        try {
            if (((HomeActivity) getActivity()).getUserModelData() == null)
                binding.inviteFreindLayout.setVisibility(View.GONE);
            else {
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                handleReferResponse();
            }
        } catch (Exception ignored) {
        }
        // Starts the first page request, before any receiver is registered.
        setLocationData();
        // These registrations are paired with the unregistrations in onDestroyView, so the
        // receivers only run while the binding exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice1,
                new IntentFilter("addToCart"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storeData,
                new IntentFilter("instamart"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(Location,
                new IntentFilter("Location"));
        binding.tvAddress1.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The picker gets the request code in its extras, and the same code routes its answer
            // back to onActivityResult.
            bundle.putInt("OPEN_WITH_REQUEST_CODE", REQUEST_CODE_SELECT_ADDRESS);
            goToAddressChooserActivity(bundle, REQUEST_CODE_SELECT_ADDRESS);
        });
        setupSwipeLayout();
        binding.addToCardImg.setOnClickListener(v -> {
            ((HomeActivity) getActivity()).goToCartActivity(null);
        });
        binding.moreIcon.setOnClickListener(v -> {
            ((HomeActivity) getActivity()).showPopupWindow(binding.moreIcon, getActivity());
        });
        binding.searchLay.setOnClickListener(v -> {
            // Search needs the loaded store, so before the first successful response a tap does
            // nothing.
            if (responseModel == null || responseModel.getData() == null || responseModel.getData().getStore() == null)
                return;
            Bundle bundle = new Bundle();
            // The store object itself goes to SearchActivity as a Serializable under "branchId".
            bundle.putSerializable("branchId", responseModel.getData().getStore());
            bundle.putString("check_event", "instamart");
            ErrorMessage.I(getActivity(), SearchActivity.class, bundle);
        });
        binding.searchBtnLay.setOnClickListener(v -> {
            // Same guard and extras as the search bar above, so both views open the same search.
            if (responseModel == null || responseModel.getData() == null || responseModel.getData().getStore() == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putSerializable("branchId", responseModel.getData().getStore());
            bundle.putString("check_event", "instamart");
            ErrorMessage.I(getActivity(), SearchActivity.class, bundle);
        });
        // Both the button and the code text open HomeActivity's share message.
        binding.inviteBtn.setOnClickListener(v -> {
            ((HomeActivity) getActivity()).sendMessage();
        });
        binding.referalCodeTv.setOnClickListener(v -> {
            ((HomeActivity) getActivity()).sendMessage();
        });
        // Fills the search header slider with the hints set above.
        searchBannerList(arraylist);
        return view;
    }


    /**
     * Fills the invite card from HomeActivity's refer JSON, which must hold "currency", "amount",
     * "display_message" and "code". A missing key makes getString throw, and the catch hides the
     * whole card rather than showing partial text. For example, currency "$" and amount "10" give
     * the title "Invite a friend and get $10".
     */
    private void handleReferResponse() {
        try {
            if (((HomeActivity) getActivity()).getReferData() != null) {
                JSONObject obj = ((HomeActivity) getActivity()).getReferData();
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                binding.titleTv.setText("Invite a friend and get " + obj.getString("currency") + "" + obj.getString("amount"));
                binding.descriptionTv.setText("" + obj.getString("display_message"));
                binding.referalCodeTv.setText("" + obj.getString("code"));
            } else
                binding.inviteFreindLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            binding.inviteFreindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs an attached activity. A positive requestCode starts the picker for a result; it is
     * started from the fragment so the result comes back to this fragment's onActivityResult. Zero
     * or a negative value just starts it.
     */
    public void goToAddressChooserActivity(Bundle bundle, int requestCode) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), AddressChooserActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        if (requestCode > 0)
            startActivityForResult(intent, requestCode);
        else
            startActivity(intent);

        // Replaces the default transition with the app's fade-style animations.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Only an accepted pick from the address chooser is handled; cancels and other request
        // codes are ignored.
        if (requestCode == REQUEST_CODE_SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            Bundle bundle = dataIntent.getExtras();
            if (bundle != null) {
                // The pick arrives as JSON under "DATA"; isValidString also returns false when the
                // host is not a BaseActivity, so the pick is then dropped.
                String string = bundle.getString("DATA", "");
                if (isValidString(string)) {
                    addressModel = new Gson().fromJson(string, AddressModel.class);
                    ErrorMessage.E("addressModel>>>" + new Gson().toJson(addressModel));
                    // Stores the address application-wide before telling other screens.
                    MyApplication.getInstance().setLocationModel(addressModel);
                    // This fragment also listens for "Location", so its own receiver later parses
                    // the same JSON and calls setLocationData again.
                    sendBroadCast(string);
                    setLocationData();
                }
            }
        }
    }

    /**
     * Sends the address JSON under "string" to every "Location" receiver in the process through
     * LocalBroadcastManager.
     */
    public void sendBroadCast(String string) {
        Intent intent = new Intent("Location");
        intent.putExtra("string", string);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Uses the held address, or the application's one when none is held. The static
     * HomeActivity.eventFromSlider flag picks a request by HomeActivity.StoreID instead of by
     * coordinates. With no address at all, the text is cleared and no request is sent, so no
     * shimmer starts.
     */
    private void setLocationData() {
        if (addressModel == null)
            addressModel = getLocationModel();

        if (addressModel != null) {
            binding.tvAddress1.setText(addressModel.getAddressTextForNearMe());
            binding.tvAddress1.setText(addressModel.getAddressTextForNearMe_new());

            if (HomeActivity.eventFromSlider)
                callInstaMartApiWithStoreID(HomeActivity.StoreID);
            else
                callInstaMartApi(addressModel);
        } else {
            binding.tvAddress1.setText("");
            binding.tvAddress1.setText("");
        }
    }

    /**
     * Makes the section visible first because handleBranchResponse hides it when a response has no
     * top picks. A new adapter is built for every response.
     */
    public void topPickItems(List<Item> list, BranchModel branch_detail) {
        binding.topPickItemsTitleTv.setVisibility(View.VISIBLE);
        binding.topPickItemsRcv.setVisibility(View.VISIBLE);

        TopPickItems topPickItems = new TopPickItems(getActivity(), list, branch_detail, "instamart");
        binding.topPickItemsRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.topPickItemsRcv.setItemAnimator(new DefaultItemAnimator());
        binding.topPickItemsRcv.scheduleLayoutAnimation();
        // Keeps this horizontal list out of nested scrolling with its parents.
        binding.topPickItemsRcv.setNestedScrollingEnabled(false);
        binding.topPickItemsRcv.setAdapter(topPickItems);
        // The list's own size is treated as independent of adapter content, so item changes do not
        // relayout the parent.
        binding.topPickItemsRcv.setHasFixedSize(true);
        // Keeps up to 10 scrolled-off item views ready to reuse without rebinding.
        binding.topPickItemsRcv.setItemViewCacheSize(10);
        topPickItems.notifyDataSetChanged();
    }

    /**
     * Same setup as topPickItems, fed with the response's top sellers and shown in the trending
     * section.
     */
    public void trendingItemsNear(List<Item> list, BranchModel branch_detail) {
        binding.topSellerItemsLayout.setVisibility(View.VISIBLE);
        binding.trendingNearItemTcv.setVisibility(View.VISIBLE);

        TopPickItems topPickItems = new TopPickItems(getActivity(), list, branch_detail, "instamart");
        binding.trendingNearItemTcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.trendingNearItemTcv.setItemAnimator(new DefaultItemAnimator());
        binding.trendingNearItemTcv.scheduleLayoutAnimation();
        binding.trendingNearItemTcv.setNestedScrollingEnabled(false);
        binding.trendingNearItemTcv.setAdapter(topPickItems);
        binding.trendingNearItemTcv.setHasFixedSize(true);
        binding.trendingNearItemTcv.setItemViewCacheSize(10);
        topPickItems.notifyDataSetChanged();
    }

    /**
     * Shows the categories in a 4-column grid; for example 10 categories fill rows of 4, 4 and 2.
     * handleBranchResponse skips this when the list is empty, so the grid then keeps its previous
     * content.
     */
    public void yourMind(List<Supercategory> list, Data data) {
        SuperCategory_Adapter superCategory_adapter = new SuperCategory_Adapter(getActivity(), list, data, "instamart");
        binding.shopByCategoryRcv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        binding.shopByCategoryRcv.setItemAnimator(new DefaultItemAnimator());
        binding.shopByCategoryRcv.scheduleLayoutAnimation();
        binding.shopByCategoryRcv.setNestedScrollingEnabled(false);
        binding.shopByCategoryRcv.setAdapter(superCategory_adapter);
        binding.shopByCategoryRcv.setHasFixedSize(true);
        binding.shopByCategoryRcv.setItemViewCacheSize(10);
        superCategory_adapter.notifyDataSetChanged();
    }

    /**
     * Shows the response's promo codes in the auto-cycling slider; handleBranchResponse hides the
     * slider when there are none.
     */
    public void bannerList(List<PromoCodeModel> list) {

        binding.imageSlider.setVisibility(View.VISIBLE);
        binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        binding.imageSlider.setAutoCycleDirection(2);
        SlidingImageAdapter adapter_slider = new SlidingImageAdapter(getActivity(), list, "");
        binding.imageSlider.setSliderAdapter(adapter_slider);
        binding.imageSlider.setAutoCycle(true);
        binding.imageSlider.startAutoCycle();
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        int responseCode = webRequest.getResponseCode();
        if (responseCode == 401)
            return;

        if (webRequest.getWebRequestId() == ID_INSTA_PAGE) {
            try {
                ErrorMessage.E("onWebRequestPreResponse>>>getInstaPageApi>>>>");
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
        if (getActivity() != null) {
            ((AppBaseActivity) getActivity()).onWebRequestCall(webRequest);
        }
    }

    /**
     * Both request ids lead to handleBranchResponse, so the page looks the same whether it was
     * loaded by location or by store id. A 401 only stops the loading shimmer and returns before
     * either.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        int responseCode = webRequest.getResponseCode();
        if (responseCode == 401) {
            if (binding.shimmerViewContainer != null) {
                binding.shimmerViewContainer.stopShimmerAnimation();
                binding.shimmerViewContainer.setVisibility(View.GONE);
            }
            return;
        }

        // Any other request id falls through the switch and is ignored.
        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case ID_INSTA_PAGE: {
                handleBranchResponse(webRequest);
                ErrorMessage.E("onWebRequestResponse>>getInstaPageApi>>");
            }
            return;
            case ID_INSTA_PAGE_BY_STORE_ID: {
                handleBranchResponse(webRequest);
                ErrorMessage.E("onWebRequestResponse>>getInstaPageApi>>");
            }
            return;

        }
    }


    /**
     * Hides the no-service view and starts the shimmer; the shimmer is stopped in
     * handleBranchResponse or on a 401. A null address, possible from the "addToCart" receiver,
     * sends the fixed fallback coordinates.
     */
    private void callInstaMartApi(AddressModel addressModel) {
        if (binding.shimmerViewContainer != null) {
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            binding.shimmerViewContainer.setVisibility(View.VISIBLE);
            binding.shimmerViewContainer.startShimmerAnimation();
        }
        NotificationInboxRequestModel requestModel = new NotificationInboxRequestModel();
        if (addressModel != null) {
            requestModel.lat = addressModel.getLatitude();
            requestModel.lng = addressModel.getLongitude();
        } else {
            // fallback coordinates when no address is known
            requestModel.lat = -15.4195661;
            requestModel.lng = 28.3151789;
        }

        // Passes this fragment as the listener, so the page comes back through
        // onWebRequestResponse.
        getWebRequestHelper().getInstaPageApi(requestModel, this);
    }

    /**
     * Loads the page for one store id, still sending coordinates. Unlike callInstaMartApi, it
     * first fills addressModel from the application when none is held, and it uses the fallback
     * coordinates only if that is null too.
     */
    private void callInstaMartApiWithStoreID(String storeid) {
        if (binding.shimmerViewContainer != null) {
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            binding.shimmerViewContainer.setVisibility(View.VISIBLE);
            binding.shimmerViewContainer.startShimmerAnimation();
        }
        NotificationInboxRequestModel requestModel = new NotificationInboxRequestModel();
        if (addressModel == null) {
            addressModel = getLocationModel();
        }
        if (addressModel != null) {
            requestModel.lat = addressModel.getLatitude();
            requestModel.lng = addressModel.getLongitude();
        } else {
            // fallback coordinates when no address is known
            requestModel.lat = -15.4195661;
            requestModel.lng = 28.3151789;
        }
        requestModel.storetype = 9;
        // A null storeid, from a "instamart" broadcast without "storeID", is sent as is.
        requestModel.storeid = storeid;

        getWebRequestHelper().getInstaPageByStoreIDApi(requestModel, this);
    }


    /**
     * Rotates the given strings in the search header with a vertical flip, cycling automatically.
     */
    public void searchBannerList(List<String> list) {

        binding.includeInstaSearchHeader.imageSlider.setVisibility(View.VISIBLE);
        binding.includeInstaSearchHeader.imageSlider.setSliderTransformAnimation(SliderAnimations.VERTICALFLIPTRANSFORMATION);
        binding.includeInstaSearchHeader.imageSlider.setAutoCycleDirection(2);
        SearchSlider searchSlider = new SearchSlider(getActivity(), list, "");
        binding.includeInstaSearchHeader.imageSlider.setSliderAdapter(searchSlider);
        binding.includeInstaSearchHeader.imageSlider.setAutoCycle(true);
        binding.includeInstaSearchHeader.imageSlider.startAutoCycle();
    }

    /**
     * Returns null once detached; callers use the result without checking it.
     */
    public WebRequestHelper getWebRequestHelper() {
        if (getActivity() == null)
            return null;
        return ((AppBaseActivity) getActivity()).getWebRequestHelper();
    }


    /**
     * Returns null when detached or when the application is not an AppBaseApplication.
     */
    public AddressModel getLocationModel() {
        if (getActivity() == null || getActivity().getApplication() == null || !(getActivity().getApplication() instanceof AppBaseApplication))
            return null;
        return ((AppBaseApplication) getActivity().getApplication()).getLocationModel();
    }

    /**
     * Login changes do not touch this page; the invite card is only set up in onCreateView.
     */
    @Override
    public void loggedInUserUpdate(UserModel currentUserModel) {

    }

    @Override
    public void userLoggedIn(UserModel currentUserModel) {

    }

    @Override
    public void loggedInUserClear() {

    }

    /**
     * Handles "addToCart". When a store is loaded and its id differs from the "branchId" extra,
     * the page is reloaded by coordinates; otherwise only the cart badge is refreshed. For
     * example, with store id 12 loaded, the extra "12" refreshes the badge and "15" reloads the
     * page.
     */
    private BroadcastReceiver onNotice1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            try {
                ErrorMessage.E("branchId>>>" + intent.getStringExtra("branchId"));
                // The comparison is done as text through String.valueOf, so a missing "branchId"
                // extra never matches and reloads a loaded page.
                if (responseModel != null && responseModel.getData() != null && responseModel.getData().getStore() != null && !String.valueOf(responseModel.getData().getStore().getId()).equals(intent.getStringExtra("branchId"))) {
                    callInstaMartApi(addressModel);
                } else {
                    // The badge shows the local cart's total quantity and is hidden at zero or
                    // with no local cart.
                    if (((HomeActivity) getActivity()).getCartModelLocal() != null && ((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity() > 0) {
                        binding.tvUnreadCount.setVisibility(View.VISIBLE);
                        binding.tvUnreadCount.setText(((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity() + "");
                    } else {
                        binding.tvUnreadCount.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                ErrorMessage.E("Exception>>>" + e.toString());
            }

        }
    };
    /**
     * Handles "instamart" by loading the page for the "storeID" extra; any failure is swallowed.
     */
    private BroadcastReceiver storeData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            try {
                callInstaMartApiWithStoreID(intent.getStringExtra("storeID"));
            } catch (Exception e) {

            }

        }
    };
    /**
     * Handles "Location", including this fragment's own broadcast. The "string" extra is parsed as
     * an AddressModel and the page reloads. A parse failure throws before the assignment, so the
     * old address stays.
     */
    private BroadcastReceiver Location = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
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

    private void setupSwipeLayout() {
    }

    /**
     * Shows the bottom cart bar when there is no local cart, when no store is loaded yet, or when
     * the cart's branch id equals the loaded store's id; otherwise it is not shown. A
     * non-HomeActivity host is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (((HomeActivity) getActivity()).getCartModelLocal_() != null) {
                if (responseModel != null && responseModel.getData() != null && responseModel.getData().getStore() != null) {
                    if (((HomeActivity) getActivity()).getCartModelLocal_().getBranch_id() == responseModel.getData().getStore().getId())
                        ((HomeActivity) getActivity()).showBottomViewCart();
                } else
                    ((HomeActivity) getActivity()).showBottomViewCart();

            } else
                ((HomeActivity) getActivity()).showBottomViewCart();
        } catch (Exception e) {

        }

        try {
            // Refreshes the badge again, since the cart may have changed while another screen was
            // in front.
            if (((HomeActivity) getActivity()).getCartModelLocal() != null && ((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity() > 0) {
                binding.tvUnreadCount.setVisibility(View.VISIBLE);
                binding.tvUnreadCount.setText(((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity() + "");
            } else {
                binding.tvUnreadCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        ErrorMessage.E("onStart is running>>>");
    }

    @Override
    public void onDestroyView() {
        // Unregisters the three receivers from onCreateView; while detached there is no context,
        // so this step is skipped.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice1);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storeData);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(Location);
        }
        super.onDestroyView();
    }

    /**
     * Parses the page and fills each section. When the error flag is set, the sections keep their
     * previous content and the no-service view is shown. Any exception shows it too. The shimmer is stopped after the
     * try, whether parsing succeeded or threw.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        try {
            // Parsing into a JSONObject first makes a non-object body throw here, which leads to
            // the no-service view.
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            responseModel = new Gson().fromJson(jsonObject.toString(), Example.class);
            ErrorMessage.E("responseModel>>>" + responseModel.getMessage());
            if (responseModel == null)
                return;
            if (!responseModel.getError()) {
                ErrorMessage.E("responseModel>>>" + responseModel.getMessage());
                // Stores the loaded store application-wide as well as in responseModel.
                if (responseModel.getData() != null && responseModel.getData().getStore() != null)
                    MyApplication.getInstance().setBranchModel(responseModel.getData().getStore());

                if (responseModel.getData() != null && responseModel.getData().getHeader() != null && responseModel.getData().getHeader().getFOOTER() != null) {
                    binding.footerImg.setVisibility(View.VISIBLE);
                    // Glide loads the header's footer image URL; no footer hides the image.
                    Glide.with(getActivity()).load(responseModel.getData().getHeader().getFOOTER()).into(binding.footerImg);
                } else {
                    binding.footerImg.setVisibility(View.GONE);
                }

                if (responseModel.getData() != null && responseModel.getData().getHeader() != null && responseModel.getData().getHeader().getBackground() != null) {
                    binding.topHeaderBackgroundImg.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(responseModel.getData().getHeader().getBackground()).into(binding.topHeaderBackgroundImg);
                } else {
                    binding.topHeaderBackgroundImg.setVisibility(View.GONE);
                }
                // Unlike the other sections, an empty category list does not hide the grid.
                if (responseModel.getData().getSupercategory() != null && responseModel.getData().getSupercategory().size() > 0) {
                    yourMind(responseModel.getData().getSupercategory(), responseModel.getData());
                }

                if (responseModel.getData() != null && responseModel.getData().getTopPick() != null && responseModel.getData().getTopPick().size() > 0) {
                    // The loaded store goes to the adapter with the items, so items are tied to
                    // that store.
                    topPickItems(responseModel.getData().getTopPick(), responseModel.getData().getStore());
                } else {
                    binding.topPickItemsRcv.setVisibility(View.GONE);
                    binding.topPickItemsTitleTv.setVisibility(View.GONE);
                }

                if (responseModel.getData() != null && responseModel.getData().getTopSeller() != null && responseModel.getData().getTopSeller().size() > 0) {
                    trendingItemsNear(responseModel.getData().getTopSeller(), responseModel.getData().getStore());
                } else {
                    binding.trendingNearItemTcv.setVisibility(View.GONE);
                    binding.topSellerItemsLayout.setVisibility(View.GONE);
                }

                if (responseModel.getData() != null && responseModel.getData().getPromocodes() != null && responseModel.getData().getPromocodes().size() > 0) {
                    bannerList(responseModel.getData().getPromocodes());
                } else {
                    binding.imageSlider.setVisibility(View.GONE);
                }
                // A successful page hides the no-service view, which callInstaMartApi may not have
                // hidden when the shimmer was missing.
                binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            } else {
                binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ErrorMessage.E("Exception>>>" + ex.toString());
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);

        }
        // Runs after both success and failure, so the loading state always ends once a non-401
        // response is handled.
        if (binding.shimmerViewContainer != null) {
            ErrorMessage.E("handleBranchResponse>>>4");
            binding.shimmerViewContainer.stopShimmerAnimation();
            binding.shimmerViewContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes the slider to full screen width at a 15:9 ratio, so a width of 1080 gives a height of
     * round(1080 / 15 * 9) = 648. It then fills the adapter and starts auto-cycling every 4
     * seconds. Any exception during setup leaves the slider as it was.
     */
    private void initSlider(List<PromoCodeModel> promo_name_array) {
        try {

            int width = DeviceScreenUtil.getInstance().getWidth(1.0f);
            int height = Math.round(width / 15f * 9);

            ViewGroup.LayoutParams mParam = binding.imageSlider.getLayoutParams();
            mParam.height = height;
            mParam.width = width;
            binding.imageSlider.setLayoutParams(mParam);

            adapter_slider1 = new SliderAdapterExample_lib(getActivity());
            binding.imageSlider.setSliderAdapter(adapter_slider1, true);


            adapter_slider1.addItemALL(promo_name_array);
            binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            binding.imageSlider.setAutoCycleDirection(2);
            binding.imageSlider.setScrollTimeInSec(4); // set scroll delay in seconds
            binding.imageSlider.setAutoCycle(true);
            binding.imageSlider.startAutoCycle();
            binding.imageSlider.setIndicatorVisibility(true);
            adapter_slider1.setOnItemClickListener(new SliderAdapterExample_lib.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // A click reads the item back from the adapter by position and ignores a null.
                    PromoCodeModel obj = adapter_slider1.getItem(pos);
                    if (obj == null) {
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putString("BRANCE_OFFER_ID", obj.getPromocode());
                    mBundle.putString("BRANCE_OFFER_DESCRIPTION", obj.getDescription());
                    mBundle.putString("BRANCE_OFFER_IMG", obj.getImage_thumb());
                    // restaurant_ids decides the target: "-1" opens the banner's web page when it
                    // has a valid URL, "0" opens offer detail, and any other value opens the
                    // banner's branch.
                    if (obj.getRestaurant_ids().equalsIgnoreCase("-1")) {
                        if (isValidString(obj.getWeb_url())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", obj.getWeb_url());
                            bundle.putString("URL_TITEL", obj.getTitle());
                            // The whole promo is also passed as JSON under "DATA" for the web page
                            // screen.
                            bundle.putString("DATA", new Gson().toJson(obj));
                            goToInfoBannerWebPageActivity(bundle);
                        }
                    } else if (obj.getRestaurant_ids().equalsIgnoreCase("0")) {
                        goToOfferDetailActivity(mBundle);
                    } else {
                        // The branch is stored application-wide and passed as JSON, as
                        // handleBranchResponse does for the loaded store.
                        MyApplication.getInstance().setBranchModel(obj.getBranch_detail());
                        mBundle.putString("DATA", new Gson().toJson(obj.getBranch_detail()));
                        goToBranchDetailActivity(mBundle);
                    }

                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the web page screen with the given extras; needs an attached activity for the
     * transition call.
     */
    public void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), InfoBannerWebPageActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Opens offer detail with the promo id, description and image extras built by the slider
     * click.
     */
    public void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Delegates to the host BaseActivity's check; when detached or under another host every value
     * is treated as invalid.
     */
    public boolean isValidString(String value) {
        if (getActivity() == null) return false;
        if (getActivity() instanceof BaseActivity)
            return ((BaseActivity) getActivity()).isValidString(value);
        else
            return false;
    }

    /**
     * Opens branch detail with the branch JSON under "DATA".
     */
    public void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Logs a "CheckOutPage" app event with a "DATA" parameter built by Utils.main from the user's
     * name and id. When HomeActivity has no user model, reading the name throws and the catch
     * skips the event entirely.
     */
    public void logEvent() {
        try {
            UserModel userModel = ((HomeActivity) getActivity()).getUserModelData();
            AppEventsLogger AppLogger = AppEventsLogger.newLogger(getActivity());
            Bundle params = new Bundle();
            if (userModel.getFullName() != null) {
                // With no full name, the event is still logged, but without the "DATA" parameter.
                if (userModel != null)
                    params.putString("DATA", Utils.main(userModel.getFullName(), String.valueOf(userModel.getId()), "InstaMart", ""));

            }
            AppLogger.logEvent("CheckOutPage", params);
        } catch (Exception e) {

        }

    }

}
