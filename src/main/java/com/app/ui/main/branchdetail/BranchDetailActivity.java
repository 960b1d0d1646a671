/*
 * Shows one branch's menu and lets the user build a cart from it. The branch id comes from a JSON
 * string in the launching intent; with the saved delivery location it forms a menu request, and
 * the reply fills the app bar, a two-column recommended grid, a grouped category list and a
 * jump-to-section list. Taps on any list go through changeCart, addToCart or removeFromCart, which
 * read and write the locally stored cart and then redraw the tapped row and the cart bar. The row
 * to redraw is found from the three position fields, so each click handler sets them before
 * calling the cart methods. A search overlay shows the same menus in a second adapter filtered by
 * the text box, and an app bar offset listener fades the toolbar as the header collapses.
 */
package com.app.ui.main.branchdetail;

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
import com.app.ui.main.branchdetail.adapter.RecommendedAdapter;
import com.app.ui.main.branchdetail.adapter.SuperCategoryAdapter;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.itemDetail.ItemDetailActivity;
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
 * Serves as the click listener for the back, favourite, search, search-back, view-cart and
 * jump-menu buttons; onClick picks the action by view id.
 */
public class BranchDetailActivity extends AppBaseActivity {

    private static final String TAG = BranchDetailActivity.class.getSimpleName();

    private CoordinatorLayout coordinator_layout;
    /**
     * recycler_view holds the grouped category list, recycler_view_recommended the recommended
     * grid and recycler_view_search the filtered list inside the search overlay.
     */
    private RecyclerView recycler_view, recycler_view_recommended, recycler_view_search;
    private AppBarLayout app_bar_layout;
    private CollapsingToolbarLayout collapsing_toolbar;
    private ImageView iv_restaurant_logo, iv_favourite, iv_search, iv_good, iv_pure_veg;
    private TextView tv_restaurant_name, tv_sub_title, tv_restaurant_des, tv_rating, tv_total_rating, tv_delivery_time, tv_delivery_text, tv_price,
            tv_veg, tv_offer_des, tv_extras_des, tv_title, tv_item_count_price, tv_restaurant_name2, tv_search_title;
    private Switch switch_veg;
    private LinearLayout ll_title_layout, ll_offer_main_layout, ll_offers, ll_extras, ll_recommended, ll_bottom_view, ll_search;
    private ImageView iv_back;
    private View doted_view_header, doted_view_offer;
    private Toolbar toolbar;

    private NestedScrollView scroll;
    private RelativeLayout lv_veg_filter;
    private LinearLayout ll_view_cart, ll_menu;
    private ShimmerLayout shimmer_view_container;
    /**
     * superCategoryAdapter feeds the main category list and searchCategoryAdapter the search
     * overlay; both are built from the same SuperCategoryAdapter type but filter differently.
     */
    private SuperCategoryAdapter superCategoryAdapter, searchCategoryAdapter;
    private RecommendedAdapter recommendedAdapter;

    private ImageView iv_back_2;
    private EditText et_search;

    /**
     * Address of the last tapped item, with -1 meaning unset. When parentPosition and
     * childPosition are both zero or more, the triple is (super category, category, item) in a
     * category adapter; otherwise superParentPosition alone is a row in the recommended grid.
     */
    private int superParentPosition = -1, parentPosition = -1, childPosition = -1;

    /**
     * Kept so setUpRestaurantTextColor can remove the previous listener before adding a new one,
     * leaving only one attached to the app bar.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    List<SuperCategoryModel> list = new ArrayList<>();

    /**
     * True while the search overlay is open; the offset listener leaves toolbar and status bar
     * colors alone during that time.
     */
    private boolean isSearch;
    /**
     * Branch as returned by the menu response, not the one parsed from the intent. It stays null
     * until handleBranchResponse runs, and the cart methods read its id, name and location.
     */
    BranchModel data;
    /**
     * Entries for the jump-to-section dialog. An entry with id 0 stands for the recommended grid
     * and, when present, is always at index 0; the rest follow the order of the menu's super
     * categories. Null until a successful menu response.
     */
    List<MenuIteamModel> menuList;

    /**
     * Parses the "DATA" extra of the launching intent as a BranchModel with Gson. Returns null
     * when the intent has no extras; the local name shadows the data field.
     */
    public BranchModel getBranchModel() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            return new Gson().fromJson(data.getString("DATA"), BranchModel.class);
        }
        return null;
    }

    /**
     * Redraws both main lists and the cart bar each time the screen comes to the foreground, so
     * rows and totals follow the stored cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recommendedAdapter != null)
            recommendedAdapter.notifyDataSetChanged();
        if (superCategoryAdapter != null)
            superCategoryAdapter.notifyDataSetChanged();
        showBottomViewCart();
        if (shimmer_view_container != null) {
            // The shimmer placeholder starts after a 100 ms delay posted on its own view; it is
            // stopped in onPause and again when the menu response arrives.
            shimmer_view_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shimmer_view_container.startShimmerAnimation();
                }
            }, 100);
        }
        // The search watcher is attached here and detached in onPause, so the pair never leaves
        // two copies attached and typing only filters while the screen is visible.
        if (et_search != null)
            et_search.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (et_search != null)
            et_search.removeTextChangedListener(searchTextWatcher);

        if (shimmer_view_container != null)
            shimmer_view_container.stopShimmerAnimation();

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        coordinator_layout = findViewById(R.id.coordinator_layout);

        app_bar_layout = findViewById(R.id.app_bar_layout);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        iv_restaurant_logo = findViewById(R.id.iv_restaurant_logo);
        tv_restaurant_name = findViewById(R.id.tv_restaurant_name);
        tv_restaurant_des = findViewById(R.id.tv_restaurant_des);
        // The name and logo stay hidden until setAppBarData decides which of them the branch data
        // supports.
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
        // Toggling the veg switch tells the recommended and main category adapters to refilter;
        // each reads the switch through its isShowOnlyVeg override.
        switch_veg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (recommendedAdapter != null)
                    recommendedAdapter.updateVegNonVeg();
                if (superCategoryAdapter != null)
                    superCategoryAdapter.updateVegNonVeg();
            }
        });
        lv_veg_filter = findViewById(R.id.lv_veg_filter);

        ll_offer_main_layout = findViewById(R.id.ll_offer_main_layout);
        ll_offers = findViewById(R.id.ll_offers);
        tv_offer_des = findViewById(R.id.tv_offer_des);
        ll_extras = findViewById(R.id.ll_extras);
        tv_extras_des = findViewById(R.id.tv_extras_des);
        doted_view_header = findViewById(R.id.doted_view_header);
        doted_view_offer = findViewById(R.id.doted_view_offer);


        // The offer block and both dotted separators start hidden; setAppBarData shows them once
        // offers are known.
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
        // Left blank until setAppBarData builds the search title from the branch name and delivery
        // time.
        tv_search_title.setText("");
        et_search = findViewById(R.id.et_search);
        // Focus is requested even while the overlay is hidden; the keyboard is only shown when
        // hideSearchView opens the overlay.
        et_search.requestFocus();
        recycler_view_search = findViewById(R.id.recycler_view_search);

        iv_back_2.setOnClickListener(this);

        // A touch released on the overlay background while it is visible closes search. Returning
        // true consumes every touch that reaches this layout, so none pass to the views beneath
        // it.
        ll_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == motionEvent.ACTION_UP && ll_search.getVisibility() == View.VISIBLE) {
                    isSearch = false;
                    hideSearchView(isSearch);
                }
                return true;
            }
        });

        ll_bottom_view = findViewById(R.id.ll_bottom_view);
        // The cart bar starts hidden; showBottomViewCart shows it once a stored cart exists.
        updateViewVisibitity(ll_bottom_view, View.GONE);
        tv_item_count_price = findViewById(R.id.tv_item_count_price);
        tv_restaurant_name2 = findViewById(R.id.tv_restaurant_name2);
        ll_view_cart = findViewById(R.id.ll_view_cart);
        ll_view_cart.setOnClickListener(this);

        shimmer_view_container = findViewById(R.id.shimmer_view_container);

        iv_good = findViewById(R.id.iv_good);

        ll_menu = findViewById(R.id.ll_menu);
        ll_menu.setOnClickListener(this);

        // All three adapters are created before getBranchMenu so handleBranchResponse can fill
        // them as soon as the reply arrives.
        initializeRecyclerViewRecommended();
        initializeRecyclerView();
        initializeSearchRecyclerView();

        getBranchMenu();


    }

    /**
     * Finds the menuList index of the section at the current scroll offset, for marking the
     * selection in the jump dialog. The recommended entry wins while the scroll offset is above
     * the category list. Each other entry maps to a child of recycler_view, shifted down by one
     * when a recommended entry is first, because the grid is not in that list. It returns -1 for
     * an empty list, or when an exception is caught, which includes menuList still being null.
     */
    private int updateSelectedMenuData() {
        try {
            // Example: the list sits at y 800 and recommended is first. With children at 0 (height
            // 600) and 600 (height 400), a scroll offset of 900 skips entry 0, then entry 1 uses
            // child 0 spanning 800 to 1400 and is chosen.
            int y = scroll.getScrollY();
            if (menuList.size() <= 0) {
                return -1;
            }
            boolean isShowRecommended = false;
            float recyclerViewYPosition = recycler_view.getY();
            if (menuList.get(0).getId() == 0) {
                isShowRecommended = true;
            }
            int position = -1;

            for (int i = 0; i < menuList.size(); i++) {
                MenuIteamModel md = menuList.get(i);
                int index = i;
                if (md.getId() == 0) {
                    if (y < recyclerViewYPosition) {
                        position = i;
                        MyApplication.getInstance().printLog("updateSelectedMenuData", md.getName());
                        break;
                    }
                } else {
                    if (isShowRecommended) {
                        // getChildAt only returns views that are currently attached, so an entry
                        // whose child is not laid out is skipped instead of matched.
                        if (recycler_view.getChildAt(index - 1) != null) {
                            float top = recyclerViewYPosition + recycler_view.getChildAt(index - 1).getY();
                            float bottom = top + recycler_view.getChildAt(index - 1).getHeight();


                            if (y >= top && y < bottom) {
                                position = i;
                                MyApplication.getInstance().printLog("updateSelectedMenuData", md.getName());
                                break;
                            }
                        }
                    } else {
                        if (recycler_view.getChildAt(index) != null) {

                            float top = recyclerViewYPosition + recycler_view.getChildAt(index).getY();
                            float bottom = top + recycler_view.getChildAt(index).getHeight();

                            // With no recommended entry, the first category also matches any
                            // offset above it, because only its bottom edge is tested.
                            if (index == 0) {
                                if (y < bottom) {
                                    position = i;
                                    MyApplication.getInstance().printLog("updateSelectedMenuData", md.getName());
                                    break;
                                }
                            } else {

                                if (y >= top && y < bottom) {
                                    position = i;
                                    MyApplication.getInstance().printLog("updateSelectedMenuData", md.getName());
                                    break;
                                }


                            }
                        }
                    }
                }
            }
            // Nothing matched, for example when scrolled past every child, so the last section is
            // reported as selected.
            if (position == -1) {
                position = menuList.size() - 1;
            }
            return position;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Sends the menu request for the intent's branch at the saved delivery location; the reply
     * comes back through onWebRequestResponse. With no saved location or no intent branch it
     * returns without a request, and the shimmer placeholder keeps running.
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
        BranchMenuRequestModel requestModel = new BranchMenuRequestModel();
        requestModel.branch_id = branchModel.getId();
        requestModel.lat = addressModel.getLatitude();
        requestModel.lng = addressModel.getLongitude();
        getWebRequestHelper().getBranchMenu(requestModel, this);
    }

    /**
     * Builds the two-column recommended grid. The adapter filters by the veg switch and calls
     * updateRecommendedView on every data change, so the section hides itself when no items
     * remain.
     */
    private void initializeRecyclerViewRecommended() {
        ll_recommended = findViewById(R.id.ll_recommended);
        recycler_view_recommended = findViewById(R.id.recycler_view_recommended);

        recommendedAdapter = new RecommendedAdapter(this, new ArrayList<>()) {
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

        // Runs once now, while the list is empty, so the recommended section starts hidden.
        updateRecommendedView();
        recycler_view_recommended.setLayoutManager(getGridLayoutManager(2));
        recycler_view_recommended.setAdapter(recommendedAdapter);
        recycler_view_recommended.setNestedScrollingEnabled(false);

        // Each grid tap records its row in superParentPosition and clears the other two positions,
        // so the cart methods redraw this grid row afterwards.
        ItemClickSupport.addTo(recycler_view_recommended).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                superParentPosition = position;
                parentPosition = -1;
                childPosition = -1;
                MenuModel md = recommendedAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_decrese:
                        removeFromCart(md);
                        break;
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(md);
                        break;
                    case R.id.tv_add_cart:
                        changeCart(md, null);
                        break;
                    case R.id.ll_layout:
                        Bundle data = new Bundle();
                        // Item detail receives the whole recommended list as JSON under "DATA",
                        // not only the tapped item.
                        data.putString("DATA", new Gson().toJson(recommendedAdapter.getItems()));
                        goToItemDetailActivity(data);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the main grouped list of super categories, each holding categories that hold menu
     * items. Item taps arrive in setOnClick with all three positions, which are stored before the
     * item is looked up.
     */
    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        superCategoryAdapter = new SuperCategoryAdapter(BranchDetailActivity.this, new ArrayList<>()) {
            @Override
            public void setOnClick(int superParentPosition, int parentPosition, int childPosition, View view) {
                BranchDetailActivity.this.superParentPosition = superParentPosition;
                BranchDetailActivity.this.parentPosition = parentPosition;
                BranchDetailActivity.this.childPosition = childPosition;
                // getItem takes the super category and category positions and returns the
                // category; a null category, item list or item ends the tap with no cart change.
                CategoryModel model = superCategoryAdapter.getItem(BranchDetailActivity.this.superParentPosition, BranchDetailActivity.this.parentPosition);
                if (model == null) {
                    return;
                }
                List<MenuModel> menuModels = model.getItems();
                if (menuModels == null) {
                    return;
                }
                MenuModel menuModel = menuModels.get(BranchDetailActivity.this.childPosition);
                if (menuModel == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(menuModel);
                        break;
                    case R.id.iv_decrese:
                        removeFromCart(menuModel);
                        break;
                    case R.id.tv_add_cart:
                        changeCart(menuModel, null);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public boolean isShowOnlyVeg() {
                return switch_veg.isChecked();
            }

            @Override
            public void viewDataChange() {
                super.viewDataChange();

            }

            // The main list never filters by search text; only the search adapter does.
            @Override
            public String getFilterText() {
                return "";
            }

            @Override
            public boolean isFilterViewShow() {
                return false;
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(superCategoryAdapter);
        recycler_view.setNestedScrollingEnabled(false);


        // A tap on a category header sets the category's visible flag from its selected flag,
        // inverted, then redraws the whole super category row. Any exception, for example from a
        // stale position, is swallowed so the tap does nothing.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                try {
                    CategoryModel model = superCategoryAdapter.getItem(groupPosition, childPosition);
                    if (model == null) {
                        return;
                    }
                    model.setVisible(!model.isSelected());
                    superCategoryAdapter.notifyItemChanged(groupPosition);
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

            }
        });
    }

    /**
     * Builds the search overlay list, which shares item handling with the main list but filters by
     * the text box. Its rows hold the same positions, so cart updates made while the overlay is
     * open redraw this adapter.
     */
    private void initializeSearchRecyclerView() {
        recycler_view_search = findViewById(R.id.recycler_view_search);
        searchCategoryAdapter = new SuperCategoryAdapter(BranchDetailActivity.this, new ArrayList<>()) {
            @Override
            public void setOnClick(int superParentPosition, int parentPosition, int childPosition, View view) {
                BranchDetailActivity.this.superParentPosition = superParentPosition;
                BranchDetailActivity.this.parentPosition = parentPosition;
                BranchDetailActivity.this.childPosition = childPosition;
                CategoryModel model = searchCategoryAdapter.getItem(BranchDetailActivity.this.superParentPosition, BranchDetailActivity.this.parentPosition);
                if (model == null) {
                    return;
                }
                List<MenuModel> menuModels = model.getItems();
                if (menuModels == null) {
                    return;
                }
                MenuModel menuModel = menuModels.get(BranchDetailActivity.this.childPosition);
                if (menuModel == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_increase:
                        showAttributeConfirmationDialog(menuModel);
                        break;
                    case R.id.iv_decrese:
                        removeFromCart(menuModel);
                        break;
                    case R.id.tv_add_cart:
                        changeCart(menuModel, null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean isShowOnlyVeg() {
                return switch_veg.isChecked();
            }

            // Hides the search list when filtering leaves no data and shows it otherwise.
            @Override
            public void viewDataChange() {
                super.viewDataChange();
                if (searchCategoryAdapter != null && searchCategoryAdapter.getDataCount() > 0) {
                    recycler_view_search.setVisibility(View.VISIBLE);
                } else {
                    recycler_view_search.setVisibility(View.GONE);
                }
            }

            // Returns the trimmed search text only while the overlay is visible and the text is
            // not blank; in every other case it returns a fixed dash string.
            @Override
            public String getFilterText() {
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
        };

        recycler_view_search.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_search.setAdapter(searchCategoryAdapter);
        recycler_view_search.setNestedScrollingEnabled(false);


        new ItemClickSupport(recycler_view_search) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                try {
                    CategoryModel model = searchCategoryAdapter.getItem(groupPosition, childPosition);
                    if (model == null) {
                        return;
                    }
                    model.setVisible(!model.isSelected());
                    searchCategoryAdapter.notifyItemChanged(groupPosition);
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

            }
        });
    }

    /**
     * Goes ahead when there is no stored cart or the cart belongs to this branch; otherwise it
     * asks to replace the cart. For example, a cart from branch 7 on branch 9's screen shows the
     * replace dialog. Customizable items open the attribute dialog, seeded with item when
     * re-customizing an existing cart entry. It reads data's id, so it needs the menu response to
     * have arrived.
     */
    private void changeCart(MenuModel menuModel, CartModelLocal.Item item) {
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

    private void showBranchChangeConfirmationDialog(MenuModel menuModel) {
        Bundle bundle = new Bundle();
        // The message names the branch of the stored cart and the app-wide current branch, falling
        // back to an empty string when no branch is set there.
        String msg = String.format(getString(R.string.remove_cart_message), getCartModelLocal().getBranch_name(), MyApplication.getInstance().getBranchModel() == null ? "" : MyApplication.getInstance().getBranchModel().getName());
        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", msg);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        // Yes stores a fresh, empty CartModelLocal in place of the old cart, then
                        // continues the add as if there had been no conflict.
                        setCartModelLocal(new CartModelLocal());
                        if (menuModel.isCustomizable()) {
                            showAttributeDialog(menuModel, null);
                        } else {
                            addToCart(menuModel);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Handles the plus button. Non-customizable items go straight to changeCart. Customizable ones
     * look up the cart entry that matches the item and ask whether to increase it or customize
     * again. The stored cart and a matching entry must exist, because the entry is read at the
     * found position without a check.
     */
    private void showAttributeConfirmationDialog(MenuModel menuModel) {
        if (!menuModel.isCustomizable()) {
            changeCart(menuModel, null);
            return;
        }
        Log.i(TAG, new Gson().toJson(menuModel));
        CartModelLocal cartModelLocal = getCartModelLocal();
        int position = cartModelLocal.getMenuPosition(new CartModelLocal.Item(menuModel));
        CartModelLocal.Item item = cartModelLocal.getMenus().get(position);
        final CartModelLocal.Item finalItem = item;
        Log.i(TAG, new Gson().toJson(finalItem));
        Bundle data = new Bundle();
        data.putString("DATA1", new Gson().toJson(item));
        AttributeConfirmationDialog confirmationDialog = AttributeConfirmationDialog.getInstance(data);
        confirmationDialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean isIncrese) {
                // True increases the found entry's quantity in place, saves the cart and redraws
                // the row chosen by the position fields. False reopens customization through
                // changeCart, seeded with that entry.
                if (isIncrese) {
                    cartModelLocal.addMoreMenuForce(position);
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
                    BranchDetailActivity.this.changeCart(menuModel, finalItem);
                }
            }
        });
        confirmationDialog.show(getFm(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * Shown when removeMenu declines to remove an item. Yes leaves for the cart screen, where the
     * item can be removed there.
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
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        goToCartActivity(null);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Wraps the item in a cart entry. With no stored cart, a new one is stamped with this branch's
     * id, name, location and an is_nonveg flag ("N" for veg-only branches, "Y" otherwise) and gets
     * the entry as its first menu; an existing cart merges it through addMoreMenu. Saving comes
     * before the redraw so rows read the new quantities.
     */
    private void addToCart(MenuModel menuModel) {
        if (menuModel != null) {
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
            } else {
                cartModelLocal.addMoreMenu(item);
            }
            setCartModelLocal(cartModelLocal);
            // Picks the row to redraw from the position fields. A grid tap on row 3 leaves (3, -1,
            // -1) and redraws recommended row 3; a category tap redraws that item in the search
            // adapter if the overlay is visible, else in the main adapter.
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
    }

    /**
     * Shows the cart bar with a count and total, for example "2 Item | " followed by the currency
     * symbol and the total text, plus the cart's branch name. The content's bottom margin becomes
     * the action bar height, or 0 with no cart, so the bar does not cover the list. The cast needs
     * the coordinator's parent to be a RelativeLayout.
     */
    private void showBottomViewCart() {
        int bottom = 0;
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) {
            updateViewVisibitity(ll_bottom_view, View.GONE);
        } else {
            bottom = AppDetails.getActionBarHeight(this);
            tv_item_count_price.setText(cartModelLocal.getTotal_quantity() + " Item" + " | " + currency_symbol + cartModelLocal.getTotalPriceText());
            tv_restaurant_name2.setText("From: " + cartModelLocal.getBranch_name());
            updateViewVisibitity(ll_bottom_view, View.VISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coordinator_layout.getLayoutParams();
        params.setMargins(0, 0, 0, bottom);
        coordinator_layout.setLayoutParams(params);

    }

    /**
     * Asks the cart to drop one of this item. On success it saves, redraws the category row when
     * one was tapped, redraws the recommended row at superParentPosition, and refreshes the cart
     * bar. A refused removal shows the go-to-cart dialog; with no stored cart nothing happens.
     */
    private void removeFromCart(MenuModel menuModel) {
        if (menuModel != null) {
            CartModelLocal cartModelLocal = getCartModelLocal();
            if (cartModelLocal != null) {
                boolean isRemove = cartModelLocal.removeMenu(menuModel);
                if (isRemove) {
                    setCartModelLocal(cartModelLocal);
                    if (parentPosition >= 0 && childPosition >= 0) {
                        if (ll_search.getVisibility() == View.VISIBLE) {
                            searchCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                        } else {
                            superCategoryAdapter.notifyMenuAdded(superParentPosition, parentPosition, childPosition);
                        }
                    }
                    recommendedAdapter.notifyItemChanged(superParentPosition);
                    showBottomViewCart();
                } else {
                    showRemoveMenuConfirmationDialog();
                }
            }
        }
    }

    /**
     * Opens the customization dialog with the item under "DATA" and, when re-customizing, the
     * existing cart entry under "DATA2". The configured item it returns goes through addToCart.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_favourite:
                // Favouriting needs a logged-in user; otherwise login opens with this activity's
                // class name under "DATA" and the login request code.
                if (getUserModel() == null) {
                    Bundle data = new Bundle();
                    data.putString("DATA", BranchDetailActivity.class.getSimpleName());
                    goToLoginActivity(data);
                } else {
                    callFavourite();
                }
                break;
            case R.id.iv_search:
                isSearch = true;
                hideSearchView(isSearch);
                break;
            case R.id.iv_back_2:
                isSearch = false;
                hideSearchView(isSearch);
                break;
            case R.id.ll_view_cart:
                goToCartActivity(null);
                break;
            case R.id.ll_menu:
                showMenuDialog();
                break;
        }
    }

    /**
     * Shows the jump-to-section dialog with the current section marked. Its bottom margin is 68 dp
     * while the cart bar is visible and 10 dp otherwise, so the dialog sits above the bar.
     */
    private void showMenuDialog() {

        int selectedMenu = updateSelectedMenuData();
        MenuDialog dialog = new MenuDialog();
        if (ll_bottom_view.getVisibility() == View.VISIBLE) {
            dialog.setBottomMargin(DeviceScreenUtil.getInstance().convertDpToPixel(68));
        } else {
            dialog.setBottomMargin(DeviceScreenUtil.getInstance().convertDpToPixel(10));
        }
        dialog.setMenuList(menuList);
        dialog.setSelectedmenuPosition(selectedMenu);
        dialog.setOnClickListener(new MenuDialog.OnClickListener() {
            @Override
            public void onClick(int po_click) {

                // The scroll is posted so it runs after the dialog's tap has been handled. The
                // recommended entry scrolls to the grid's top; other entries scroll to the list's
                // top plus their child's offset.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        if (menuList.get(po_click).getId() == 0) {
                            float top = recycler_view_recommended.getY();
                            scroll.smoothScrollTo(0, (int) (top));
                        } else {
                            // Example: with menuList [Recommended, Starters, Mains], picking 2
                            // gives child index 1. If that child is not attached, the scroll goes
                            // to the top of the list.
                            int index = po_click;
                            if (menuList.get(0).getId() == 0) {
                                index--;
                            }
                            float top = recycler_view.getY();

                            if (recycler_view.getChildAt(index) != null) {
                                top += recycler_view.getChildAt(index).getY();
                            }

                            scroll.smoothScrollTo(0, (int) (top));
                        }
                    }
                });
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Sends "UF" when the branch is already a favourite and "F" otherwise, so each tap asks for
     * the opposite state. Does nothing until the menu response has set data.
     */
    private void callFavourite() {
        if (data == null) {
            return;
        }
        FavouriteRequestModel model = new FavouriteRequestModel();
        model.type = data.isFavorite() ? "UF" : "F";
        model.branch_id = data.getId();
        getWebRequestHelper().getFavourite(model, this);
    }

    /**
     * True opens the search overlay and false closes it. Opening sets a white, light status bar,
     * shows the keyboard, slides the overlay to its resting place and reloads every menu into the
     * search adapter. Closing restores the branch status bar and redraws both main lists, because
     * cart changes made during search only redrew the search adapter.
     */
    private void hideSearchView(boolean isShow) {
        if (isShow) {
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

    /**
     * Clears the box before loading the menus, so the search starts from empty text; with the
     * watcher attached, the clear also triggers a filter pass.
     */
    private void updateMenusInSearchAdapter() {
        if (data != null && data.getMenus() != null) {
            et_search.setText("");
            searchCategoryAdapter.updateDataListForSearch(data.getMenus());
        }
    }

    /**
     * Only afterTextChanged acts, running the search adapter's filter on each edit.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (searchCategoryAdapter != null)
                searchCategoryAdapter.performFiltering();
        }
    };

    /**
     * Opened for a result with REQUEST_CODE_LOGIN, using the same fade animations as the other
     * screens.
     */
    private void goToLoginActivity(Bundle data) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivityForResult(intent, WebRequestConstants.REQUEST_CODE_LOGIN);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToCartActivity(Bundle data) {
        Intent intent = new Intent(this, CartActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToItemDetailActivity(Bundle data) {
        Intent intent = new Intent(this, ItemDetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Back first closes the search overlay if it is open; only a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (ll_search.getVisibility() == View.VISIBLE) {
            isSearch = false;
            hideSearchView(isSearch);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_branch_detail;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // branch menu
            case WebRequestConstants.ID_BRANCH_MENU:
                handleBranchResponse(webRequest);
                break;
            // favourite / unfavourite
            case WebRequestConstants.ID_FAV_UN_FAV:
                handleFavUnFavResponse(webRequest);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the branch's favourite flag from the server's answer rather than flipping it locally,
     * then redraws the heart icon and shows any message. Error replies show their message instead.
     */
    private void handleFavUnFavResponse(WebRequest webRequest) {
        FavouriteResponseModel response = webRequest.getResponsePojo(FavouriteResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            FavouriteModel favouriteModel = response.getData();
            if (data != null && favouriteModel != null) {
                data.setIs_favorite(favouriteModel.isFavorite() ? "Y" : "N");
                setFavUnFav();
                String message = response.getMessage();
                if (isValidString(message)) {
                    showCustomToast(message);
                }
            }
        } else {
            String message = response.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    /**
     * Replaces data with the branch from the reply, fills both main adapters, shows the hygiene
     * badge when flagged, and rebuilds menuList. The shimmer stops and hides after any parsed
     * reply, including error replies and replies without data. It keeps running only when the
     * reply cannot be parsed.
     */
    private void handleBranchResponse(WebRequest webRequest) {
        BranchMenusResponseModel response = webRequest.getResponsePojo(BranchMenusResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            data = response.getData();
            if (data != null) {
                setAppBarData(data);

                List<SuperCategoryModel> menus = data.getMenus();

                menuList = new ArrayList<>();

                if (menus != null) {
                    if (superCategoryAdapter != null) {
                        superCategoryAdapter.updateDataList(menus);
                    }
                }

                List<MenuModel> redommended = data.getRecommended();

                if (redommended != null) {
                    if (recommendedAdapter != null) {
                        recommendedAdapter.updateDataList(redommended);
                    }
                }
                if (data.isHygen()) {
                    updateViewVisibitity(iv_good, View.VISIBLE);
                    loadImage(this, iv_good, null, data.getHygen_logo(), R.drawable.logo_opacity_50, -1);
                } else {
                    updateViewVisibitity(iv_good, View.GONE);
                }


                // The recommended entry takes id 0, which updateSelectedMenuData and
                // showMenuDialog use to recognise it, and the number of recommended items as its
                // count.
                if (redommended != null && redommended.size() > 0) {
                    MenuIteamModel md = new MenuIteamModel();
                    md.setId(0);
                    md.setName("Recommended");
                    md.setTotal_item(redommended.size());
                    menuList.add(md);
                }

                // Each super category's count is the sum of its categories' item lists. Null lists
                // are replaced in the model with empty ones. A super category with categories of 3
                // items and a null list counts 3; one that sums to 0 gets no entry.
                for (int i = 0; menus != null && i < menus.size(); i++) {
                    MenuIteamModel md = new MenuIteamModel();
                    md.setId(menus.get(i).getId());
                    md.setName(menus.get(i).getName());
                    List<CategoryModel> categories = menus.get(i).getCategories();
                    int total_items = 0;
                    if (categories != null && categories.size() > 0) {
                        for (CategoryModel model : categories) {
                            if (model.getItems() == null)
                                model.setItems(new ArrayList<>());
                            total_items += model.getItems().size();
                        }
                    }
                    if (total_items > 0) {
                        md.setTotal_item(total_items);
                        menuList.add(md);
                    }
                }

                // The jump-menu button shows only when at least one section has items.
                if (menuList.size() > 0) {
                    updateViewVisibitity(ll_menu, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_menu, View.GONE);
                }
            }
        }
        if (shimmer_view_container != null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity(shimmer_view_container, View.GONE);
        }
    }

    /**
     * Hides the recommended section when the adapter holds no items and shows it otherwise.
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
     * With a logo, the logo shows over the branch color in white text, and the name view stays
     * hidden from initializeComponent, so the description line shows the branch name. Without a
     * logo, black text shows both the name and the description.
     */
    private void setAppBarData(BranchModel data) {
        if (data == null) {
            return;
        }
        String pricePer2Persons = getResources().getString(R.string.currency_symbol) + " ";
        if (isValidString(data.getLogo())) {
            updateViewVisibitity(iv_restaurant_logo, View.VISIBLE);
            updateViewVisibitity(doted_view_header, View.GONE);
            loadImage(this, iv_restaurant_logo, null, data.getLogo(), R.drawable.logo_opacity_50, -1);
            setUpRestaurantTextColor(true);
        } else {
            setUpRestaurantTextColor(false);
            updateViewVisibitity(tv_restaurant_name, View.VISIBLE);
            updateViewVisibitity(doted_view_header, View.VISIBLE);
        }

        tv_restaurant_name.setText(data.getName());
        if (tv_restaurant_name.getVisibility() == View.VISIBLE) {
            tv_restaurant_des.setText(data.getDescription());
        } else {
            tv_restaurant_des.setText(data.getName());
        }
        // The app bar and status bar take the branch color only when a logo exists; otherwise they
        // take the primary color, as getStatusBarColor decides.
        app_bar_layout.setBackgroundColor(getStatusBarColor());

        setStatusBarColor(getStatusBarColor());

        tv_rating.setText(data.getRatingText());
        tv_total_rating.setText(data.getRatedCountText());
        // Shows the currency symbol, then a space, then the two-person price text.
        tv_price.setText(" " + pricePer2Persons + data.getTwoPersonPriceText());

        // A closed branch shows "Closed" in red in place of the estimate, and the collapsed
        // subtitle says the same.
        if (!data.isAvailable()) {
            tv_delivery_time.setText("Closed");
            tv_delivery_text.setText("For Delivery");
            tv_sub_title.setText("Closed For Delivery");
            tv_delivery_time.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            tv_delivery_time.setText(data.getEstimeteTimeText());
            tv_delivery_text.setText("Est. Delivery");
            tv_sub_title.setText(data.getEstimeteTimeText() + " Est. Delivery");
            tv_delivery_time.setTextColor(getResources().getColor(R.color.color_black));
        }

        // Built after the delivery text is set, so the search title carries either the estimate or
        // "Closed".
        tv_search_title.setText("SEARCH IN " + data.getName() + " | " + tv_delivery_time.getText().toString());


        if (isValidString(data.getOffer_msg())) {
            tv_offer_des.setText(data.getOffer_msg());
            updateViewVisibitity(ll_offers, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_offers, View.GONE);
        }

        if (isValidString(data.getExtra_offer_msg())) {
            tv_extras_des.setText(data.getExtra_offer_msg());
            updateViewVisibitity(ll_extras, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_extras, View.GONE);
        }

        // The offer block hides only when both the offer and the extras messages are absent; the
        // lower dotted separator shows in that case.
        if (ll_offers.getVisibility() == View.GONE && ll_extras.getVisibility() == View.GONE) {
            updateViewVisibitity(ll_offer_main_layout, View.GONE);
            updateViewVisibitity(doted_view_offer, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_offer_main_layout, View.VISIBLE);
            updateViewVisibitity(doted_view_offer, View.GONE);
        }

        // Branches flagged none hide the veg filter entirely. Veg-only branches show the pure-veg
        // icon, non-veg-only branches show only a label, and the rest get the veg switch.
        if (data.isNone()) {
            updateViewVisibitity(lv_veg_filter, View.GONE);
            updateViewVisibitity(doted_view_offer, View.GONE);
        } else {
            updateViewVisibitity(lv_veg_filter, View.VISIBLE);
            if (data.isVegOnly()) {
                updateViewVisibitity(iv_pure_veg, View.VISIBLE);
                updateViewVisibitity(switch_veg, View.GONE);
                tv_veg.setText("PURE VEG");
                tv_title.setText("PURE VEG");
            } else {
                if (data.isNonVegOnly()) {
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
            }
        }
        tv_title.setText(data.getName());
        setFavUnFav();
    }

    /**
     * A favourite gets the filled heart tinted red. Otherwise it gets the outline heart tinted
     * with the primary color, and the text colors are reset for the logo case, which also
     * reinstalls the offset listener.
     */
    private void setFavUnFav() {
        if (data != null) {
            if (data.isFavorite()) {
                iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.favourite_icon));
                iv_favourite.setColorFilter(getResources().getColor(R.color.colorRed));
            } else {
                iv_favourite.setImageDrawable(getResources().getDrawable(R.drawable.unfavourite_icon));
                if (isValidString(data.getLogo())) {
                    iv_favourite.setColorFilter(ContextCompat.getColor(BranchDetailActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    setUpRestaurantTextColor(true);
                } else {
                    iv_favourite.setColorFilter(ContextCompat.getColor(BranchDetailActivity.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    setUpRestaurantTextColor(false);
                }

            }
        }
    }

    /**
     * White text sits over a logo header and black text otherwise. It then swaps in a fresh offset
     * listener that keeps the isLogoAvailable value it was built with.
     */
    private void setUpRestaurantTextColor(boolean isLogoAvailable) {
        if (isLogoAvailable) {
            tv_restaurant_name.setTextColor(getResources().getColor(R.color.color_white));
            tv_restaurant_des.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            tv_restaurant_name.setTextColor(getResources().getColor(R.color.color_black));
            tv_restaurant_des.setTextColor(getResources().getColor(R.color.color_black));
        }


        //Set the behavior for when appbar_layout is scrolling
        if (offsetChangedListener != null)
            app_bar_layout.removeOnOffsetChangedListener(offsetChangedListener);
        // alpha runs from 0 when the header is expanded to 1 when it is collapsed. For example, a
        // range of 400 and an offset of -100 give 0.25: the title is a quarter opaque and the
        // toolbar becomes white with alpha 64. Nothing changes while search is open.
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!isSearch) {
                    if (isLogoAvailable) {
                        float alpha = Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange());
                        ll_title_layout.setAlpha(alpha);

                        int colorFrom = getResources().getColor(R.color.color_black);
                        int colorTo = getResources().getColor(R.color.color_white);
                        int colorTo2 = getStatusBarColor();

                        // blendColors mixes black and white for the icons, and white and the
                        // branch color for the status bar, at ratio alpha. The heart keeps its red
                        // tint while the branch is a favourite.
                        int interpolatedColor = blendColors(colorFrom, colorTo, alpha);
                        int interpolatedColor2 = blendColors(colorTo, colorTo2, alpha);


                        int backgroundColor = setColorAlpha(getResources().getColor(R.color.color_white), Math.round(alpha * 255));
                        iv_back.setColorFilter(interpolatedColor);
                        if (!data.isFavorite()) {
                            iv_favourite.setColorFilter(interpolatedColor);
                        }
                        iv_search.setColorFilter(interpolatedColor);
                        setStatusBarColor(interpolatedColor2);
                        toolbar.setBackgroundColor(backgroundColor);
                        // Past the halfway point the status bar switches to dark icons for the
                        // light toolbar.
                        if (alpha > 0.5) {
                            setLightStatusBar(true);
                        } else {
                            setLightStatusBar(false);
                        }
                    } else {
                        // Without a logo only the title and toolbar fade; the icons stay black and
                        // the status bar stays white with dark icons.
                        float alpha = Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange());
                        ll_title_layout.setAlpha(alpha);


                        int backgroundColor = setColorAlpha(getResources().getColor(R.color.color_white), Math.round(alpha * 255));
                        iv_back.setColorFilter(getResources().getColor(R.color.color_black));
                        if (!data.isFavorite()) {
                            iv_favourite.setColorFilter(getResources().getColor(R.color.color_black));
                        }
                        iv_search.setColorFilter(getResources().getColor(R.color.color_black));

                        toolbar.setBackgroundColor(backgroundColor);
                        setStatusBarColor(getResources().getColor(R.color.color_white));
                        setLightStatusBar(true);
                    }
                }
            }
        };
        app_bar_layout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Uses the branch's own color code only when it has a logo; otherwise the primary color.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private int getStatusBarColor() {
        if (data != null && isValidString(data.getLogo())) {
            return Color.parseColor(data.getColor_code());
        }
        return getResources().getColor(R.color.colorPrimary);
    }
}
