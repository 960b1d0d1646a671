/*
 * Shows one branch's menu and lets the user build a cart from it. On initialization it reads the
 * branch JSON from the intent's "DATA" extra and the saved location, and requests the branch menu.
 * The response fills the app bar, the recommended grid, the category list and the jump-to-section
 * menu. Cart actions from the recommended, category and search adapters go through changeCart,
 * addToCart and removeFromCart, which edit the stored CartModelLocal. The adapter row to redraw is
 * chosen from superParentPosition, parentPosition and childPosition, which each click handler sets
 * before the cart call. Items can also carry a picked image: imagePicker parks the item in
 * menuModelAfterImagePick, and onActivityResult resumes the add or update flow.
 */
package com.app.ui.main.branchdetail.customizationmenu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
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
import com.app.model.SuperCategoryModel;
import com.app.model.webrequestmodel.BranchMenuRequestModel;
import com.app.model.webrequestmodel.FavouriteRequestModel;
import com.app.model.webresponsemodel.BranchMenusResponseModel;
import com.app.model.webresponsemodel.FavouriteResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.dialogs.menu.MenuDialog;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.branchdetail.customizationmenu.adapter.RecommendedAdapterCustom;
import com.app.ui.main.branchdetail.customizationmenu.adapter.SuperCategoryAdapterCustom;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.itemDetail.ItemDetailActivity;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.AppDetails;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity behind the branch menu screen: app bar, veg filter, recommended grid, category list,
 * search overlay, cart bar and per-item image attachment.
 */
public class BranchDetailActivityCustom extends AppBaseActivity {
    private CoordinatorLayout coordinator_layout;
    private AppBarLayout app_bar_layout;
    private CollapsingToolbarLayout collapsing_toolbar;
    private ImageView iv_restaurant_logo;
    private TextView tv_restaurant_name;
    private TextView tv_restaurant_des;
    private Toolbar toolbar;
    private ImageView iv_back;
    private LinearLayout ll_title_layout;
    private TextView tv_title;
    private TextView tv_sub_title;
    private ImageView iv_favourite;
    private ImageView iv_search;


    private NestedScrollView scroll;
    private TextView tv_rating;
    private TextView tv_total_rating;
    private TextView tv_delivery_time;
    private TextView tv_delivery_text;
    private TextView tv_price;

    private ImageView iv_pure_veg;
    private TextView tv_veg;
    private Switch switch_veg;

    private LinearLayout ll_offer_main_layout;
    private LinearLayout ll_offers;
    private TextView tv_offer_des;
    private LinearLayout ll_extras;
    private TextView tv_extras_des;

    private LinearLayout ll_recommended;
    private RecyclerView recycler_view_recommended;

    private RecyclerView recycler_view;

    private View doted_view_header;
    private View doted_view_offer;

    private LinearLayout ll_menu;


    private LinearLayout ll_search;
    private TextView tv_search_title;
    private EditText et_search;
    private RecyclerView recycler_view_search;
    private ImageView iv_back_2;
    /**
     * True while the search overlay is open; the app bar offset listener reads it and skips all
     * toolbar and status bar recoloring so the overlay's white status bar is kept.
     */
    private boolean isSearch;
    /**
     * Second category adapter used only inside the search overlay; unlike superCategoryAdapter it
     * filters by the typed query.
     */
    private SuperCategoryAdapterCustom searchCategoryAdapter;

    /**
     * Branch from the last successful menu response; null until then. changeCart and addToCart
     * read its id and fields, so cart actions assume the menu has loaded.
     */
    BranchModel data;

    private LinearLayout ll_bottom_view;
    private TextView tv_item_count_price;
    private TextView tv_restaurant_name2;
    private LinearLayout ll_view_cart;


    private ShimmerLayout shimmer_view_container;
    private ImageView iv_good;
    /**
     * Copied from the intent's branch before the request, then written onto the response's branch,
     * whose own value is replaced.
     */
    private int restaurant_type;
    private RecommendedAdapterCustom recommendedAdapter;
    private SuperCategoryAdapterCustom superCategoryAdapter;


    /**
     * Position of the item last clicked. A recommended-grid click stores its grid index here and
     * sets the other two to -1; a category click stores all three. Cart updates later use them to
     * pick the row to redraw.
     */
    private int superParentPosition = -1;
    private int parentPosition = -1;
    private int childPosition = -1;

    List<SuperCategoryModel> list = new ArrayList<>();

    /**
     * Entries for the jump-to-section dialog, rebuilt on each menu response. Id 0 is reserved for
     * the synthetic "Recommended" entry, which is always first when present. Stays null before the
     * first successful response.
     */
    List<MenuIteamModel> menuList;

    /**
     * Mode flags stored on a MenuModel through setAddOrUpdate. onActivityResult switches on them,
     * and addToCart uses UPDATE_EXISTING_FILE to choose addMoreMenuForFileUpdate over addMoreMenu.
     */
    private static final int ADD_NEW_FILE = 101;
    private static final int UPDATE_EXISTING_FILE = 102;
    /**
     * Item waiting for the image picker's result; set in imagePicker and cleared in every branch
     * of onActivityResult.
     */
    MenuModel menuModelAfterImagePick;

    /**
     * Uses the branch's color_code only when data is loaded and its logo string is valid; in every
     * other case, including before the response, colorPrimary is used.
     */
    private int getStatusBarColor() {
        if (data != null && isValidString(data.getLogo())) {
            return Color.parseColor(data.getColor_code());
        }
        return getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Parses the "DATA" extra with Gson on each call, so every call returns a fresh BranchModel;
     * returns null when the intent has no extras.
     */
    public BranchModel getBranchModel() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String json = extras.getString("DATA");
            Gson gson = new Gson();
            return gson.fromJson(json, BranchModel.class);
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both lists and recomputes the cart bar on every resume, for example after coming
        // back from the cart or item detail screen.
        if (recommendedAdapter != null)
            recommendedAdapter.notifyDataSetChanged();
        if (superCategoryAdapter != null)
            superCategoryAdapter.notifyDataSetChanged();
        showBottomViewCart();
        // The shimmer is started 100 ms later through a posted runnable rather than at once.
        if (shimmer_view_container != null) {
            shimmer_view_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shimmer_view_container.startShimmerAnimation();
                }
            }, 100);
        }
        // The watcher is added here and removed in onPause, so it is attached exactly once while
        // the screen is in front and each edit triggers one filtering pass.
        if (et_search != null)
            et_search.addTextChangedListener(searchTextWatcher);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (et_search != null)
            et_search.removeTextChangedListener(searchTextWatcher);
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
        }
    }

    @Override
    public void initializeComponent() {
        // Views are looked up first; the three adapters are built next, and getBranchMenu runs
        // last because its response handler writes into those adapters.
        super.initializeComponent();
        coordinator_layout = findViewById(R.id.coordinator_layout);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        iv_restaurant_logo = findViewById(R.id.iv_restaurant_logo);
        tv_restaurant_name = findViewById(R.id.tv_restaurant_name);
        tv_restaurant_des = findViewById(R.id.tv_restaurant_des);
        // Name and logo start hidden; setAppBarData shows the logo when the branch has one,
        // otherwise the name.
        updateViewVisibitity(tv_restaurant_name, View.GONE);
        updateViewVisibitity(iv_restaurant_logo, View.GONE);

        toolbar = findViewById(R.id.toolbar);
        iv_back = findViewById(R.id.iv_back);
        ll_title_layout = findViewById(R.id.ll_title_layout);
        tv_title = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        iv_favourite = findViewById(R.id.iv_favourite);
        iv_search = findViewById(R.id.iv_search);
        updateViewVisibitity(iv_favourite, View.VISIBLE);
        updateViewVisibitity(iv_search, View.VISIBLE);


        scroll = findViewById(R.id.scroll);
        tv_rating = findViewById(R.id.tv_rating);
        tv_total_rating = findViewById(R.id.tv_total_rating);
        tv_delivery_time = findViewById(R.id.tv_delivery_time);
        tv_delivery_text = findViewById(R.id.tv_delivery_text);
        tv_price = findViewById(R.id.tv_price);
        iv_pure_veg = findViewById(R.id.iv_pure_veg);
        updateViewVisibitity(iv_pure_veg, View.GONE);
        tv_veg = findViewById(R.id.tv_veg);
        switch_veg = findViewById(R.id.switch_veg);
        // The switch holds no state of its own for the lists; each adapter reads
        // switch_veg.isChecked() through its isShowOnlyVeg override, so toggling only asks both
        // adapters to re-apply it.
        switch_veg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (recommendedAdapter != null)
                    recommendedAdapter.updateVegNonVeg();
                if (superCategoryAdapter != null)
                    superCategoryAdapter.updateVegNonVeg();
            }
        });

        ll_offer_main_layout = findViewById(R.id.ll_offer_main_layout);
        ll_offers = findViewById(R.id.ll_offers);
        tv_offer_des = findViewById(R.id.tv_offer_des);
        ll_extras = findViewById(R.id.ll_extras);
        tv_extras_des = findViewById(R.id.tv_extras_des);

        doted_view_header = findViewById(R.id.doted_view_header);
        doted_view_offer = findViewById(R.id.doted_view_offer);


        // Offer block and both dotted dividers stay hidden until setAppBarData decides which to
        // show from the response.
        updateViewVisibitity(ll_offer_main_layout, View.GONE);
        updateViewVisibitity(doted_view_header, View.GONE);
        updateViewVisibitity(doted_view_offer, View.GONE);

        iv_back.setOnClickListener(this);
        iv_favourite.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        ll_search = findViewById(R.id.ll_search);
        updateViewVisibitity(ll_search, View.GONE);
        iv_back_2 = findViewById(R.id.iv_back_2);
        tv_search_title = findViewById(R.id.tv_search_title);
        tv_search_title.setText("");
        et_search = findViewById(R.id.et_search);
        et_search.requestFocus();
        recycler_view_search = findViewById(R.id.recycler_view_search);


        iv_back_2.setOnClickListener(this);
        // Touches that reach the overlay container itself, not a child that handles them, close
        // the search when the finger lifts. Returning true consumes the whole gesture so nothing
        // behind the overlay reacts.
        ll_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (ll_search.getVisibility() == View.VISIBLE) {
                        isSearch = false;
                        hideSearchView(isSearch);
                    }
                }
                return true;
            }
        });

        ll_bottom_view = findViewById(R.id.ll_bottom_view);
        // Cart bar starts hidden; showBottomViewCart shows it once a stored cart exists.
        updateViewVisibitity(ll_bottom_view, View.GONE);
        tv_item_count_price = findViewById(R.id.tv_item_count_price);
        tv_restaurant_name2 = findViewById(R.id.tv_restaurant_name2);
        ll_view_cart = findViewById(R.id.ll_view_cart);
        ll_view_cart.setOnClickListener(this);

        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        iv_good = findViewById(R.id.iv_good);

        ll_menu = findViewById(R.id.ll_menu);
        ll_menu.setOnClickListener(this);


        initializeRecyclerViewRecommended();

        initializeRecyclerView();

        initializeSearchRecyclerView();

        getBranchMenu();
    }

    /**
     * Maps the current scroll offset to an index in menuList for the jump dialog's highlight. Each
     * category row's band is the list's top y plus the row's own y and height. With a recommended
     * entry the rows sit one index lower. Example: list top 800, first row y 0 and height 600,
     * recommended present, scroll 900: 900 falls in 800..1400, so index 1 is chosen.
     */
    private int updateSelectedMenuData() {
        int position = -1;
        try {
            int scroll_top = scroll.getScrollY();
            if (menuList.size() > 0) {
                float y = recycler_view.getY();
                boolean isRecommended = false;
                // The synthetic recommended entry, id 0, is added first by handleBranchResponse,
                // so checking index 0 is enough.
                if (menuList.get(0).getId() == 0) {
                    isRecommended = true;
                }
                for (int i = 0; i < menuList.size(); i++) {
                    MenuIteamModel menuIteamModel = menuList.get(i);
                    if (menuIteamModel.getId() == 0) {
                        // The recommended entry wins while the top of the viewport is still above
                        // the category list.
                        if (scroll_top < y) {
                            position = i;
                            MyApplication.getInstance().printLog("updateSelectedMenuData", menuIteamModel.getName());
                            break;
                        }
                    } else {
                        if (isRecommended) {
                            // recommended entry has no row in recycler_view, so rows are shifted by one
                            if (recycler_view.getChildAt(i - 1) != null) {
                                float startPosition = y + recycler_view.getChildAt(i - 1).getY();
                                float endPosition = startPosition + recycler_view.getChildAt(i - 1).getHeight();
                                if (scroll_top >= startPosition && scroll_top < endPosition) {
                                    position = i;
                                    MyApplication.getInstance().printLog("updateSelectedMenuData", menuIteamModel.getName());
                                    break;
                                }
                            }
                        } else {
                            if (recycler_view.getChildAt(i) != null) {
                                float startPosition = y + recycler_view.getChildAt(i).getY();
                                float endPosition = startPosition + recycler_view.getChildAt(i).getHeight();
                                // Without a recommended entry, the first row also claims
                                // everything above its end, so the area over the list maps to
                                // index 0.
                                if (i == 0) {
                                    if (scroll_top < endPosition) {
                                        position = i;
                                        MyApplication.getInstance().printLog("updateSelectedMenuData", menuIteamModel.getName());
                                        break;
                                    }
                                } else {
                                    if (scroll_top >= startPosition && scroll_top < endPosition) {
                                        position = i;
                                        MyApplication.getInstance().printLog("updateSelectedMenuData", menuIteamModel.getName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Nothing matched, for example when scrolled past every laid-out row, so the last
                // entry is chosen.
                if (position == -1) {
                    position = menuList.size() - 1;
                }
            }
        } catch (Exception e) {
            // Any exception, including menuList still being null before the first response, is
            // only printed, and position stays -1.
            e.printStackTrace();
        }
        return position;
    }

    /**
     * Needs both a saved location and the branch from the intent; if either is missing no request
     * is sent.
     */
    private void getBranchMenu() {
        AddressModel addressModel = getLocationModel();
        if (addressModel == null) {
            return;
        }
        BranchModel branchModel = getBranchModel();
        if (branchModel == null) {
            return;
        }
        // Kept in a field because the response's branch gets this value written back onto it in
        // handleBranchResponse.
        restaurant_type = branchModel.getRestaurant_type();
        BranchMenuRequestModel requestModel = new BranchMenuRequestModel();
        requestModel.branch_id = branchModel.getId();
        requestModel.lat = addressModel.getLatitude();
        requestModel.lng = addressModel.getLongitude();
        getWebRequestHelper().getBranchMenu(requestModel, this);
    }


    /**
     * Builds the two-column recommended grid. The anonymous adapter reads the veg switch and
     * re-checks the section's visibility whenever its data changes.
     */
    private void initializeRecyclerViewRecommended() {
        ll_recommended = findViewById(R.id.ll_recommended);
        recycler_view_recommended = findViewById(R.id.recycler_view_recommended);
        recommendedAdapter = new RecommendedAdapterCustom(this, new ArrayList<>()) {
            @Override
            public boolean isShowOnlyVeg() {
                return switch_veg.isChecked();
            }

            @Override
            public void viewDataChange() {
                super.viewDataChange();
                updateRecommendedView();
            }
        };

        // The adapter starts with an empty list, so this hides the section until data arrives.
        updateRecommendedView();

        recycler_view_recommended.setLayoutManager(getGridLayoutManager(2));
        recycler_view_recommended.setAdapter(recommendedAdapter);
        // Nested scrolling is off so the grid scrolls with the outer NestedScrollView instead of
        // on its own.
        recycler_view_recommended.setNestedScrollingEnabled(false);
        ItemClickSupport.addTo(recycler_view_recommended)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Setting parent and child to -1 makes later cart refreshes fall through
                        // to recommendedAdapter.notifyItemChanged(superParentPosition), with
                        // superParentPosition holding the grid index.
                        superParentPosition = position;
                        parentPosition = -1;
                        childPosition = -1;
                        MenuModel menuModel = recommendedAdapter.getItem(position);
                        switch (v.getId()) {
                            case R.id.ll_layout:
                                Bundle bundle = new Bundle();
                                // The whole recommended list is passed as JSON, not only the
                                // tapped item.
                                bundle.putString("DATA", new Gson().toJson(recommendedAdapter.getItems()));
                                goToItemDetailActivity(bundle);
                                break;
                            case R.id.tv_add_cart:
                                changeCart(menuModel, null);
                                break;
                            case R.id.iv_increase:
                                // Increase goes through the repeat-or-customize dialog; for a
                                // plain item that method falls straight back to changeCart.
                                showAttributeConfirmationDialog(menuModel);
                                break;
                            case R.id.iv_decrese:
                                removeFromCart(menuModel);
                                break;
                        }
                    }
                });
    }

    /**
     * Builds the main category list. Filtering is turned off here: the filter text is empty and
     * the filter view is never shown.
     */
    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        superCategoryAdapter = new SuperCategoryAdapterCustom(this, new ArrayList<>()) {
            @Override
            public boolean isShowOnlyVeg() {
                return switch_veg.isChecked();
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
            public void setOnClick(int superParentPosition, int parentPosition, int childPosition, View v) {
                BranchDetailActivityCustom.this.superParentPosition = superParentPosition;
                BranchDetailActivityCustom.this.parentPosition = parentPosition;
                BranchDetailActivityCustom.this.childPosition = childPosition;
                CategoryModel categoryModel = superCategoryAdapter.getItem(BranchDetailActivityCustom.this.superParentPosition, BranchDetailActivityCustom.this.parentPosition);
                if (categoryModel == null) {
                    return;
                }
                List<MenuModel> itemList = categoryModel.getItems();
                if (itemList == null) {
                    return;
                }
                MenuModel menuModel = itemList.get(BranchDetailActivityCustom.this.childPosition);
                if (menuModel == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_add_cart:
                        changeCart(menuModel, null);
                        break;
                    // Attaching or replacing an item's file is offered only from the main list;
                    // the search adapter's handler has no file cases.
                    case R.id.tv_add_file:
                        imagePicker(menuModel, ADD_NEW_FILE);
                        break;
                    case R.id.ll_update_file:
                        imagePicker(menuModel, UPDATE_EXISTING_FILE);
                        break;
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(menuModel);
                        break;
                    case R.id.iv_decrese:
                        removeFromCart(menuModel);
                        break;
                }
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(superCategoryAdapter);
        recycler_view.setNestedScrollingEnabled(false);
        // A group child click sets the category's visible flag to the inverse of its selected flag
        // and redraws that group row; any exception is silently dropped.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                try {
                    CategoryModel categoryModel = superCategoryAdapter.getItem(groupPosition, childPosition);
                    if (categoryModel == null) {
                        return;
                    }
                    categoryModel.setVisible(!categoryModel.isSelected());
                    superCategoryAdapter.notifyItemChanged(groupPosition);
                }catch (Exception e){}
            }
        };
        // The plain item click listener is registered with an empty body; row actions arrive
        // through the adapter's setOnClick instead.
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
    }

    /**
     * Builds the list inside the search overlay. Its rows show or hide with the filtered result
     * count, and its click handling mirrors the main list without the file actions.
     */
    private void initializeSearchRecyclerView() {
        recycler_view_search = findViewById(R.id.recycler_view_search);
        searchCategoryAdapter = new SuperCategoryAdapterCustom(this, new ArrayList<>()) {
            @Override
            public boolean isShowOnlyVeg() {
                return switch_veg.isChecked();
            }

            @Override
            public void viewDataChange() {
                super.viewDataChange();
                // The results list is shown only when filtering left at least one entry.
                if (searchCategoryAdapter != null && searchCategoryAdapter.getDataCount() > 0) {
                    recycler_view_search.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_search.setVisibility(View.GONE);
                }
            }

            @Override
            public String getFilterText() {
                // Returns the trimmed query while the overlay is open and the query is not blank.
                // Otherwise it returns the fixed text "-----" as the filter.
                if (ll_search.getVisibility() == View.VISIBLE) {
                    if (et_search.getText().toString().trim().length() > 0) {
                        return et_search.getText().toString().trim();
                    }
                }
                return "-----";
            }

            @Override
            public boolean isFilterViewShow() {
                return ll_search.getVisibility() == View.VISIBLE;
            }

            @Override
            public void setOnClick(int superParentPosition, int parentPosition, int childPosition, View v) {
                BranchDetailActivityCustom.this.superParentPosition = superParentPosition;
                BranchDetailActivityCustom.this.parentPosition = parentPosition;
                BranchDetailActivityCustom.this.childPosition = childPosition;
                CategoryModel categoryModel = searchCategoryAdapter.getItem(BranchDetailActivityCustom.this.superParentPosition, BranchDetailActivityCustom.this.parentPosition);
                if (categoryModel == null) {
                    return;
                }
                List<MenuModel> itemList = categoryModel.getItems();
                if (itemList == null) {
                    return;
                }
                MenuModel menuModel = itemList.get(BranchDetailActivityCustom.this.childPosition);
                if (menuModel == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_add_cart:
                        changeCart(menuModel, null);
                        break;
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(menuModel);
                        break;
                    case R.id.iv_decrese:
                        removeFromCart(menuModel);
                        break;
                }
            }
        };

        recycler_view_search.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_search.setAdapter(searchCategoryAdapter);
        recycler_view_search.setNestedScrollingEnabled(false);
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view_search) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                try {
                    CategoryModel categoryModel = searchCategoryAdapter.getItem(groupPosition, childPosition);
                    if (categoryModel == null) {
                        return;
                    }
                    categoryModel.setVisible(!categoryModel.isSelected());
                    searchCategoryAdapter.notifyItemChanged(groupPosition);
                }catch (Exception e){}
            }
        };
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
    }

    /**
     * Entry point for adding an item. If a stored cart belongs to another branch, the user must
     * first agree to replace it. Example: cart branch 7 while viewing branch 9 opens the replace
     * dialog. Otherwise a customizable item opens the attribute dialog, pre-filled from item when
     * one is given, and a plain item is added directly. Requires data to be loaded.
     */
    private void changeCart(MenuModel menuModel, CartModelLocal.Item item) {
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal != null && cartModelLocal.getBranch_id() != data.getId()) {
            showBranchChangeConfirmationDialog(menuModel);
            return;
        }
        if (menuModel.isCustomizable()) {
            showAttributeDialog(menuModel, item);
        } else {
            addToCart(menuModel);
        }
    }

    private void showBranchChangeConfirmationDialog(final MenuModel menuModel) {
        Bundle bundle = new Bundle();
        // The message names the cart's current branch and the application's stored branch, or an
        // empty string when the application holds none.
        String message = String.format(getString(R.string.remove_cart_message), getCartModelLocal().getBranch_name(), MyApplication.getInstance().getBranchModel() == null ? "" : MyApplication.getInstance().getBranchModel().getName());
        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", message);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        // YES replaces the stored cart with a new CartModelLocal, then continues
                        // the same add flow changeCart would have taken for a matching branch.
                        setCartModelLocal(new CartModelLocal());
                        if (menuModel.isCustomizable()) {
                            showAttributeDialog(menuModel, null);
                        } else {
                            addToCart(menuModel);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * For a customizable item already in the cart, offers to repeat its last customization. The
     * cart entry is found with getMenuPosition on an Item built from the menu, and sent as
     * "DATA1". Confirm adds one more of that exact entry through addMoreMenuForce. Decline reopens
     * the attribute dialog pre-filled with that entry. A non-customizable item goes straight to
     * changeCart.
     */
    private void showAttributeConfirmationDialog(MenuModel menuModel) {
        if (!menuModel.isCustomizable()) {
            changeCart(menuModel, null);
            return;
        }
        final CartModelLocal cartModelLocal = getCartModelLocal();
        final int menuPosition = cartModelLocal.getMenuPosition(new CartModelLocal.Item(menuModel));
        final CartModelLocal.Item finalItem = cartModelLocal.getMenus().get(menuPosition);


        Bundle bundle = new Bundle();
        bundle.putString("DATA1", new Gson().toJson(finalItem));
        AttributeConfirmationDialog dialog = AttributeConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean isConfirmed) {
                if (isConfirmed) {
                    cartModelLocal.addMoreMenuForce(menuPosition);
                    setCartModelLocal(cartModelLocal);
                    // Row refresh rule shared by the cart methods. Non-negative parent and child
                    // mean a category row, drawn by the search adapter while the overlay is
                    // visible and by the main adapter otherwise. Anything else means a recommended
                    // grid cell at superParentPosition.
                    if (parentPosition >= 0 && childPosition >= 0) {
                        if (ll_search.getVisibility() == View.VISIBLE) {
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
    }

    /**
     * Shown when removeMenu refuses, which the message ties to items with several customizations.
     * YES opens the cart screen so the user can choose which one to remove.
     */
    private void showRemoveMenuConfirmationDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Remove item from cart");
        bundle.putString("message", "This item has multiple customizations added. Proceed to cart to remove item?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        goToCartActivity(null);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Adds one item to the stored cart and redraws. With no stored cart, a new one is built from
     * the loaded branch: id, name, location, restaurant type, and is_nonveg "N" for a veg-only
     * branch or "Y" otherwise. An existing cart takes the item through addMoreMenuForFileUpdate
     * when the item is in file-update mode, else through addMoreMenu.
     */
    private void addToCart(MenuModel menuModel) {
        if (menuModel == null) {
            return;
        }
        CartModelLocal.Item item = new CartModelLocal.Item(menuModel);
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) {
            cartModelLocal = new CartModelLocal();
            cartModelLocal.setBranch_id(data.getId());
            cartModelLocal.setBranch_name(data.getName());
            cartModelLocal.setIs_nonveg(data.isVegOnly() ? "N" : "Y");
            cartModelLocal.setLat(data.getLatitude());
            cartModelLocal.setLng(data.getLongitude());
            cartModelLocal.getMenus().add(item);
            cartModelLocal.setRestaurant_type(data.getRestaurant_type());
        } else {
            if (menuModel.getAddOrUpdate() == UPDATE_EXISTING_FILE) {
                cartModelLocal.addMoreMenuForFileUpdate(item);
            } else {
                cartModelLocal.addMoreMenu(item);
            }
        }
        // The cart is saved before the adapters redraw and before showBottomViewCart reads it
        // back.
        setCartModelLocal(cartModelLocal);
        if (parentPosition >= 0 && childPosition >= 0) {
            if (ll_search.getVisibility() == View.VISIBLE) {
                searchCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
            } else {
                superCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
            }
        } else {
            recommendedAdapter.notifyItemChanged(superParentPosition);
        }
        showBottomViewCart();
    }

    /**
     * Shows or hides the cart bar from the stored cart. Shown, it reads like "3 Item | " plus the
     * currency symbol and the cart's price text. The coordinator's bottom margin is set to the
     * action bar height while the bar shows and 0 otherwise, so the bar does not cover the list.
     * The cast requires the coordinator's parent to be a RelativeLayout.
     */
    private void showBottomViewCart() {
        CartModelLocal cartModelLocal = getCartModelLocal();
        int height = 0;
        if (cartModelLocal == null) {
            updateViewVisibitity(ll_bottom_view, View.GONE);
        } else {
            height = AppDetails.getActionBarHeight(this);
            tv_item_count_price.setText(cartModelLocal.getTotal_quantity() + " Item | " + currency_symbol + cartModelLocal.getTotalPriceText());
            tv_restaurant_name2.setText("From: " + cartModelLocal.getBranch_name());
            updateViewVisibitity(ll_bottom_view, View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coordinator_layout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, height);
        coordinator_layout.setLayoutParams(layoutParams);
    }

    /**
     * Removes one unit through removeMenu. When that returns true, the cart is saved and redrawn.
     * When it returns false, the user is asked to finish the removal in the cart screen.
     */
    private void removeFromCart(MenuModel menuModel) {
        if (menuModel == null) {
            return;
        }
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) {
            return;
        }
        if (cartModelLocal.removeMenu(menuModel)) {
            setCartModelLocal(cartModelLocal);
            if (parentPosition >= 0 && childPosition >= 0) {
                if (ll_search.getVisibility() == View.VISIBLE) {
                    searchCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                } else {
                    superCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                }
            }
            // Unlike addToCart, the recommended cell at superParentPosition is redrawn on every
            // successful removal, including ones started from the category list.
            recommendedAdapter.notifyItemChanged(superParentPosition);
            showBottomViewCart();
        } else {
            showRemoveMenuConfirmationDialog();
        }
    }

    /**
     * Opens the customization dialog with the menu as "DATA" and, when editing an existing cart
     * entry, that entry as "DATA2". The MenuModel the dialog returns goes to addToCart.
     */
    private void showAttributeDialog(MenuModel menuModel, CartModelLocal.Item item) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(menuModel));
        if (item != null) {
            bundle.putString("DATA2", new Gson().toJson(item));
        }
        AttributeDialog dialog = AttributeDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeDialog.OnClickListener() {
            @Override
            public void onClick(MenuModel menuModel) {
                addToCart(menuModel);
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_view_cart:
                goToCartActivity(null);
                break;
            case R.id.iv_favourite:
                // Favouriting needs a logged-in user. Otherwise the login screen opens for a
                // result, with this class's simple name as its "DATA" extra.
                if (getUserModel() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", BranchDetailActivityCustom.class.getSimpleName());
                    goToLoginActivity(bundle);
                } else {
                    callFavourite();
                }
                break;
            case R.id.iv_search:
                isSearch = true;
                hideSearchView(isSearch);
                break;
            case R.id.ll_menu:
                showMenuDialog();
                break;
            case R.id.iv_back_2:
                isSearch = false;
                hideSearchView(isSearch);
                break;
        }
    }

    private void showMenuDialog() {
        // The highlight is computed from the scroll position before the dialog opens.
        final int position = updateSelectedMenuData();
        MenuDialog dialog = new MenuDialog();
        // The dialog sits 68 dp from the bottom while the cart bar is visible, 10 dp otherwise.
        if (ll_bottom_view.getVisibility() == View.VISIBLE) {
            dialog.setBottomMargin(DeviceScreenUtil.getInstance().convertDpToPixel(68));
        } else {
            dialog.setBottomMargin(DeviceScreenUtil.getInstance().convertDpToPixel(10));
        }
        dialog.setMenuList(menuList);
        dialog.setSelectedmenuPosition(position);
        dialog.setOnClickListener(new MenuDialog.OnClickListener() {
            @Override
            public void onClick(final int position) {
                // The scroll is posted to the view's queue rather than run inside the click
                // callback.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        if (menuList.get(position).getId() == 0) {
                            float y = recycler_view_recommended.getY();
                            scroll.smoothScrollTo(0, (int) y);
                        } else {
                            // Same one-row shift as updateSelectedMenuData: with a recommended
                            // entry, picking menu index 2 scrolls to list child 1. If that child
                            // is missing, the target is the list's top.
                            int mPosition = position;
                            if (menuList.get(0).getId() == 0) {
                                mPosition--;
                            }
                            float f = recycler_view.getY();
                            if (recycler_view.getChildAt(mPosition) != null) {
                                f += recycler_view.getChildAt(mPosition).getY();
                            }
                            scroll.smoothScrollTo(0, (int) f);
                        }
                    }
                });
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Sends "UF" when the branch is currently a favourite and "F" when it is not; the reply is
     * handled in handleFavUnFavResponse. Does nothing before the menu has loaded.
     */
    private void callFavourite() {
        if (data == null) {
            return;
        }
        FavouriteRequestModel requestModel = new FavouriteRequestModel();
        requestModel.type = data.isFavorite() ? "UF" : "F";
        requestModel.branch_id = data.getId();
        getWebRequestHelper().getFavourite(requestModel, this);
    }

    /**
     * true opens the search overlay: white status bar with dark icons, keyboard up, slide into
     * place, search adapter reloaded with the full menu. false restores the branch-colored status
     * bar, hides the keyboard and overlay, and redraws both main lists so cart changes made while
     * searching show.
     */
    private void hideSearchView(boolean isSearch) {
        if (isSearch) {
            updateViewVisibitity(ll_search, View.VISIBLE);
            setLightStatusBar(true);
            setStatusBarColor(getResources().getColor(R.color.color_white));
            showKeyboard();
            ll_search.clearAnimation();
            ll_search.animate().translationY(0).setDuration(200);
            updateMenusInSearchAdapter();
        } else {
            setStatusBarColor(getStatusBarColor());
            setLightStatusBar(false);
            hideKeyboard(et_search);
            updateViewVisibitity(ll_search, View.GONE);
            ll_search.clearAnimation();
            ll_search.animate().translationY(-ll_search.getHeight()).setDuration(200);
            if (recommendedAdapter != null)
                recommendedAdapter.notifyDataSetChanged();
            if (superCategoryAdapter != null)
                superCategoryAdapter.notifyDataSetChanged();
        }
    }

    private void updateMenusInSearchAdapter() {
        if (data != null && data.getMenus() != null) {
            // Clearing the query also triggers the text watcher's filtering while the activity is
            // resumed, before the full menu is loaded into the adapter.
            et_search.setText("");
            searchCategoryAdapter.updateDataListForSearch(data.getMenus());
        }
    }

    /**
     * Started for a result with REQUEST_CODE_LOGIN, unlike the cart and item detail screens.
     */
    private void goToLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, WebRequestConstants.REQUEST_CODE_LOGIN);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToCartActivity(Bundle bundle) {
        Intent intent = new Intent(this, CartActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToItemDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, ItemDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onBackPressed() {
        // Back closes the search overlay first; only a second back leaves the screen.
        if (ll_search.getVisibility() == View.VISIBLE) {
            isSearch = false;
            hideSearchView(isSearch);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest request) {
        super.onWebRequestResponse(request);
        // After the base class has seen the response, 401 replies are ignored here. Other replies
        // are dispatched by request id.
        if (request.getResponseCode() == 401) {
            return;
        }
        switch (request.getWebRequestId()) {
            case WebRequestConstants.ID_BRANCH_MENU: // branch menu
                handleBranchResponse(request);
                break;
            case WebRequestConstants.ID_FAV_UN_FAV: // favourite / unfavourite
                handleFavUnFavResponse(request);
                break;
        }
    }

    /**
     * An error reply shows its message when it is non-blank. A success writes the returned
     * favourite state onto data as "Y" or "N", redraws the icon and shows the reply's message as a
     * toast.
     */
    private void handleFavUnFavResponse(WebRequest request) {
        FavouriteResponseModel responseModel = request.getResponsePojo(FavouriteResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        } else {
            FavouriteModel model = responseModel.getData();
            if (data != null && model != null) {
                data.setIs_favorite(model.isFavorite() ? "Y" : "N");
                setFavUnFav();
                String message = responseModel.getMessage();
                if (isValidString(message)) {
                    showCustomToast(message);
                }
            }
        }
    }

    /**
     * Replaces data with the response's branch and fills the screen from it. It rebuilds menuList
     * and stops the shimmer whether the reply was an error or not.
     */
    private void handleBranchResponse(WebRequest request) {
        BranchMenusResponseModel responseModel = request.getResponsePojo(BranchMenusResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            data = responseModel.getData();
            if (data != null) {
                data.setRestaurant_type(restaurant_type);
                setAppBarData(data);
                List<SuperCategoryModel> list = data.getMenus();
                menuList = new ArrayList<>();

                if (list != null) {
                    if (superCategoryAdapter != null)
                        superCategoryAdapter.updateDataList(list);
                    superCategoryAdapter.setRestaurant_type(restaurant_type);
                }
                List<MenuModel> recommendedList = data.getRecommended();
                if (recommendedList != null) {
                    if (recommendedAdapter != null) {
                        recommendedAdapter.updateDataList(recommendedList);
                    }
                }
                // The hygiene badge is shown only when the branch flags it, loading the branch's
                // badge image.
                if (data.isHygen()) {
                    updateViewVisibitity(iv_good, View.VISIBLE);
                    loadImage(this, iv_good, null, data.getHygen_logo(), R.drawable.logo_opacity_50, -1);
                } else {
                    updateViewVisibitity(iv_good, View.GONE);
                }


                // The recommended entry takes id 0 and goes first; updateSelectedMenuData and
                // showMenuDialog rely on both.
                if (recommendedList != null && recommendedList.size() > 0) {
                    MenuIteamModel model = new MenuIteamModel();
                    model.setId(0);
                    model.setName("Recommended");
                    model.setTotal_item(recommendedList.size());
                    menuList.add(model);
                }

                // One entry per super category, counting items across all its categories. Example:
                // categories with 3 and 0 items give total 3. A super category whose categories
                // hold 0 items in all is left out of menuList.
                for (int i = 0; list != null && i < list.size(); i++) {
                    MenuIteamModel model = new MenuIteamModel();
                    model.setId(list.get(i).getId());
                    model.setName(list.get(i).getName());
                    List<CategoryModel> categoryModels = list.get(i).getCategories();
                    int size = 0;
                    if (categoryModels != null && categoryModels.size() > 0) {
                        for (CategoryModel categoryModel : categoryModels) {
                            // Null item lists are replaced in the response data itself, so later
                            // code sees an empty list instead of null.
                            if (categoryModel.getItems() == null)
                                categoryModel.setItems(new ArrayList<>());
                            size = size + categoryModel.getItems().size();
                        }
                    }
                    if (size > 0) {
                        model.setTotal_item(size);
                        menuList.add(model);
                    }
                }

                // The menu button appears only when menuList has at least one entry.
                if (menuList.size() > 0) {
                    updateViewVisibitity(ll_menu, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_menu, View.GONE);
                }
            }
        }

        // Runs even for an error reply, so the placeholder never stays on screen after a response.
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    /**
     * Hides the recommended section when its adapter holds no rows, and shows it otherwise.
     */
    private void updateRecommendedView() {
        if (recommendedAdapter == null) {
            return;
        }
        if (recommendedAdapter.getDataCount() == 0) {
            updateViewVisibitity(ll_recommended, View.GONE);
        } else {
            updateViewVisibitity(ll_recommended, View.VISIBLE);
        }
    }

    /**
     * Fills the header from the branch. With a logo: the logo shows, texts are white and the
     * header divider is hidden. Without one: the name shows in black with the divider. The
     * description line shows the branch description when the name is visible, otherwise the name.
     * The text color helper also registers an app bar offset listener.
     */
    private void setAppBarData(BranchModel branchModel) {
        if (branchModel == null) {
            return;
        }
        String currensy_symbol = getResources().getString(R.string.currency_symbol) + " ";

        if (isValidString(branchModel.getLogo())) {
            updateViewVisibitity(iv_restaurant_logo, View.VISIBLE);
            updateViewVisibitity(doted_view_header, View.GONE);
            loadImage(this, iv_restaurant_logo, null, branchModel.getLogo(), R.drawable.logo_opacity_50, -1);
            setUpRestaurantTextColor(true);
        } else {
            setUpRestaurantTextColor(false);
            updateViewVisibitity(tv_restaurant_name, View.VISIBLE);
            updateViewVisibitity(doted_view_header, View.VISIBLE);
        }
        tv_restaurant_name.setText(branchModel.getName());
        if (tv_restaurant_name.getVisibility() == View.VISIBLE) {
            tv_restaurant_des.setText(branchModel.getDescription());
        } else {
            tv_restaurant_des.setText(branchModel.getName());
        }
        // Both app bar and status bar take getStatusBarColor, which is the branch color only when
        // a logo exists.
        app_bar_layout.setBackgroundColor(getStatusBarColor());
        setStatusBarColor(getStatusBarColor());
        tv_rating.setText(branchModel.getRatingText());
        tv_total_rating.setText(branchModel.getRatedCountText());
        tv_price.setText(" " + currensy_symbol + branchModel.getTwoPersonPriceText());
        // A closed branch shows "Closed" in red; an open one shows its estimated time in black.
        // The same text feeds the toolbar subtitle and the search title.
        if (!branchModel.isAvailable()) {
            tv_delivery_time.setText("Closed");
            tv_delivery_text.setText("For Delivery");
            tv_sub_title.setText("Closed" + " " + "For Delivery");
            tv_delivery_time.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            tv_delivery_time.setText(branchModel.getEstimeteTimeText());
            tv_delivery_text.setText("Est. Delivery");
            tv_sub_title.setText(branchModel.getEstimeteTimeText() + " " + "Est. Delivery");
            tv_delivery_time.setTextColor(getResources().getColor(R.color.color_black));
        }
        tv_search_title.setText("SEARCH IN " + branchModel.getName() + " " + "|" + " " + tv_delivery_time.getText().toString());

        if (isValidString(branchModel.getOffer_msg())) {
            tv_offer_des.setText(branchModel.getOffer_msg());
            updateViewVisibitity(ll_offers, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_offers, View.GONE);
        }

        if (isValidString(branchModel.getExtra_offer_msg())) {
            tv_extras_des.setText(branchModel.getExtra_offer_msg());
            updateViewVisibitity(ll_extras, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_extras, View.GONE);
        }
        // With neither offer nor extras message, the offer block hides and the dotted divider
        // takes its place.
        if (ll_offers.getVisibility() == View.GONE && ll_extras.getVisibility() == View.GONE) {
            updateViewVisibitity(ll_offer_main_layout, View.GONE);
            updateViewVisibitity(doted_view_offer, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_offer_main_layout, View.VISIBLE);
            updateViewVisibitity(doted_view_offer, View.GONE);
        }
        // Veg-only and non-veg-only branches hide the filter switch; mixed branches show it.
        if (branchModel.isVegOnly()) {
            updateViewVisibitity(iv_pure_veg, View.VISIBLE);
            updateViewVisibitity(switch_veg, View.GONE);
            tv_veg.setText("PURE VEG");
            tv_title.setText("PURE VEG");
        } else if (branchModel.isNonVegOnly()) {
            updateViewVisibitity(iv_pure_veg, View.GONE);
            updateViewVisibitity(switch_veg, View.GONE);
            tv_veg.setText("NON VEG ONLY");
            tv_title.setText("NON VEG ONLY");
        } else {
            updateViewVisibitity(iv_pure_veg, View.GONE);
            updateViewVisibitity(switch_veg, View.VISIBLE);
            tv_veg.setText("VEG ONLY");
            tv_title.setText("VEG ONLY");
        }
        // The last assignment sets tv_title to the branch name, replacing the veg label set just
        // above.
        tv_title.setText(branchModel.getName());
        setFavUnFav();
    }

    /**
     * A favourite shows the filled icon tinted red. Otherwise the outline icon is tinted
     * colorPrimary with MULTIPLY, and the header text colors are reapplied from whether a logo
     * exists. Does nothing while data is null.
     */
    private void setFavUnFav() {
        if (data != null) {
            if (data.isFavorite()) {
                iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.favourite_icon));
                iv_favourite.setColorFilter(getResources().getColor(R.color.colorRed));
            } else {
                iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.unfavourite_icon));
                if (isValidString(data.getLogo())) {
                    iv_favourite.setColorFilter(ContextCompat.getColor(BranchDetailActivityCustom.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    setUpRestaurantTextColor(true);
                } else {
                    iv_favourite.setColorFilter(ContextCompat.getColor(BranchDetailActivityCustom.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    setUpRestaurantTextColor(false);
                }
            }
        }
    }

    /**
     * Sets the header text colors from the logo flag and registers an app bar offset listener.
     * That listener fades the collapsed title in and recolors the toolbar as the header collapses.
     * It reads data.isFavorite(), which holds because this is only reached once data is loaded.
     */
    private void setUpRestaurantTextColor(final boolean isLogoAvailable) {
        if (isLogoAvailable) {
            tv_restaurant_name.setTextColor(getResources().getColor(R.color.color_white));
            tv_restaurant_des.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            tv_restaurant_name.setTextColor(getResources().getColor(R.color.color_black));
            tv_restaurant_des.setTextColor(getResources().getColor(R.color.color_black));
        }

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float alpha;

                if (!isSearch) {
                    if (isLogoAvailable) {
                        // alpha runs from 0 when fully expanded to 1 when fully collapsed.
                        // Example: offset -150 with a scroll range of 300 gives 0.5, so the title
                        // is half visible and the toolbar white has alpha Math.round(127.5) = 128.
                        alpha = Math.abs((float) verticalOffset / (float) appBarLayout.getTotalScrollRange());
                        ll_title_layout.setAlpha(alpha);
                        // Icon and status bar colors are blended by alpha through the base class;
                        // the toolbar background is white with alpha scaled to 0..255.
                        int colour = AppBaseActivity.blendColors(getResources().getColor(R.color.color_black), getResources().getColor(R.color.color_white), alpha);
                        int status_bar_colour = AppBaseActivity.blendColors(getResources().getColor(R.color.color_white), getStatusBarColor(), alpha);
                        int background_colour = AppBaseActivity.setColorAlpha(getResources().getColor(R.color.color_white), Math.round(alpha * 255));

                        iv_back.setColorFilter(colour);
                        // A favourite icon keeps its red tint; only the outline icon follows the
                        // blended color.
                        if (!data.isFavorite()) {
                            iv_favourite.setColorFilter(colour);
                        }
                        iv_search.setColorFilter(colour);
                        setStatusBarColor(status_bar_colour);
                        toolbar.setBackgroundColor(background_colour);
                        // Dark status bar icons switch on once the header is more than half
                        // collapsed.
                        if (alpha > 0.5) {
                            setLightStatusBar(true);
                        } else {
                            setLightStatusBar(false);
                        }
                    } else {
                        // Without a logo the header is light throughout, so icons stay black and
                        // the status bar stays white with dark icons; only the title and toolbar
                        // fade.
                        alpha = Math.abs((float) verticalOffset / (float) appBarLayout.getTotalScrollRange());
                        ll_title_layout.setAlpha(alpha);
                        int background_colour = AppBaseActivity.setColorAlpha(getResources().getColor(R.color.color_white), Math.round(alpha * 255));
                        iv_back.setColorFilter(getResources().getColor(R.color.color_black));
                        if (!data.isFavorite()) {
                            iv_favourite.setColorFilter(getResources().getColor(R.color.color_black));
                        }
                        iv_search.setColorFilter(getResources().getColor(R.color.color_black));
                        toolbar.setBackgroundColor(background_colour);
                        setStatusBarColor(getResources().getColor(R.color.color_white));
                        setLightStatusBar(true);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_branch_detail;
    }


    /**
     * After each edit the search adapter re-filters, reading the query back through its
     * getFilterText override.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            if (searchCategoryAdapter != null) {
                searchCategoryAdapter.performFiltering();
            }
        }

    };

    /**
     * Parks the item with its add-or-update mode, then launches the picker with cropping; the
     * chosen file arrives in onActivityResult.
     */
    private void imagePicker(MenuModel menuModel, int addionUpdation) {
        menuModelAfterImagePick = null;
        menuModelAfterImagePick = menuModel;
        menuModelAfterImagePick.setAddOrUpdate(addionUpdation);
        // crop the picked image and compress it to at most 512 KB
        ImagePicker.Companion.with(this)
                .crop()
                .compress(512)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Log.e("TAG", "Path:" + ImagePicker.Companion.getFilePath(data));
            if (menuModelAfterImagePick == null) {
                return;
            }
            switch (menuModelAfterImagePick.getAddOrUpdate()) {
                case ADD_NEW_FILE:
                    if (menuModelAfterImagePick != null) {
                        menuModelAfterImagePick.setMenu_file_path(ImagePicker.Companion.getFilePath(data));
                        changeCart(menuModelAfterImagePick, null);
                    }
                    break;
                case UPDATE_EXISTING_FILE:
                    if (menuModelAfterImagePick != null) {
                        menuModelAfterImagePick.setMenu_file_path(ImagePicker.Companion.getFilePath(data));
                        showAttributeConfirmationDialogForFileUpdate(menuModelAfterImagePick);
                    }
                    break;
            }
            menuModelAfterImagePick = null;
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            menuModelAfterImagePick = null;
            Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            menuModelAfterImagePick = null;
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as showAttributeConfirmationDialog, run for an item carrying a newly picked file
     * path. The cart entry is looked up from an Item built from that updated model. Decline
     * reopens the attribute dialog pre-filled with that entry.
     */
    private void showAttributeConfirmationDialogForFileUpdate(MenuModel model) {
        if (!model.isCustomizable()) {
            changeCart(model, null);
            return;
        }
        final CartModelLocal cartModelLocal = getCartModelLocal();
        final int menuPosition = cartModelLocal.getMenuPosition(new CartModelLocal.Item(model));
        final CartModelLocal.Item finalItem = cartModelLocal.getMenus().get(menuPosition);


        Bundle bundle = new Bundle();
        bundle.putString("DATA1", new Gson().toJson(finalItem));
        AttributeConfirmationDialog dialog = AttributeConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean isConfirmed) {
                if (isConfirmed) {
                    // Confirm adds one more of the matched entry, saves the cart and redraws the
                    // clicked row and the cart bar, using the same routing rule as the other cart
                    // methods.
                    cartModelLocal.addMoreMenuForce(menuPosition);
                    setCartModelLocal(cartModelLocal);
                    if (parentPosition >= 0 && childPosition >= 0) {
                        if (ll_search.getVisibility() == View.VISIBLE) {
                            searchCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                        } else {
                            superCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                        }
                    } else {
                        recommendedAdapter.notifyItemChanged(superParentPosition);
                    }
                    showBottomViewCart();
                } else {
                    changeCart(model, finalItem);
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }
}
