/*
 * Builds a store page from a page request keyed either by the saved delivery location or by a
 * store ID, and keeps it in step with the cart and the address. onCreateView reads the
 * application-wide location model, shows the address and starts the first request: by store ID
 * when HomeActivity.eventFromSlider is set, otherwise by coordinates. Both replies come back
 * through the WebServiceResponseListener methods into handleBranchResponse, which parses them into
 * the shared responseModel field and fills the category grid, top picks, trending list, promo
 * slider, header and footer images, and then the referral card. The local broadcasts "addToCart",
 * "Location" and "minibar" are registered in onCreateView and unregistered in onDestroyView; they
 * refetch the page or update the cart badge. The host is cast to HomeActivity, AppBaseActivity and
 * BaseActivity throughout, and many of those casts sit inside try blocks that swallow any failure.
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
import com.solrovan.FragmentMinibarBinding;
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

public class MinibarFragment extends Fragment implements WebServiceResponseListener, WebRequestConstants, UserPrefs.UserPrefsListener {

    /**
     * Assigned only in onCreateView, and every other method reaches its views through it, so none
     * of them may run before the view exists.
     */
    FragmentMinibarBinding binding;
    private SliderAdapterExample_lib adapter_slider1;
    View view;
    /**
     * The last parsed page reply. handleBranchResponse overwrites it before checking the error
     * flag. The search taps, the cart receiver and onResume read its store, and each of them
     * treats a null model, data or store as "no page loaded".
     */
    Example responseModel;

    /**
     * The current delivery address. It can come from the application location model, an address
     * chooser result or a "Location" broadcast. When it is null, the request methods send their
     * default coordinates.
     */
    AddressModel addressModel;
    /**
     * The words that rotate in the search header. The field outlives the view, so it is cleared
     * before being refilled; without that, each view recreation would append the two words again.
     */
    List<String> arraylist = new ArrayList<>();

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_minibar, container, false);
        view = binding.getRoot();

        // This runs right after inflation because it writes to binding.tvAddress1 and may start
        // the first page request, whose reply also writes to binding.
        setLocationData();
        logEvent();
        arraylist.clear();
        arraylist.add("Beer");
        arraylist.add("Mixers");

        // The three receivers are paired with the unregister calls in onDestroyView, so they live
        // exactly as long as this view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice1, new IntentFilter("addToCart"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(Location, new IntentFilter("Location"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storeData, new IntentFilter("minibar"));

        binding.tvAddress1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The request code goes both into the extras and into startActivityForResult;
                // onActivityResult only acts on a result carrying REQUEST_CODE_SELECT_ADDRESS.
                bundle.putInt("OPEN_WITH_REQUEST_CODE", REQUEST_CODE_SELECT_ADDRESS);
                goToAddressChooserActivity(bundle, REQUEST_CODE_SELECT_ADDRESS);
            }
        });
        setupSwipeLayout();


        // The cart icon and the more icon delegate to the host, which must be a HomeActivity for
        // these casts to succeed.
        binding.addToCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).goToCartActivity(null);
            }
        });
        binding.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).showPopupWindow(binding.moreIcon, getActivity());
            }
        });

        binding.searchLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens only after a page reply has supplied a store. Until then the tap
                // does nothing. The store goes to SearchActivity as a Serializable under
                // "branchId", tagged with "check_event" set to "minibar".
                if (responseModel != null && responseModel.getData() != null && responseModel.getData().getStore() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("branchId", responseModel.getData().getStore());
                    bundle.putString("check_event","minibar");
                    ErrorMessage.I(getActivity(), SearchActivity.class, bundle);
                }
            }
        });
        // This is the second search entry point and behaves exactly like searchLay.
        binding.searchBtnLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (responseModel != null && responseModel.getData() != null && responseModel.getData().getStore() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("branchId", responseModel.getData().getStore());
                    bundle.putString("check_event","minibar");
                    ErrorMessage.I(getActivity(), SearchActivity.class, bundle);
                }
            }
        });
        // The invite button and the referral code text both call HomeActivity.sendMessage.
        binding.inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).sendMessage();
            }
        });
        binding.referalCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).sendMessage();
            }
        });

        // Starts the header slider with the two words added above.
        searchBannerList(arraylist);
        return view;
    }

    /**
     * Rotates the given words in the search header slider with a vertical flip. Each call builds a
     * new SearchSlider and replaces the previous adapter, then starts auto cycling. The list is
     * handed to the adapter as it is, so clearing it later also changes what the adapter holds.
     */
    public void searchBannerList(List<String> arraylist) {

            binding.includeSearchHeader.imageSlider.setVisibility(View.VISIBLE);
            binding.includeSearchHeader.imageSlider.setSliderTransformAnimation(SliderAnimations.VERTICALFLIPTRANSFORMATION);
            binding.includeSearchHeader.imageSlider.setAutoCycleDirection(2);

            SearchSlider adapter_slider = new SearchSlider(getActivity(), arraylist,"");

            binding.includeSearchHeader.imageSlider.setSliderAdapter(adapter_slider);


            binding.includeSearchHeader.imageSlider.setAutoCycle(true);
            binding.includeSearchHeader.imageSlider.startAutoCycle();

    }

    /**
     * Opens the address chooser. It returns silently when the fragment is detached. A positive
     * reqCode starts it for a result, so the chosen address comes back to onActivityResult; zero
     * or a negative code starts it without expecting a result.
     */
    public void goToAddressChooserActivity(Bundle bundle,int reqCode) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), AddressChooserActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (reqCode > 0) {
            startActivityForResult(intent, reqCode);
        } else {
            startActivity(intent);
        }
        // The fade transition is applied after the start call so that it affects this launch.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only an OK result from the address chooser is handled. A cancelled chooser leaves
        // addressModel and the page unchanged.
        if (requestCode == REQUEST_CODE_SELECT_ADDRESS &&
                resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            if (b != null) {
                // "DATA" carries the chosen address as JSON. isValidString also returns false when
                // the host is not a BaseActivity, in which case the result is dropped.
                String addressModelStr = b.getString("DATA", "");
                if (isValidString(addressModelStr)) {

                    // Parse, then store the address application-wide, then broadcast it, then
                    // refresh the label and reload the page. setLocationData re-reads the
                    // application model, so that model must be set first.
                    addressModel = new Gson().fromJson(addressModelStr, AddressModel.class);
                    MyApplication.getInstance().setLocationModel(addressModel);
                    sendBroadCast(addressModelStr);
                    setLocationData();
                }

            }
        }
    }

    /**
     * Sends the raw address JSON under "string" on the "Location" action. Every receiver
     * registered for it gets it, including this fragment's own Location receiver while its view
     * exists.
     */
    public void sendBroadCast(String addressModelStr) {
        Intent intent = new Intent("Location");
        intent.putExtra("string", addressModelStr);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Replaces addressModel with the application-wide model. With an address, it shows the address
     * and requests a page. Without one, it clears the label and sends no request.
     */
    private void setLocationData() {
        addressModel = getLocationModel();
        if (addressModel != null) {
            binding.tvAddress1.setText(addressModel.getAddressTextForNearMe());
            binding.tvAddress1.setText(addressModel.getAddressTextForNearMe_new());
            // HomeActivity.eventFromSlider is a static flag on the host. When it is set, the page
            // is requested by HomeActivity.StoreID; otherwise it is requested by the address
            // coordinates. Both replies end in handleBranchResponse.
            if (HomeActivity.eventFromSlider) {
                callInstaMartApiWithStoreID(HomeActivity.StoreID);
            } else {
                callMinibarApi(addressModel);
            }

        } else {
            binding.tvAddress1.setText("");
            binding.tvAddress1.setText("");

        }
    }

    /**
     * Handles "addToCart". Depending on the test below, it either refetches the page by location
     * or refreshes the cart badge.
     */
    private BroadcastReceiver onNotice1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                try {
                    ErrorMessage.E("branchId>>>" + intent.getStringExtra("branchId"));

                    // A cart change for another branch refetches the page by location. The store
                    // id is compared as a string, and a missing "branchId" extra is null, which
                    // never matches, so it also refetches. Any exception, such as a host that is
                    // not HomeActivity, is swallowed and nothing changes.
                    if (responseModel != null && responseModel.getData() != null && responseModel.getData().getStore() != null &&
                            !String.valueOf(responseModel.getData().getStore().getId()).
                                    equals(intent.getStringExtra("branchId"))) {
                        callMinibarApi(addressModel);
                    } else {
                        // The badge shows the local cart's total quantity as text. For example, a
                        // quantity of 3 shows "3". A missing cart or a quantity of 0 hides the
                        // badge.
                        if (((HomeActivity) getActivity()).getCartModelLocal() != null && ((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity() > 0) {
                            binding.tvUnreadCount.setVisibility(View.VISIBLE);
                            binding.tvUnreadCount.setText("" + ((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity());
                        } else {
                            binding.tvUnreadCount.setVisibility(View.GONE);
                        }
                    }


                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Handles "minibar". It reloads the page for the "storeID" extra; a missing extra is passed
     * through as a null store id.
     */
    private BroadcastReceiver storeData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                try {

                    callInstaMartApiWithStoreID(intent.getStringExtra("storeID"));

                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Requests the page for one store. It hides the no-service layout and starts the shimmer,
     * which handleBranchResponse or a 401 reply stops again. The coordinates come from
     * addressModel, filled from the application model when it is still null. storetype is fixed at
     * 7 and storeid is taken as given. The reply arrives through this fragment's listener methods.
     */
    private void callInstaMartApiWithStoreID(String storeID) {
        if (binding.shimmerViewContainer != null) {
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            binding.shimmerViewContainer.setVisibility(View.VISIBLE);
            binding.shimmerViewContainer.startShimmerAnimation();
        }
        NotificationInboxRequestModel requestModel = new NotificationInboxRequestModel();

        // Unlike callMinibarApi, this method falls back to the application location model before
        // it uses the default coordinates.
        if (addressModel == null) {
            addressModel = getLocationModel();
        }
        if (addressModel != null) {
            requestModel.lat = addressModel.getLatitude();
            requestModel.lng = addressModel.getLongitude();
        } else {
            // Default location when no address is known
            requestModel.lat = -15.4195661;
            requestModel.lng = 28.3151789;
        }
        requestModel.storetype = 7;
        requestModel.storeid = storeID;

        getWebRequestHelper().getInstaPageByStoreIDApi(requestModel, this);
    }

    /**
     * Handles "Location" broadcasts, such as the one sendBroadCast sends, that carry the address
     * JSON under "string".
     */
    private BroadcastReceiver Location = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                try {
                    ErrorMessage.E("branchId>>>" + intent.getStringExtra("string"));
                    if (intent.getStringExtra("string") != null) {
                        // setLocationData then replaces addressModel with the application-wide
                        // model, so the label and the request follow that model.
                        addressModel = new Gson().fromJson(intent.getStringExtra("string"), AddressModel.class);
                        setLocationData();
                    }

                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public void userLoggedIn(UserModel userModel) {

    }

    @Override
    public void loggedInUserClear() {

    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {

    }

    /**
     * Shows the host's bottom cart bar in every case except one: a local cart exists, a page with
     * a store is loaded, and the cart's branch id differs from that store's id. For example, with
     * cart branch 12 and store 12 the bar is shown; with store 15 it is left as it was. Any
     * exception, such as a host that is not HomeActivity, is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (((HomeActivity) getActivity()).getCartModelLocal_() != null) {
                if (responseModel != null && responseModel.getData() != null && responseModel.getData().getStore() != null) {
                    if (((HomeActivity) getActivity()).getCartModelLocal_().getBranch_id() == responseModel.getData().getStore().getId()) {
                        ((HomeActivity) getActivity()).showBottomViewCart();
                    }
                } else {
                    ((HomeActivity) getActivity()).showBottomViewCart();
                }

            } else {
                ((HomeActivity) getActivity()).showBottomViewCart();
            }
        } catch (Exception e) {
        }

        // Refreshes the cart badge with the same rule as the "addToCart" receiver. This covers
        // cart changes made while another screen was on top.
        try {
            if (((HomeActivity) getActivity()).getCartModelLocal() != null && ((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity() > 0) {
                binding.tvUnreadCount.setVisibility(View.VISIBLE);
                binding.tvUnreadCount.setText("" + ((HomeActivity) getActivity()).getCartModelLocal().getTotal_quantity());
            } else {
                binding.tvUnreadCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Fills the horizontal top-picks list and shows its title. A new adapter is built on each
     * call. The view cache is sized to the item count, so every row stays cached; for example, 8
     * items give a cache of 8. items must not be null, because its size is read for the log first.
     */
    public void topPickItems(List<Item> items, BranchModel store) {
        ErrorMessage.E("topPickItems>>>" + items.size());

        binding.topPickItemsRcv.setVisibility(View.VISIBLE);
        binding.tvTopPicksTitle.setVisibility(View.VISIBLE);
        TopPickItems superCategoryAdapter = new TopPickItems(getActivity(), items, store,"minibar");
        binding.topPickItemsRcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.topPickItemsRcv.setItemAnimator(new DefaultItemAnimator());
        binding.topPickItemsRcv.scheduleLayoutAnimation();
        binding.topPickItemsRcv.setNestedScrollingEnabled(false);
        binding.topPickItemsRcv.setAdapter(superCategoryAdapter);
        binding.topPickItemsRcv.setHasFixedSize(true);
        final int listSize = items.size();
        binding.topPickItemsRcv.setItemViewCacheSize(listSize);
        superCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the horizontal trending list with the same TopPickItems adapter. The caller sets this
     * list's visibility, and its view cache is fixed at 10 rows whatever the list size.
     */
    public void trendingItemsNear(List<Item> items, BranchModel store) {

        TopPickItems superCategoryAdapter = new TopPickItems(getActivity(), items, store,"minibar");
        binding.trendingNearItemTcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.trendingNearItemTcv.setItemAnimator(new DefaultItemAnimator());
        binding.trendingNearItemTcv.scheduleLayoutAnimation();
        binding.trendingNearItemTcv.setNestedScrollingEnabled(false);
        binding.trendingNearItemTcv.setAdapter(superCategoryAdapter);
        binding.trendingNearItemTcv.setHasFixedSize(true);
        final int listSize = 10;
        binding.trendingNearItemTcv.setItemViewCacheSize(listSize);
        superCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Lays the supercategories out in a grid with 4 columns. The adapter also receives the whole
     * Data object.
     */
    public void yourMind(List<Supercategory> superCategories, Data data) {


        SuperCategory_Adapter superCategoryAdapter = new SuperCategory_Adapter(getActivity(), superCategories, data,"minibar");

        binding.shopByCategoryRcv.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        binding.shopByCategoryRcv.setItemAnimator(new DefaultItemAnimator());
        binding.shopByCategoryRcv.scheduleLayoutAnimation();
        binding.shopByCategoryRcv.setNestedScrollingEnabled(false);
        binding.shopByCategoryRcv.setAdapter(superCategoryAdapter);
        binding.shopByCategoryRcv.setHasFixedSize(true);
        binding.shopByCategoryRcv.setItemViewCacheSize(10);
        superCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the promo codes in the main image slider with a simple transform. Each call builds a
     * new SlidingImageAdapter and restarts auto cycling.
     */
    public void bannerList(List<PromoCodeModel> list) {

            binding.imageSlider.setVisibility(View.VISIBLE);
            binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            binding.imageSlider.setAutoCycleDirection(2);

            SlidingImageAdapter adapter_slider = new SlidingImageAdapter(getActivity(), list,"");

            binding.imageSlider.setSliderAdapter(adapter_slider);


            binding.imageSlider.setAutoCycle(true);
            binding.imageSlider.startAutoCycle();
    }
    /**
     * Responses with code 401 are ignored here. For the location page request this method only
     * logs; everything else goes through onWebRequestResponse.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case ID_MINIBAR_PAGE:

                try {
                    ErrorMessage.E("onWebRequestPreResponse>>>getInstaPageApi>>>>");
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    /**
     * Hands the call to the host AppBaseActivity. Once the fragment is detached, the call is
     * dropped.
     */
    @Override
    public void onWebRequestCall(WebRequest webRequest) {

        if (getActivity() == null) {
            return;
        }
        ((AppBaseActivity) getActivity()).onWebRequestCall(webRequest);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // As in pre-response, a 401 returns before handleBranchResponse, so none of the page views
        // are updated for it. Only the loading shimmer is stopped.
        if (webRequest.getResponseCode() == 401) {
            if (binding.shimmerViewContainer != null) {
                binding.shimmerViewContainer.stopShimmerAnimation();
                binding.shimmerViewContainer.setVisibility(View.GONE);
            }
            return;
        }
        // These are the two page requests (by store ID and by location). Both are parsed
        // the same way into Example.
        switch (webRequest.getWebRequestId()) {

            case ID_MINIBAR_PAGE:

                handleBranchResponse(webRequest);
                break;
            case ID_INSTA_PAGE_BY_STORE_ID:

                handleBranchResponse(webRequest);
                break;

        }
    }

    /**
     * Requests the page by location. Only the address it is given is used, with no fallback to the
     * application model; a null address sends the default coordinates. No store type or store id
     * is set.
     */
    private void callMinibarApi(AddressModel addressModel) {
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
            // Default location when no address is known
            requestModel.lat = -15.4195661;
            requestModel.lng = 28.3151789;
        }

        getWebRequestHelper().getIMinibarPageApi(requestModel, this);
    }

    /**
     * Returns null when the fragment is detached; both request methods call through the result
     * directly.
     */
    public WebRequestHelper getWebRequestHelper() {
        if (getActivity() == null)
            return null;
        return (((AppBaseActivity) getActivity()).getWebRequestHelper());
    }

    /**
     * Returns null when the fragment is detached or when the application is not an
     * AppBaseApplication. setLocationData treats null as "no address".
     */
    public AddressModel getLocationModel() {
        if (getActivity() != null && getActivity().getApplication() != null && getActivity().getApplication() instanceof AppBaseApplication) {
            return ((AppBaseApplication) getActivity().getApplication()).getLocationModel();
        }
        return null;
    }


    /**
     * Both page requests end here. The body goes through JSONObject first, so anything that is not
     * a JSON object throws and takes the catch path, which shows the no-service layout. When the
     * parsed error flag is true, the content views keep what they last showed, the no-service layout
     * is shown and the shimmer is stopped.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        try {

            // The text is parsed by JSONObject, turned back into a string and then parsed by Gson.
            // A body that is not a JSON object therefore fails here, before Gson runs.
            JSONObject mainObjData = new JSONObject(webRequest.getResponseString());

            Gson gson = new Gson();
            // The model is stored before the error flag is checked, so an error reply also becomes
            // responseModel. The search taps and onResume then see its data, if it has any.
            responseModel = gson.fromJson(mainObjData.toString(), Example.class);
            ErrorMessage.E("responseModel>>>" + responseModel.getMessage());
            if (responseModel == null) {
                return;
            }
            if (!responseModel.getError()) {
                ErrorMessage.E("responseModel>>>" + responseModel.getMessage());

                // The store is published application-wide through MyApplication, so other screens
                // can read the branch that was loaded here.
                if(responseModel.getData() != null && responseModel.getData().getStore() != null){
                    MyApplication.getInstance().setBranchModel(responseModel.getData().getStore());
                }
                if (responseModel.getData().getSupercategory() != null && responseModel.getData().getSupercategory().size() > 0) {
                    yourMind(responseModel.getData().getSupercategory(),responseModel.getData());
                }
                // The footer and background images load through Glide when the header supplies a
                // value. Otherwise each view is hidden, so an image from an earlier page does not
                // stay on screen.
                if (responseModel.getData() != null && responseModel.getData().getHeader() != null && responseModel.getData().getHeader().getFOOTER() != null) {
                    binding.footerImg.setVisibility(View.VISIBLE);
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
                // Each section below is shown and filled only when its list is non-null and
                // non-empty; otherwise its views are hidden.
                if (responseModel.getData() != null && responseModel.getData().getTopPick() != null && responseModel.getData().getTopPick().size() > 0) {
                    topPickItems(responseModel.getData().getTopPick(), responseModel.getData().getStore());
                } else {
                    binding.topPickItemsRcv.setVisibility(View.GONE);
                    binding.tvTopPicksTitle.setVisibility(View.GONE);
                }

                if (responseModel.getData() != null && responseModel.getData().getTopSeller() != null && responseModel.getData().getTopSeller().size() > 0) {
                    binding.treandingTitleLayout.setVisibility(View.VISIBLE);
                    binding.trendingNearItemTcv.setVisibility(View.VISIBLE);
                    trendingItemsNear(responseModel.getData().getTopSeller(), responseModel.getData().getStore());
                } else {
                    binding.treandingTitleLayout.setVisibility(View.GONE);
                    binding.trendingNearItemTcv.setVisibility(View.GONE);
                }
                if (responseModel.getData() != null && responseModel.getData().getPromocodes() != null && responseModel.getData().getPromocodes().size() > 0) {
                    bannerList(responseModel.getData().getPromocodes());
                } else {
                    binding.imageSlider.setVisibility(View.GONE);
                }

                // Only a reply without the error flag hides the no-service layout. Both the error
                // branch and the catch path show it.
                binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.GONE);
            } else {
                binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);
            }

            if (binding.shimmerViewContainer != null) {
                ErrorMessage.E("handleBranchResponse>>>4");
                binding.shimmerViewContainer.stopShimmerAnimation();
                binding.shimmerViewContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorMessage.E("Exception>>>" + e.toString());
            if (binding.shimmerViewContainer != null) {
                ErrorMessage.E("handleBranchResponse>>>4");
                binding.shimmerViewContainer.stopShimmerAnimation();
                binding.shimmerViewContainer.setVisibility(View.GONE);
            }
            binding.noServiceLayout.noServiceFoundLayout.setVisibility(View.VISIBLE);
        }


        // The referral card is handled after every reply, including one that threw during parsing.
        // It needs a logged-in user on the host; with no user it is hidden.
        try {
            if (((HomeActivity) getActivity()).getUserModelData() == null) {
                binding.inviteFreindLayout.setVisibility(View.GONE);
            } else {
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                handleReferResponse();
            }
        } catch (Exception e) {
        }

    }


    /**
     * Fills the referral card from the host's refer JSON. The title joins "currency" and "amount"
     * with no space; for example, "X" and "50" give "Invite a friend and get X50". A missing key
     * makes getString throw, and the catch hides the card.
     */
    private void handleReferResponse() {
        try {
            if (((HomeActivity) getActivity()).getReferData() != null) {
                JSONObject obj = ((HomeActivity) getActivity()).getReferData();
                binding.inviteFreindLayout.setVisibility(View.VISIBLE);
                binding.titleTv.setText("Invite a friend and get " + obj.getString("currency") + obj.getString("amount"));
                binding.descriptionTv.setText("" + obj.getString("display_message"));
                binding.referalCodeTv.setText("" + obj.getString("code"));

            } else {
                binding.inviteFreindLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            binding.inviteFreindLayout.setVisibility(View.GONE);
        }
    }

    private void initSlider(List<PromoCodeModel> bannerModels) {
        try {

            int width = DeviceScreenUtil.getInstance().getWidth(1);
            int height = Math.round((width / 15F) * 9F);
            ViewGroup.LayoutParams params = binding.imageSlider.getLayoutParams();
            params.height = height;
            params.width = width;
            binding.imageSlider.setLayoutParams(params);
            adapter_slider1 = new SliderAdapterExample_lib(getActivity());
            binding.imageSlider.setSliderAdapter(adapter_slider1, true);
            adapter_slider1.addItemALL(bannerModels);
            binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            binding.imageSlider.setAutoCycleDirection(2);
            binding.imageSlider.setScrollTimeInSec(4); //set scroll delay in seconds :
            binding.imageSlider.setAutoCycle(true);
            binding.imageSlider.startAutoCycle();
            binding.imageSlider.setIndicatorVisibility(true);

            adapter_slider1.setOnItemClickListener(new SliderAdapterExample_lib.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    PromoCodeModel promoCodeModel = adapter_slider1.getItem(position);
                    if (promoCodeModel == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();

                    bundle.putString("BRANCE_OFFER_ID", promoCodeModel.getPromocode());

                    bundle.putString("BRANCE_OFFER_DESCRIPTION", promoCodeModel.getDescription());

                    bundle.putString("BRANCE_OFFER_IMG", promoCodeModel.getImage_thumb());

                    if (promoCodeModel.getRestaurant_ids().equalsIgnoreCase("-1")) {
                        if (isValidString(promoCodeModel.getWeb_url())) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("URL", promoCodeModel.getWeb_url());
                            bundle1.putString("URL_TITEL", promoCodeModel.getTitle());
                            bundle1.putString("DATA", new Gson().toJson(promoCodeModel));
                            goToInfoBannerWebPageActivity(bundle1);
                        }
                    } else if (promoCodeModel.getRestaurant_ids().equalsIgnoreCase("0")) {
                        goToOfferDetailActivity(bundle);
                    } else {
                        MyApplication.getInstance().setBranchModel(promoCodeModel.getBranch_detail());

                        bundle.putString("DATA", new Gson().toJson(promoCodeModel.getBranch_detail()));

                        goToBranchDetailActivity(bundle);
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Opens the info banner web page with the given extras and the same fade transition as the
     * other navigation methods.
     */
    public void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), InfoBannerWebPageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Opens the offer detail screen with the given extras and the fade transition.
     */
    public void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Delegates the check to the host BaseActivity. It returns false when the fragment is detached
     * or the host is not a BaseActivity.
     */
    public boolean isValidString(String value) {
        if (getActivity() == null) {
            return false;
        }
        if (!(getActivity() instanceof BaseActivity)) {
            return false;
        }
        return ((BaseActivity) getActivity()).isValidString(value);
    }

    /**
     * Opens the branch detail screen with the given extras and the fade transition.
     */
    public void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Logs a "CheckOutPage" event through the Facebook AppEventsLogger. When the user has a full
     * name, "DATA" holds the string Utils.main builds from the name, the user id and "Minibar".
     * Otherwise the event is sent with empty parameters. Any failure, such as a host that is not
     * HomeActivity, is swallowed.
     */
    public void logEvent() {
        try {

            UserModel userModel = ((HomeActivity) getActivity()).getUserModelData();

            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
            Bundle params = new Bundle();
            if (userModel != null && userModel.getFullName() != null) {
                String data = Utils.main(userModel.getFullName(), String.valueOf(userModel.getId()), "Minibar", "");
                params.putString("DATA", data);
            }
            logger.logEvent("CheckOutPage", params);
        } catch (Exception e) {

        }
    }

    private void setupSwipeLayout() {
    }

    /**
     * Unregisters the three receivers registered in onCreateView, before super tears the view
     * down, so no broadcast reaches the binding of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice1);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(Location);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storeData);
        }
        super.onDestroyView();
    }
}
