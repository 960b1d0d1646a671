/*
 * Shows one restaurant's menu screen and lets the user build a local cart from it. The restaurant
 * comes from the "DATA" intent extra. It sends two branch-menu requests, and onWebRequestResponse
 * routes the replies by request id. handleSearchBranchResponse sets data and fills the menu and
 * recommended adapters. handleBranchResponse parses an Example that drives the category grid, the
 * top-picks strip and the banner slider. Item taps store their row in shared position fields
 * before calling removeFromCart, showAttributeConfirmationDialog or changeCart, which save the
 * cart, refresh the stored row and redraw the bottom cart bar.
 */
package com.app.ui.main.restauranttype.secondtype_of_restaurant;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.CartModelLocal;
import com.app.model.CategoryModel;
import com.app.model.FavouriteModel;
import com.app.model.MenuIteamModel;
import com.app.model.MenuModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.SuperCategoryModel;
import com.app.model.webrequestmodel.BranchMenuRequestModel;
import com.app.model.webrequestmodel.FavouriteRequestModel;
import com.app.model.webresponsemodel.BranchMenusResponseModel;
import com.app.model.webresponsemodel.FavouriteResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.main.branchdetail.adapter.RecommendedAdapter;
import com.app.ui.main.branchdetail.adapter.SuperCategoryAdapter;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.dashboard.nearme.adapter.RecyclerViewAdapter;
import com.app.ui.main.dashboard.nearme_new.adapter.SliderAdapterExample_lib;
import com.app.ui.main.itemDetail.ItemDetailActivity;
import com.app.ui.main.restauranttype.adapters.Category_adapter;
import com.app.ui.main.restauranttype.adapters.Recommands_Adapter;
import com.app.ui.main.restauranttype.adapters.SlidingImageAdapter;
import com.app.ui.main.restauranttype.models.Example;
import com.customviews.TypefaceTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.utilities.AppDetails;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds on AppBaseActivity and calls helpers it does not define here, such as getCartModelLocal,
 * setCartModelLocal, getWebRequestHelper, loadImage, updateViewVisibitity and currency_symbol. The
 * base class calls getLayoutResourceId and initializeComponent to set up the screen.
 */
public class RestaurantDetailActivity extends AppBaseActivity {

    private CoordinatorLayout coordinator_layout;
    private RecyclerView category_recycler_view, recycler_view;
    private ImageView iv_restaurant_logo, iv_favourite;
    private NestedScrollView nested_scroll;
    private TextView tv_title;
    private TextView tv_sub_title;
    private LinearLayout ll_title_layout;
    private ImageView iv_back;
    /**
     * Parsed from the "DATA" intent extra in initializeComponent. Its name fills the toolbar
     * title, which is also handed to the category and banner adapters, and its image fills the
     * logo.
     */
    private RestaurantTypeModel restaurantTypeModel;
    private ShimmerLayout shimmer_view_container;
    private LinearLayout ll_recommended, ll_view_cart, ll_bottom_view;
    private TextView view_all_tv, tv_item_count_price, tv_restaurant_name2;
    private EditText et_search;
    private AppBarLayout appBar;
    private RecyclerView recycler_view_search;
    /**
     * Backs recycler_view_recommended in a two-column grid. Rows are refreshed by index through
     * superParentPosition whenever the last tap came from this list.
     */
    private RecommendedAdapter recommendedAdapter;
    /**
     * superCategoryAdapter drives recycler_view and searchCategoryAdapter drives
     * recycler_view_search. Both are anonymous subclasses whose setOnClick writes the three
     * position fields below before any cart call.
     */
    private SuperCategoryAdapter superCategoryAdapter, searchCategoryAdapter;
    private List<BranchModel> branchModels = new ArrayList<>();
    /**
     * The three fields locate the last tapped item. The category adapters set all three. A tap in
     * the recommended list sets superParentPosition to the grid index and the other two to -1.
     * addToCart and the add-more dialog use that -1 to choose between notifyMenuAdded on a
     * category adapter and notifyItemChanged on recommendedAdapter.
     */
    private int superParentPosition = -1;
    private int parentPosition = -1;
    private int childPosition = -1;
    private TextView tv_shop_by_category, tv_top_picks_title;
    private TypefaceTextView tv_total_restaurant;

    private RecyclerView recycler_view_recommended;
    private Toolbar toolbar;
    private RecyclerView tv_top_picks;
    private LinearLayout topics_layout;
    SliderView sliderView1;
    /**
     * The branch from the last successful handleSearchBranchResponse, and only that method assigns
     * it. It stays null until then, so callFavourite does nothing before the first reply.
     * changeCart and addToCart read its id, name, veg flag and coordinates.
     */
    BranchModel data;
    private SliderAdapterExample_lib adapter_slider1;
    private RecyclerViewAdapter adapter;
    /**
     * Assigned only by handleBranchResponse. view_all_tv's click handler and the search
     * TextWatcher both read it, and both swallow the exception they hit while it is still null.
     */
    Example example;
    Category_adapter category_adapter;
    Recommands_Adapter side_rv_adapter;
    /**
     * Row of the top-picks strip refreshed after cart changes. update_Position sets it, and it
     * defaults to 0 until that is called.
     */
    int Update_recommanded_position;
    /**
     * Rebuilt from scratch on each successful handleSearchBranchResponse as a list of summary
     * entries: a name and an item count per section.
     */
    List<MenuIteamModel> menuList;
    /**
     * Returns the parsed color_code only when data exists and its logo passes isValidString, and
     * colorPrimary otherwise. initializeComponent calls this before any response has set data, so
     * the header gets colorPrimary there.
     */
    private int getStatusBarColor() {
        if (this.data != null && isValidString(this.data.getLogo())) {
            return Color.parseColor(this.data.getColor_code());
        }
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void initializeComponent() {
        // Views are looked up first, and the header is filled from the intent model. The three
        // adapters are then created before the two menu requests go out, so they already exist
        // when replies arrive. handleSearchBranchResponse skips updating any adapter that is null.
        super.initializeComponent();
        ErrorMessage.E("activity_restaurant_detail>>>>>");
        restaurantTypeModel = getRestaurantTypeModel();
        appBar = findViewById(R.id.appBar);
        coordinator_layout = findViewById(R.id.coordinator_layout);
        iv_restaurant_logo = findViewById(R.id.iv_restaurant_logo);
        recycler_view = findViewById(R.id.recycler_view);
        category_recycler_view = findViewById(R.id.category_recycler_view);
        tv_top_picks = findViewById(R.id.top_picks_recycler_view);
        tv_top_picks_title = findViewById(R.id.tv_top_picks_title);
        iv_favourite = findViewById(R.id.iv_favourite);
        tv_shop_by_category = findViewById(R.id.tv_shop_by_category);
        view_all_tv = findViewById(R.id.view_all_tv);
        tv_total_restaurant = findViewById(R.id.tv_total_restaurant);
        nested_scroll = findViewById(R.id.nested_scroll);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        et_search = findViewById(R.id.et_search);
        ll_title_layout = findViewById(R.id.ll_title_layout);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        recycler_view_search = findViewById(R.id.recycler_view_search);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        topics_layout = findViewById(R.id.topics_layout);
        updateViewVisibitity(ll_title_layout, View.VISIBLE);
        tv_title.setText(restaurantTypeModel.getName());
        tv_sub_title.setVisibility(View.GONE);
        updateViewVisibitity(tv_sub_title, View.GONE);
        loadImage(RestaurantDetailActivity.this, iv_restaurant_logo, null, restaurantTypeModel.getImage(), R.mipmap.ic_launcher_round, -1);
        // getStatusBarColor runs twice, once for the app bar and once for the status bar. Both get
        // the same value because data does not change between the calls.
        appBar.setBackgroundColor(getStatusBarColor());
        setStatusBarColor(getStatusBarColor());
        ll_bottom_view = findViewById(R.id.ll_bottom_view);
        updateViewVisibitity(ll_bottom_view, View.GONE);
        tv_item_count_price = findViewById(R.id.tv_item_count_price);
        tv_restaurant_name2 = findViewById(R.id.tv_restaurant_name2);
        ll_view_cart = findViewById(R.id.ll_view_cart);
        // A view keeps only one click listener, so the listener set further down replaces this
        // one.
        ll_view_cart.setOnClickListener(RestaurantDetailActivity.this);
        initializeSearchRecyclerView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The menu and recommended adapters start with empty lists and are filled only by
        // handleSearchBranchResponse.
        initializeRecyclerView();
        initializeRecyclerViewRecommended();
        // Both requests use the same branch id and location. Their replies arrive under different
        // request ids and feed different parts of the screen.
        getSearchBranchMenu();
        getBranchMenu();
        ll_view_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCartActivity(null);
            }
        });
        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callFavourite();
            }
        });
        // A tap on the search field clears it and reloads every menu of the current branch into
        // the search adapter. Nothing happens when data has not arrived yet.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMenusInSearchAdapter();
            }
        });
        // The keyboard's search action only hides the keyboard and consumes the event. Filtering
        // happens as the user types, through searchTextWatcher. Every other action returns false
        // so default handling still runs.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    return true;
                }
                return false;
            }
        });

        // Opens the category list screen with the whole Example serialized under "allData", plus
        // the restaurant name and the marker "Topics". This happens only when the recommended list
        // is non-empty. If example is still null, the exception is swallowed and the tap does
        // nothing.
        view_all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (example.getData().getRecommended() != null && example.getData().getRecommended().size() > 0) {
                        Bundle extras = new Bundle();
                        extras.putSerializable("allData", example);
                        extras.putString("Title", restaurantTypeModel.getName());
                        extras.putString("Check", "Topics");
                        ErrorMessage.I(RestaurantDetailActivity.this, MenuList_by_CategorysActivity.class, extras);
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * Returns null when the intent has no extras or when "DATA" is absent or fails isValidString.
     * Otherwise it returns the JSON mapped by Gson onto RestaurantTypeModel.
     */
    public RestaurantTypeModel getRestaurantTypeModel() {
        RestaurantTypeModel restaurantTypeModel = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString("DATA", "");
            if (isValidString(json)) {
                Gson gson = new Gson();
                restaurantTypeModel = gson.fromJson(json, RestaurantTypeModel.class);
            }
        }
        return restaurantTypeModel;
    }

    /**
     * Needs both a saved location and a branch from the intent, and returns without sending
     * anything when either is missing. The request carries the branch id and the location's
     * latitude and longitude.
     */
    private void getBranchMenu() {
        AddressModel addressModel = getLocationModel();
        if (addressModel == null) {
            return;
        }
        BranchModel branchModel = getBranchModel();
        ErrorMessage.E("branchModel.getId()>>" + branchModel.getId());
        // Stores the branch globally before the null check, so it can store null.
        // showBranchChangeConfirmationDialog reads this stored branch's name for its message.
        MyApplication.getInstance().setBranchModel(branchModel);
        if (branchModel == null) {
            return;
        }
        BranchMenuRequestModel requestModel = new BranchMenuRequestModel();
        requestModel.branch_id = branchModel.getId();
        requestModel.lat = addressModel.getLatitude();
        requestModel.lng = addressModel.getLongitude();
        getWebRequestHelper().getbranch_menus_view2(requestModel, this);
    }

    /**
     * Reads the same "DATA" extra that getRestaurantTypeModel reads, but maps it onto BranchModel,
     * so one JSON string serves both models. Returns null when the intent has no extras.
     */
    public BranchModel getBranchModel() {
        BranchModel branchModel = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson gson = new Gson();
            branchModel = gson.fromJson(bundle.getString("DATA"), BranchModel.class);
        }
        return branchModel;
    }

    @Override
    public void onWebRequestResponse(WebRequest response) {
        // The base handler runs first. A 401 reply then stops here, so none of the screen handlers
        // run for it.
        super.onWebRequestResponse(response);
        if (response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return;
        }
        switch (response.getWebRequestId()) {
            // Both request ids share handleSearchBranchResponse, so either reply resets data and
            // reloads the menu and recommended adapters.
            case WebRequestConstants.ID_BRANCHES:
            case WebRequestConstants.ID_BRANCH_MENU:
                handleSearchBranchResponse(response);
                break;
            case WebRequestConstants.ID_BRANCH_MENUS_VIEW2: {
                handleBranchResponse(response);
            }
            break;
            case WebRequestConstants.ID_FAV_UN_FAV:
                handleFavUnFavResponse(response);
                break;
        }
    }

    /**
     * A null body is ignored. On success the favourite flag in data becomes "Y" or "N" from the
     * server's answer rather than from a local toggle, the icon is redrawn and any message is
     * shown as a toast. On error, only a valid message is shown.
     */
    private void handleFavUnFavResponse(WebRequest response) {
        FavouriteResponseModel responseModel = response.getResponsePojo(FavouriteResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            FavouriteModel favouriteModel = responseModel.getData();
            if (this.data != null && favouriteModel != null) {
                this.data.setIs_favorite(favouriteModel.isFavorite() ? "Y" : "N");
                setFavUnFav();
                String msg = responseModel.getMessage();
                if (isValidString(msg)) {
                    showCustomToast(msg);
                }
            }
        } else {
            String msg = responseModel.getMessage();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * A favourite gets the filled icon tinted red. Otherwise it gets the outline icon tinted
     * colorPrimary with MULTIPLY, and both logo branches apply that same tint. Nothing is drawn
     * while data is null.
     */
    private void setFavUnFav() {
        if (this.data != null) {
            if (this.data.isFavorite()) {
                iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.favourite_icon));
                iv_favourite.setColorFilter(getResources().getColor(R.color.colorRed));
            } else {
                iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.unfavourite_icon));

                if (isValidString(this.data.getLogo())) {
                    iv_favourite.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                } else {
                    iv_favourite.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Sends "UF" when the branch is currently a favourite and "F" when it is not, together with
     * the branch id. The icon only changes once handleFavUnFavResponse processes the reply.
     */
    private void callFavourite() {
        if (this.data == null) {
            return;
        }
        FavouriteRequestModel requestModel = new FavouriteRequestModel();
        requestModel.type = this.data.isFavorite() ? "UF" : "F";
        requestModel.branch_id = this.data.getId();
        getWebRequestHelper().getFavourite(requestModel, this);

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_restaurant_detail;
    }


    /**
     * Parses the raw response text into a JSONObject and then through Gson into Example. A
     * malformed body stops at the outer catch before any view changes. The three inner try blocks
     * keep a failure in one section, such as a null menus list, from stopping the sections after
     * it.
     */
    private void handleBranchResponse(WebRequest webRequest) {

        try
        {
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            ErrorMessage.E("Menu Size 1>"+jsonObject.toString());
            example = new Gson().fromJson(jsonObject.toString(), Example.class);
            ErrorMessage.E("Menu Size 1>"+(example.getData().getBannerCategory() == null ? 0 : example.getData().getBannerCategory().size()));
            try
            {
                ErrorMessage.E("Menu Size 1>"+example.getData().getMenus().size());
                // With menus present, the heading and a four-column category grid are shown; 10
                // menus give three rows of 4, 4 and 2. An empty list hides both views.
                if (example.getData().getMenus() != null && example.getData().getMenus().size() > 0) {
                    tv_shop_by_category.setVisibility(View.VISIBLE);
                    category_recycler_view.setVisibility(View.VISIBLE);
                    category_adapter = new Category_adapter(RestaurantDetailActivity.this,example.getData().getMenus(),example,tv_title.getText().toString());
                    category_recycler_view.setLayoutManager(new GridLayoutManager(RestaurantDetailActivity.this, 4));
                    category_recycler_view.setItemAnimator(new DefaultItemAnimator());
                    category_recycler_view.setNestedScrollingEnabled(false);
                    category_recycler_view.setAdapter(category_adapter);
                    category_recycler_view.setHasFixedSize(true);
                    // The item-view cache is sized to the menu count. With nested scrolling off
                    // inside the NestedScrollView, every cell's view stays cached.
                    category_recycler_view.setItemViewCacheSize(example.getData().getMenus().size());
                    category_adapter.notifyDataSetChanged();
                } else {
                    tv_shop_by_category.setVisibility(View.GONE);
                    category_recycler_view.setVisibility(View.GONE);

                }}catch (Exception e)
            {
                ErrorMessage.E("Exception 1>"+e.toString());
            }
            try
            {
                // The top-picks strip is a horizontal list over the recommended items. With 5
                // items the heading reads "Top Picks (5)". An empty or null list hides both the
                // layout and the strip.
                if (example.getData().getRecommended() != null && example.getData().getRecommended().size() > 0) {
                    topics_layout.setVisibility(View.VISIBLE);
                    tv_top_picks.setVisibility(View.VISIBLE);
                    tv_top_picks_title.setText("Top Picks (" + example.getData().getRecommended().size() + ")");
                    side_rv_adapter = new Recommands_Adapter(RestaurantDetailActivity.this, example.getData().getRecommended());
                    tv_top_picks.setLayoutManager(new LinearLayoutManager(RestaurantDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    tv_top_picks.setItemAnimator(new DefaultItemAnimator());
                    tv_top_picks.setNestedScrollingEnabled(false);
                    tv_top_picks.setAdapter(side_rv_adapter);
                    tv_top_picks.setHasFixedSize(true);
                    tv_top_picks.setItemViewCacheSize(example.getData().getRecommended().size());
                    side_rv_adapter.notifyDataSetChanged();
                } else {
                    topics_layout.setVisibility(View.GONE);
                    tv_top_picks.setVisibility(View.GONE);
                }}catch (Exception e) {}
            try
            {
                // Sets up the slider only when banners exist. Otherwise the slider view is left as
                // the layout defines it.
                if (example.getData() != null && example.getData().getBannerCategory() != null && example.getData().getBannerCategory().size() > 0) {
                    initSlider(example);
                } }catch (Exception e)
            {
                ErrorMessage.E("Exception 2>"+e.toString());
            }
        }
        catch (Exception e)
        {
            ErrorMessage.E("Exception 3>"+e.toString());
        }

    }

    /**
     * Width is the full screen width and height is width / 16 * 9 rounded. A 1080-pixel screen
     * gives 1080 / 16 * 9 = 607.5, which rounds to 608. The later setAutoCycleDirection call,
     * RIGHT, overrides the BACK_AND_FORTH call made just before it.
     */
    private void initSlider(Example example) {
        sliderView1 = findViewById(R.id.recycler_view_slider1_lib);
        sliderView1.setSliderAdapter(new SlidingImageAdapter(RestaurantDetailActivity.this,example.getData().getBannerCategory(),example,tv_title.getText().toString()));
        sliderView1.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        // 16:9 banner across the full screen width
        int width = DeviceScreenUtil.getInstance().getWidth(1f);
        int height;
        height = Math.round(width / 16f * 9f);
        ViewGroup.LayoutParams params = sliderView1.getLayoutParams();
        params.height = height;
        params.width = width;
        sliderView1.setLayoutParams(params);
        sliderView1.setIndicatorAnimation(IndicatorAnimationType.NONE);
        sliderView1.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView1.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        sliderView1.setScrollTimeInSec(4); //set scroll delay in seconds
        sliderView1.setAutoCycle(true);
        // Auto-cycling is started here with the page indicator hidden. Nothing in this class stops
        // it again.
        sliderView1.startAutoCycle();
        sliderView1.setIndicatorVisibility(false);
    }


    @Override
    protected void onResume() {
        // Redraws the recommended and menu rows and the bottom cart bar from the stored cart each
        // time the screen returns to the foreground.
        super.onResume();

        if (recommendedAdapter != null) {
            recommendedAdapter.notifyDataSetChanged();

        }

        if (superCategoryAdapter != null) {
            superCategoryAdapter.notifyDataSetChanged();
        }
        showBottomViewCart();

        if (superCategoryAdapter != null) {
            superCategoryAdapter.notifyDataSetChanged();
        }

        if (et_search != null) {
            // The watcher is added here and removed in onPause, so it is attached only while the
            // screen is resumed and is never registered twice.
            et_search.addTextChangedListener(searchTextWatcher);
        }
    }

    @Override
    protected void onPause() {
        // Detaching the watcher first means text changes made while paused do not filter the grid.
        // The shimmer animation is stopped and the cart bar refreshed with any error ignored.
        super.onPause();

        if (et_search != null) {
            et_search.removeTextChangedListener(searchTextWatcher);
        }

        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
        try {
            showBottomViewCart();
        } catch (Exception e) {

        }
    }


    /**
     * Creates the search adapter with an empty list. updateMenusInSearchAdapter fills it later
     * through updateDataListForSearch.
     */
    private void initializeSearchRecyclerView() {
        recycler_view_search = findViewById(R.id.recycler_view_search);
        searchCategoryAdapter = new SuperCategoryAdapter(RestaurantDetailActivity.this, new ArrayList<>()) {
            @Override
            public void setOnClick(int superParentPosition, int parentPosition, int childPosition, View view) {
                // The positions are stored before any lookup, so the cart methods and their dialog
                // callbacks read the row of this tap. The tap then resolves to a menu item and
                // dispatches on the tapped view: minus removes, plus goes through the attribute
                // confirmation, and add goes through changeCart.
                RestaurantDetailActivity.this.superParentPosition = superParentPosition;
                RestaurantDetailActivity.this.parentPosition = parentPosition;
                RestaurantDetailActivity.this.childPosition = childPosition;
                CategoryModel categoryModel = searchCategoryAdapter.getItem(RestaurantDetailActivity.this.superParentPosition, RestaurantDetailActivity.this.parentPosition);
                if (categoryModel == null) {
                    return;
                }

                List<MenuModel> menuModels = categoryModel.getItems();
                if (menuModels == null) {
                    return;
                }
                MenuModel menuModel = menuModels.get(RestaurantDetailActivity.this.childPosition);
                if (menuModel == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_decrese:
                        removeFromCart(menuModel);
                        break;
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(menuModel);
                        break;
                    case R.id.tv_add_cart:
                        changeCart(menuModel, null);
                        break;
                }

            }

            @Override
            public void viewDataChange() {
                super.viewDataChange();
                if (searchCategoryAdapter != null && searchCategoryAdapter.getDataCount() > 0) {
                    recycler_view_search.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_search.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public String getFilterText() {
                ErrorMessage.E("getFilterText>>" + et_search.getText().toString().trim());
                if (et_search.getVisibility() == View.VISIBLE && et_search.getText().toString().trim().length() > 0) {
                    return et_search.getText().toString().trim();
                }
                return "-----";
            }

            @Override
            public boolean isFilterViewShow() {
                return et_search.getVisibility() == View.VISIBLE;
            }

            @Override
            public boolean isShowOnlyVeg() {
                return false;
            }
        };
        recycler_view_search.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_search.setAdapter(searchCategoryAdapter);
        recycler_view_search.setNestedScrollingEnabled(false);

        // A tap on a category header sets the category's visible flag to the opposite of its
        // selected flag and redraws that header's row. Any exception is ignored.
        new ItemClickSupport(recycler_view_search) {

            @Override
            public void onChildItemClicked(RecyclerView tv_top_picks, int position, int childPosition, View view) {
                try {
                    CategoryModel categoryModel = searchCategoryAdapter.getItem(position, childPosition);
                    if (categoryModel == null) {
                        return;
                    }
                    categoryModel.setVisible(!categoryModel.isSelected());
                    searchCategoryAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
    }


    /**
     * Does nothing for a null item or a missing cart. When removeMenu succeeds, the cart is saved
     * and the category row is redrawn if the tap came from a category list. The recommended row at
     * superParentPosition and the cart bar are also redrawn. When removeMenu returns false, the
     * user is asked to go to the cart instead. Any exception is swallowed.
     */
    public void removeFromCart(MenuModel menuModel) {
        if (menuModel == null) {
            return;
        }
        try {
            CartModelLocal cartModelLocal = getCartModelLocal();
            if (cartModelLocal != null) {
                if (cartModelLocal.removeMenu(menuModel)) {
                    setCartModelLocal(cartModelLocal);
                    if (this.parentPosition >= 0 && this.childPosition >= 0) {
                        if (et_search.getVisibility() == View.VISIBLE) {
                            searchCategoryAdapter.notifyMenuAdded(superParentPosition, this.parentPosition, this.childPosition);
                        } else {
                            superCategoryAdapter.notifyMenuAdded(superParentPosition, this.parentPosition, this.childPosition);
                        }
                    }
                    recommendedAdapter.notifyItemChanged(superParentPosition);
                    showBottomViewCart();
                } else {
                    showRemoveMenuConfirmationDialog();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-customizable item goes straight to changeCart. For a customizable one, the matching
     * line already in the cart is looked up and shown in the dialog. A null cart or an unusable
     * position throws inside the try, so no dialog appears.
     */
    public void showAttributeConfirmationDialog(MenuModel menuModel) {
        try {
            if (!menuModel.isCustomizable()) {
                changeCart(menuModel, null);
                return;
            }
            Log.e("TAG", new Gson().toJson(menuModel));
            CartModelLocal cartModelLocal = getCartModelLocal();
            int menuPosition = cartModelLocal.getMenuPosition(new CartModelLocal.Item(menuModel));
            CartModelLocal.Item finalItem = cartModelLocal.getMenus().get(menuPosition);
            Log.e("TAG", new Gson().toJson(finalItem));

            Bundle bundle = new Bundle();
            bundle.putString("DATA1", new Gson().toJson(finalItem));
            AttributeConfirmationDialog dialog = AttributeConfirmationDialog.getInstance(bundle);
            dialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
                @Override
                public void onClick(boolean addMore) {
                    // "Add more" repeats the existing cart line at menuPosition, saves the cart
                    // and redraws the row chosen by the stored positions. Otherwise changeCart
                    // runs with that line, which opens the attribute dialog for a new choice.
                    if (addMore) {
                        cartModelLocal.addMoreMenuForce(menuPosition);
                        setCartModelLocal(cartModelLocal);
                        if (parentPosition >= 0 && childPosition >= 0) {
                            if (et_search.getVisibility() == View.VISIBLE) {
                                searchCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                            } else {
                                superCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                            }
                        } else {
                            recommendedAdapter.notifyItemChanged(superParentPosition);
                        }
                        showBottomViewCart();
                    } else {
                        changeCart(menuModel, finalItem);
                    }
                }
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
        } catch (Exception e) {

        }
    }

    /**
     * Adding goes ahead when there is no cart yet or the cart already belongs to this branch's id.
     * Otherwise the user must confirm replacing the cart. Customizable items go through the
     * attribute dialog first, and non-customizable items go straight into addToCart.
     */
    public void changeCart(MenuModel menuModel, CartModelLocal.Item item) {
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null || cartModelLocal.getBranch_id() == data.getId()) {
            if (menuModel.isCustomizable()) {
                showAttributeDialog(menuModel, item);
            } else {
                addToCart(menuModel);
            }
        } else {
            showBranchChangeConfirmationDialog(menuModel);
        }
    }

    /**
     * The message is formatted with the current cart's branch name and the branch stored in
     * MyApplication by getBranchMenu, or "" when none is stored. YES saves a new empty cart and
     * then adds the item, with an attribute dialog when needed. NO only dismisses.
     */
    private void showBranchChangeConfirmationDialog(MenuModel menuModel) {
        Bundle bundle = new Bundle();

        String message = String.format(getString(R.string.remove_cart_message), getCartModelLocal().getBranch_name(), MyApplication.getInstance().getBranchModel() == null ? "" : MyApplication.getInstance().getBranchModel().getName());
        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", message);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");

        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog2, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog2.dismiss();
                        setCartModelLocal(new CartModelLocal());
                        if (menuModel.isCustomizable()) {
                            showAttributeDialog(menuModel, null);
                        } else {
                            addToCart(menuModel);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog2.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The item is passed to the dialog as JSON under "DATA". The dialog returns a MenuModel, which
     * goes straight into addToCart.
     */
    private void showAttributeDialog(MenuModel menuModel, CartModelLocal.Item item) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(menuModel));
        AttributeDialog dialog = AttributeDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeDialog.OnClickListener() {
            @Override
            public void onClick(MenuModel menuModel) {
                addToCart(menuModel);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * A new cart is created and tagged with this branch's id, name, veg flag and coordinates when
     * none exists. Otherwise the item is merged into the existing cart through addMoreMenu. The
     * cart is then saved, the row of the last tap is redrawn, and the cart bar is updated.
     */
    private void addToCart(MenuModel menuModel) {
        if (menuModel == null) {
            return;
        }
        try {

            CartModelLocal.Item item = new CartModelLocal.Item(menuModel);
            try {
                // The quantity comes from set_quantity when it is present and not the literal
                // "null": "3" gives 3. A null or "null" value gives 1. "" is skipped, and other text
                // that cannot be parsed throws NumberFormatException, which is swallowed, so the
                // line keeps the quantity the Item constructor gave it.
                if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("null")) {
                    if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("")) {

                        long quantity = Long.parseLong(menuModel.getSet_quantity());
                        item.setQuantity(quantity);
                    }
                } else {
                    item.setQuantity(1L);
                }
            } catch (Exception e) {
            }
            CartModelLocal cartModelLocal = getCartModelLocal();

            // is_nonveg is "N" for a veg-only branch and "Y" otherwise. The cart's own
            // set_quantity is copied from the item unchanged, even when it is null.
            if (cartModelLocal == null) {
                cartModelLocal = new CartModelLocal();
                cartModelLocal.setBranch_id(data.getId());
                cartModelLocal.setBranch_name(data.getName());
                cartModelLocal.setIs_nonveg(data.isVegOnly() ? "N" : "Y");
                cartModelLocal.setSet_quantity(menuModel.getSet_quantity());
                cartModelLocal.setLat(data.getLatitude());
                cartModelLocal.setLng(data.getLongitude());
                cartModelLocal.getMenus().add(item);
            } else {
                try {
                    // For an existing cart, the cart-level set_quantity is overwritten only by a
                    // value that is not null, not "null" and not empty.
                    if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("null")) {
                        if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("")) {

                            cartModelLocal.setSet_quantity(menuModel.getSet_quantity());
                        }
                    }
                } catch (Exception e) {
                }
                cartModelLocal.addMoreMenu(item);
            }
            setCartModelLocal(cartModelLocal);
            if (this.parentPosition >= 0 && this.childPosition >= 0) {
                if (et_search.getVisibility() == View.VISIBLE) {
                    searchCategoryAdapter.notifyMenuAdded(superParentPosition, this.parentPosition, this.childPosition);
                } else {
                    superCategoryAdapter.notifyMenuAdded(superParentPosition, this.parentPosition, this.childPosition);
                }
            } else {
                recommendedAdapter.notifyItemChanged(superParentPosition);

            }
            // Also redraws the top-picks row stored through update_Position. When no top-picks
            // adapter exists, the exception is ignored.
            try {
                side_rv_adapter.notifyItemChanged(Update_recommanded_position);
            } catch (Exception e) {
            }

            showBottomViewCart();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the main menu list with the same tap dispatch as the search adapter. It has no
     * filter: the filter text is always "", the filter view is never shown and the veg-only mode
     * is off.
     */
    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        superCategoryAdapter = new SuperCategoryAdapter(RestaurantDetailActivity.this, new ArrayList<>()) {
            @Override
            public void setOnClick(int superParentPosition, int parentPosition, int childPosition, View view) {
                RestaurantDetailActivity.this.superParentPosition = superParentPosition;
                RestaurantDetailActivity.this.parentPosition = parentPosition;
                RestaurantDetailActivity.this.childPosition = childPosition;
                CategoryModel categoryModel = superCategoryAdapter.getItem(RestaurantDetailActivity.this.superParentPosition, RestaurantDetailActivity.this.parentPosition);
                if (categoryModel == null) {
                    return;
                }

                List<MenuModel> menuModels = categoryModel.getItems();
                if (menuModels == null) {
                    return;
                }
                MenuModel menuModel = menuModels.get(RestaurantDetailActivity.this.childPosition);
                if (menuModel == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_decrese:
                        removeFromCart(menuModel);
                        break;
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(menuModel);
                        break;
                    case R.id.tv_add_cart:
                        changeCart(menuModel, null);
                        break;
                }

            }

            @Override
            public void viewDataChange() {
                super.viewDataChange();
            }

            @Override
            public String getFilterText() {
                return "";
            }

            @Override
            public boolean isFilterViewShow() {
                return false;
            }

            @Override
            public boolean isShowOnlyVeg() {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(superCategoryAdapter);
        recycler_view.setNestedScrollingEnabled(false);

        new ItemClickSupport(recycler_view) {

            @Override
            public void onChildItemClicked(RecyclerView tv_top_picks2, int position, int childPosition, View view) {
                try {
                    CategoryModel categoryModel = superCategoryAdapter.getItem(position, childPosition);
                    if (categoryModel == null) {
                        return;
                    }
                    categoryModel.setVisible(!categoryModel.isSelected());
                    superCategoryAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });
    }

    /**
     * With no cart, the bar is hidden and the bottom margin is 0. With a cart, the bar shows its
     * count and price, for 3 items "3 Item | " + currency_symbol + the price text, plus the branch
     * name. The bottom margin becomes the action-bar height. The cast requires the coordinator's
     * parent to be a RelativeLayout, and any exception here is swallowed.
     */
    private void showBottomViewCart() {
        try {
            CartModelLocal cartModelLocal = getCartModelLocal();
            int bottomMargin = 0;
            if (cartModelLocal == null) {
                updateViewVisibitity(this.ll_bottom_view, View.GONE);
            } else {
                bottomMargin = AppDetails.getActionBarHeight(this);
                tv_item_count_price.setText(cartModelLocal.getTotal_quantity() + " Item | " + currency_symbol + cartModelLocal.getTotalPriceText());
                tv_restaurant_name2.setText("From: " + cartModelLocal.getBranch_name());
                updateViewVisibitity(this.ll_bottom_view, View.VISIBLE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinator_layout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, bottomMargin);
            coordinator_layout.setLayoutParams(layoutParams);
            // Redrawing the stored top-picks row here keeps its quantity in step after each cart
            // change and on resume.
            side_rv_adapter.notifyItemChanged(Update_recommanded_position);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the cart screen with an optional bundle and the alpha enter and exit animations.
     */
    private void goToCartActivity(Bundle bundle) {
        Intent intent = new Intent(this, CartActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Creates the two-column recommended grid with the veg-only mode off and attaches its click
     * handler.
     */
    private void initializeRecyclerViewRecommended() {
        ll_recommended = findViewById(R.id.ll_recommended);
        recycler_view_recommended = findViewById(R.id.recycler_view_recommended);
        recommendedAdapter = new RecommendedAdapter(RestaurantDetailActivity.this, new ArrayList<>()) {

            @Override
            public void viewDataChange() {
                super.viewDataChange();
            }

            @Override
            public boolean isShowOnlyVeg() {
                return false;
            }
        };
        recycler_view_recommended.setLayoutManager(getGridLayoutManager(2));
        recycler_view_recommended.setAdapter(recommendedAdapter);
        recycler_view_recommended.setNestedScrollingEnabled(false);
        ItemClickSupport.addTo(recycler_view_recommended).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Stores the grid index and sets the other two positions to -1, marking the tap as
                // coming from this list. Minus, plus and add then follow the same cart paths as
                // the category lists. A tap on the row body opens item detail with the whole
                // recommended list as JSON under "DATA".
                superParentPosition = position;
                parentPosition = -1;
                childPosition = -1;
                MenuModel menuModel = recommendedAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_decrese:
                        removeFromCart(menuModel);
                        break;
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(menuModel);
                        break;
                    case R.id.tv_add_cart:
                        changeCart(menuModel, null);
                        break;
                    case R.id.ll_layout: {
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", new Gson().toJson(recommendedAdapter.getItems()));
                        goToItemDetailActivity(bundle);
                    }
                    break;

                }
            }
        });
    }

    private void updateRecommendedView() {
        if (recommendedAdapter == null) {
            return;
        }
        if (recommendedAdapter.getDataCount() == 0) {
            updateViewVisibitity(ll_recommended, View.GONE);
        } else {
            updateViewVisibitity(ll_recommended, View.GONE);
        }
    }

    /**
     * Opens item detail with the bundle, when given, and the same alpha transition as the cart
     * screen.
     */
    private void goToItemDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, ItemDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shown when removeFromCart cannot take a single unit off the cart. YES opens the cart screen
     * and NO only dismisses.
     */
    private void showRemoveMenuConfirmationDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Remove item from cart");
        bundle.putString("message", "This item has multiple customizations added. Proceed to cart to remove item?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");

        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog2, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog2.dismiss();
                        goToCartActivity(null);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog2.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }






    /**
     * Non-empty text is passed to the category grid's own Filter. Empty text rebuilds the grid
     * from the full menu list with the same setup as handleBranchResponse. Before the first reply,
     * example or category_adapter is null and the exception is swallowed.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (et_search.getText().toString().length() > 0) {
                    category_adapter.getFilter().filter(et_search.getText().toString());
                } else {
                    if (example.getData().getMenus().size() > 0) {
                        tv_shop_by_category.setVisibility(View.VISIBLE);
                        category_recycler_view.setVisibility(View.VISIBLE);
                        category_adapter = new Category_adapter(RestaurantDetailActivity.this,example.getData().getMenus(),example,tv_title.getText().toString());
                        category_recycler_view.setLayoutManager(new GridLayoutManager(RestaurantDetailActivity.this, 4));
                        category_recycler_view.setItemAnimator(new DefaultItemAnimator());
                        category_recycler_view.setNestedScrollingEnabled(false);
                        category_recycler_view.setAdapter(category_adapter);
                        category_recycler_view.setHasFixedSize(true);
                        category_recycler_view.setItemViewCacheSize(example.getData().getMenus().size());
                        category_adapter.notifyDataSetChanged();
                    }}
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Records which top-picks row addToCart and showBottomViewCart should redraw next.
     */
    public void update_Position(int position) {
        Update_recommanded_position=position;
    }


    /**
     * A null or error reply changes nothing. A good reply replaces data and pushes its menus and
     * recommended items into their adapters when present. It also rebuilds menuList: first a
     * "Recommended" entry with id 0 when there are recommended items, then one entry per super
     * category.
     */
    private void handleSearchBranchResponse(WebRequest response) {
        BranchMenusResponseModel responseModel = response.getResponsePojo(BranchMenusResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            this.data = responseModel.getData();
            if (this.data != null) {
                Log.e("restaurant_type", ">>>"+this.data.getRestaurant_type());
                List<SuperCategoryModel> superCategoryModels = this.data.getMenus();
                menuList = new ArrayList<>();
                if (superCategoryModels != null && superCategoryAdapter != null) {
                    superCategoryAdapter.updateDataList(superCategoryModels);
                }
                Log.e("updateDataList", ">>>"+(superCategoryModels == null ? 0 : superCategoryModels.size()));
                List<MenuModel> temp = this.data.getRecommended();
                if (temp != null && recommendedAdapter != null) {
                    recommendedAdapter.updateDataList(temp);
                }

                if (temp != null && temp.size()>0){
                    MenuIteamModel model_Object = new MenuIteamModel();
                    model_Object.setId(0L);
                    model_Object.setName("Recommended");
                    model_Object.setTotal_item(temp.size());
                    menuList.add(model_Object);
                }
                // Each super category's count is the sum of item counts over its categories.
                // Categories of 2 and 3 items give 5. A super category with no categories, or a
                // total of 0, is left out of menuList.
                for (int i=0; superCategoryModels != null && i<superCategoryModels.size(); i++){
                    MenuIteamModel model_Object = new MenuIteamModel();
                    model_Object.setId(superCategoryModels.get(i).getId());
                    model_Object.setName(superCategoryModels.get(i).getName());
                    List<CategoryModel> LoubCategories = superCategoryModels.get(i).getCategories();
                    if (LoubCategories != null && LoubCategories.size()>0){
                        int menucount= 0;
                        for (CategoryModel dataModel : LoubCategories){
                            menucount = menucount + dataModel.getItems().size();
                        }
                        if (menucount>0){
                            model_Object.setTotal_item(menucount);
                            menuList.add(model_Object);
                        }
                    }
                }
            }

            ErrorMessage.E("menu list"+(data != null && data.getMenus() != null ? data.getMenus().size() : 0));
        }
    }




    /**
     * Sends the same branch id and location as getBranchMenu, but through getBranchMenu on the web
     * helper, and does not store the branch in MyApplication.
     */
    private void getSearchBranchMenu() {
        AddressModel addressModel = getLocationModel();
        if (addressModel == null) {
            return;
        }
        BranchModel branchModel = getBranchModel();

        if (branchModel == null) {
            return;
        }
        BranchMenuRequestModel requestModel = new BranchMenuRequestModel();
        requestModel.branch_id = branchModel.getId();
        requestModel.lat = addressModel.getLatitude();
        requestModel.lng = addressModel.getLongitude();
        getWebRequestHelper().getBranchMenu(requestModel, this);
    }
    /**
     * Does nothing before data has menus. Clearing the text first fires searchTextWatcher while
     * the screen is resumed, and that rebuilds the full category grid. The search adapter is then
     * reloaded with every menu of the branch.
     */
    private void updateMenusInSearchAdapter() {
        if (this.data == null || data.getMenus() == null) {
            return;
        }
        et_search.setText("");

        searchCategoryAdapter.updateDataListForSearch(this.data.getMenus());

    }

}
