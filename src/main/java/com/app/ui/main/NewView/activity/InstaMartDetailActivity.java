/*
 * Shows one super-category of a store as a screen with its subcategories, a banner slider and a
 * product grid, plus cart controls for the products. The screen can be opened three ways: with a
 * serialized super-category (and an optional full payload), with plain string ids in the extras,
 * or with a link Uri. Each way fills supercategoryId, branch_id and categoryID and then calls
 * callCategoryApi. The category response picks a category and requests its items, and the items
 * response fills the grid. Cart edits pass through changeCart into the attribute dialog, addToCart
 * or the branch-replace dialog. Each edit is saved with setCartModelLocal, and showBottomViewCart
 * then refreshes the bottom bar, the badge and any open item popup.
 */
package com.app.ui.main.NewView.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.model.PromoCodeModel;
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.main.NewView.adapter.CategoryList_Adapter;
import com.app.ui.main.NewView.adapter.ItemsAdapter;
import com.app.ui.main.NewView.adapter.SlidingImageAdapter;
import com.app.ui.main.NewView.adapter.SuperCategory_Popup_Adapter;
import com.app.ui.main.NewView.models.Category.Category;
import com.app.ui.main.NewView.models.Category.Example;
import com.app.ui.main.NewView.models.Instamart.Data;
import com.app.ui.main.NewView.models.Instamart.Supercategory;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.dashboard.account.profile.NewMyOrderActivity;
import com.app.ui.main.dashboard.nearme_new.adapter.SliderAdapterExample_lib;
import com.app.ui.main.infobanner.InfoBannerWebPageActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.main.offerdetail.OfferDetailActivity;
import com.app.ui.main.restauranttype.adapters.Plan_Image_Slider;
import com.app.ui.main.restauranttype.models.Item;
import com.app.ui.offers.OffersActivity;
import com.bumptech.glide.Glide;
import com.rest.WebRequestConstants;
import com.solrovan.ActivityInstaMartDetailBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvador.chat.activity.ChatRoomActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.tuyenmonkey.mkloader.MKLoader;
import com.utilities.AppDetails;
import com.utilities.DeviceScreenUtil;

import java.util.List;

import org.json.JSONObject;

public class InstaMartDetailActivity extends AppBaseActivity {

    /**
     * Kept as a field so that the slider's click listener can look up the tapped banner with
     * getItem(position) after initSlider has returned.
     */
    private SliderAdapterExample_lib adapter_slider1;
    ActivityInstaMartDetailBinding binding;
    /**
     * The last successfully parsed category response. It is read later by the title click, the
     * super-category popup, the item grid's column choice, and the store passed to ItemsAdapter,
     * so each of these depends on a category response having arrived first.
     */
    Example responseModel_category;
    /**
     * The super-category being shown. It is set from the intent extras or replaced by the matching
     * entry in the category response. When there is no store id in data, its getBranch_id() is the
     * second choice for branch_id in both requests.
     */
    Supercategory supercategory;
    /**
     * Held so that callSuperCat can dismiss the picker dialog that changeSuperCategory opened.
     */
    Dialog updateDialog;
    /**
     * Identifier strings start empty, not null. Later checks treat "" as "not supplied". A link or
     * an extra can still set them to null.
     */
    String supercategoryId = "";
    String branch_id = "";
    /**
     * When non-empty, this category is requested instead of the first category in the response.
     * callSuperCat clears it, so a new super-category starts from its first category.
     */
    String categoryID = "";
    /**
     * The full payload from the "AllData" extra. When present, its store id takes priority for
     * branch_id and its super-category list feeds the picker popup ahead of the list in the
     * response.
     */
    Data data;
    /**
     * Passed unchanged to CategoryList_Adapter, ItemsAdapter and displayProgressBar.
     */
    String check_event = "";

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The binding must be created before any binding field is touched below. The intent
        // handling that follows writes the toolbar title and image.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_insta_mart_detail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // First entry form: a serialized Supercategory under "Data". The title and image are
            // set right away from it, and the category response may overwrite them later.
            if (extras.getSerializable("Data") != null) {
                check_event = extras.getString("check_event");
                supercategory = (Supercategory) extras.getSerializable("Data");
                if (supercategory != null) {
                    if (extras.getSerializable("AllData") != null) {
                        data = (Data) extras.getSerializable("AllData");
                        // Makes the store the app-wide branch model.
                        // showBranchChangeConfirmationDialog reads this model's name for its
                        // message.
                        MyApplication.getInstance().setBranchModel(data.getStore());
                    }
                    supercategoryId = supercategory.getId();
                    // The request goes out before the toolbar is filled. The answer arrives later
                    // in onWebRequestResponse.
                    callCategoryApi(supercategoryId);
                    binding.toolBarLayout.titleTxt.setText(supercategory.getName());
                    Glide.with(this).load(supercategory.getImage()).placeholder(R.drawable.newview_placeholder).into(binding.toolBarLayout.categoryImg);
                }
            }
            else if (extras.getString("supercategory") != null) {
                if (extras.getString("category") != null) {
                    categoryID = extras.getString("category");
                }
                check_event = extras.getString("check_event");
                supercategoryId = extras.getString("supercategory");
                branch_id = extras.getString("branch_id");
                callCategoryApi(supercategoryId);
            }
            else if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    extractLinkURL(uri);
                }
            }
        }
        else if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                extractLinkURL(uri);
            }
        }
        binding.toolBarLayout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When other activities sit below this one in the task, closing it is enough. As
                // the task root, it hands off to SelectMapAddressActivity through
                // ErrorMessage.I_clear instead of finishing.
                if (!isTaskRoot()) {
                    finish();
                }
                else {
                    ErrorMessage.I_clear(InstaMartDetailActivity.this, SelectMapAddressActivity.class, null);
                }
            }
        });
        binding.toolBarLayout.titleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because && binds tighter than ||, this reads as: data != null, or a response
                // holding a non-empty super-category list. Either source is enough for the picker
                // to have entries.
                if (data != null || responseModel_category != null && responseModel_category.getData().getSupercategory() != null && responseModel_category.getData().getSupercategory().size() > 0) {
                    changeSuperCategory();
                }
            }
        });
        binding.toolBarLayout.addToCardImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCartActivity(null);
            }
        });
        binding.toolBarLayout.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(binding.toolBarLayout.moreIcon, InstaMartDetailActivity.this);
            }
        });
        binding.llViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCartActivity(null);
            }
        });
    }

    /**
     * Accepts two link shapes. The first has query parameters super_category and branch_id, with
     * an optional category. The second is a path whose last segment is the branch id, followed by
     * a "#fragment" holding the super-category id.
     */
    public void extractLinkURL(Uri uri) {
        ErrorMessage.E("uri>>>>" + uri.toString());
        // uri is already dereferenced by the log line above, so a null uri throws before this
        // check is reached.
        if (uri != null) {
            try {
                ErrorMessage.E("uri>>>>" + uri.toString());
                // Both parameters must be present to take this path. category may be null here,
                // and handleCategoryResponse then treats it as "not supplied".
                if (uri.getQueryParameter("super_category") != null && uri.getQueryParameter("branch_id") != null) {
                    supercategoryId = uri.getQueryParameter("super_category");
                    categoryID = uri.getQueryParameter("category");
                    branch_id = uri.getQueryParameter("branch_id");
                    // A blank super_category or branch_id sends no request and leaves the screen
                    // empty.
                    if (supercategoryId != null && !supercategoryId.equals("") && branch_id != null && !branch_id.equals("")) {
                        ErrorMessage.E("super_category: " + supercategoryId + "<><>" + categoryID + "<><><><" + branch_id);
                        callCategoryApi(supercategoryId);
                    }
                }
                else if (uri.toString().contains("#")) {
                    // link form: .../<branch_id>#<super_category>
                    ErrorMessage.E("uri>>else is>>" + uri.toString());
                    // For example, a path ending in "/42" with fragment "7" gives branch_id "42"
                    // and supercategoryId "7". A Uri with no path segments makes get(-1) throw,
                    // and the catch below swallows the error.
                    List<String> params = uri.getPathSegments();
                    String id = params.get(params.size() - 1);
                    branch_id = id;
                    String fragment = uri.getFragment();
                    supercategoryId = fragment;
                    // fragment is checked before supercategoryId.equals, because supercategoryId
                    // was just assigned from it and may be null.
                    if (fragment != null && !supercategoryId.equals("") && branch_id != null && !branch_id.equals("")) {
                        ErrorMessage.E("super_category: " + supercategoryId + "<><>" + categoryID + "<><><><" + branch_id);
                        callCategoryApi(supercategoryId);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the overflow menu as a PopupWindow anchored under the more icon, shifted 30 px to the
     * right. Each entry dismisses the popup before navigating. Errors in a handler are swallowed,
     * so a failed tap only closes the popup.
     */
    public void showPopupWindow(final View view, Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View popupView = inflater.inflate(R.layout.dialog_menu_popup, null, false);
        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popup = new PopupWindow(popupView, popupWidth, popupHeight, true);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setTouchable(true);
        popup.setFocusable(true);
        // setAttachedInDecor exists only from API level 22, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 22) {
            popup.setAttachedInDecor(true);
        }
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(view, 30, 0);
        popupView.findViewById(R.id.my_account_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                try {
                    popup.dismiss();
                    // The Context passed in is used to start these screens, while chat and offers
                    // below go through this activity's own helpers.
                    ErrorMessage.I(context, AccountActivity.class, null);
                } catch (Exception e) {
                }
            }
        });
        popupView.findViewById(R.id.my_notification_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                try {
                    popup.dismiss();
                    ErrorMessage.I(context, NotificationActivity.class, null);
                } catch (Exception e) {
                }
            }
        });
        popupView.findViewById(R.id.my_order_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                try {
                    popup.dismiss();
                    ErrorMessage.I(context, NewMyOrderActivity.class, null);
                } catch (Exception e) {
                }
            }
        });
        popupView.findViewById(R.id.chat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                try {
                    popup.dismiss();
                    gotoChatRoomActivity(context);
                } catch (Exception e) {
                }
            }
        });
        popupView.findViewById(R.id.offers_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                try {
                    popup.dismiss();
                    goToOfferActivity(null);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Adds the bundle only when one is given, then replaces the default transition with an alpha
     * fade. The cart, chat and other go-to helpers below follow the same pattern.
     */
    private void goToOfferActivity(Bundle bundle) {
        Intent intent = new Intent(this, OffersActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void gotoChatRoomActivity(Context context) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToCartActivity(Bundle bundle) {
        Intent intent = new Intent(this, CartActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Opens a three-column grid dialog listing the super-categories, taken from data when present
     * and otherwise from the last category response. The dialog is stored in updateDialog so that
     * callSuperCat can close it.
     */
    public void changeSuperCategory() {
        updateDialog = new Dialog(InstaMartDetailActivity.this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.super_category_popup);
        updateDialog.setCanceledOnTouchOutside(true);

        TextView item_count_tv = updateDialog.findViewById(R.id.item_count_tv);
        RecyclerView category_rcv = updateDialog.findViewById(R.id.category_rcv);

        if (data != null) {
            item_count_tv.setText(data.getSupercategory().size() + " categories");
        }
        else if (responseModel_category != null && responseModel_category.getData().getSupercategory() != null && responseModel_category.getData().getSupercategory().size() > 0) {
            item_count_tv.setText(responseModel_category.getData().getSupercategory().size() + " categories");
        }
        // If neither source qualifies, the adapter stays null and the grid is shown empty.
        // setAdapter(null) accepts that, and the notify call is skipped.
        SuperCategory_Popup_Adapter adapter = null;
        if (data != null && data.getSupercategory().size() > 0) {
            adapter = new SuperCategory_Popup_Adapter(this, data.getSupercategory());
        }
        else if (responseModel_category != null && responseModel_category.getData().getSupercategory() != null && responseModel_category.getData().getSupercategory().size() > 0) {
            adapter = new SuperCategory_Popup_Adapter(this, responseModel_category.getData().getSupercategory());
        }
        category_rcv.setLayoutManager(new GridLayoutManager(this, 3));
        category_rcv.setItemAnimator(new DefaultItemAnimator());
        category_rcv.scheduleLayoutAnimation();
        category_rcv.setNestedScrollingEnabled(false);
        category_rcv.setAdapter(adapter);
        category_rcv.setHasFixedSize(true);
        category_rcv.setItemViewCacheSize(10);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (updateDialog != null) {
            updateDialog.show();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A 401 response stops here, after the base class has already received it, so neither
        // handler below runs.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // category list request
            case WebRequestConstants.ID_SUB_CATEGORY:
                // The category answer chains on: it issues the items request itself, so items
                // always follow a successful category load.
                handleCategoryResponse(webRequest);
                ErrorMessage.E("onWebRequestResponse>>>>");
                break;

            // items by category request
            case WebRequestConstants.ID_ITEM_BY_CATEGORY:
                handleCategoryItemResponse(webRequest);
                ErrorMessage.E("onWebRequestResponse>>>>");
                break;
        }
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Only the sub-category request gets a pre-response step, and that step just logs. Other
        // request ids pass through with nothing done.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_SUB_CATEGORY:
                try {
                    ErrorMessage.E("onWebRequestPreResponse>>>>");
                    break;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the sub-category request from the saved location and the super-category id. Without a
     * location model, a fixed pair of coordinates is used instead. Any exception while building or
     * sending is logged and dropped, so the screen just stays empty.
     */
    public void callCategoryApi(String supercategory) {
        try {
            NotificationInboxRequestModel requestModel = new NotificationInboxRequestModel();
            if (getLocationModel() != null) {
                AddressModel location_data = getLocationModel();
                if (location_data != null) {
                    requestModel.lat = location_data.getLatitude();
                    requestModel.lng = location_data.getLongitude();
                }
                else {
                    requestModel.lat = -15.4195661;
                    requestModel.lng = 28.3151789;
                }
            }
            else {
                // default coordinates when no location is saved
                requestModel.lat = -15.4195661;
                requestModel.lng = 28.3151789;
            }
            requestModel.supercategory = supercategory;
            // Branch priority: first the payload store id when it is non-zero, then the
            // super-category's own branch id, then the branch_id string. If none apply, branch_id
            // is left at the request model's default.
            if (data != null && data.getStore() != null && data.getStore().getId() != 0) {
                requestModel.branch_id = String.valueOf(data.getStore().getId());
            }
            else if (this.supercategory != null && this.supercategory.getBranch_id() != null) {
                requestModel.branch_id = this.supercategory.getBranch_id();
            }
            else if (branch_id != null && !branch_id.equals("")) {
                requestModel.branch_id = branch_id;
            }
            getWebRequestHelper().getSubCategoryApi(requestModel, this);
        } catch (Exception e) {
            ErrorMessage.E("requestModel>>Exception>>>>>" + e.toString());
        }
    }

    /**
     * Switches the screen to another super-category. It dismisses the picker, clears categoryID so
     * the first category of the new group is loaded, and updates the toolbar before the response
     * arrives.
     */
    public void callSuperCat(Supercategory supercategory) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        categoryID = "";
        supercategoryId = supercategory.getId();
        callCategoryApi(supercategoryId);
        binding.toolBarLayout.titleTxt.setText(supercategory.getName());
        Glide.with(this).load(supercategory.getImage()).placeholder(R.drawable.newview_placeholder).into(binding.toolBarLayout.categoryImg);
    }

    /**
     * Parses the category list and decides which category's items to fetch. It fills the
     * subcategory list and the banners, then matches supercategoryId against the returned
     * super-categories to refresh the title, image and supercategory field. A parse failure is
     * logged and leaves the previous state on screen.
     */
    private void handleCategoryResponse(WebRequest webRequest) {
        try {
            JSONObject jsonObj = new JSONObject(webRequest.getResponseString());
            responseModel_category = new Gson().fromJson(jsonObj.toString(), Example.class);
            ErrorMessage.E("responseModel>>>" + responseModel_category.getMessage());
            if (responseModel_category == null) return;
            if (!responseModel_category.getError()) {
                ErrorMessage.E("responseModel>>>" + responseModel_category.getMessage());
                com.app.ui.main.NewView.models.Category.Data item = responseModel_category.getData();
                if (item != null && responseModel_category.getData().getCategory() != null && responseModel_category.getData().getCategory().size() > 0) {
                    // A category id from the extras or a link takes priority over the first
                    // returned category. For example, with categories [5, 9] and categoryID "9",
                    // items for 9 are requested.
                    if (categoryID != null && !categoryID.equals("")) {
                        callCategoryITemApi(categoryID);
                    }
                    else {
                        callCategoryITemApi(responseModel_category.getData().getCategory().get(0).getId());
                    }
                    // The side list appears only when there is a choice. With exactly one category
                    // it stays hidden, and categoryItemsList then uses three columns.
                    if (responseModel_category.getData().getCategory().size() > 1) {
                        categoryList(responseModel_category.getData().getCategory());
                    }
                    else {
                        binding.subcategoryRcv.setVisibility(View.GONE);
                    }
                }
                else {
                    binding.subcategoryRcv.setVisibility(View.GONE);
                    if (categoryID != null && !categoryID.equals("")) {
                        callCategoryITemApi(categoryID);
                    }
                    else {
                        // With no categories, an empty category id is still sent, so items are
                        // requested for the super-category as a whole.
                        callCategoryITemApi("");
                    }
                }
                if (responseModel_category.getData() != null && responseModel_category.getData().getBannerCategory() != null && responseModel_category.getData().getBannerCategory().size() > 0) {
                    bannerList(responseModel_category.getData().getBannerCategory());
                }
                else {
                    binding.imageSlider.setVisibility(View.GONE);
                }
                // This runs after the items request has been sent, so that request used the
                // supercategory field as it stood before this match. Any update here only affects
                // later requests.
                if (responseModel_category.getData().getSupercategory() != null) {
                    if (supercategoryId != null && !supercategoryId.equals("")) {
                        for (int i = 0; i < responseModel_category.getData().getSupercategory().size(); i++) {
                            if (supercategoryId.equals(responseModel_category.getData().getSupercategory().get(i).getId())) {
                                supercategory = responseModel_category.getData().getSupercategory().get(i);
                                binding.toolBarLayout.titleTxt.setText(responseModel_category.getData().getSupercategory().get(i).getName());
                                Glide.with(this).load(responseModel_category.getData().getSupercategory().get(i).getImage()).placeholder(R.drawable.newview_placeholder).into(binding.toolBarLayout.categoryImg);
                                // The return ends the handler at the first match. Nothing follows
                                // the loop, so no later step is skipped.
                                return;
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            ErrorMessage.E("Exception>>>" + e.toString());
        }
    }

    /**
     * The loader is closed first, so it disappears whatever the outcome, including a parse
     * failure. The store comes from responseModel_category. If no category response has been
     * stored, the resulting NullPointerException is caught and only logged.
     */
    private void handleCategoryItemResponse(WebRequest webRequest) {
        dismissProgressBar();
        try {
            JSONObject jsonObj = new JSONObject(webRequest.getResponseString());
            com.app.ui.main.NewView.models.CategoryItems.Example responseModel = new Gson().fromJson(jsonObj.toString(), com.app.ui.main.NewView.models.CategoryItems.Example.class);
            ErrorMessage.E("responseModel>>>" + responseModel.getMessage());
            if (responseModel == null) return;
            if (!responseModel.getError()) {
                ErrorMessage.E("responseModel>>>" + responseModel.getMessage());
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    binding.noDataFoundTv.setVisibility(View.GONE);
                    categoryItemsList(responseModel.getData(), responseModel_category.getData().getStore());
                    // The count label shows the size of this response's list, for example "12
                    // Items".
                    binding.toolBarLayout.itemTotalCountTv.setText(responseModel.getData().size() + " Items");
                }
                else {
                    // An empty result hides the grid and shows the no-data text. A non-empty
                    // result later hides that text again.
                    binding.itemRcv.setVisibility(View.GONE);
                    binding.noDataFoundTv.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            ErrorMessage.E("Exception>>>" + e.toString());
        }
    }

    /**
     * Rebuilds the vertical subcategory list with a fresh adapter on each call. The adapter
     * receives check_event as well as the categories.
     */
    public void categoryList(List<Category> serviceCategories) {
        ErrorMessage.E("serviceCategories>>>" + serviceCategories.size());
        binding.subcategoryRcv.setVisibility(View.VISIBLE);
        final CategoryList_Adapter adapter = new CategoryList_Adapter(this, serviceCategories, check_event);
        binding.subcategoryRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.subcategoryRcv.setItemAnimator(new DefaultItemAnimator());
        binding.subcategoryRcv.scheduleLayoutAnimation();
        binding.subcategoryRcv.setNestedScrollingEnabled(false);
        binding.subcategoryRcv.setAdapter(adapter);
        binding.subcategoryRcv.setHasFixedSize(true);
        binding.subcategoryRcv.setItemViewCacheSize(10);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the grid's adapter with a new ItemsAdapter for this list and store. The view cache
     * is sized to the list, so every item view can stay cached off screen.
     */
    public void categoryItemsList(List<Item> itemList, BranchModel storeModel) {
        ErrorMessage.E("serviceCategories>>>" + itemList.size());
        binding.itemRcv.setVisibility(View.VISIBLE);
        final ItemsAdapter adapter = new ItemsAdapter(this, itemList, storeModel, check_event, "");
        // Two columns when the subcategory list is shown (more than one category), three when
        // there is exactly one. With zero categories the layout manager is left as it was, and a
        // list without one yet gets three columns.
        if (responseModel_category.getData().getCategory() != null && responseModel_category.getData().getCategory().size() > 1) {
            binding.itemRcv.setLayoutManager(new GridLayoutManager(this, 2));
        }
        else if (responseModel_category.getData().getCategory() != null && responseModel_category.getData().getCategory().size() == 1) {
            binding.itemRcv.setLayoutManager(new GridLayoutManager(this, 3));
        }
        else if (binding.itemRcv.getLayoutManager() == null) {
            binding.itemRcv.setLayoutManager(new GridLayoutManager(this, 3));
        }
        binding.itemRcv.setItemAnimator(new DefaultItemAnimator());
        binding.itemRcv.scheduleLayoutAnimation();
        binding.itemRcv.setNestedScrollingEnabled(false);
        binding.itemRcv.setAdapter(adapter);
        binding.itemRcv.setHasFixedSize(true);
        binding.itemRcv.setItemViewCacheSize(itemList.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the blocking loader, then requests the items of one category. The request uses the
     * same location fallback and branch priority as callCategoryApi, plus the current
     * supercategoryId. The loader is closed in handleCategoryItemResponse.
     */
    private void callCategoryITemApi(String categoryID) {
        displayProgressBar(false, check_event);
        NotificationInboxRequestModel requestModel = new NotificationInboxRequestModel();
        if (getLocationModel() != null) {
            AddressModel location_data = getLocationModel();
            if (location_data != null) {
                requestModel.lat = location_data.getLatitude();
                requestModel.lng = location_data.getLongitude();
            }
            else {
                requestModel.lat = -15.4195661;
                requestModel.lng = 28.3151789;
            }
        }
        else {
            requestModel.lat = -15.4195661;
            requestModel.lng = 28.3151789;
        }
        requestModel.supercategory = supercategoryId;
        if (data != null && data.getStore() != null && data.getStore().getId() != 0) {
            requestModel.branch_id = String.valueOf(data.getStore().getId());
        }
        else if (supercategory != null && supercategory.getBranch_id() != null) {
            requestModel.branch_id = supercategory.getBranch_id();
        }
        else if (branch_id != null && !branch_id.equals("")) {
            requestModel.branch_id = branch_id;
        }
        requestModel.category = categoryID;
        getWebRequestHelper().getItemByCategoryIDApi(requestModel, this);

    }

    /**
     * Public entry for loading another category's items. It goes through the same loader and
     * request path as the initial load.
     */
    public void selectItems(String id) {
        callCategoryITemApi(id);
    }

    /**
     * Decides how a tapped product enters the cart. The Item is converted to a MenuModel by a Gson
     * round trip, so only fields with matching JSON names carry over. A cart from a different
     * branch goes to the replace dialog, a customizable item to the attribute dialog, and any
     * other item straight to addToCart.
     */
    public void changeCart(Item _item, CartModelLocal.Item cartItem, BranchModel _store) {
        Gson gson = new Gson();
        MenuModel item = gson.fromJson(gson.toJson(_item), MenuModel.class);
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal != null && cartModelLocal.getBranch_id() != _store.getId()) {
            showBranchChangeConfirmationDialog(item, _store);
            return;
        }
        if (item.isCustomizable()) {
            showAttributeDialog(item, cartItem, _store);
        }
        else {
            addToCart(item, _store);
        }
    }

    /**
     * Opens the attribute picker. The menu goes under "DATA", the existing cart entry (if any)
     * under "DATA2", and the store under "branch", each as JSON. On confirm, an "addToCart" local
     * broadcast carrying the branch id as a string is sent before the item is added.
     */
    public void showAttributeDialog(MenuModel model, CartModelLocal.Item cartItem, BranchModel store) {
        final Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(model));
        if (cartItem != null) {
            bundle.putString("DATA2", new Gson().toJson(cartItem));
        }
        bundle.putString("branch", "" + new Gson().toJson(store));
        AttributeDialog dialog = AttributeDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeDialog.OnClickListener() {
            @Override
            public void onClick(MenuModel item) {
                Intent intent = new Intent("addToCart");
                intent.putExtra("branchId", "" + store.getId());
                LocalBroadcastManager.getInstance(InstaMartDetailActivity.this).sendBroadcast(intent);
                addToCart(item, store);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Adds one menu to the locally saved cart and refreshes the cart views. The quantity comes
     * from set_quantity: null or "null" gives 1, and a number string such as "3" gives 3. An empty
     * string, or text that does not parse, keeps whatever quantity the CartModelLocal.Item
     * constructor set.
     */
    public void addToCart(MenuModel model, BranchModel _store) {
        if (model != null) {
            CartModelLocal.Item item = new CartModelLocal.Item(model);
            try {
                if (model.getSet_quantity() == null || model.getSet_quantity().equals("null")) {
                    item.setQuantity(1);
                }
                else if (model.getSet_quantity() != null && !(model.getSet_quantity().equals(""))) {
                    item.setQuantity(Long.parseLong(model.getSet_quantity()));
                }
            } catch (Exception e) {
            }
            ErrorMessage.E("addToCart>><<>>" + item.getQuantity());
            CartModelLocal cartModelLocal = getCartModelLocal();
            // A new cart is stamped with the store's id, name and coordinates. Later additions go
            // through addMoreMenu and leave those fields as they are.
            if (cartModelLocal == null) {
                cartModelLocal = new CartModelLocal();
                cartModelLocal.setBranch_id(_store.getId());
                cartModelLocal.setBranch_name(_store.getCompany().getName());
                cartModelLocal.setIs_nonveg("Y");
                cartModelLocal.setSet_quantity(model.getSet_quantity());
                cartModelLocal.setLat(_store.getLatitude());
                cartModelLocal.setLng(_store.getLongitude());
                cartModelLocal.getMenus().add(item);
            }
            else {
                try {
                    // An existing cart's set_quantity is overwritten only by a real value. A null,
                    // "null" or "" value leaves the stored one unchanged.
                    if (model.getSet_quantity() == null || model.getSet_quantity().equals("null")) {

                    }
                    else if (model.getSet_quantity() != null && !(model.getSet_quantity().equals(""))) {
                        cartModelLocal.setSet_quantity(model.getSet_quantity());
                    }
                } catch (Exception e) {
                }
                cartModelLocal.addMoreMenu(item);
            }
            // Saving must come before showBottomViewCart, which reads the cart back through
            // getCartModelLocal.
            setCartModelLocal(cartModelLocal);
            showBottomViewCart();
        }
    }

    /**
     * Refreshes three places from the saved cart: the bottom "view cart" bar, the counter in the
     * item popup if one was opened, and the toolbar badge. Each part is guarded on its own, so a
     * failure in one does not stop the others.
     */
    private void showBottomViewCart() {
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) {
            binding.llBottomView.setVisibility(View.GONE);
        }
        else {
            AppDetails.getActionBarHeight(this);
            // For example, 3 items with a total price text of 12.50 read "3 Item | " plus the
            // currency symbol and "12.50".
            binding.tvItemCountPrice.setText(cartModelLocal.getTotal_quantity() + " Item | " + currency_symbol + cartModelLocal.getTotalPriceText());
            binding.tvRestaurantName2.setText("From: " + cartModelLocal.getBranch_name());
            binding.llBottomView.setVisibility(View.VISIBLE);
        }
        try {
            // These popup views are fields set by showbottom_popup. They stay null until a popup
            // has been opened, and afterwards they keep pointing at the last popup's views.
            if (tv_item_count != null && ll_add_cart != null && ll_add_layout != null) {
                long menuQuantity = 0;
                if (getCartModelLocal() != null) {
                    // menu_id holds the id of the product in the last opened popup. A non-numeric
                    // id makes parseLong throw, and the catch leaves the popup counter as it was.
                    menuQuantity = getCartModelLocal_().getMenuQuantity(Long.parseLong(menu_id));
                }
                ErrorMessage.E("menu_id" + menu_id + "<>" + menuQuantity);
                tv_item_count.setText(String.valueOf(menuQuantity));
                if (menuQuantity == 0) {
                    ll_add_cart.setVisibility(View.GONE);
                    ll_add_layout.setVisibility(View.VISIBLE);
                    ll_unavailable.setVisibility(View.GONE);
                    tv_customizable.setVisibility(View.GONE);
                }
                else {
                    ll_add_cart.setVisibility(View.VISIBLE);
                    ll_add_layout.setVisibility(View.GONE);
                    ll_unavailable.setVisibility(View.GONE);
                    tv_customizable.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
        }
        try {
            if (getCartModelLocal() != null && getCartModelLocal().getTotal_quantity() > 0) {
                binding.toolBarLayout.tvUnreadCount.setVisibility(View.VISIBLE);
                binding.toolBarLayout.tvUnreadCount.setText("" + getCartModelLocal().getTotal_quantity());
            }
            else {
                binding.toolBarLayout.tvUnreadCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks before swapping stores. The message is formatted with the cart's branch name and the
     * app-wide branch model's name. The second name comes from MyApplication, not from storeModel.
     */
    private void showBranchChangeConfirmationDialog(MenuModel menuModel, BranchModel storeModel) {
        final Bundle bundle = new Bundle();
        String branch_name = "";
        if (MyApplication.getInstance().getBranchModel() != null) {
            branch_name = MyApplication.getInstance().getBranchModel().getName();
        }
        String remove_cart_message_new = String.format(this.getString(R.string.remove_cart_message_new), getCartModelLocal().getBranch_name(), branch_name);
        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", remove_cart_message_new);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        // The cart is replaced by an empty instance rather than set to null.
                        // addToCart therefore takes its existing-cart path, and the new cart's
                        // branch fields are not stamped there.
                        setCartModelLocal(new CartModelLocal());
                        if (menuModel.isCustomizable()) {
                            showAttributeDialog(menuModel, null, storeModel);
                        }
                        else {
                            Intent intent = new Intent("addToCart");
                            intent.putExtra("branchId", "" + storeModel.getId());
                            LocalBroadcastManager.getInstance(InstaMartDetailActivity.this).sendBroadcast(intent);
                            addToCart(menuModel, storeModel);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Removes one unit of the product through removeMenu. A false result means the cart could not
     * remove it directly, and the user is offered the cart screen instead. A null cart does
     * nothing.
     */
    public void removeFromCart(Item data) {
        Gson gson = new Gson();
        MenuModel item = gson.fromJson(gson.toJson(data), MenuModel.class);
        if (item != null) {
            CartModelLocal cartModelLocal = getCartModelLocal();
            if (cartModelLocal != null) {
                if (cartModelLocal.removeMenu(item)) {
                    setCartModelLocal(cartModelLocal);
                    showBottomViewCart();
                }
                else {
                    showRemoveMenuConfirmationDialog();
                }
            }
        }
    }

    private void showRemoveMenuConfirmationDialog() {
        final Bundle bundle = new Bundle();
        bundle.putString("title", "Remove item from cart");
        bundle.putString("message", "This item has multiple customizations added. Proceed to cart to remove item?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        goToCartActivity(null);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Public accessor for the cart held by the base class. It is used by showBottomViewCart to
     * read the quantity for the open popup.
     */
    public CartModelLocal getCartModelLocal_() {
        return getCartModelLocal();
    }

    /**
     * Scans every cart entry and returns the quantity of the last one whose id matches. It returns
     * 0 when there is no cart or no match. Math.toIntExact throws ArithmeticException for a
     * quantity outside the int range.
     */
    public int returnQuantity(long id) {
        int _quantity = 0;
        if (getCartModelLocal() != null && getCartModelLocal().getMenus() != null && getCartModelLocal().getMenus().size() > 0) {
            for (int i = 0; i < getCartModelLocal().getMenus().size(); i++) {
                if (id == getCartModelLocal().getMenus().get(i).getId()) {
                    _quantity = Math.toIntExact(getCartModelLocal().getMenus().get(i).getQuantity());
                }
            }
        }
        return _quantity;
    }

    /**
     * At most one wait dialog is tracked. Each display call dismisses the previous one before
     * creating the next.
     */
    private Dialog alertDialogProgressBar;

    @Override
    public void displayProgressBar(boolean cancelable, String msg) {
        // The second argument becomes the message, and the title is empty. Because tv_loader_msg
        // depends only on the title, the text is hidden and only the loader animation shows.
        displayProgressBar(cancelable, "", msg);
    }

    public void displayProgressBar(boolean cancelable, String title, String msg) {
        dismissProgressBar();
        alertDialogProgressBar = new Dialog(InstaMartDetailActivity.this, R.style.DialogWait);
        alertDialogProgressBar.setCancelable(cancelable);
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.dialog_wait);
        MKLoader mk_loader = alertDialogProgressBar.findViewById(R.id.mk_loader);
        TextView tv_loader_msg = alertDialogProgressBar.findViewById(R.id.tv_loader_msg);
        ImageView gif_imageview = alertDialogProgressBar.findViewById(R.id.gif_imageview);
        if (title == null || title.trim().isEmpty()) {
            tv_loader_msg.setVisibility(View.GONE);
        }
        else {
            tv_loader_msg.setText(title);
        }
        if (title == null || title.trim().isEmpty()) {
            tv_loader_msg.setVisibility(View.GONE);
        }
        else {
            tv_loader_msg.setText(title);
        }
        try {
            // The transparent window background leaves only the layout's own drawing visible. The
            // show call is guarded because showing a dialog can throw once the activity window is
            // no longer valid.
            alertDialogProgressBar.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            alertDialogProgressBar.show();
        } catch (Exception ex) {
        }
    }

    @Override
    public void dismissProgressBar() {
        try {
            if (alertDialogProgressBar != null && alertDialogProgressBar.isShowing()) {
                alertDialogProgressBar.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutResourceId() {
        // Returns the same layout that initializeComponent passes to DataBindingUtil.
        return R.layout.activity_insta_mart_detail;
    }

    /**
     * Views from the most recent item popup, kept as fields so that showBottomViewCart can update
     * its counter after cart changes made elsewhere.
     */
    TextView tv_item_count, tv_customizable;
    LinearLayout ll_unavailable, ll_add_cart;
    RelativeLayout ll_add_layout;
    /**
     * Id of the product shown in the last popup. It is a string and is parsed to a long when the
     * cart is queried.
     */
    String menu_id = "";

    /**
     * Opens a full-screen detail dialog for one product. It shows the name, price, description, an
     * image or image slider, and the add/counter controls that match the product's availability,
     * customization and cart quantity. menu_id and the popup view fields are set first, so later
     * cart refreshes can update this dialog.
     */
    public void showbottom_popup(Item customerList, BranchModel storeModel) {
        menu_id = customerList.getId();
        Dialog dialog = new Dialog(InstaMartDetailActivity.this);
        dialog.setContentView(R.layout.item_detail_popup);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wmlp);
        TextView tv_product_name = dialog.findViewById(R.id.tv_product_name);
        TextView tv_product_price = dialog.findViewById(R.id.tv_product_price);
        TextView tv_product_describtion = dialog.findViewById(R.id.tv_product_describtion);
        tv_customizable = dialog.findViewById(R.id.tv_customizable);
        ImageButton close_img_btn = dialog.findViewById(R.id.close_img_btn);
        ll_unavailable = dialog.findViewById(R.id.ll_unavailable);
        ImageView product_image = dialog.findViewById(R.id.product_image);
        close_img_btn.setVisibility(View.VISIBLE);
        tv_item_count = dialog.findViewById(R.id.tv_item_count);
        SliderView imageSlider = dialog.findViewById(R.id.recycler_view_slider1_lib);
        ll_add_layout = dialog.findViewById(R.id.ll_add_layout);
        ll_add_cart = dialog.findViewById(R.id.ll_add_cart);
        ImageView iv_decrese = dialog.findViewById(R.id.iv_decrese);
        ImageView iv_increase = dialog.findViewById(R.id.iv_increase);
        tv_product_name.setText("" + customerList.getName());
        // The original price is shown in preference to the current price. If both are null, the
        // price text keeps its layout default.
        if (customerList.getOrignalPrice() != null) {
            tv_product_price.setText("" + getResources().getString(R.string.currency_symbol) + customerList.getOrignalPrice());
        }
        else {
            if (customerList.getPrice() != null) {
                tv_product_price.setText("" + getResources().getString(R.string.currency_symbol) + customerList.getPrice());
            }
        }
        if (customerList.getDescription() != null) {
            tv_product_describtion.setText("" + customerList.getDescription());
        }
        // A "Y" customizable flag shows the customize label here, and the availability checks
        // below set it again.
        if ("Y".equals(customerList.getIsCustomizable())) {
            tv_customizable.setVisibility(View.VISIBLE);
        }
        else {
            tv_customizable.setVisibility(View.GONE);
        }
        // An unavailable product shows only the unavailable block. An available customizable
        // product hides both add controls, so the customize label is its only way in.
        if (customerList.getIsAvailable() != null && customerList.getIsAvailable().equals("Y")) {
            ll_unavailable.setVisibility(View.GONE);
            ll_add_layout.setVisibility(View.VISIBLE);
            if (customerList.getIsCustomizable() != null && customerList.getIsCustomizable().equals("Y")) {
                tv_customizable.setVisibility(View.VISIBLE);
                ll_add_layout.setVisibility(View.GONE);
                ll_add_cart.setVisibility(View.GONE);
            }
            else {
                tv_customizable.setVisibility(View.GONE);
                long menuQuantity = 0;
                if (getCartModelLocal() != null) {
                    // A cart quantity of 0 shows the plain add control. Any other value shows the
                    // counter with that number. A non-numeric product id throws here and aborts
                    // the popup.
                    menuQuantity = getCartModelLocal().getMenuQuantity(Long.parseLong(customerList.getId()));
                }
                tv_item_count.setText(String.valueOf(menuQuantity));
                if (menuQuantity == 0) {
                    ll_add_cart.setVisibility(View.GONE);
                    ll_add_layout.setVisibility(View.VISIBLE);
                    tv_customizable.setVisibility(View.GONE);
                }
                else {
                    ll_add_cart.setVisibility(View.VISIBLE);
                    ll_add_layout.setVisibility(View.GONE);
                    tv_customizable.setVisibility(View.GONE);
                }
            }
        }
        else {
            ll_unavailable.setVisibility(View.VISIBLE);
            ll_add_layout.setVisibility(View.GONE);
            ll_add_cart.setVisibility(View.GONE);
            tv_customizable.setVisibility(View.GONE);
        }
        if (customerList.getImageArray() != null && customerList.getImageArray().size() > 0) {
            imageSlider.setVisibility(View.VISIBLE);
            product_image.setVisibility(View.GONE);
            Plan_Image_Slider sliderAdapter = new Plan_Image_Slider(this, customerList.getImageArray());
            imageSlider.setSliderAdapter(sliderAdapter);
            // The auto-cycle direction is set twice. The later call with 0 is the one in effect.
            imageSlider.setAutoCycleDirection(2);
            imageSlider.setIndicatorAnimation(IndicatorAnimationType.NONE);
            imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            imageSlider.setAutoCycleDirection(0);
            imageSlider.setScrollTimeInSec(4);
            imageSlider.setAutoCycle(true);
            imageSlider.startAutoCycle();
            imageSlider.setIndicatorVisibility(false);
        }
        else {
            // With no image list and an empty or null image, neither the slider nor the product
            // image visibility is changed from the layout defaults.
            if (customerList.getImage() != null && !customerList.getImage().equals("")) {
                imageSlider.setVisibility(View.GONE);
                product_image.setVisibility(View.VISIBLE);
                Glide.with(this).load(customerList.getImage()).placeholder(R.drawable.minibar_placeholder).into(product_image);
            }
        }
        ll_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCart(customerList, null, storeModel);
            }
        });
        iv_decrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes after a decrease, so its counter is not left showing an old
                // number.
                removeFromCart(customerList);
                dialog.dismiss();
            }
        });
        close_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing set_quantity makes addToCart fall back to a quantity of 1 for this tap.
                customerList.setSet_quantity(null);
                showAttributeConfirmationDialog(customerList, storeModel);
            }
        });
        tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typing a count is offered only for non-customizable products. A tap on a
                // customizable product's counter does nothing.
                if (!"Y".equals(customerList.getIsCustomizable())) {
                    Dialog dialog_edit_count = new Dialog(InstaMartDetailActivity.this);
                    dialog_edit_count.setContentView(R.layout.edit_count_popup);
                    dialog_edit_count.setCanceledOnTouchOutside(false);
                    dialog_edit_count.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    Window window = dialog_edit_count.getWindow();
                    wmlp.copyFrom(window.getAttributes());
                    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(wmlp);
                    ImageButton cancel_btn = dialog_edit_count.findViewById(R.id.cancel_btn);
                    EditText product_count_etv = dialog_edit_count.findViewById(R.id.product_count_etv);
                    TextView stock_count_tv = dialog_edit_count.findViewById(R.id.stock_count_tv);
                    Button submit_btn = dialog_edit_count.findViewById(R.id.submit_btn);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_edit_count.dismiss();
                        }
                    });
                    submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!product_count_etv.getText().toString().equals("")) {
                                dialog_edit_count.dismiss();
                                // The typed text becomes set_quantity and is parsed in addToCart.
                                // For example, "4" adds an entry with quantity 4, while text that
                                // is not a number keeps the item's default quantity.
                                customerList.setSet_quantity(product_count_etv.getText().toString());
                                showAttributeConfirmationDialog(customerList, storeModel);
                            }
                            else {
                                ErrorMessage.T(InstaMartDetailActivity.this, "Please Add Quantity first !");
                            }
                        }
                    });
                    product_count_etv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Submit is enabled while the text has fewer than 100 characters. For
                            // example, 99 characters keep it enabled and 100 disable it and grey
                            // it out.
                            if (product_count_etv.getText().toString().length() < 100) {
                                submit_btn.setEnabled(true);
                                submit_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            }
                            else {
                                submit_btn.setEnabled(false);
                                submit_btn.setBackgroundColor(getResources().getColor(R.color.secondry_text));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    dialog_edit_count.show();
                }
            }
        });
        tv_customizable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                // The same Gson round trip as changeCart turns the Item into a MenuModel, and the
                // attribute picker opens with no existing cart entry.
                MenuModel item = gson.fromJson(gson.toJson(customerList), MenuModel.class);
                if (item != null) {
                    showAttributeDialog(item, null, storeModel);
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles an increase. A non-customizable product goes straight to changeCart. For a
     * customizable one, the matching cart entry is found and the user chooses between repeating it
     * and customizing again. The customizable path expects a saved cart: with none,
     * getCartModelLocal() returns null and the call throws.
     */
    public void showAttributeConfirmationDialog(Item _item_new, BranchModel storeModel) {
        Gson gson = new Gson();
        MenuModel item = gson.fromJson(gson.toJson(_item_new), MenuModel.class);
        if (!item.isCustomizable()) {
            changeCart(_item_new, null, storeModel);
            return;
        }
        Log.e("TAG", new Gson().toJson(item));
        final CartModelLocal cartModelLocal = getCartModelLocal();
        int menuPosition = cartModelLocal.getMenuPosition(new CartModelLocal.Item(item));
        final CartModelLocal.Item finalItem = cartModelLocal.getMenus().get(menuPosition);
        Log.e("TAG", new Gson().toJson(finalItem));
        final Bundle bundle = new Bundle();
        bundle.putString("DATA1", new Gson().toJson(finalItem));
        AttributeConfirmationDialog dialog = AttributeConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean isUpdate) {
                if (isUpdate) {
                    // Repeating reuses the stored position, so the entry found when the dialog
                    // opened is the one incremented.
                    cartModelLocal.addMoreMenuForce(menuPosition);
                    setCartModelLocal(cartModelLocal);
                    showBottomViewCart();
                }
                else {
                    // Choosing to customize passes the existing cart entry, so showAttributeDialog
                    // can include it under "DATA2".
                    changeCart(_item_new, finalItem, storeModel);
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Sets up the banner slider with a click handler. The slider is sized to full screen width at
     * a 2:1 ratio. Any exception during setup is swallowed, and the slider then keeps the state it
     * reached.
     */
    private void initSlider(final List<PromoCodeModel> list) {
        try {
            binding.imageSlider.setVisibility(View.VISIBLE);
            int width = DeviceScreenUtil.getInstance().getWidth(1.0f);
            // For example, a width of 1080 gives round(1080 / 18 × 9) = 540.
            int height = Math.round((width / 18f) * 9);
            ViewGroup.LayoutParams layoutParams = binding.imageSlider.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            binding.imageSlider.setLayoutParams(layoutParams);
            adapter_slider1 = new SliderAdapterExample_lib(this);
            binding.imageSlider.setSliderAdapter(adapter_slider1, true);
            adapter_slider1.addItemALL(list);
            binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            binding.imageSlider.setAutoCycleDirection(2);
            binding.imageSlider.setScrollTimeInSec(10);
            binding.imageSlider.setAutoCycle(true);
            binding.imageSlider.startAutoCycle();
            binding.imageSlider.setIndicatorVisibility(true);
            adapter_slider1.setOnItemClickListener(new SliderAdapterExample_lib.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    PromoCodeModel item = adapter_slider1.getItem(position);
                    if (item == null)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("BRANCE_OFFER_ID", item.getPromocode());
                    bundle.putString("BRANCE_OFFER_DESCRIPTION", item.getDescription());
                    bundle.putString("BRANCE_OFFER_IMG", item.getImage_thumb());
                    // restaurant_ids selects the target. "-1" opens a web page, and only when the
                    // URL is valid. "0" opens the offer details. Any other value stores the
                    // banner's branch app-wide and opens that branch.
                    if (item.getRestaurant_ids().equalsIgnoreCase("-1")) {
                        if (isValidString(item.getWeb_url())) {
                            Bundle args = new Bundle();
                            args.putString("URL", item.getWeb_url());
                            args.putString("URL_TITEL", item.getTitle());
                            args.putString("DATA", new Gson().toJson(item));
                            goToInfoBannerWebPageActivity(args);
                        }
                    }
                    else if (item.getRestaurant_ids().equalsIgnoreCase("0")) {
                        goToOfferDetailActivity(bundle);
                    }
                    else {
                        MyApplication.getInstance().setBranchModel(item.getBranch_detail());
                        bundle.putString("DATA", new Gson().toJson(item.getBranch_detail()));
                        goToBranchDetailActivity(bundle);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void goToInfoBannerWebPageActivity(Bundle bundle) {
        Intent intent = new Intent(this, InfoBannerWebPageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToOfferDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, OfferDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the category banners with SlidingImageAdapter, tagged "InstaMartDetail". Unlike
     * initSlider, it sets no size and no click routing.
     */
    public void bannerList(List<PromoCodeModel> imageArrayModelList) {
        binding.imageSlider.setVisibility(View.VISIBLE);
        binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        binding.imageSlider.setAutoCycleDirection(2);
        SlidingImageAdapter adapter = new SlidingImageAdapter(this, imageArrayModelList, "InstaMartDetail");
        binding.imageSlider.setSliderAdapter(adapter);
    }

    @Override
    public void onResume() {
        // The badge is refreshed on each return to the screen, so cart changes made in other
        // screens, such as the cart itself, are reflected.
        super.onResume();
        try {
            // A cart whose total quantity is 0 hides the badge, the same as having no cart.
            if (getCartModelLocal() != null && getCartModelLocal().getTotal_quantity() > 0) {
                binding.toolBarLayout.tvUnreadCount.setVisibility(View.VISIBLE);
                binding.toolBarLayout.tvUnreadCount.setText("" + getCartModelLocal().getTotal_quantity());
            }
            else {
                binding.toolBarLayout.tvUnreadCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }


}
