/*
 * Shows one restaurant branch's menu and lets the user fill a local cart from it. The menu data
 * comes from one of two places: a serialized Example in the launching extras, or, for a deep link,
 * a branch-menu web request answered in onWebRequestResponse. Either way it lands in the shared
 * example field. The screen then shows one tab and DynamicFragment per menu category when a cat_id
 * is known, and a single DynamicFragment in second_layout otherwise. Item popups route their
 * buttons through changeCart, showAttributeConfirmationDialog and removeFromCart into addToCart
 * and the CartModelLocal kept by the base activity, after which showBottomViewCart redraws the
 * bottom bar and the open popup and broadcasts the positions recorded by notify_item.
 */
package com.app.ui.main.restauranttype.secondtype_of_restaurant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseApplication;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.model.webrequestmodel.BranchMenuRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.Utility.SavedData;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.dashboard.nearme_new.adapter.PickUp_Seducle_Adapter;
import com.app.ui.main.restauranttype.adapters.Plan_Image_Slider;
import com.app.ui.main.restauranttype.adapters.TabsWithSubFragAdapter;
import com.app.ui.main.restauranttype.fragment.DynamicFragment;
import com.app.ui.main.restauranttype.models.Example;
import com.app.ui.main.restauranttype.models.Item;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.utilities.AppDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The layout comes from getLayoutResourceId, and the BindView fields are filled by
 * ButterKnife.bind in onCreate. The popup views ll_add_layout, ll_add_cart and tv_item_count are
 * plain fields, reassigned each time showbottom_popup opens a dialog.
 */
public class MenuList_by_CategorysActivity extends AppBaseActivity {

    @BindView(R.id.pickup_seducle_rcv)
    RecyclerView pickup_seducle_rcv;
    @BindView(R.id.second_layout)
    RelativeLayout second_layout;
    private ImageView iv_back;
    private TextView tv_title;
    SliderView sliderView2;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Id of the menu category whose tab should start selected. The empty string means no category
     * was asked for, which makes handleBranchResponse show the single-fragment layout instead of
     * tabs.
     */
    String cat_id = "";

    @BindView(R.id.ll_bottom_view)
    LinearLayout ll_bottom_view;
    /**
     * These point into the most recently opened item popup, so addToCart and showBottomViewCart
     * can update that popup's quantity counter and swap between its add button and its counter.
     */
    RelativeLayout ll_add_layout;
    LinearLayout ll_add_cart;
    TextView tv_item_count;

    @BindView(R.id.tv_item_count_price)
    TextView tv_item_count_price;

    @BindView(R.id.tv_restaurant_name2)
    TextView tv_restaurant_name2;

    @BindView(R.id.ll_view_cart)
    LinearLayout ll_view_cart;

    /**
     * Built in onCreate from a string resource plus a trailing space, and used only in the bottom
     * bar's price text.
     */
    String currency_symbol="";
    /**
     * Id of the item shown in the latest popup. addToCart and showBottomViewCart parse it as a
     * long to look up that item's cart quantity.
     */
    String menu_id = "";
    /**
     * Both start at -1, meaning no list position has been recorded; showBottomViewCart broadcasts
     * only after notify_item has set both.
     */
    int Parent_position = -1, Chaild_id = -1;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_menu_list_by__categorys;
    }

    /**
     * Branch and menu data shared by the cart paths: changeCart compares its data id with the
     * stored cart's branch, and addToCart copies its id, name and coordinates into a new cart. A
     * branch-menu response replaces it.
     */
    Example example;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before anything below touches the bound fields, such as tabs,
        // viewpager or second_layout.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        tv_title = (TextView) findViewById(R.id.tv_title_left);

        // Clears any previously stored menu JSON, so a value is stored again only by the "Topics"
        // path below or by handleBranchResponse.
        SavedData.saveAllData("");

        currency_symbol = getResources().getString(R.string.currency_symbol)+" ";

        if (bundle != null) {
            try {
                tv_title.setText(""+bundle.getString("Title"));
                example = (Example) bundle.getSerializable("allData");
                initSlider2( example);
                // "Topics" asks for the untabbed layout: the whole Example goes as JSON to one
                // DynamicFragment placed in second_layout, and the tab strip and pager are hidden.
                if (bundle.getString("Check") != null && bundle.getString("Check").equals("Topics")) {
                    Gson gson = new Gson();
                    ErrorMessage.E("Menu List>>"+gson.toJson(example, Example.class));
                    tabs.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);
                    second_layout.setVisibility(View.VISIBLE);

                    Bundle bundle1 = new Bundle();
                    // The same JSON is both saved through SavedData and passed in the fragment's
                    // arguments under "List".
                    SavedData.saveAllData(gson.toJson(example, Example.class));
                    bundle1.putString("Check", "Topics");
                    bundle1.putInt("Position", 0);
                    bundle1.putString("List", gson.toJson(example, Example.class));
                    DynamicFragment newFrg = new DynamicFragment();
                    newFrg.setArguments(bundle1);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.second_layout, newFrg);
                    fragmentTransaction.commit();
                } else {
                    ErrorMessage.E("if is not working");
                    // Outside the "Topics" case, a launch without a cat_id extra builds no menu
                    // layout from the extras; only the deep-link path further down can still fill
                    // the screen.
                    if (bundle.getString("cat_id") != null) {
                        cat_id = bundle.getString("cat_id");
                        ErrorMessage.E("if is not working${cat_id}" + cat_id);
                        try {
                            List<Fragment> fragmentList = new ArrayList<>();
                            // Index of the tab to open first. It stays 0 when no menu id matches
                            // cat_id, and when several match the last one wins because the loop
                            // keeps overwriting it. For menu ids "7", "9", "11" and cat_id "9" it
                            // ends at 1.
                            int temp = 0;
                            for (int i = 0; i < example.getData().getMenus().size(); i++) {
                                tabs.addTab(tabs.newTab().setText(example.getData().getMenus().get(i).getName()));
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("Position", i);
                                bundle1.putSerializable("AllData", example.getData().getMenus().get(i));
                                // Each fragment gets its index and its own menu object, so tab i
                                // and page i always describe the same menu.
                                fragmentList.add(Fragment.instantiate(this, DynamicFragment.class.getName(), bundle1));
                                if (!cat_id.equals("")) {
                                    if (cat_id.equals(example.getData().getMenus().get(i).getId()))
                                        temp = i;
                                }
                            }
                            // The adapter receives the fragments and the menus in the same order
                            // as the tabs added above, keeping pages and tabs aligned.
                            TabsWithSubFragAdapter adapter = new TabsWithSubFragAdapter(this, getSupportFragmentManager()
                                    , fragmentList, example.getData().getMenus());
                            viewpager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // The tab listener that moves the pager is only attached further down,
                            // so selecting the tab here does not move the pager and its position
                            // is set explicitly on the next line.
                            TabLayout.Tab tabAt = tabs.getTabAt(temp);
                            tabAt.select();
                            viewpager.setCurrentItem(tabAt.getPosition());

                        } catch (Exception e) {
                            ErrorMessage.E("Exception>>"+e.toString());
                        }
                    }
                }
            } catch (Exception e) {
                ErrorMessage.E("Exception"+e.toString());
            }
        }

        // This runs after the extras have been handled, so a signed-out user may have the menu
        // built before being sent to login.
        try {
            // With no signed-in user the title is cleared and the login screen opened, and no
            // deep-link request is made.
            if (getUserModel() == null) {
                tv_title.setText("");
                goToLoginActivity(null);
            } else {
                // Only a launch carrying link data triggers a request; a plain launch relies on
                // the extras handled above.
                Uri uri = getIntent().getData();
                if (uri != null) {
                    tv_title.setText("");
                    ErrorMessage.E("uri>>>>" + uri.toString());
                    String deepLinkUrl = uri.toString();
                    // Takes the text between "store_id:" and the next "&" as the branch, and
                    // everything after "cat_id:" as the category. For a link ending in
                    // store_id:12&cat_id:5 this gives storeId "12" and cat_id "5", so branch 12 is
                    // requested and tab "5" opens when it answers.
                    String storeId = deepLinkUrl.split("store_id:")[1].split("&")[0].toString();
                    ErrorMessage.E("storeId>>" + storeId);
                    cat_id = (deepLinkUrl.split("cat_id:")[1]);
                    ErrorMessage.E("catId>>" + cat_id);
                    getBranchMenu(Long.parseLong(storeId));
                }
            }
        }catch (Exception e){
            // Any failure above lands here, for example a link without "store_id:", where split
            // leaves no element at index 1, or an id that is not a number.
            ErrorMessage.E("Exception>>"+e.toString());
            // Fallback: the branch id is the last path segment of the link
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String deepLinkUrl = uri.toString();
                    String[] parts = deepLinkUrl.split("/");
                    // For a link whose path ends in "/menu/42", the last element after splitting
                    // on "/" is "42", which becomes the branch id.
                    String lastWord = parts[parts.length - 1];
                    // Reset because the first attempt may already have set cat_id; left empty, the
                    // response is shown in the single-fragment layout.
                    cat_id = "";
                    getBranchMenu(Long.parseLong(lastWord));
                }
            }catch (Exception e1){
                ErrorMessage.E("Exception>>"+e1.toString());
            }
        }

        // Keeps the tab strip in step with swipes, while the tab listener below moves the pager
        // when a tab is tapped.
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.getTabAt(position).select();
            }
        });

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                ErrorMessage.E("Position"+tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Opens the cart screen with no extras.
        ll_view_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCartActivity(null);
            }
        });

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
    }

    /**
     * Opens a full-screen dialog with one menu item's details, images and cart controls. It stores
     * the item id in menu_id and points the shared popup fields at this dialog's views, so later
     * cart updates redraw this popup. Touches outside do not close it.
     */
    public void showbottom_popup(Item customerList) {
        menu_id = customerList.getId();
        final Dialog bottomSheetDialog = new Dialog(MenuList_by_CategorysActivity.this);
        bottomSheetDialog.setContentView(R.layout.item_detail_popup);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Copies the window's current attributes and only changes width and height to
        // MATCH_PARENT, so the dialog fills the screen and keeps its other window settings.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = bottomSheetDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        TextView tv_product_name = (TextView) bottomSheetDialog.findViewById(R.id.tv_product_name);
        TextView tv_product_price = (TextView) bottomSheetDialog.findViewById(R.id.tv_product_price);
        TextView tv_product_describtion = (TextView) bottomSheetDialog.findViewById(R.id.tv_product_describtion);
        TextView tv_customizable = (TextView) bottomSheetDialog.findViewById(R.id.tv_customizable);
        tv_item_count = (TextView) bottomSheetDialog.findViewById(R.id.tv_item_count);
        SliderView recycler_view_slider1_lib = bottomSheetDialog.findViewById(R.id.recycler_view_slider1_lib);

        ll_add_layout =  bottomSheetDialog.findViewById(R.id.ll_add_layout);
        ll_add_cart =  bottomSheetDialog.findViewById(R.id.ll_add_cart);
        ImageView iv_decrese =  bottomSheetDialog.findViewById(R.id.iv_decrese);
        ImageView iv_increase =  bottomSheetDialog.findViewById(R.id.iv_increase);


        tv_product_name.setText(""+customerList.getName());
        // Uses the raw currency resource, without the trailing space that currency_symbol adds, so
        // the price follows the symbol directly.
        tv_product_price.setText(""+getResources().getString(R.string.currency_symbol)+customerList.getPrice());
        tv_product_describtion.setText(""+customerList.getDescription());
        // Only the exact string "Y" counts as customizable. A null or any other value hides the
        // label without throwing, because equals is called on the literal.
        if ("Y".equals(customerList.getIsCustomizable())){
           tv_customizable.setVisibility(View.VISIBLE);
        }else {
            tv_customizable.setVisibility(View.GONE);
        }

        // The image slider pages through the item's image array.
        recycler_view_slider1_lib.setSliderAdapter(new Plan_Image_Slider(this, customerList.getImageArray()));

        recycler_view_slider1_lib.setAutoCycleDirection(2);
        recycler_view_slider1_lib.setIndicatorAnimation(IndicatorAnimationType.NONE); //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        recycler_view_slider1_lib.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // This later call replaces the direction set above, so 0 is the one in effect when
        // auto-cycling starts.
        recycler_view_slider1_lib.setAutoCycleDirection(0);
        recycler_view_slider1_lib.setScrollTimeInSec(4); //set scroll delay in seconds :
        recycler_view_slider1_lib.setAutoCycle(true);
        recycler_view_slider1_lib.startAutoCycle();
        recycler_view_slider1_lib.setIndicatorVisibility(false);

        // The add button goes through changeCart, which checks the cart's branch and asks for
        // customizations before anything is stored.
        ll_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCart(customerList, null);
            }
        });

        iv_decrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes after every decrease, whether the cart removed a unit or asked
                // to continue in the cart screen.
                removeFromCart(customerList);
                bottomSheetDialog.dismiss();
            }
        });

        iv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string "null" tells addToCart to fall back to one unit.
                // showAttributeConfirmationDialog then decides whether to repeat an existing
                // customization or ask for a new one.
                customerList.setSet_quantity("null");
                showAttributeConfirmationDialog(customerList);
            }
        });

        // The starting count is the cart's quantity for this item id, or 0 without a cart. A count
        // of 0 shows the add button; anything else shows the counter.
        CartModelLocal cartModelLocal = getCartModelLocal();
        long qtt = 0;

        if(cartModelLocal != null){
            qtt = cartModelLocal.getMenuQuantity(Long.parseLong(customerList.getId()));

        }

        tv_item_count.setText(String.valueOf(qtt));

        if (qtt == 0) {
            ll_add_cart.setVisibility(View.GONE);
            ll_add_layout.setVisibility(View.VISIBLE);
        } else {
            ll_add_cart.setVisibility(View.VISIBLE);
            ll_add_layout.setVisibility(View.GONE);
        }


        tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Typing a quantity is offered only for items that are not customizable; for
                // customizable ones the tap does nothing.
                if (!"Y".equals(customerList.getIsCustomizable())){
                    final Dialog bottomSheetDialog6 = new Dialog(MenuList_by_CategorysActivity.this);
                    bottomSheetDialog6.setContentView(R.layout.edit_count_popup);
                    bottomSheetDialog6.setCanceledOnTouchOutside(false);
                    bottomSheetDialog6.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams layoutParams5 = new WindowManager.LayoutParams();
                    Window window6 = bottomSheetDialog6.getWindow();
                    layoutParams5.copyFrom(window6.getAttributes());
                    layoutParams5.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams5.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window6.setAttributes(layoutParams5);

                    TextView stock_count_tv = (TextView) bottomSheetDialog6.findViewById(R.id.stock_count_tv);
                    Button submit_btn = (Button) bottomSheetDialog6.findViewById(R.id.submit_btn);
                    EditText product_count_etv = (EditText) bottomSheetDialog6.findViewById(R.id.product_count_etv);
                    ImageButton imageButton_cancel = (ImageButton) bottomSheetDialog6.findViewById(R.id.cancel_btn);

                    imageButton_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheetDialog6.dismiss();
                        }
                    });

                    submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty field is refused with a toast. Any other text becomes
                            // set_quantity, which addToCart later parses as a long, so "4" becomes
                            // a quantity of 4.
                            if (!product_count_etv.getText().toString().equals("")) {
                                bottomSheetDialog6.dismiss();
                                customerList.setSet_quantity(""+product_count_etv.getText().toString());
                                showAttributeConfirmationDialog(customerList);


                            } else {
                                ErrorMessage.T(MenuList_by_CategorysActivity.this, "Please Add Quantity first !");
                            }
                        }
                    });

                    product_count_etv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Checks the number of characters typed, not the numeric value. "25"
                            // has length 2 and enables submit, while a 100-character entry
                            // disables it and greys the button.
                            if (product_count_etv.getText().toString().length() < 100) {
                                submit_btn.setEnabled(true);
                                submit_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            } else {
                                submit_btn.setEnabled(false);
                                submit_btn.setBackgroundColor(getResources().getColor(R.color.secondry_text));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    bottomSheetDialog6.show();
                }


            }
        });


        bottomSheetDialog.show();

    }


    /******************** Add to Cart ******************/
    public void changeCart(Item items, CartModelLocal.Item cartItem) {
        // Routes an add request. A cart from another branch triggers the replace dialog and stops
        // here. Otherwise customizable items open the attribute dialog, with cartItem passed along
        // when editing an existing line, and plain items go straight to addToCart. The Item is
        // copied into a MenuModel by a JSON round trip, so only fields whose JSON names match
        // carry over.
        Gson gson = new Gson();
        MenuModel customerList = gson.fromJson(gson.toJson(items), MenuModel.class);

        CartModelLocal oldCart = getCartModelLocal();

        // The branch is identified by the numeric form of example's data id; a stored cart for any
        // other branch is not mixed with this one.
        if (oldCart != null && oldCart.getBranch_id() != Long.parseLong(example.getData().getId())) {
            showBranchChangeConfirmationDialog(customerList);
            return;
        }

        if (customerList.isCustomizable()) {
            showAttributeDialog(customerList, cartItem);
        } else {
            addToCart(customerList);
        }





    }

    /**
     * Adds a cart line built from menuModel, creating the cart from example's branch data if none
     * exists. It then saves the cart and redraws the bottom bar and the open popup. A null
     * menuModel does nothing.
     */
    public void addToCart(MenuModel menuModel) {
        if (menuModel != null) {
            CartModelLocal.Item item = new CartModelLocal.Item(menuModel);


            try {
                // The quantity rule: a null or "null" set_quantity gives 1, an empty string leaves
                // the Item's own default, and other text is parsed, so "3" gives 3. A parse
                // failure is swallowed and also leaves the default.
                if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("null")) {
                    if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("")) {
                        item.setQuantity(Long.parseLong(menuModel.getSet_quantity()));
                    }
                } else {
                    item.setQuantity(1);
                }
            } catch (Exception ex) {

            }


            ErrorMessage.E("addToCart>><<>>" + item.getQuantity());


            CartModelLocal cartModelLocal = getCartModelLocal();

            // A first cart takes branch id, name and coordinates from example, so its id, latitude
            // and longitude must parse here; these parses are outside any try block.
            if (cartModelLocal == null) {
                cartModelLocal = new CartModelLocal();
                cartModelLocal.setBranch_id(Long.parseLong(example.getData().getId()));
                cartModelLocal.setBranch_name(example.getData().getName());
                cartModelLocal.setIs_nonveg("Y");
                cartModelLocal.setSet_quantity(menuModel.getSet_quantity());
                cartModelLocal.setLat(Double.parseDouble(example.getData().getLatitude()));
                cartModelLocal.setLng(Double.parseDouble(example.getData().getLongitude()));
                cartModelLocal.getMenus().add(item);
            } else {
                try {
                    // On an existing cart, set_quantity is copied only when it is neither null,
                    // "null" nor empty; the line itself is added through addMoreMenu.
                    if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("null")) {
                        if (menuModel.getSet_quantity() != null && !menuModel.getSet_quantity().equals("")) {
                            cartModelLocal.setSet_quantity(menuModel.getSet_quantity());
                        }
                    }
                } catch (Exception ex) {
                }
                cartModelLocal.addMoreMenu(item);
            }

            // The cart is stored before the redraw, so showBottomViewCart and the quantity lookup
            // below read the updated cart.
            setCartModelLocal(cartModelLocal);

            showBottomViewCart();
            // Repeats the popup refresh for the item in menu_id. Any exception here, such as an
            // empty menu_id, is swallowed and the stored cart stays as saved.
            try {
                long qtt = 0;
                CartModelLocal cartModelLocal1 = getCartModelLocal();
                if(cartModelLocal1 != null){
                    qtt = cartModelLocal1.getMenuQuantity(Long.parseLong(menu_id));
                }
                ErrorMessage.E("menu_id"+menu_id+"<>"+qtt);
                tv_item_count.setText(String.valueOf(qtt));

                if (qtt == 0) {
                    ll_add_cart.setVisibility(View.GONE);
                    ll_add_layout.setVisibility(View.VISIBLE);
                } else {
                    ll_add_cart.setVisibility(View.VISIBLE);
                    ll_add_layout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Redraws the bottom bar from the stored cart and hides it when there is none. Cart changes,
     * onResume and onPause all call it, so the bar follows the latest stored cart.
     */
    private void showBottomViewCart() {
        CartModelLocal cartModelLocal = getCartModelLocal();

        if (cartModelLocal == null) {
            ll_bottom_view.setVisibility(View.GONE);
        } else {
            AppDetails.getActionBarHeight(MenuList_by_CategorysActivity.this);

            // The text is the total quantity, then " Item | ", then currency_symbol and the cart's
            // price text; with 3 units it starts "3 Item | ".
            tv_item_count_price.setText(cartModelLocal.getTotal_quantity() + " Item | " + currency_symbol + cartModelLocal.getTotalPriceText());
            tv_restaurant_name2.setText("From: " + cartModelLocal.getBranch_name());
            ll_bottom_view.setVisibility(View.VISIBLE);
        }

        try {
            ErrorMessage.E("Parent_position" + Parent_position + "<Chaild_id>" + Chaild_id);
            // Both positions are sent as strings under the action "addToCart_cat", so receivers
            // have to parse them back. Once notify_item has set them, every later call sends the
            // same pair again.
            if (Parent_position != -1 && Chaild_id != -1) {
                Intent intent = new Intent("addToCart_cat");
                intent.putExtra("Parent_position", "" + Parent_position);
                intent.putExtra("Chaild_id", "" + Chaild_id);
                // LocalBroadcastManager delivers only to receivers registered inside this app
                // process.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception ex) {

        }

        // The same popup refresh as in addToCart, so removals and forced re-adds also update the
        // open popup's counter and buttons.
        try {
            long qtt = 0;
            CartModelLocal cartModelLocal1 = getCartModelLocal();
            if(cartModelLocal1 != null){
                qtt = cartModelLocal1.getMenuQuantity(Long.parseLong(menu_id));
            }
            ErrorMessage.E("menu_id"+menu_id+"<>"+qtt);
            tv_item_count.setText(String.valueOf(qtt));

            if (qtt == 0) {
                ll_add_cart.setVisibility(View.GONE);
                ll_add_layout.setVisibility(View.VISIBLE);
            } else {
                ll_add_cart.setVisibility(View.VISIBLE);
                ll_add_layout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Starts the cart screen with the alpha fade transition; extras are attached only when a
     * bundle is given.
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
     * Asks whether to empty a cart that belongs to another branch. The message names the cart's
     * branch and the application's current branch model, or an empty name when that model is
     * unset. Yes stores a fresh empty cart and then continues as changeCart would; No only closes.
     */
    private void showBranchChangeConfirmationDialog(final MenuModel menuModel) {
        Bundle bundle = new Bundle();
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
                        // The empty cart is stored before adding, so the following steps no longer
                        // see the other branch's lines.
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
     * Opens the customization picker with the item as JSON under "DATA" and, when editing, the
     * existing cart line under "DATA2". The MenuModel picked there goes to addToCart.
     */
    private void showAttributeDialog(MenuModel menuModel, final CartModelLocal.Item cartItem) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(menuModel));
        if (cartItem != null) {
            bundle.putString("DATA2", new Gson().toJson(cartItem));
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

    /******************** Remove From Cart ******************/
    public void removeFromCart(Item item) {
        // Removes one unit through the cart's removeMenu and redraws on success. When removeMenu
        // returns false the user is offered the cart screen instead. Without a stored cart nothing
        // happens.
        Gson gson = new Gson();
        MenuModel menuModel = gson.fromJson(gson.toJson(item), MenuModel.class);

        if (menuModel != null) {
            CartModelLocal cartModelLocal = getCartModelLocal();
            if (cartModelLocal != null) {
                if (cartModelLocal.removeMenu(menuModel)) {
                    setCartModelLocal(cartModelLocal);
                    showBottomViewCart();
                } else {
                    showRemoveMenuConfirmationDialog();
                }
            }
        }
    }

    /**
     * Yes leads to the cart screen; No only closes the dialog.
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

    /******************** Add to Cart ******************/
    public void showAttributeConfirmationDialog(Item item_new) {
        // Items that are not customizable go straight to changeCart. Customizable ones need a
        // stored cart that already holds a line for this item: the line's position is looked up,
        // and the dialog offers to add more of it or to pick new customizations.
        Gson gson = new Gson();
        final MenuModel item = gson.fromJson(gson.toJson(item_new), MenuModel.class);
        if (!item.isCustomizable()) {
            changeCart(item_new,null);
            return;
        }
        Log.e("TAG",new Gson().toJson(item));
        CartModelLocal cartModelLocal = getCartModelLocal();
        final CartModelLocal finalCartModelLocal = cartModelLocal;
        CartModelLocal.Item temp = new CartModelLocal.Item(item);
        // The position is taken once, so whatever the dialog answers applies to the line found
        // here.
        final int menuPosition = finalCartModelLocal.getMenuPosition(temp);
        final CartModelLocal.Item finalItem = finalCartModelLocal.getMenus().get(menuPosition);
        Log.e("TAG",new Gson().toJson(finalItem));
        Bundle bundle = new Bundle();
        bundle.putString("DATA1", new Gson().toJson(finalItem));
        AttributeConfirmationDialog dialog = AttributeConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean add) {
                if (add) {
                    // Adds to the cart line at the position found above without reopening the
                    // picker, then saves and redraws.
                    finalCartModelLocal.addMoreMenuForce(menuPosition);
                    setCartModelLocal(finalCartModelLocal);
                    showBottomViewCart();
                } else {
                    // Reopens the picker through changeCart, passing the existing line along with
                    // the item.
                    changeCart(item_new,finalItem);
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    @Override
    public WebRequestHelper getWebRequestHelper() {
        // Requests go through the helper held by the application instance.
        return AppBaseApplication.getInstance().getWebRequestHelper();
    }

    /**
     * Records which list row and inner item last changed, for the broadcast sent by
     * showBottomViewCart.
     */
    public void notify_item(int position, int id_inner) {
        Parent_position = position;
        Chaild_id = id_inner;
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Redraws when returning from other screens, such as the cart, where the stored cart
            // may have changed.
            showBottomViewCart();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Redraws again on pause, with any exception ignored as in onResume.
            showBottomViewCart();
        } catch (Exception ex) {

        }
    }

    /**
     * Shows a slider of service labels: "Pickup" when is_pickup is "Y" and "Seducle" when
     * is_schedule is "Y". The slider is hidden when neither flag holds. A null flag throws inside
     * the try, which is ignored and leaves the slider as it was.
     */
    private void initSlider2(Example msg_lsit) {
        try {



            ArrayList<String> pickup_list = new ArrayList<>();
            if(msg_lsit.getData().getIs_pickup().equals("Y")){
                pickup_list.add("Pickup");
            }
            if(msg_lsit.getData().getIs_schedule().equals("Y")){
                pickup_list.add("Seducle");
            }


            //noinspection ConstantConditions
            sliderView2 = findViewById(R.id.recycler_view_slider2_lib);

            if(pickup_list.size() > 0){
                PickUp_Seducle_Adapter adapter = new PickUp_Seducle_Adapter( this,pickup_list);
                sliderView2.setSliderAdapter(adapter, true);
                sliderView2.setIndicatorAnimation(IndicatorAnimationType.NONE); //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
                sliderView2.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                sliderView2.setAutoCycleDirection(0);
                sliderView2.setScrollTimeInSec(4); //set scroll delay in seconds :
                sliderView2.setAutoCycle(true);
                sliderView2.startAutoCycle();
                sliderView2.setIndicatorVisibility(false);
                updateViewVisibitity(sliderView2, View.VISIBLE);
            }else {
                updateViewVisibitity(sliderView2, View.GONE);
            }



        } catch (Exception ex) {

        }
    }



    /**
     * Parses the "DATA" extra as a BranchModel. It returns null when the intent has no extras, and
     * Gson also yields null when that string is absent.
     */
    public BranchModel getBranchModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return new Gson().fromJson(bundle.getString("DATA"), BranchModel.class);
        }
        return null;
    }


    /**
     * Requests the menu for the given branch using the saved location's coordinates, with the
     * answer arriving in onWebRequestResponse. With no saved location it returns without a request
     * and without a progress bar.
     */
    private void getBranchMenu(long id) {
        AddressModel addressModel = getLocationModel();
        if(addressModel == null){
            return;
        }

        BranchMenuRequestModel requestModel = new BranchMenuRequestModel();
        requestModel.branch_id = id;
        requestModel.lat = addressModel.getLatitude();
        requestModel.lng = addressModel.getLongitude();

        displayProgressBar(false);
        getWebRequestHelper().getbranch_menus_view2(requestModel, this);
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A 401 reply gets no handling here beyond what the base class does in the super call.
        if (webRequest.getResponseCode() == 401) {

        } else {
            // Only the branch-menu request id is handled; other ids are ignored.
            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_BRANCH_MENUS_VIEW2:
                    handleBranchResponse(webRequest);
                    break;
            }
        }

    }

    /**
     * Replaces example with the parsed response and lays out the screen as onCreate does. When
     * cat_id is non-empty it builds tabs with the matching tab selected; otherwise it shows the
     * single "Topics" fragment and saves the same JSON through SavedData.
     */
    private void handleBranchResponse(WebRequest webRequest) {

        try {
            // The progress bar is dismissed first and on its own, so a parse failure below cannot
            // leave it showing.
            dismissProgressBar();
        }catch (Exception e){

        }
        try {
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            ErrorMessage.E("Menu Size 1>"+jsonObject.toString());

            Gson gson = new Gson();
            // From here on every cart operation uses this branch's id, name and coordinates.
            example = gson.fromJson(jsonObject.toString(),Example.class);
            ErrorMessage.E("Menu Size 1>"+(example.getData().getBannerCategory() == null ? 0 : example.getData().getBannerCategory().size()));

            try {
                ErrorMessage.E("Menu Size 1>"+example.getData().getMenus().size());

            tv_title.setText(""+example.getData().getName());
            initSlider2( example);
            if (cat_id != null && !cat_id.equals("")) {
                ErrorMessage.E("if is not working");
                ErrorMessage.E("if is not working${cat_id}" + cat_id);
                try {
                    List<Fragment> fragmentList = new ArrayList<>();
                    int temp = 0;
                    // Tabs and selection follow the same rule as in onCreate: the last menu whose
                    // id equals cat_id is opened, otherwise the first.
                    for (int i = 0; i < example.getData().getMenus().size(); i++) {
                        tabs.addTab(tabs.newTab().setText(example.getData().getMenus().get(i).getName()));
                        Bundle bundle = new Bundle();
                        bundle.putInt("Position", i);
                        bundle.putSerializable("AllData", example.getData().getMenus().get(i));
                        fragmentList.add(Fragment.instantiate(this, DynamicFragment.class.getName(), bundle));
                        if (!cat_id.equals(""))
                            if (cat_id.equals(example.getData().getMenus().get(i).getId()))
                                temp = i;
                    }

                    TabsWithSubFragAdapter adapter = new TabsWithSubFragAdapter(this, getSupportFragmentManager(), fragmentList
                            , example.getData().getMenus());
                    viewpager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    TabLayout.Tab tabAt = tabs.getTabAt(temp);
                    tabAt.select();
                    viewpager.setCurrentItem(tabAt.getPosition());
                } catch (Exception e) {
                    ErrorMessage.E("Exception>>"+e.toString());
                }
            } else {
                // With no category requested, the whole Example goes as JSON to one
                // DynamicFragment in second_layout, as in the "Topics" case of onCreate.
                ErrorMessage.E("Menu List>>"+gson.toJson(example, Example.class));
                tabs.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
                second_layout.setVisibility(View.VISIBLE);

                Bundle bundle1 = new Bundle();
                SavedData.saveAllData(gson.toJson(example, Example.class));
                bundle1.putString("Check", "Topics");
                bundle1.putInt("Position", 0);
                bundle1.putString("List", gson.toJson(example, Example.class));
                DynamicFragment newFrg = new DynamicFragment();
                newFrg.setArguments(bundle1);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.second_layout, newFrg);
                fragmentTransaction.commit();
            }

            } catch (Exception ex) {
                ErrorMessage.E("Exception 1>"+ex.toString());
            }
        } catch (Exception ex) {
            ErrorMessage.E("Exception 3>"+ex.toString());
        }
    }

    private void goToLoginActivity(Bundle bundle) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Login is opened for a result under request code 104, with the same fade transition as
        // the cart screen.
        startActivityForResult(intent, 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
