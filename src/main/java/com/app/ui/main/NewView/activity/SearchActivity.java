/*
 * Runs a search screen where the user types or speaks a keyword and the result is drawn as store,
 * minibar and instamart lists, or as a flat item grid. Whether a BranchModel arrived in the extras
 * decides which of the two search endpoints is called. Both responses come back through
 * onWebRequestResponse, which routes them to the matching parser. Tapping a store opens a detail
 * screen chosen from its flags. Items open a popup whose add, remove and quantity controls go
 * through changeCart and addToCart, which save the local cart and call showBottomViewCart to
 * refresh the bottom bar and the open popup. The popup view fields and menu_id are set by
 * showbottom_popup and read later by showBottomViewCart, so its popup counter is only updated
 * after a popup has been shown.
 */
package com.app.ui.main.NewView.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.main.NewView.adapter.ItemsAdapter;
import com.app.ui.main.NewView.adapter.Spotlight_adapter;
import com.app.ui.main.NewView.adapter.SuperCategory_Adapter;
import com.app.ui.main.NewView.models.Instamart.Data;
import com.app.ui.main.NewView.models.Instamart.Supercategory;
import com.app.ui.main.NewView.models.search.Example;
import com.app.ui.main.branchdetail.BranchDetailActivity;
import com.app.ui.main.branchdetail.customizationmenu.BranchDetailActivityCustom;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.dashboard.nearme_new.adapter.RestaurantClickDialog;
import com.app.ui.main.dashboard.nearme.dialog.RestaurantClickPasswordDialog;
import com.app.ui.main.genie.GenieHomeActivity;
import com.app.ui.main.restauranttype.adapters.Plan_Image_Slider;
import com.app.ui.main.restauranttype.models.Item;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.RestaurantDetailActivity;
import com.bumptech.glide.Glide;
import com.rest.WebRequestConstants;
import com.solrovan.ActivitySearchBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.medy.retrofitwrapper.WebRequest;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.tuyenmonkey.mkloader.MKLoader;
import com.utilities.AppDetails;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SearchActivity extends AppBaseActivity {

    private SpeechRecognizer speechRecognizer;
    private TextView resultTextView;
    /**
     * The one wait dialog owned by this screen. displayProgressBar dismisses the dialog held here
     * before building a new one, so repeated searches replace it instead of stacking dialogs.
     */
    private Dialog alertDialogProgressBar;
    ActivitySearchBinding binding;
    /**
     * Branch taken from the "branchId" extra. When it is non-null, every search goes to the
     * minibar endpoint with its id, and it is handed to the item adapter so cart actions know
     * which branch the items belong to.
     */
    BranchModel branchId;
    /**
     * Read from the "check_event" extra. The values "minibar" and "instamart" pick the search
     * hint, the result title and the adapter mode. It starts as an empty string so the equals
     * calls have a value when the activity is opened without extras.
     */
    String check_event = "";
    /**
     * Id of the item shown in the latest popup, stored as text. showBottomViewCart parses it as a
     * long to read that item's quantity from the cart. It is assigned before the popup view
     * fields, so the parse only runs once a real id is stored.
     */
    String menu_id = "";

    RestaurantClickPasswordDialog restaurantPaymentDialog;
    /**
     * Counter text view in the most recent item popup. It stays null until showbottom_popup runs,
     * and showBottomViewCart skips its popup section while it is null.
     */
    TextView tv_item_count;
    /**
     * Quantity stepper row in the most recent popup. showBottomViewCart shows it when the item's
     * cart quantity is above zero.
     */
    LinearLayout ll_add_cart;
    /**
     * "Add" button row in the most recent popup. showBottomViewCart shows it when the item's cart
     * quantity is zero.
     */
    RelativeLayout ll_add_layout;
    /**
     * Label for a customizable item in the most recent popup. Tapping it opens the attribute
     * dialog, and showBottomViewCart hides it whenever it updates the counter.
     */
    TextView tv_customizable;

    @Override
    public void initializeComponent() {
        // The base class setup runs first, then data binding installs the layout that every later
        // view lookup in this class goes through.
        super.initializeComponent();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        // The toolbar title is fixed here. The back arrow just finishes this activity and returns
        // to the previous screen.
        binding.titleTxt.setText("Search");


        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Create a SpeechRecognizer instance
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        // Set the recognition listener
        speechRecognizer.setRecognitionListener(new MyRecognitionListener());


        // The extras are optional. Without them branchId stays null and check_event stays empty,
        // so typed searches use the general endpoint and the layout's default hint is kept.
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            if (arg.getSerializable("branchId") != null) {
                branchId = (BranchModel) arg.getSerializable("branchId");
            }

            check_event = arg.getString("check_event");

            // Only "minibar" and "instamart" change the hint. Any other value leaves the layout's
            // hint as it is.
            if (check_event.equals("minibar")) {
                binding.searchTxt.setHint("Search your favourite Drink");
            } else if (check_event.equals("instamart")) {
                binding.searchTxt.setHint("Search for Products");
            }
        }

        // Handles the keyboard's search key. Other editor actions return false so the default
        // handling still runs.
        binding.searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is sent only when it has more than two characters. For example,
                    // "ab" sends nothing, but true is still returned, so the key press is used up
                    // and no request goes out.
                    if (binding.searchTxt.getText().toString().length() > 2) {
                        // A null branchId means no branch was passed, so the general home search
                        // is used. Otherwise the branch-scoped minibar search is used.
                        if (branchId == null)
                            callSearchApi(v.getText().toString());
                        else
                        callMinibarSearchApi(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // Voice search goes through the system recognizer activity. Its answer comes back in
        // onActivityResult under request code 100.
        binding.searchVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceRecognition();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the one used in startVoiceRecognition. Other codes and
        // cancelled results are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        // Handle the voice recognition result
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                // Only the first (top) recognition result is used. It is written into the search
                // box so the user sees the query. Unlike typed input, there is no minimum length
                // check before the search is sent.
                String spokenText = results.get(0);
                binding.searchTxt.setText(spokenText);
                if (branchId == null)
                    callSearchApi(binding.searchTxt.getText().toString());
                else
                callMinibarSearchApi(binding.searchTxt.getText().toString());

            }
        }
    }


    /**
     * Builds the general search request from the saved location and the keyword, shows the wait
     * dialog, and sends it. The reply arrives in onWebRequestResponse under ID_NEW_HOME_SEARCH.
     */
    private void callSearchApi(String keyword) {
        AddressModel model = getLocationModel();
        NotificationInboxRequestModel request = new NotificationInboxRequestModel();
        if (model != null) {
            request.lat = model.getLatitude();
            request.lng = model.getLongitude();
        } else {
            // When no location model is stored, these fixed coordinates are sent so the request
            // always carries a lat and lng.
            request.lat = -15.4195661;
            request.lng = 28.3151789;
        }
        request.keyword = keyword;

        // The dialog cannot be cancelled, and the empty check argument makes it show the spinner
        // rather than an image. onWebRequestResponse dismisses it.
        displayProgressBar(false, "");
        getWebRequestHelper().getNewHomeSearchApi(request, this);
    }

    /**
     * Same request as callSearchApi, plus the branch id, sent to the minibar endpoint. The caller
     * must ensure branchId is non-null, which both call sites check before calling this.
     */
    private void callMinibarSearchApi(String keyword) {
        AddressModel model = getLocationModel();
        NotificationInboxRequestModel request = new NotificationInboxRequestModel();
        if (model != null) {
            request.lat = model.getLatitude();
            request.lng = model.getLongitude();
        } else {
            request.lat = -15.4195661;
            request.lng = 28.3151789;
        }
        // The branch id is sent as a string, for example an id of 12 goes out as "12".
        request.branch_id = String.valueOf(branchId.getId());
        request.keyword = keyword;

        displayProgressBar(false, "");
        getWebRequestHelper().getMinibarSearchApi(request, this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // A 401 response stops here, after the base class has seen it.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_NEW_HOME_SEARCH:
                try {
                    ErrorMessage.E("onWebRequestPreResponse>>>>");
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;

            case WebRequestConstants.ID_MINIBAR_SEARCH:
                try {
                    ErrorMessage.E("onWebRequestPreResponse>>>>");
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The dialog is dismissed before the 401 check and the id switch, so it closes for every
        // response, including ones this class does not handle.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // Only these two request ids are handled here, and anything else is left to the base
            // class. The first is parsed as the store, minibar and instamart result, and the second
            // as a flat item list.
            case WebRequestConstants.ID_NEW_HOME_SEARCH:
                handleBranchResponse(webRequest);
                ErrorMessage.E("onWebRequestResponse>>>>");
                break;

            case WebRequestConstants.ID_MINIBAR_SEARCH:
                handleSearchResponse(webRequest);
                ErrorMessage.E("onWebRequestResponse>>>>");
                break;
        }
    }

    /*
    Branch Api
     */
    private void handleBranchResponse(WebRequest webRequest) {
        try {
            JSONObject jobj = new JSONObject(webRequest.getResponseString());
            Gson gsonBuilder = new Gson();
            Example homeModel = gsonBuilder.fromJson(jobj.toString(), Example.class);
            ErrorMessage.E("responseModel>>>" + homeModel.getMessage());
            if (homeModel == null)
                return;

            if (!homeModel.getError()) {
                ErrorMessage.E("responseModel>>>" + homeModel.getMessage());

                // && binds tighter than ||, so this reads as three checks joined by OR, each being
                // "list non-null and non-empty". For example, stores with 2 entries, an empty
                // minibar list and a null instamart list still show the main layout.
                if (homeModel.getData().getStore() != null && homeModel.getData().getStore().size() > 0 || homeModel.getData().getInstamart() != null && homeModel.getData().getInstamart().size()>0 || homeModel.getData().getMinibar() != null && homeModel.getData().getMinibar().size()>0) {
                    binding.mainLayout.setVisibility(View.VISIBLE);
                    binding.noDataFoundTv.setVisibility(View.GONE);
                } else {
                    binding.mainLayout.setVisibility(View.GONE);
                    binding.noDataFoundTv.setVisibility(View.VISIBLE);
                }

                // Each section is shown or hidden on its own, so in the example above only the
                // store row appears and both category grids are hidden.
                if (homeModel.getData().getStore() != null && homeModel.getData().getStore().size() > 0) {
                    binding.storeTitleTv.setVisibility(View.VISIBLE);
                    initializeRecyclerViewSpotlightRestaurant(homeModel.getData().getStore());
                } else {
                    binding.storeTitleTv.setVisibility(View.GONE);
                    binding.storeRcv.setVisibility(View.GONE);
                }

                if (homeModel.getData().getMinibar() != null && homeModel.getData().getMinibar().size() > 0) {
                    binding.minibarTitleTv.setVisibility(View.VISIBLE);
                    // A null Data is handed to the adapter for the minibar supercategories, along
                    // with the "minibar" mode string.
                    minibarCategory(homeModel.getData().getMinibar(),null);
                } else {
                    binding.minibarTitleTv.setVisibility(View.GONE);
                    binding.minibarCategoryRcv.setVisibility(View.GONE);
                }

                if (homeModel.getData().getInstamart() != null && homeModel.getData().getInstamart().size() > 0) {
                    binding.instamartTitleTv.setVisibility(View.VISIBLE);
                    // The instamart grid reuses instamartCategoryRcv, the same RecyclerView that
                    // handleSearchResponse fills with items.
                    instamartCategory(homeModel.getData().getInstamart(), null);
                } else {
                    binding.instamartTitleTv.setVisibility(View.GONE);
                    binding.instamartCategoryRcv.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            ErrorMessage.E("Exception>>>" + e.toString());
        }

    }


    /*
    minibar Search/Instamart Api
     */
    private void handleSearchResponse(WebRequest webRequest) {
        try {
            JSONObject jobj = new JSONObject(webRequest.getResponseString());
            Gson gsonBuilder = new Gson();
            com.app.ui.main.NewView.models.minibarsearch.Example homeModel = gsonBuilder.fromJson(jobj.toString(), com.app.ui.main.NewView.models.minibarsearch.Example.class);
            ErrorMessage.E("responseModel>>>" + homeModel.getMessage());
            if (homeModel == null)
                return;

            if (!homeModel.getError()) {
                ErrorMessage.E("responseModel>>>" + homeModel.getMessage());

                if (homeModel.getData() != null && homeModel.getData().size()>0) {
                    binding.mainLayout.setVisibility(View.VISIBLE);
                    binding.noDataFoundTv.setVisibility(View.GONE);

                    if (homeModel.getData() != null && homeModel.getData().size() > 0) {
                        binding.instamartTitleTv.setVisibility(View.VISIBLE);
                        // The section title follows check_event. Any other value keeps the title
                        // text already on the view.
                        if (check_event.equals("minibar"))
                        binding.instamartTitleTv.setText("Minibar Items Matching Your Search");
                        else if (check_event.equals("instamart"))
                        binding.instamartTitleTv.setText("Instamart Items Matching Your Search");

                        // branchId is passed along so the item adapter can hand the branch back to
                        // changeCart when an item is added.
                        categoryItemsList(homeModel.getData(),branchId);
                    } else {
                        binding.instamartTitleTv.setVisibility(View.GONE);
                        binding.instamartCategoryRcv.setVisibility(View.GONE);
                    }
                } else {
                    binding.mainLayout.setVisibility(View.GONE);
                    binding.noDataFoundTv.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            ErrorMessage.E("Exception>>>" + e.toString());
        }

    }

    /*
minibar items
 */
    public void categoryItemsList(List<Item> serviceCategories, BranchModel branch_id) {
        // Shows the items in a 3-column grid. The adapter gets check_event and the "search" tag,
        // which it uses to decide its behaviour.
        ErrorMessage.E("serviceCategories>>>" + serviceCategories.size());

        binding.instamartCategoryRcv.setVisibility(View.VISIBLE);
        binding.instamartTitleTv.setVisibility(View.VISIBLE);

        ItemsAdapter categoryItemListAdapter = new ItemsAdapter(this, serviceCategories,branch_id, check_event,"search");
        binding.instamartCategoryRcv.setLayoutManager(new GridLayoutManager(this,3));
        binding.instamartCategoryRcv.setItemAnimator(new DefaultItemAnimator());
        binding.instamartCategoryRcv.scheduleLayoutAnimation();
        binding.instamartCategoryRcv.setNestedScrollingEnabled(false);
        binding.instamartCategoryRcv.setAdapter(categoryItemListAdapter);

        binding.instamartCategoryRcv.setHasFixedSize(true);
        // The view cache equals the item count, so once all rows are built they are all kept
        // instead of being recycled. For example, 30 items keep 30 cached views.
        binding.instamartCategoryRcv.setItemViewCacheSize(serviceCategories.size());
        categoryItemListAdapter.notifyDataSetChanged();
    }

    /*
    minibar items main
     */
    public void minibarCategory(List<Supercategory> mainCategory,Data data ) {
        // Fills the minibar section with a 4-column grid of supercategories in "minibar" mode. The
        // view cache is fixed at 10.
        binding.minibarCategoryRcv.setVisibility(View.VISIBLE);
        SuperCategory_Adapter categoryListAdapter = new SuperCategory_Adapter(this, mainCategory,data,"minibar");
        binding.minibarCategoryRcv.setLayoutManager(new GridLayoutManager(this, 4));
        binding.minibarCategoryRcv.setItemAnimator(new DefaultItemAnimator());
        binding.minibarCategoryRcv.scheduleLayoutAnimation();
        binding.minibarCategoryRcv.setNestedScrollingEnabled(false);
        binding.minibarCategoryRcv.setAdapter(categoryListAdapter);

        binding.minibarCategoryRcv.setHasFixedSize(true);
        binding.minibarCategoryRcv.setItemViewCacheSize(10);
        categoryListAdapter.notifyDataSetChanged();
    }


    /*
Instamart  items main
 */
    public void instamartCategory(List<Supercategory> mainCategory,Data data) {
        // Same setup as minibarCategory, but in "instamart" mode on the shared instamart
        // RecyclerView. Whichever of this method and categoryItemsList runs last decides what that
        // view shows.
        binding.instamartCategoryRcv.setVisibility(View.VISIBLE);
        SuperCategory_Adapter categoryListAdapter = new SuperCategory_Adapter(this, mainCategory,data,"instamart");
        binding.instamartCategoryRcv.setLayoutManager(new GridLayoutManager(this, 4));
        binding.instamartCategoryRcv.setItemAnimator(new DefaultItemAnimator());
        binding.instamartCategoryRcv.scheduleLayoutAnimation();
        binding.instamartCategoryRcv.setNestedScrollingEnabled(false);
        binding.instamartCategoryRcv.setAdapter(categoryListAdapter);

        binding.instamartCategoryRcv.setHasFixedSize(true);
        binding.instamartCategoryRcv.setItemViewCacheSize(10);
        categoryListAdapter.notifyDataSetChanged();
    }


    /**
     * Shows matching stores in a horizontal row and attaches a tap handler that routes to the
     * right detail screen.
     */
    private void initializeRecyclerViewSpotlightRestaurant(List<BranchModel> mDataCategory) {

        binding.storeRcv.setVisibility(View.VISIBLE);
        Spotlight_adapter side_rv_adapter = new Spotlight_adapter(this, mDataCategory);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.storeRcv.setLayoutManager(layoutManager);
        binding.storeRcv.setAdapter(side_rv_adapter);
        binding.storeRcv.setNestedScrollingEnabled(false);
        binding.storeRcv.setItemAnimator(new DefaultItemAnimator());
        binding.storeRcv.scheduleLayoutAnimation();
        binding.storeRcv.setHasFixedSize(true);
        // The cache size equals the store count, so every store card stays built once created.
        binding.storeRcv.setItemViewCacheSize(mDataCategory.size());
        side_rv_adapter.notifyDataSetChanged();

        ItemClickSupport.addTo(binding.storeRcv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A null item at the tapped position is ignored.
                final BranchModel branchModel = side_rv_adapter.getItem(position);
                if (branchModel == null)
                    return;

                // The tapped branch is saved in the application instance before navigating.
                // showBranchChangeConfirmationDialog later reads its name for the replace-cart
                // message.
                MyApplication.getInstance().setBranchModel(branchModel);

                Bundle bundle = new Bundle();
                // Every destination receives the branch as JSON under "DATA".
                bundle.putString("DATA", new Gson().toJson(branchModel));

                // Order of checks: the password flag first, then the message flag, then view_type
                // "1" split by restaurant_type, then view_type "2", and otherwise
                // BranchDetailActivity. For example, a password-protected branch with view_type
                // "2" shows the password dialog, and after confirmation it is routed by
                // restaurant_type only.
                if (branchModel.isPassword_protected()) {
                    restaurantClickPasswordPopup(branchModel, bundle);
                } else if (branchModel.isShowMessage()) {
                    restaurantClickPopup(branchModel, bundle);
                } else if (branchModel.getView_type() != null && branchModel.getView_type().equals("1")) {
                    // Restaurant types 2 and 3 open the custom menu screen, 4 opens the Genie
                    // home, and any other type opens the standard branch detail.
                    if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                        goToBranchDetailActivityCustomMenu(bundle);
                    } else if (branchModel.getRestaurant_type() == 4) {
                        goToGenieActivity(bundle);
                    } else {
                        goToBranchDetailActivity(bundle);
                    }
                } else if (branchModel.getView_type() != null && branchModel.getView_type().equals("2")) {
                    goToNewBranchDetailActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
    }

    private void restaurantClickPasswordPopup(BranchModel branchModel, Bundle bundle) {
        // The branch message is added to the same bundle the dialog is built from.
        bundle.putString("message", branchModel.getMessage());

        // The dialog is kept in a field. On confirm it hands back a BranchModel, and a fresh
        // "DATA" bundle is built from that model instead of reusing the tapped one.
        restaurantPaymentDialog = RestaurantClickPasswordDialog.getInstance(bundle);
        restaurantPaymentDialog.setRestaurantClickDialogListener(new RestaurantClickPasswordDialog.RestaurantClickPasswordDialogListener() {
            @Override
            public void onRestaurantClickConfirm(BranchModel branchModel) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(branchModel));
                if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else if (branchModel.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        restaurantPaymentDialog.show(getFm(), restaurantPaymentDialog.getClass().getSimpleName());
    }

    private void restaurantClickPopup(BranchModel branchModel, Bundle bundle) {
        // The confirm path reuses this same bundle, so the destination also receives the "message"
        // extra next to "DATA".
        bundle.putString("message", branchModel.getMessage());

        RestaurantClickDialog restaurantClickDialog = RestaurantClickDialog.getInstance(bundle);
        restaurantClickDialog.setRestaurantClickDialogListener(new RestaurantClickDialog.RestaurantClickDialogListener() {
            @Override
            public void onRestaurantClickConfirm() {
                if (branchModel.getRestaurant_type() == 2 || branchModel.getRestaurant_type() == 3) {
                    goToBranchDetailActivityCustomMenu(bundle);
                } else if (branchModel.getRestaurant_type() == 4) {
                    goToGenieActivity(bundle);
                } else {
                    goToBranchDetailActivity(bundle);
                }
            }
        });
        restaurantClickDialog.show(getFm(), restaurantClickDialog.getClass().getSimpleName());
    }

    /**
     * Opens the standard branch detail screen with the given extras, or none when the bundle is
     * null. The three navigation helpers below follow the same pattern and use the same fade
     * transition.
     */
    public void goToBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Used only for stores with view_type "2".
     */
    public void goToNewBranchDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, RestaurantDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Used for restaurant types 2 and 3.
     */
    private void goToBranchDetailActivityCustomMenu(Bundle bundle) {
        Intent intent = new Intent(this, BranchDetailActivityCustom.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Used for restaurant type 4.
     */
    private void goToGenieActivity(Bundle bundle) {
        Intent intent = new Intent(this, GenieHomeActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public  void displayProgressBar(boolean cancelable,String check) {
        displayProgressBar(cancelable, "",check);
    }


    public void displayProgressBar(final boolean cancelable, String message, String check) {



        // Any dialog already shown is dismissed before the field is replaced, so the old one is
        // not left on screen without a reference.
        dismissProgressBar();
        alertDialogProgressBar = new Dialog(this, R.style.DialogWait);
        alertDialogProgressBar.setCancelable(cancelable);
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.dialog_wait);

        MKLoader mkLoader = (MKLoader) alertDialogProgressBar.findViewById(R.id.mk_loader);
        TextView tv_loader_msg = (TextView) alertDialogProgressBar.findViewById(R.id.tv_loader_msg);
        ImageView gifImageView = (ImageView) alertDialogProgressBar.findViewById(R.id.gif_imageview);

        // A non-empty check hides the spinner and shows the image view. Only "instamart",
        // "minibar" and "food" load a drawable, so any other non-empty value leaves a visible but
        // empty image view.
        if (check != null && !check.equals("")){
            mkLoader.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);


            if (check.equals("instamart"))
            {
                Glide.with(SearchActivity.this).load(getResources().getDrawable(R.drawable.grocery))
                        .placeholder(R.drawable.grocery)
                        .error(R.drawable.grocery)
                        .into(gifImageView);

            } else if (check.equals("minibar"))
            {
                Glide.with(SearchActivity.this).load(getResources().getDrawable(R.drawable.minibar))
                        .placeholder(R.drawable.minibar)
                        .error(R.drawable.minibar)
                        .into(gifImageView);

            } else if (check.equals("food"))
            {
                Glide.with(SearchActivity.this).load(getResources().getDrawable(R.drawable.food))
                        .placeholder(R.drawable.food)
                        .error(R.drawable.food)
                        .into(gifImageView);

            }

        }else {
            mkLoader.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);

        }

        // A blank or whitespace-only message hides the text view instead of showing empty text.
        if (message != null && !message.trim().isEmpty()) {
            tv_loader_msg.setText(message);
        } else {
            tv_loader_msg.setVisibility(View.GONE);
        }
        try {
            // The window background is made transparent so only the dialog layout shows. Any
            // exception while showing is swallowed, so this method never throws.
            alertDialogProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialogProgressBar.show();
        } catch (Exception e) {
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



    /**
     * Requests free-form recognition in the device's default locale, with a prompt. Code 100 has
     * to match the check in onActivityResult.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak something");

        try {
            // If no recognizer activity is installed, the ActivityNotFoundException is caught and
            // the tap does nothing.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
        }
    }



    private class MyRecognitionListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle bundle) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float v) {
        }

        @Override
        public void onBufferReceived(byte[] bytes) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int i) {
        }

        @Override
        public void onResults(Bundle bundle) {
        }

        @Override
        public void onPartialResults(Bundle bundle) {
        }

        @Override
        public void onEvent(int i, Bundle bundle) {
        }
    }



    /** cart **/
    public void changeCart(Item finalOrderedItem, CartModelLocal.Item item, BranchModel branch_id) {

        // Converts the adapter's Item into a MenuModel by writing it to JSON and reading it back,
        // so fields carry over only where their JSON names match. It then takes one of three
        // paths: a cart held for another branch asks to replace it, a customizable item opens the
        // attribute dialog, and anything else is added directly.
        final Item item_new =finalOrderedItem;
        Gson gson = new Gson();
        String json = gson.toJson(item_new);
        final MenuModel finalOrderedItemItem = gson.fromJson(json, MenuModel.class);

        CartModelLocal cartModelLocal = getCartModelLocal();
        // Example: the cart holds branch 7 and the item comes from branch 9, so the replace-cart
        // dialog opens. When there is no cart or the branch is the same, the item goes on to the
        // next checks.
        if (cartModelLocal != null && cartModelLocal.getBranch_id() != branch_id.getId()) {

            showBranchChangeConfirmationDialog(finalOrderedItemItem, branch_id);
        } else if (finalOrderedItemItem.isCustomizable()) {

            showAttributeDialog(finalOrderedItemItem, item , branch_id);
        } else {

            addToCart(finalOrderedItemItem ,  branch_id);
        }
    }

    /**
     * Passes the item as "DATA", the existing cart line as "DATA2" only when editing one, and the
     * branch as "branch". When the user confirms, the model returned by the dialog is what gets
     * added.
     */
    public void showAttributeDialog(final MenuModel finalOrderedItem, final CartModelLocal.Item item, final BranchModel branch_id) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(finalOrderedItem));
        if (item != null) {
            bundle.putString("DATA2", new Gson().toJson(item));
        }
        bundle.putString("branch", "" + new Gson().toJson(branch_id));

        AttributeDialog attributeDialog = AttributeDialog.getInstance(bundle);
        attributeDialog.setOnClickListener(new AttributeDialog.OnClickListener() {
            @Override
            public void onClick(MenuModel finalOrderedItem2) {

                // A local "addToCart" broadcast with the branch id as a string is sent before the
                // add, so receivers registered in this app can react.
                Intent intent = new Intent("addToCart");
                intent.putExtra("branchId","" + branch_id.getId());
                LocalBroadcastManager.getInstance(SearchActivity.this).sendBroadcast(intent);

                addToCart(finalOrderedItem2, branch_id);
            }
        });
        attributeDialog.show(getFm(), attributeDialog.getClass().getSimpleName());
    }

    /*
    Add to Cart method
     */
    public void addToCart(final MenuModel finalOrderedItem, final BranchModel branch_id) {
        // Wraps the model in a cart line. The quantity is the set_quantity text when present, and
        // 1 otherwise. For example: "3" gives 3, null or "null" gives 1, and an empty string sets
        // nothing and keeps the line's default. Text that is not a number throws inside the try
        // and also keeps the default.
        if (finalOrderedItem == null)
            return;

        CartModelLocal.Item orderedItem = new CartModelLocal.Item(finalOrderedItem);
        try {
            if (finalOrderedItem.getSet_quantity() != null && !finalOrderedItem.getSet_quantity().equals("null")) {
                if (finalOrderedItem.getSet_quantity() != null && !finalOrderedItem.getSet_quantity().equals("")) {
                    orderedItem.setQuantity(Long.parseLong(finalOrderedItem.getSet_quantity()));
                }
            } else {
                orderedItem.setQuantity(1L);
            }
        } catch (Exception e) {
        }
        ErrorMessage.E("addToCart>><<>>" + orderedItem.getQuantity());

        CartModelLocal cartModelLocal = getCartModelLocal();
        // With no cart saved yet, a new one is built from the branch: id, company name,
        // coordinates, the first item's set_quantity and an "Y" nonveg flag. The line is added
        // directly to its menu list.
        if (cartModelLocal == null) {
            cartModelLocal = new CartModelLocal();
            cartModelLocal.setBranch_id(branch_id.getId());
            cartModelLocal.setBranch_name(branch_id.getCompany().getName());
            cartModelLocal.setIs_nonveg("Y");
            cartModelLocal.setSet_quantity(finalOrderedItem.getSet_quantity());
            cartModelLocal.setLat(branch_id.getLatitude());
            cartModelLocal.setLng(branch_id.getLongitude());
            cartModelLocal.getMenus().add(orderedItem);
        } else {
            try {
                // With an existing cart, set_quantity is updated only by a real value, and
                // addMoreMenu merges the line into the cart.
                if (finalOrderedItem.getSet_quantity() != null && !finalOrderedItem.getSet_quantity().equals("null")) {
                    if (finalOrderedItem.getSet_quantity() != null && !finalOrderedItem.getSet_quantity().equals("")) {
                        cartModelLocal.setSet_quantity(finalOrderedItem.getSet_quantity());
                    }
                }
            } catch (Exception e) {
            }
            cartModelLocal.addMoreMenu(orderedItem);
        }


        // The cart is saved before the refresh because showBottomViewCart reads it back through
        // getCartModelLocal.
        setCartModelLocal(cartModelLocal);

        showBottomViewCart();
    }

    private void showBottomViewCart() {
        // With no cart the bottom bar is hidden. Otherwise it shows the count and total, for
        // example "3 Item | " followed by the currency symbol and the total price text.
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) {
            binding.llBottomView.setVisibility(View.GONE);
        } else {
            AppDetails.getActionBarHeight(SearchActivity.this);

            binding.tvItemCountPrice.setText( cartModelLocal.getTotal_quantity() + " Item | " + currency_symbol + cartModelLocal.getTotalPriceText());
            binding.tvRestaurantName2.setText("From: " + cartModelLocal.getBranch_name());

            binding.llBottomView.setVisibility(View.VISIBLE);
        }

        // custom dialog //
        try {
            // This part only runs after a popup has set these fields, and it updates the counter
            // for the item whose id is in menu_id.
            if (tv_item_count != null && ll_add_cart != null
                    && ll_add_layout != null) {
                final CartModelLocal cartModelLocal2 = getCartModelLocal();
                long qty = 0;
                if (cartModelLocal2 != null) {
                    qty = cartModelLocal2.getMenuQuantity(Long.parseLong(menu_id));
                }

                ErrorMessage.E("menu_id" + menu_id + "<>" + qty);
                tv_item_count.setText(String.valueOf(qty));
                // A quantity of zero swaps the stepper back to the add button. Any quantity above
                // zero shows the stepper. The customizable label is hidden in both cases.
                if (qty == 0) {
                    ll_add_cart.setVisibility(View.GONE);
                    tv_customizable.setVisibility(View.GONE);
                    ll_add_layout.setVisibility(View.VISIBLE);
                } else {
                    ll_add_cart.setVisibility(View.VISIBLE);
                    ll_add_layout.setVisibility(View.GONE);
                    tv_customizable.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Callers only reach this when a cart exists, which the message needs for its branch name. The
     * second name comes from the branch saved in the application instance, or is empty when none
     * is saved.
     */
    private void showBranchChangeConfirmationDialog(final MenuModel finalOrderedItem, final BranchModel branch_id) {

        Bundle arg = new Bundle();
        final String message = String.format(getString(R.string.remove_cart_message_new), getCartModelLocal().getBranch_name(),
                MyApplication.getInstance().getBranchModel() == null ? "" : MyApplication.getInstance().getBranchModel().getName());
        arg.putString("title", "Replace cart item?");
        arg.putString("message", message);
        arg.putString("pos_btn", "YES");
        arg.putString("neg_btn", "NO");
        ConfirmationDialog removeItemConfirmationDialog = ConfirmationDialog.getInstance(arg);
        removeItemConfirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        dialog.dismiss();

                        // The old cart is replaced by an empty one before the new item goes in.
                        // After that, addToCart or the attribute dialog adds the item as usual.
                        setCartModelLocal(new CartModelLocal());

                        if (finalOrderedItem.isCustomizable()) {
                            showAttributeDialog(finalOrderedItem, null,branch_id);
                        } else {

                            Intent intent = new Intent("addToCart");
                            intent.putExtra("branchId","" + branch_id.getId());
                            LocalBroadcastManager.getInstance(SearchActivity.this).sendBroadcast(intent);

                            addToCart(finalOrderedItem,branch_id);
                        }
                        break;
                    // Choosing NO only closes the dialog and leaves the existing cart untouched.
                    case Dialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        removeItemConfirmationDialog.show(getFm(), removeItemConfirmationDialog.getClass().getSimpleName());

    }

    /**
     * Converts the Item to a MenuModel by JSON round trip and asks the cart to remove it. A null
     * conversion or a missing cart makes this return without any change.
     */
    public void removeFromCart(final Item model) {

        Gson gson = new Gson();
        String json = gson.toJson(model);
        final MenuModel finalOrderedItem = gson.fromJson(json, MenuModel.class);
        if (finalOrderedItem == null)
            return;

        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal != null) {
            boolean isSuccess = cartModelLocal.removeMenu(finalOrderedItem);
            if (isSuccess) {
                // On success the shorter cart is saved and the bar and popup counter are
                // refreshed.
                setCartModelLocal(cartModelLocal);

                showBottomViewCart();

            } else {
                // Item could not be removed here; offer to remove it from the cart screen
                showRemoveMenuConfirmationDialog();
            }
        }
    }

    /**
     * Shown when the cart refuses the removal. YES opens the cart screen with no extras, and NO
     * just closes the dialog.
     */
    private void showRemoveMenuConfirmationDialog() {

        Bundle arg = new Bundle();
        arg.putString("title", "Remove item from cart");
        arg.putString("message", "This item has multiple customizations added. Proceed to cart to remove item?");
        arg.putString("pos_btn", "YES");
        arg.putString("neg_btn", "NO");
        ConfirmationDialog removeItemConfirmationDialog = ConfirmationDialog.getInstance(arg);
        removeItemConfirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        dialog.dismiss();

                        goToCartActivity(null);
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        removeItemConfirmationDialog.show(getFm(), removeItemConfirmationDialog.getClass().getSimpleName());
    }

    /**
     * Public access to the inherited cart lookup, returning the same value, including null when no
     * cart is saved.
     */
    public CartModelLocal getCartModelLocal_() {
        return getCartModelLocal();
    }

        /**
         * Opens the cart screen with the same fade transition as the other navigation helpers.
         */
        private void goToCartActivity(Bundle bundle) {
            Intent intent = new Intent(this, CartActivity.class);
            if (bundle != null)
                intent.putExtras(bundle);

            startActivity(intent);
            overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

        }





    /**
     * Shows a full-screen item popup and stores its counter, add and stepper views in fields so
     * that later cart updates from showBottomViewCart change the popup in place.
     */
    public void showbottom_popup(final Item customerList, final BranchModel branchModel) {

        // Set first so that showBottomViewCart can look up this item's quantity while the popup is
        // open.
        menu_id = customerList.getId();

        final Dialog add_bank_dialog = new Dialog(SearchActivity.this);
        add_bank_dialog.setContentView(R.layout.item_detail_popup);
        add_bank_dialog.setCanceledOnTouchOutside(false);
        // A transparent background and match-parent width and height make the dialog's own layout
        // fill the whole screen.
        add_bank_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = add_bank_dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        TextView tv_product_name = add_bank_dialog.findViewById(R.id.tv_product_name);
        TextView tv_product_amount = add_bank_dialog.findViewById(R.id.tv_product_price);
        TextView tv_descrition = add_bank_dialog.findViewById(R.id.tv_product_describtion);
        tv_customizable = add_bank_dialog.findViewById(R.id.tv_customizable);
        ImageButton updateBtn = add_bank_dialog.findViewById(R.id.close_img_btn);
        updateBtn.setVisibility(View.VISIBLE);
        tv_item_count = add_bank_dialog.findViewById(R.id.tv_item_count);
        LinearLayout ll_unavailable = add_bank_dialog.findViewById(R.id.ll_unavailable);
        SliderView recyclerView = add_bank_dialog.findViewById(R.id.recycler_view_slider1_lib);
        ll_add_layout = add_bank_dialog.findViewById(R.id.ll_add_layout);
        ll_add_cart = add_bank_dialog.findViewById(R.id.ll_add_cart);
        ImageView iv_decrese = add_bank_dialog.findViewById(R.id.iv_decrese);
        ImageView iv_increase = add_bank_dialog.findViewById(R.id.iv_increase);

        tv_product_name.setText("" + customerList.getName());
        tv_product_amount.setText( getResources().getString(R.string.currency_symbol) + customerList.getPrice());
        tv_descrition.setText("" + customerList.getDescription());


        // This first setting is always overridden by the availability block below, which decides
        // the final visibility of the label.
        if ("Y".equals(customerList.getIsCustomizable())) {
            tv_customizable.setVisibility(View.VISIBLE);
        } else {
            tv_customizable.setVisibility(View.GONE);
        }



        // An item that is unavailable (anything other than "Y", including null) shows the
        // unavailable row and hides every add control.
        if (customerList.getIsAvailable() == null || !customerList.getIsAvailable().equals("Y")) {
            ll_unavailable.setVisibility(View.VISIBLE);

            ll_add_layout.setVisibility(View.GONE);
            ll_add_cart.setVisibility(View.GONE);
            tv_customizable.setVisibility(View.GONE);
        } else {
            ll_unavailable.setVisibility(View.GONE);

            ll_add_layout.setVisibility(View.VISIBLE);

            // An available customizable item shows only the customizable label, because its
            // quantity is chosen through the attribute dialog.
            if (customerList.getIsCustomizable() != null && customerList.getIsCustomizable().equals("Y")) {
                tv_customizable.setVisibility(View.VISIBLE);

                ll_add_layout.setVisibility(View.GONE);
                ll_add_cart.setVisibility(View.GONE);
            } else {
                tv_customizable.setVisibility(View.GONE);

                // For an available plain item the current cart quantity decides the control. For
                // example, 2 of this id in the cart shows the stepper with "2", and 0 shows the
                // add button.
                long qty = 0;
                CartModelLocal cartModelLocal = getCartModelLocal();
                if (cartModelLocal != null) {
                    qty = cartModelLocal.getMenuQuantity(Long.parseLong(customerList.getId()));
                }

                tv_item_count.setText(String.valueOf(qty));
                if (qty == 0) {
                    ll_add_cart.setVisibility(View.GONE);
                    ll_add_layout.setVisibility(View.VISIBLE);
                    tv_customizable.setVisibility(View.GONE);
                } else {
                    ll_add_cart.setVisibility(View.VISIBLE);
                    ll_add_layout.setVisibility(View.GONE);
                    tv_customizable.setVisibility(View.GONE);
                }
            }
        }


        // An auto-cycling image slider with no indicator and a 4-second scroll time. The later
        // setAutoCycleDirection(0) replaces the earlier 2.
        Plan_Image_Slider adapter = new Plan_Image_Slider(SearchActivity.this, customerList.getImageArray());
        recyclerView.setSliderAdapter(adapter);
        recyclerView.setAutoCycleDirection(2);
        recyclerView.setIndicatorAnimation(IndicatorAnimationType.NONE);
        recyclerView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        recyclerView.setAutoCycleDirection(0);
        recyclerView.setScrollTimeInSec(4);
        recyclerView.setAutoCycle(true);
        recyclerView.startAutoCycle();
        recyclerView.setIndicatorVisibility(false);

        ll_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the item with no existing cart line, so changeCart picks between replace,
                // attribute dialog or a direct add.
                changeCart(customerList, null,branchModel);
            }
        });


        iv_decrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes one through removeFromCart and then closes the popup, whether or not the
                // removal succeeded.
                removeFromCart(customerList);
                add_bank_dialog.dismiss();
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                add_bank_dialog.dismiss();
            }
        });






        iv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing set_quantity makes the following add use a quantity of 1 instead of a
                // value typed earlier.
                customerList.setSet_quantity(null);
                showAttributeConfirmationDialog(customerList,branchModel);
            }
        });


        tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The manual quantity editor only opens for items that are not customizable.
                if (!"Y".equals(customerList.getIsCustomizable())) {
                    final Dialog dialog = new Dialog(SearchActivity.this);
                    dialog.setContentView(R.layout.edit_count_popup);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);

                    ImageButton cancel_btn = dialog.findViewById(R.id.cancel_btn);
                    EditText product_count_etv = dialog.findViewById(R.id.product_count_etv);
                    TextView stock_count_tv = dialog.findViewById(R.id.stock_count_tv);
                    Button btn = dialog.findViewById(R.id.submit_btn);

                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Non-empty text becomes set_quantity and goes through the same add
                            // path. For example, typing "5" gives a cart line of quantity 5 and
                            // sets the cart's set_quantity to "5". Empty input only shows a toast.
                            if (!product_count_etv.getText().toString().equals("")) {

                                dialog.dismiss();
                                customerList.setSet_quantity(product_count_etv.getText().toString());
                                showAttributeConfirmationDialog(customerList,branchModel);
                            } else {
                                ErrorMessage.T(SearchActivity.this, "Please Add Quantity first !");

                            }
                        }
                    });

                    product_count_etv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The submit button is enabled while the text has fewer than 100
                            // characters, and is disabled and greyed at 100 or more.
                            if (product_count_etv.getText().toString().length() < 100) {
                                btn.setEnabled(true);
                                btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            } else {
                                btn.setEnabled(false);
                                btn.setBackgroundColor(getResources().getColor(R.color.secondry_text));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    dialog.show();
                }
            }
        });

        tv_customizable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label always opens a fresh attribute dialog with no existing cart line
                // attached.
                Gson gson = new Gson();
                String json = gson.toJson(customerList);
                final MenuModel finalOrderedItem = gson.fromJson(json, MenuModel.class);
                if (finalOrderedItem != null) {
                    showAttributeDialog(finalOrderedItem, null,branchModel);
                }
            }
        });



        add_bank_dialog.show();

    }


    public void showAttributeConfirmationDialog(final Item item_new, final BranchModel branchModel) {

        // Items that are not customizable skip the repeat question and go straight to changeCart.
        Gson gson = new Gson();
        String json = gson.toJson(item_new);
        final MenuModel finalOrderedItem = gson.fromJson(json, MenuModel.class);

        if (!finalOrderedItem.isCustomizable()) {
            changeCart(item_new, null,branchModel);
            return;
        }

        Log.e("TAG", new Gson().toJson(finalOrderedItem));
        final CartModelLocal cartModelLocal = getCartModelLocal();
        // For customizable items, this finds the matching cart line so the dialog can offer to
        // repeat it. A cart and a matching line must both exist here.
        final int menuPosition = cartModelLocal.getMenuPosition(new CartModelLocal.Item(finalOrderedItem));

        final CartModelLocal.Item finalItem = cartModelLocal.getMenus().get(menuPosition);
        Log.e("TAG", new Gson().toJson(finalItem));

        Bundle arg = new Bundle();
        arg.putString("DATA1", new Gson().toJson(finalItem));

        AttributeConfirmationDialog confirmationDialog = AttributeConfirmationDialog.getInstance(arg);
        confirmationDialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean isNotChanged) {
                // When the user keeps the same options, that line's quantity is increased in
                // place, the cart is saved and the views are refreshed. Otherwise changeCart is
                // called with the existing line, which opens the attribute dialog with it as
                // "DATA2".
                if (isNotChanged) {
                    cartModelLocal.addMoreMenuForce(menuPosition);
                    setCartModelLocal(cartModelLocal);

                    showBottomViewCart();
                } else {

                    changeCart(item_new, finalItem,branchModel);
                }
            }
        });
        confirmationDialog.show(getFm(), confirmationDialog.getClass().getSimpleName());
    }

    public int returnQuantity(long menuId) {
        // Returns 0 when there is no cart or the cart has no lines. Every line is scanned, so when
        // several lines share the id, the last one's quantity is returned.
        int quantity = 0;
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal != null && getCartModelLocal().getMenus() != null && getCartModelLocal().getMenus().size() > 0) {
            for (int i = 0; i < getCartModelLocal().getMenus().size(); i++) {
                if (menuId == getCartModelLocal().getMenus().get(i).getId()) {
                    // Math.toIntExact throws ArithmeticException when a quantity does not fit in
                    // an int.
                    quantity = Math.toIntExact(getCartModelLocal().getMenus().get(i).getQuantity());
                }
            }

        }
        return quantity;
    }






    @Override
    public int getLayoutResourceId() {
        // The same layout that initializeComponent installs through data binding.
        return R.layout.activity_search;
    }


}
