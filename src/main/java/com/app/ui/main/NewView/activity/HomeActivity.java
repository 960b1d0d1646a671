/*
 * Runs the app's main screen: a five-page ViewPager kept in step with a bottom navigation bar and
 * a row of five tab indicators, plus a fragment container that covers the pager for pushed
 * screens. Pages and popups call into its local cart flow. changeCart picks a branch-replace
 * prompt, an attribute dialog or a direct addToCart, and each stored change is mirrored in the
 * bottom cart bar and in any open item popup. Web responses for the home settings and the refer
 * request arrive through onWebRequestResponse. The settings can raise forced-update or closed-app
 * dialogs, and the refer reply supplies the text that sendMessage shares.
 */
package com.app.ui.main.NewView.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.model.SettingGlobalModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.NotificationInboxRequestModel;
import com.app.ui.MyApplication;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.main.NewView.fragments.FoodFragment;
import com.app.ui.main.NewView.fragments.HomeFragment;
import com.app.ui.main.NewView.fragments.InstaMartFragment;
import com.app.ui.main.NewView.fragments.MinibarFragment;
import com.app.ui.main.NewView.models.Instamart.Example;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.dashboard.account.AccountFragment;
import com.app.ui.main.dashboard.account.profile.NewMyOrderActivity;
import com.app.ui.main.dashboard.nearme.ClosedAppDialog;
import com.app.ui.main.dashboard.nearme.dialog.ForcedUpdateAppDialog;
import com.app.ui.main.genie.GenieHomeFragment;
import com.app.ui.main.notification.NotificationActivity;
import com.app.ui.main.restauranttype.adapters.Plan_Image_Slider;
import com.app.ui.main.restauranttype.models.Item;
import com.app.ui.offers.OffersActivity;
import com.bumptech.glide.Glide;
import com.rest.WebRequestConstants;
import com.solrovan.ActivityHomeBinding;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.UserSettingsManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvador.chat.activity.ChatRoomActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.tuyenmonkey.mkloader.MKLoader;
import com.utilities.AppDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup order matters: initializeComponent creates the binding that nearly every other method
 * reads, so no view code here may run before it.
 */
public class HomeActivity extends AppBaseActivity {
    /**
     * Created in initializeComponent through data binding; every view access below goes through
     * it.
     */
    ActivityHomeBinding binding;
    /**
     * Static, so one value is shared by every instance of the class and can be read without a
     * reference to this activity. change() overwrites it, and each tab switch resets it to an
     * empty string.
     */
    public static String StoreID = "";
    /**
     * Static like StoreID and written together with it by change(); tab selection and page changes
     * always set it back to false.
     */
    public static boolean eventFromSlider = false;
    /**
     * This field and the four fragment fields below it are filled only by the add...Fragment
     * methods, which push them into the fragment container. The pages built in setupViewPager are
     * separate instances.
     */
    HomeFragment homeFragment;
    FoodFragment foodFragment;
    InstaMartFragment instaMartFragment;
    MinibarFragment minibarFragment;
    GenieHomeFragment genieFragment;
    AccountFragment accountFragment;
    /**
     * Holds the five pager pages in the index order that the tab listener, onPageSelected and
     * changeIndex rely on.
     */
    private ViewPagerAdapter1 adapter;
    /**
     * The single wait dialog; displayProgressBar dismisses the previous one before replacing this
     * reference.
     */
    private Dialog alertDialogProgressBar;
    /**
     * This view, ll_add_cart, ll_add_layout and tv_customizable belong to the most recent item
     * popup from showbottom_popup and stay null until one opens. showBottomViewCart checks them
     * for null before updating, and nothing clears them when the popup closes.
     */
    TextView tv_item_count;
    LinearLayout ll_add_cart;
    RelativeLayout ll_add_layout;
    /**
     * Id of the item shown in the latest popup, parsed as a long by showBottomViewCart; while it
     * is empty that parse fails and the popup refresh is skipped.
     */
    String menu_id = "";
    /**
     * Empty until add_genie_id is called; get_genie_id reports that empty state as "0".
     */
    String genie_id = "";
    TextView tv_customizable;

    public void add_genie_id(String genie_id) {
        this.genie_id = genie_id;
    }

    /**
     * Maps the empty id to "0": before any add_genie_id call this returns "0", and after
     * add_genie_id("12") it returns "12".
     */
    public String get_genie_id() {
        if (!genie_id.equals("")) {
            return genie_id;
        } else {
            return "0";
        }
    }

    /**
     * Maps each tab id to pager page 0 to 4 in the order setupViewPager adds the pages. Each case
     * clears the slider store state, moves the indicator and hides the cart bar. Returning false
     * for any other id leaves the bar's selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.tab_home:
                    change(false, "");
                    changeIndex(0);
                    binding.vpMain.setCurrentItem(0);
                    binding.llBottomView.setVisibility(View.GONE);
                    return true;
                case R.id.tab_food:
                    change(false, "");
                    changeIndex(1);
                    binding.vpMain.setCurrentItem(1);
                    binding.llBottomView.setVisibility(View.GONE);
                    return true;
                case R.id.tab_instamart:
                    change(false, "");
                    changeIndex(2);
                    binding.vpMain.setCurrentItem(2);
                    binding.llBottomView.setVisibility(View.GONE);
                    return true;
                case R.id.tab_mini_bar:
                    change(false, "");
                    changeIndex(3);
                    binding.vpMain.setCurrentItem(3);
                    binding.llBottomView.setVisibility(View.GONE);
                    return true;

                case R.id.tab_genie:
                    change(false, "");
                    changeIndex(4);
                    binding.vpMain.setCurrentItem(4);
                    binding.llBottomView.setVisibility(View.GONE);
                    return true;
            }

            return false;
        }
    };

    /**
     * Both requests are sent with this activity as the listener, so their replies come back
     * through the web request callbacks.
     */
    private void getAddressList() {
        getWebRequestHelper().getAddress(this);
        getWebRequestHelper().getLatestUnreviewOrders(this);
    }

    /**
     * Besides building the layout, this starts the refer, address and unreviewed-order requests,
     * so each creation of the activity sends them again.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        binding = (ActivityHomeBinding) DataBindingUtil.setContentView(this, R.layout.activity_home);
        binding.navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        setupViewPager(binding.vpMain);
        callReferFriendApi();
        // Mirrors a swipe back onto the bottom bar. setSelectedItemId runs the tab listener, which
        // asks the pager for the page it already shows; ViewPager does nothing in that case, so
        // the two listeners do not call each other in a loop.
        binding.vpMain.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("position", "" + position);
                change(false, "");
                if (position == 0) {
                    binding.navView.setSelectedItemId(R.id.tab_home);
                    changeIndex(0);
                    binding.llBottomView.setVisibility(View.GONE);
                } else if (position == 1) {
                    binding.navView.setSelectedItemId(R.id.tab_food);
                    changeIndex(1);
                    binding.llBottomView.setVisibility(View.GONE);
                } else if (position == 2) {
                    binding.navView.setSelectedItemId(R.id.tab_instamart);
                    changeIndex(2);
                    binding.llBottomView.setVisibility(View.GONE);
                } else if (position == 3) {
                    binding.navView.setSelectedItemId(R.id.tab_mini_bar);
                    changeIndex(3);
                    binding.llBottomView.setVisibility(View.GONE);
                } else if (position == 4) {
                    binding.navView.setSelectedItemId(R.id.tab_genie);
                    changeIndex(4);
                    binding.llBottomView.setVisibility(View.GONE);
                }
            }
        });

        // The cart bar's button opens the cart screen with no extras.
        binding.llViewCart.setOnClickListener(v -> goToCartActivity(null));
        getAddressList();


        // Facebook SDK setup with debug logging for app events, auto init and advertiser id
        // collection. Any exception it throws is swallowed so the screen still opens.
        try {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            UserSettingsManager.setAdvertiserIDCollectionEnabled(true);


        } catch (Exception e) {
        }

    }

    /**
     * Writes the static StoreID and eventFromSlider through this, so the values are seen by every
     * reader of the class. Tab changes call it with (false, "").
     */
    public void change(boolean eventFromSlider, String StoreID) {
        this.eventFromSlider = eventFromSlider;
        this.StoreID = StoreID;
    }

    /**
     * Selecting the tab runs the tab listener, which already clears the slider state, hides the
     * cart bar and moves the pager. Positions outside 0 to 4 select no tab and leave the
     * indicators alone, and ViewPager clamps the page to its range.
     */
    public void showFragment(int position) {
        ErrorMessage.E("showFragment>>>>>" + position);
        if (position == 0) {
            binding.navView.setSelectedItemId(R.id.tab_home);
        } else if (position == 1) {
            binding.navView.setSelectedItemId(R.id.tab_food);
        } else if (position == 2) {
            binding.navView.setSelectedItemId(R.id.tab_instamart);
        } else if (position == 3) {
            binding.navView.setSelectedItemId(R.id.tab_mini_bar);
        } else if (position == 4) {
            binding.navView.setSelectedItemId(R.id.tab_genie);
        }
        changeIndex(position);
        binding.vpMain.setCurrentItem(position);

    }

    /**
     * bundle may be null, in which case CartActivity gets no extras; the alpha animations replace
     * the default transition.
     */
    public void goToCartActivity(Bundle bundle) {
        Intent intent = new Intent(HomeActivity.this, CartActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Does nothing when the container's top fragment is already an AccountFragment. Otherwise it
     * reuses the cached instance so repeated opens share one fragment, and changeFragment pushes
     * it onto the back stack.
     */
    public void addAccountFragment() {
        if (getLatestFragment(R.id.fragment_container) instanceof AccountFragment) {
            return;
        }
        if (accountFragment == null) {
            accountFragment = new AccountFragment();
        }
        changeFragment(accountFragment, true, true, 0, false);
    }

    /**
     * The add order fixes each page's index, from 0 for HomeFragment to 4 for GenieHomeFragment,
     * which must match the tab ids in the listeners and the genie check in onResume. An offscreen
     * limit of 2 keeps up to two pages on each side of the current one attached.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter1(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment(), "");
        adapter.addFragment(new FoodFragment(), "");
        adapter.addFragment(new InstaMartFragment(), "");
        adapter.addFragment(new MinibarFragment(), "");
        adapter.addFragment(new GenieHomeFragment(), "");
        viewPager.setOffscreenPageLimit(2);
        ErrorMessage.E("Off set" + viewPager.getOffscreenPageLimit());
        viewPager.setAdapter(adapter);
    }

    /**
     * For positions 0 to 4 exactly one of the five indicator layouts is visible. The rest are
     * INVISIBLE rather than GONE, so they keep their space and the row does not shift; any other
     * position changes nothing.
     */
    public void changeIndex(int position) {
        if (position == 0) {
            binding.layoutOne.setVisibility(View.VISIBLE);
            binding.layoutSecond.setVisibility(View.INVISIBLE);
            binding.layoutThree.setVisibility(View.INVISIBLE);
            binding.layoutFour.setVisibility(View.INVISIBLE);
            binding.layoutFive.setVisibility(View.INVISIBLE);

        } else if (position == 1) {
            binding.layoutOne.setVisibility(View.INVISIBLE);
            binding.layoutSecond.setVisibility(View.VISIBLE);
            binding.layoutThree.setVisibility(View.INVISIBLE);
            binding.layoutFour.setVisibility(View.INVISIBLE);
            binding.layoutFive.setVisibility(View.INVISIBLE);

        } else if (position == 2) {
            binding.layoutOne.setVisibility(View.INVISIBLE);
            binding.layoutSecond.setVisibility(View.INVISIBLE);
            binding.layoutThree.setVisibility(View.VISIBLE);
            binding.layoutFour.setVisibility(View.INVISIBLE);
            binding.layoutFive.setVisibility(View.INVISIBLE);

        } else if (position == 3) {
            binding.layoutOne.setVisibility(View.INVISIBLE);
            binding.layoutSecond.setVisibility(View.INVISIBLE);
            binding.layoutThree.setVisibility(View.INVISIBLE);
            binding.layoutFour.setVisibility(View.VISIBLE);
            binding.layoutFive.setVisibility(View.INVISIBLE);
        } else if (position == 4) {
            binding.layoutOne.setVisibility(View.INVISIBLE);
            binding.layoutSecond.setVisibility(View.INVISIBLE);
            binding.layoutThree.setVisibility(View.INVISIBLE);
            binding.layoutFour.setVisibility(View.INVISIBLE);
            binding.layoutFive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts the page's Item to a MenuModel by a Gson round trip, so fields carry over only
     * where their JSON names match. A stored cart from another branch asks before replacing it
     * (cart branch 7, item from branch 9, for example). A customizable item opens the attribute
     * dialog with item as the entry being edited, and anything else goes straight to addToCart.
     */
    public void changeCart(Item menuItem, CartModelLocal.Item item, final BranchModel branchModel) {
        Gson gson = new Gson();
        String outJson = gson.toJson(menuItem);
        final MenuModel menu = gson.fromJson(outJson, MenuModel.class);
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal != null
                && cartModelLocal.getBranch_id() != branchModel.getId()) {
            showBranchChangeConfirmationDialog(menu, branchModel);
        } else if (menu.isCustomizable()) {
            showAttributeDialog(menu, item, branchModel);
        } else {
            addToCart(menu, branchModel);
        }
    }

    /**
     * Public passthrough so code holding this activity can read the stored cart.
     */
    public CartModelLocal getCartModelLocal_() {
        return getCartModelLocal();
    }

    /**
     * Passes the menu as DATA, the cart entry being edited as DATA2 when there is one, and the
     * branch as branch, all as JSON. The dialog is not cancelable, so the user leaves it through
     * its own controls.
     */
    public void showAttributeDialog(MenuModel menu, CartModelLocal.Item item, final BranchModel branchModel) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(menu));
        if (item != null) {
            bundle.putString("DATA2", new Gson().toJson(item));
        }
        bundle.putString("branch", "" + new Gson().toJson(branchModel));
        AttributeDialog attributeDialog = AttributeDialog.getInstance(bundle);
        attributeDialog.setCancelable(false);
        attributeDialog.setOnClickListener(new AttributeDialog.OnClickListener() {
            @Override
            public void onClick(MenuModel menuModel) {

                // Sends the local addToCart broadcast carrying the branch id as a string, then
                // stores the MenuModel the dialog returns rather than the one passed in.
                Intent intent = new Intent("addToCart");
                intent.putExtra("branchId", "" + branchModel.getId());
                LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
                addToCart(menuModel, branchModel);
            }
        });
        attributeDialog.show(getFm(), attributeDialog.getClass().getSimpleName());
    }

    /**
     * Takes the entry's quantity from set_quantity. Null or the text "null" gives 1, and digits
     * are parsed ("3" gives 3). An empty or non-numeric value keeps the entry's initial quantity,
     * because the parse is skipped or its exception swallowed; a null menu changes nothing.
     */
    public void addToCart(MenuModel menu, BranchModel branchModel) {
        if (menu != null) {
            final CartModelLocal.Item item = new CartModelLocal.Item(menu);
            try {
                if (menu.getSet_quantity() != null && !menu.getSet_quantity().equals("null")) {
                    if (menu.getSet_quantity() != null && !menu.getSet_quantity().equals("")) {
                        item.setQuantity(Long.parseLong(menu.getSet_quantity()));
                    }
                } else {
                    item.setQuantity(1);
                }
            } catch (Exception e) {

            }
            ErrorMessage.E("addToCart>><<>>" + item.getQuantity());
            // With no stored cart, a new one is created for this branch, holding its name and
            // coordinates. This method does not compare branches; changeCart and the replace
            // dialog do that before calling here.
            CartModelLocal cartModelLocal = getCartModelLocal();
            if (cartModelLocal == null) {
                cartModelLocal = new CartModelLocal();
                cartModelLocal.setBranch_id(branchModel.getId());
                cartModelLocal.setBranch_name(branchModel.getName());
                cartModelLocal.setIs_nonveg("Y");
                cartModelLocal.setSet_quantity(menu.getSet_quantity());
                cartModelLocal.setLat(branchModel.getLatitude());
                cartModelLocal.setLng(branchModel.getLongitude());
                cartModelLocal.getMenus().add(item);
            } else {
                // Only a usable set_quantity overwrites the cart's stored value; the entry is then
                // handed to addMoreMenu on the existing cart.
                try {
                    if (menu.getSet_quantity() != null && !menu.getSet_quantity().equals("null")) {
                        if (menu.getSet_quantity() != null && !menu.getSet_quantity().equals(""))
                            cartModelLocal.setSet_quantity(menu.getSet_quantity());
                    }
                } catch (Exception e) {

                }
                cartModelLocal.addMoreMenu(item);
            }
            // The cart is saved before the bar refreshes, because showBottomViewCart reads it back
            // through getCartModelLocal.
            setCartModelLocal(cartModelLocal);
            showBottomViewCart();
        }
    }

    /**
     * Shows the cart bar with a line such as "2 Item | " followed by the currency symbol and total
     * price, or hides the bar when there is no cart. It then refreshes the open item popup, if
     * any, for the item in menu_id.
     */
    public void showBottomViewCart() {
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null) {

            binding.llBottomView.setVisibility(View.GONE);
        } else {
            AppDetails.getActionBarHeight(this);
            binding.tvItemCountPrice.setText(cartModelLocal.getTotal_quantity() + " Item | " + currency_symbol + cartModelLocal.getTotalPriceText());
            binding.tvRestaurantName2.setText("From: " + cartModelLocal.getBranch_name());
            binding.llBottomView.setVisibility(View.VISIBLE);
        }
        try {

            // Runs only after showbottom_popup has set these views. A quantity of 0 shows the add
            // button; anything else shows the count stepper, and the customizable label is hidden
            // either way. A menu_id that is not a number throws, and the exception is swallowed,
            // leaving the popup as it was.
            if (tv_item_count != null && ll_add_cart != null && ll_add_layout != null) {
                long quantity = 0;
                CartModelLocal cartModelLocal1 = getCartModelLocal();

                if (cartModelLocal1 != null) {
                    quantity = cartModelLocal1.getMenuQuantity(Long.parseLong(menu_id));
                }

                ErrorMessage.E("menu_id" + menu_id + "<>" + quantity);
                tv_item_count.setText(String.valueOf(quantity));

                if (quantity == 0) {
                    ll_add_cart.setVisibility(View.GONE);
                    tv_customizable.setVisibility(View.GONE);

                    ll_add_layout.setVisibility(View.VISIBLE);
                } else {
                    ll_add_cart.setVisibility(View.VISIBLE);
                    tv_customizable.setVisibility(View.GONE);
                    ll_add_layout.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requires a stored cart, since its branch name is read directly; changeCart calls this only
     * in that case. The message names the cart's branch and the app's selected branch, or an empty
     * name when none is set.
     */
    private void showBranchChangeConfirmationDialog(final MenuModel menuModel, final BranchModel store) {
        Bundle bundle = new Bundle();
        String message = String.format(getString(R.string.remove_cart_message_new), getCartModelLocal().getBranch_name(),
                MyApplication.getInstance().getBranchModel() == null ? "" : MyApplication.getInstance().getBranchModel().getName()
        );
        bundle.putString("title", "Replace cart item?");
        bundle.putString("message", message);
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);
        confirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // NO only closes the dialog and keeps the current cart.
                switch (i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:

                        dialogInterface.dismiss();
                        // Accepting replaces the stored cart with an empty one before adding.
                        // getCartModelLocal reports a cart with branch_id 0 as null, so addToCart
                        // starts a new cart for this branch.
                        setCartModelLocal(new CartModelLocal());
                        // A customizable item goes through the attribute dialog, which sends the
                        // addToCart broadcast itself; a plain item sends it here before being
                        // added.
                        if (menuModel.isCustomizable()) {
                            ErrorMessage.E("branchId>>>>>>>>" + store.getId());
                            showAttributeDialog(menuModel, null, store);
                        } else {
                            ErrorMessage.E("branchId>>>>>>>>" + store.getId());
                            Intent intent = new Intent("addToCart");
                            intent.putExtra("branchId", "" + store.getId());
                            LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
                            addToCart(menuModel, store);
                        }
                        break;
                }
            }
        });
        confirmationDialog.show(getFm(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * Uses the same Gson round trip as changeCart. When removeMenu reports success, the cart is
     * saved and the bar refreshed. When it reports false, the cart is left untouched and the user
     * is offered the cart screen; without a stored cart nothing happens.
     */
    public void removeFromCart(Item item) {
        Gson gson = new Gson();
        String outJson = gson.toJson(item);
        MenuModel menu = gson.fromJson(outJson, MenuModel.class);
        if (menu != null) {
            CartModelLocal cartModelLocal = getCartModelLocal();
            if (cartModelLocal != null) {
                boolean isDeleted = cartModelLocal.removeMenu(menu);
                if (isDeleted) {
                    setCartModelLocal(cartModelLocal);
                    showBottomViewCart();
                } else {
                    showRemoveMenuConfirmationDialog();
                }
            }
        }
    }

    /**
     * YES opens the cart screen, where the particular entry can be removed; NO only dismisses.
     */
    private void showRemoveMenuConfirmationDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Remove item from cart");
        bundle.putString("message", "This item has multiple customizations added. Proceed to cart to remove item?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");
        ConfirmationDialog confirmationDialog = ConfirmationDialog.getInstance(bundle);
        confirmationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        goToCartActivity(null);
                        break;
                }
            }
        });
        confirmationDialog.show(getFm(), confirmationDialog.getClass().getSimpleName());
    }

    /**
     * Scans every cart entry and returns the quantity of the last one whose id equals id, not a
     * sum: entries (id 5, qty 2) then (id 5, qty 3) give 3. No cart or no match gives 0, and
     * Math.toIntExact throws ArithmeticException for a quantity beyond int range.
     */
    public int returnQuantity(long id) {
        ErrorMessage.E("id>>>>>>>" + id);
        int quantity = 0;
        if (getCartModelLocal() != null && getCartModelLocal().getMenus() != null && getCartModelLocal().getMenus().size() > 0) {
            for (int i = 0; i < getCartModelLocal().getMenus().size(); i++) {
                ErrorMessage.E("id>>>inner>>>>" + id + "<><><>" + getCartModelLocal().getMenus().get(i).getId());
                if (id == getCartModelLocal().getMenus().get(i).getId()) {
                    quantity = Math.toIntExact(getCartModelLocal().getMenus().get(i).getQuantity());
                }
            }

        }
        return quantity;
    }

    /**
     * Passes an empty WaitMessageTitle, so the label in the wait dialog is hidden.
     */
    @Override
    public void displayProgressBar(boolean isCancelable, String Title) {
        displayProgressBar(isCancelable, "", Title);
    }

    /**
     * Dismisses any earlier wait dialog first so only one is on screen. The label shows
     * WaitMessageTitle when it has non-blank text and is removed otherwise.
     */
    public void displayProgressBar(boolean isCancelable, String WaitMessageTitle, String WaitMessage) {
        dismissProgressBar();
        alertDialogProgressBar = new Dialog(HomeActivity.this, R.style.DialogWait);
        alertDialogProgressBar.setCancelable(isCancelable);
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.dialog_wait);
        MKLoader mkLoader = (MKLoader) alertDialogProgressBar.findViewById(R.id.mk_loader);
        TextView tv_loader_msg = (TextView) alertDialogProgressBar.findViewById(R.id.tv_loader_msg);
        ImageView imageView = alertDialogProgressBar.findViewById(R.id.gif_imageview);
        if (WaitMessageTitle != null && !WaitMessageTitle.trim().isEmpty()) {
            tv_loader_msg.setText(WaitMessageTitle);
        } else {
            tv_loader_msg.setVisibility(View.GONE);
        }

        // The transparent window lets the layout's own background show. Errors from show(), such
        // as when the activity's window can no longer take a dialog, are swallowed.
        try {

            alertDialogProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogProgressBar.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissProgressBar() {
        try {
            if (alertDialogProgressBar != null) {
                if (alertDialogProgressBar.isShowing()) {
                    alertDialogProgressBar.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (binding.vpMain.getCurrentItem() == 4 ||
                    binding.navView.getSelectedItemId() == R.id.tab_genie) {
            } else {
                Intent intent = new Intent("addToCart");
                intent.putExtra("branchId", "");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webrequest) {
        super.onWebRequestResponse(webrequest);
        if (webrequest.getResponseCode() == 401) {
            return;
        }
        int requestId = webrequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_NEW_HOME:
                ErrorMessage.E("onWebRequestResponse>>>>>>>>Main");
                handleBranchResponse(webrequest);
                ErrorMessage.E("onWebRequestResponse>>>>>>>>Main");
                break;
            case WebRequestConstants.ID_REFER:
                handleReferResponse(webrequest);
                ErrorMessage.E("onWebRequestResponse>>main>>handleReferResponse");
                break;
        }

    }

    /**
     * Set from the refer response's data object and null until a successful one arrives;
     * getReferData returns it as is.
     */
    JSONObject refer_json;
    /**
     * Text sent by sendMessage; it stays empty until a refer response supplies share_message.
     */
    String share_message = "";

    /**
     * Reads error and, when it is false, data and then data.share_message. refer_json is assigned
     * first, so a data object without share_message still replaces refer_json but keeps the
     * earlier share text. Any parse error is swallowed.
     */
    private void handleReferResponse(WebRequest webRequest) {
        try {
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            boolean error = jsonObject.getBoolean("error");
            if (!error) {
                refer_json = jsonObject.getJSONObject("data");
                share_message = refer_json.getString("share_message");
            }
        } catch (Exception e) {


        }


    }

    /**
     * Shares share_message as plain text through a chooser, even when it is still empty. The check
     * runs on the inner send intent, so the toast appears when no installed app accepts shared
     * text.
     */
    public void sendMessage() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra(Intent.EXTRA_TEXT, share_message);
        intent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(intent, null);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, "No app to handle the share action", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the settings block at the top level of the response. An installed version code below
     * the server's version_code shows only the forced update dialog. Otherwise CLOSED_FLAG shows
     * the closed dialog when isClosed, else the daily dialog when daily_closed contains Y, and
     * OVER_CAPACITY_FLAG shows the closed dialog. With version_code "42" and installed 40, only
     * the update dialog appears.
     */
    private void handleInstaResponse(WebRequest webRequest) {
        try {
            JSONObject jsonObject = new JSONObject(webRequest.getResponseString());
            Example responseModel = new Gson().fromJson(jsonObject.toString(), Example.class);
            ErrorMessage.E("responseModel>>>" + responseModel.getMessage());

            if (responseModel == null)
                return;
            if (!responseModel.getError()) {
                ErrorMessage.E("responseModel>>>" + responseModel.getMessage());

                if (responseModel.getSetting() != null) {
                    SettingGlobalModel settingGlobalModel = responseModel.getSetting();
                    if (isValidString(settingGlobalModel.getVersion_code())) {
                        // A non-numeric version_code throws here; the catch below logs it and no
                        // dialog is shown.
                        int version_code = Integer.parseInt(settingGlobalModel.getVersion_code());
                        int app_version_code = AppDetails.getSelfVersionCode(this);
                        if (app_version_code < version_code)
                            forcedUpdateAppPopup(settingGlobalModel);
                        else {
                            if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.CLOSED_FLAG) {
                                if (settingGlobalModel.isClosed()) {
                                    ErrorMessage.E("Changed by today");
                                    ClosedTigmooeatPopup(settingGlobalModel);
                                } else {
                                    if (settingGlobalModel.getDaily_closed().contains("Y")) {
                                        DailyClosedTigmooeatPopup(settingGlobalModel);
                                    }
                                }
                            } else if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.OVER_CAPACITY_FLAG) {
                                ErrorMessage.E("Changed by today 2");
                                ClosedTigmooeatPopup(settingGlobalModel);
                            }
                        }
                    } else {
                        if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.CLOSED_FLAG) {

                            if (settingGlobalModel.isClosed()) {
                                ErrorMessage.E("Changed by today");

                                ClosedTigmooeatPopup(settingGlobalModel);

                            } else {
                                if (settingGlobalModel.getDaily_closed().contains("Y")) {
                                    DailyClosedTigmooeatPopup(settingGlobalModel);
                                }
                            }


                        } else if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.OVER_CAPACITY_FLAG) {
                            ErrorMessage.E("Changed by today 2");

                            ClosedTigmooeatPopup(settingGlobalModel);
                        }
                    }

                }
            }

        } catch (JSONException e) {
            ErrorMessage.E("Exception>>>" + e.toString());
        } catch (Exception e) {
            ErrorMessage.E("Exception>>>" + e.toString());
        }
    }

    /**
     * Uses the same decision order as handleInstaResponse, but the settings sit under data, and
     * OVER_CAPACITY_FLAG only logs instead of opening a dialog. Any exception, for example a
     * non-numeric version_code or a null daily_closed, is logged and ends processing.
     */
    private void handleBranchResponse(WebRequest webrequest) {
        try {
            JSONObject jsonObject = new JSONObject(webrequest.getResponseString());
            com.app.ui.main.NewView.models.food.Example model = new Gson().fromJson(jsonObject.toString(), com.app.ui.main.NewView.models.food.Example.class);
            ErrorMessage.E("handleBranchResponse>>mainActivity>" + model.getMessage());

            if (model == null)
                return;
            if (!model.getError()) {

                if (model.getData().getSetting() != null) {
                    SettingGlobalModel settingGlobalModel = model.getData().getSetting();
                    if (isValidString(settingGlobalModel.getVersion_code())) {
                        int version_code = Integer.parseInt(settingGlobalModel.getVersion_code());
                        int app_version_code = AppDetails.getSelfVersionCode(this);
                        if (app_version_code < version_code)
                            forcedUpdateAppPopup(settingGlobalModel);
                        else {
                            if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.CLOSED_FLAG) {
                                if (settingGlobalModel.isClosed()) {
                                    ErrorMessage.E("Changed by today");
                                    ClosedTigmooeatPopup(settingGlobalModel);
                                } else {
                                    if (settingGlobalModel.getDaily_closed().contains("Y")) {
                                        DailyClosedTigmooeatPopup(settingGlobalModel);
                                    }
                                }
                            } else if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.OVER_CAPACITY_FLAG) {
                                ErrorMessage.E("Changed by today 2");
                            }
                        }
                    } else {
                        if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.CLOSED_FLAG) {

                            if (settingGlobalModel.isClosed()) {
                                ErrorMessage.E("Changed by today");

                                ClosedTigmooeatPopup(settingGlobalModel);

                            } else {
                                if (settingGlobalModel.getDaily_closed().contains("Y")) {
                                    DailyClosedTigmooeatPopup(settingGlobalModel);
                                }
                            }


                        } else if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.OVER_CAPACITY_FLAG) {
                            ErrorMessage.E("Changed by today 2");
                        }
                    }

                }


            }

        } catch (Exception e) {
            ErrorMessage.E("Exception>>>" + e.toString());
        }
    }

    /**
     * Confirming ends the app task. From API 21, finishAndRemoveTask also drops it from recents;
     * on older versions finishAffinity finishes this activity and those below it in the task.
     */
    public void ClosedTigmooeatPopup(SettingGlobalModel settingGlobalModel) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(settingGlobalModel));
        ClosedAppDialog closedAppDialog = ClosedAppDialog.getInstance(bundle);
        closedAppDialog.setClosedAppDialogListener(new ClosedAppDialog.ClosedAppDialogListener() {
            @Override
            public void onClosedAppClickConfirm() {
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAndRemoveTask();
                } else {
                    finishAffinity();
                }
            }
        });
        closedAppDialog.show(getFm(), closedAppDialog.getClass().getSimpleName());
    }

    /**
     * Builds the same dialog with the same exit action as ClosedTigmooeatPopup; only the callers
     * differ.
     */
    public void DailyClosedTigmooeatPopup(SettingGlobalModel settingGlobalModel) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(settingGlobalModel));
        ClosedAppDialog closedAppDialog = ClosedAppDialog.getInstance(bundle);
        closedAppDialog.setClosedAppDialogListener(new ClosedAppDialog.ClosedAppDialogListener() {
            @Override
            public void onClosedAppClickConfirm() {
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAndRemoveTask();
                } else {
                    finishAffinity();
                }
            }
        });
        closedAppDialog.show(getFm(), closedAppDialog.getClass().getSimpleName());
    }

    /**
     * Confirming opens the app's store page with ACTION_VIEW; when no app can handle the link, a
     * toast shows instead.
     */
    public void forcedUpdateAppPopup(SettingGlobalModel settingGlobalModel) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(settingGlobalModel));
        ForcedUpdateAppDialog forcedUpdateAppDialog = ForcedUpdateAppDialog.getInstance(bundle);
        forcedUpdateAppDialog.setForcedUpdatAppDialogListener(new ForcedUpdateAppDialog.ForcedUpdatAppDialogListener() {
            @Override
            public void onForcedUpdateClickConfirm() {
                final String appPackageName = "com.example.shopapp";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(HomeActivity.this, "No app to open the store", Toast.LENGTH_SHORT).show();
                }
            }
        });
        forcedUpdateAppDialog.show(getFm(), forcedUpdateAppDialog.getClass().getSimpleName());
    }

    /**
     * Returns the same layout that initializeComponent sets through data binding.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webrequest) {
        super.onWebRequestPreResponse(webrequest);
        if (webrequest.getResponseCode() == 401) {
            return;
        }
        int requestId = webrequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_NEW_HOME:
                try {

                    ErrorMessage.E("onWebRequestPreResponse>>>>Main");

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Drops a menu popup 30 pixels right of anchorView's lower-left corner. Each entry closes the
     * popup before moving on and swallows any error from that step.
     */
    public void showPopupWindow(View anchorView, Context context) {
        final PopupWindow popupWindow;


        // inflate the layout of the popup window
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.dialog_menu_popup, null, false);

        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // setAttachedInDecor exists only from API 22, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            popupWindow.setAttachedInDecor(true);
        }
        popupWindow.setOutsideTouchable(true);


        // show the popup window
        popupWindow.showAsDropDown(anchorView, 30, 0);

        // Closes the popup, then passes the account activity class to ErrorMessage.I with no
        // extras; the notification and order entries follow the same pattern.
        popupView.findViewById(R.id.my_account_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupWindow.dismiss();
                    ErrorMessage.I(context, AccountActivity.class, null);
                } catch (Exception e) {

                }

            }
        });

        popupView.findViewById(R.id.my_notification_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    popupWindow.dismiss();
                    ErrorMessage.I(context, NotificationActivity.class, null);
                } catch (Exception e) {

                }

            }
        });

        popupView.findViewById(R.id.my_order_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupWindow.dismiss();
                    ErrorMessage.I(context, NewMyOrderActivity.class, null);

                } catch (Exception e) {

                }
            }
        });

        // Chat and offers go through this activity's own helpers instead of ErrorMessage.I.
        popupView.findViewById(R.id.chat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupWindow.dismiss();
                    gotoChatRoomActivity(context);
                } catch (Exception e) {

                }
            }
        });

        popupView.findViewById(R.id.offers_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    popupWindow.dismiss();
                    goToOfferActivity(null);
                } catch (Exception e) {

                }

            }
        });


    }

    /**
     * Same pattern as goToCartActivity: optional extras, then the alpha transition.
     */
    private void goToOfferActivity(Bundle bundle) {
        Intent intent = new Intent(HomeActivity.this, OffersActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The intent is built from context but started from this activity, so the passed context only
     * supplies the package.
     */
    private void gotoChatRoomActivity(Context context) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Full-screen item detail dialog that closes on an outside tap. menu_id and the popup's count
     * views are stored on the activity first, so later cart changes reach the open popup through
     * showBottomViewCart.
     */
    public void showbottom_popup(Item customerList, BranchModel branchModel) {
        ErrorMessage.E("customerList>>>" + new Gson().toJson(customerList));
        menu_id = customerList.getId();
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.item_detail_popup);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        TextView tv_product_name = (TextView) dialog.findViewById(R.id.tv_product_name);
        TextView tv_product_price = (TextView) dialog.findViewById(R.id.tv_product_price);
        TextView tv_product_describtion = (TextView) dialog.findViewById(R.id.tv_product_describtion);
        tv_customizable = (TextView) dialog.findViewById(R.id.tv_customizable);
        ImageButton close_img_btn = (ImageButton) dialog.findViewById(R.id.close_img_btn);
        ImageView product_image = (ImageView) dialog.findViewById(R.id.product_image);


        close_img_btn.setVisibility(View.VISIBLE);
        tv_item_count = (TextView) dialog.findViewById(R.id.tv_item_count);
        LinearLayout ll_unavailable = (LinearLayout) dialog.findViewById(R.id.ll_unavailable);
        SliderView sliderView = (SliderView) dialog.findViewById(R.id.recycler_view_slider1_lib);
        ll_add_layout = (RelativeLayout) dialog.findViewById(R.id.ll_add_layout);
        ll_add_cart = (LinearLayout) dialog.findViewById(R.id.ll_add_cart);
        ImageView iv_decrese = (ImageView) dialog.findViewById(R.id.iv_decrese);
        ImageView iv_increase = (ImageView) dialog.findViewById(R.id.iv_increase);
        tv_product_name.setText("" + customerList.getName());
        // The original price wins over price; with neither, the layout's text stays.
        if (customerList.getOrignalPrice() != null) {
            tv_product_price.setText(getResources().getString(R.string.currency_symbol) + customerList.getOrignalPrice());
        } else if (customerList.getPrice() != null) {
            tv_product_price.setText(getResources().getString(R.string.currency_symbol) + customerList.getPrice());
        }
        if (customerList.getDescription() != null) {
            tv_product_describtion.setText("" + customerList.getDescription());
        }

        // Set here from the customizable flag, then overridden below by every availability branch.
        if ("Y".equals(customerList.getIsCustomizable())) {
            tv_customizable.setVisibility(View.VISIBLE);
        } else {
            tv_customizable.setVisibility(View.GONE);
        }


        // A null or non-Y availability shows the unavailable banner and hides all cart controls.
        // An available customizable item shows only the customizable label, which opens the
        // attribute dialog. An available plain item shows the add button at quantity 0, or else
        // the stepper with the current count, such as 2.
        if (customerList.getIsAvailable() != null) {
            if (customerList.getIsAvailable().equals("Y")) {
                ll_unavailable.setVisibility(View.GONE);
                ll_add_layout.setVisibility(View.VISIBLE);

                if (customerList.getIsCustomizable() != null && customerList.getIsCustomizable().equals("Y")) {
                    tv_customizable.setVisibility(View.VISIBLE);
                    ll_add_layout.setVisibility(View.GONE);
                    ll_add_cart.setVisibility(View.GONE);


                } else {
                    tv_customizable.setVisibility(View.GONE);
                    long quantity = 0;
                    CartModelLocal cartModelLocal = getCartModelLocal();
                    if (cartModelLocal != null) {
                        // getId() is text, so it is parsed as a long to look up this item's
                        // quantity in the cart.
                        quantity = cartModelLocal.getMenuQuantity(Long.parseLong(customerList.getId()));
                    }
                    tv_item_count.setText(String.valueOf(quantity));

                    if (quantity == 0) {
                        ll_add_cart.setVisibility(View.GONE);
                        ll_add_layout.setVisibility(View.VISIBLE);

                        tv_customizable.setVisibility(View.GONE);
                    } else {
                        ll_add_cart.setVisibility(View.VISIBLE);
                        ll_add_layout.setVisibility(View.GONE);

                        tv_customizable.setVisibility(View.GONE);


                    }

                }
            } else {
                ll_unavailable.setVisibility(View.VISIBLE);
                ll_add_layout.setVisibility(View.GONE);
                ll_add_cart.setVisibility(View.GONE);
                tv_customizable.setVisibility(View.GONE);

            }
        } else {
            ll_unavailable.setVisibility(View.VISIBLE);
            ll_add_layout.setVisibility(View.GONE);
            ll_add_cart.setVisibility(View.GONE);
            tv_customizable.setVisibility(View.GONE);


        }

        // A non-empty image list gets a slider that cycles every 4 seconds without indicators; the
        // later setAutoCycleDirection(0) is the one in effect. Otherwise a single image loads
        // through Glide with a placeholder, and with neither, both views keep their layout
        // defaults.
        if (customerList.getImageArray() != null && customerList.getImageArray().size() > 0) {
            sliderView.setVisibility(View.VISIBLE);
            product_image.setVisibility(View.GONE);
            final Plan_Image_Slider pager2Adapter_reg = new Plan_Image_Slider(HomeActivity.this, customerList.getImageArray());
            sliderView.setSliderAdapter(pager2Adapter_reg);
            sliderView.setAutoCycleDirection(2);
            sliderView.setIndicatorAnimation(IndicatorAnimationType.NONE);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            sliderView.setAutoCycleDirection(0);
            sliderView.setScrollTimeInSec(4); //set scroll delay in seconds

            sliderView.setAutoCycle(true);
            sliderView.startAutoCycle();
            sliderView.setIndicatorVisibility(false);
        } else if (customerList.getImage() != null && !customerList.getImage().equals("")) {
            sliderView.setVisibility(View.GONE);
            product_image.setVisibility(View.VISIBLE);
            Glide.with(HomeActivity.this).load(customerList.getImage())
                    .placeholder(R.drawable.minibar_placeholder)
                    .into(product_image);
        }
        // Adding goes through changeCart, so a branch clash or a customizable item gets its prompt
        // first.
        ll_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCart(customerList, null, branchModel);
            }
        });

        // Removes through removeFromCart, then closes the popup whether or not the removal
        // succeeded.
        iv_decrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFromCart(customerList);
                dialog.dismiss();

            }
        });
        // Clears set_quantity so the following addToCart uses the default quantity of 1 rather
        // than an amount typed earlier.
        iv_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerList.setSet_quantity(null);
                showAttributeConfirmationDialog(customerList, branchModel);
            }
        });
        close_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // For non-customizable items only, tapping the count opens an editor for a typed quantity;
        // customizable items ignore the tap.
        tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!"Y".equals(customerList.getIsCustomizable())) {

                    // Outside taps do not close the editor; cancel or a non-empty submit does.
                    final Dialog dialog1 = new Dialog(HomeActivity.this);
                    dialog1.setContentView(R.layout.edit_count_popup);
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog1.getWindow();
                    lp.copyFrom(window.getAttributes());
                    //This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);

                    ImageButton cancel_btn = (ImageButton) dialog1.findViewById(R.id.cancel_btn);
                    EditText product_count_etv = (EditText) dialog1.findViewById(R.id.product_count_etv);
                    TextView stock_count_tv = (TextView) dialog1.findViewById(R.id.stock_count_tv);
                    Button submit_btn = (Button) dialog1.findViewById(R.id.submit_btn);
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }
                    });

                    // An empty field keeps the editor open and shows a message. Otherwise the text
                    // becomes set_quantity for addToCart to parse: typing 5 adds an entry with
                    // quantity 5, while text that is not a number leaves the entry's initial
                    // quantity.
                    submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!product_count_etv.getText().toString().equals("")) {
                                dialog1.dismiss();
                                customerList.setSet_quantity(product_count_etv.getText().toString());
                                showAttributeConfirmationDialog(customerList, branchModel);
                            } else {
                                ErrorMessage.T(HomeActivity.this, "Please Add Quantity first !");
                            }
                        }
                    });
                    product_count_etv.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            // Submit stays enabled below 100 characters and is disabled and greyed
                            // at 100 or more.
                            if (product_count_etv.getText().toString().length() < 100) {
                                submit_btn.setEnabled(true);
                                submit_btn.setBackgroundColor(HomeActivity.this.getResources().getColor(R.color.colorPrimary));

                            } else {
                                submit_btn.setEnabled(false);
                                submit_btn.setBackgroundColor(HomeActivity.this.getResources().getColor(R.color.secondry_text));

                            }


                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    dialog1.show();
                }

            }
        });

        // Opens the attribute dialog for a new entry, with no existing cart item to edit.
        tv_customizable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                String outJson = gson.toJson(customerList);
                final MenuModel menu = gson.fromJson(outJson, MenuModel.class);
                if (menu != null) {
                    showAttributeDialog(menu, null, branchModel);
                }
            }
        });


        dialog.show();
    }

    /**
     * Runs when one more of an item is added. A customizable item needs a stored cart that already
     * holds it. The dialog then offers to repeat that entry, applied by addMoreMenuForce at its
     * position, or to choose again through changeCart with that entry for editing. A plain item
     * goes straight to changeCart.
     */
    public void showAttributeConfirmationDialog(Item customerList, final BranchModel branchModel) {
        Gson gson = new Gson();
        String outJson = gson.toJson(customerList);
        final MenuModel menu = gson.fromJson(outJson, MenuModel.class);
        if (menu.isCustomizable()) {
            Log.e("TAG", new Gson().toJson(menu));

            CartModelLocal cartModelLocal = getCartModelLocal();

            // The position is found from a new entry built from menu and selects the cart entry
            // passed to the dialog as DATA1.
            int menuPosition = cartModelLocal.getMenuPosition(new CartModelLocal.Item(menu));
            CartModelLocal.Item item = cartModelLocal.getMenus().get(menuPosition);
            Log.e("TAG", new Gson().toJson(item));

            Bundle bundle = new Bundle();
            bundle.putString("DATA1", new Gson().toJson(item));

            AttributeConfirmationDialog confirmationDialog = AttributeConfirmationDialog.getInstance(bundle);
            confirmationDialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
                @Override
                public void onClick(boolean addOnCart) {
                    if (addOnCart) {
                        cartModelLocal.addMoreMenuForce(menuPosition);
                        setCartModelLocal(cartModelLocal);

                        showBottomViewCart();
                    } else {
                        changeCart(customerList, item, branchModel);

                    }
                }
            });
            confirmationDialog.show(getFm(), confirmationDialog.getClass().getSimpleName());
        } else {
            changeCart(customerList, null, branchModel);
        }
    }


    /**
     * Shows the container over a hidden pager, then adds the fragment tagged with its simple class
     * name unless a fragment with that tag already exists. With addToBackStack, the entry uses the
     * same name, and onBackPressed counts these entries to know when to bring the pager back.
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack, boolean replace, int animResId, boolean replaceForce) {
        binding.fragmentContainer.setVisibility(View.VISIBLE);
        binding.vpMain.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment findFrag = getSupportFragmentManager()
                .findFragmentByTag(fragment.getClass().getSimpleName());
        if (findFrag == null) {
            fragmentTransaction.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            }
            fragmentTransaction.commit();
        }
    }


    /**
     * Only the first call creates and pushes the fragment, with check set to MainActivity; later
     * calls find the field set and do nothing.
     */
    public void addHomeFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("check", "MainActivity");
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            homeFragment.setArguments(bundle);
            changeFragment(homeFragment, true, true, 0, false);
        }
    }

    /**
     * Same one-time create-and-push pattern as addHomeFragment, here and in the three methods
     * below.
     */
    public void addFoodFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("check", "MainActivity");
        if (foodFragment == null) {
            foodFragment = new FoodFragment();
            foodFragment.setArguments(bundle);
            changeFragment(foodFragment, true, true, 0, false);
        }
    }

    public void addInstaMartFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("check", "MainActivity");
        if (instaMartFragment == null) {
            instaMartFragment = new InstaMartFragment();
            instaMartFragment.setArguments(bundle);

            changeFragment(instaMartFragment, true, true, 0, false);
        }
    }

    public void addMinibarFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("check", "MainActivity");
        if (minibarFragment == null) {
            minibarFragment = new MinibarFragment();
            minibarFragment.setArguments(bundle);

            changeFragment(minibarFragment, true, true, 0, false);
        }
    }

    public void addGenieBarFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("check", "MainActivity");
        if (genieFragment == null) {
            genieFragment = new GenieHomeFragment();
            genieFragment.setArguments(bundle);
            changeFragment(genieFragment, true, true, 0, false);
        }
    }

    public UserModel getUserModelData() {
        return getUserModel();
    }

    public JSONObject getReferData() {
        return refer_json;
    }

    /**
     * Sends the saved location, or fixed fallback coordinates when none is stored; the reply
     * arrives as ID_REFER in onWebRequestResponse.
     */
    private void callReferFriendApi() {
        AddressModel addressModel = getLocationModel();
        NotificationInboxRequestModel body = new NotificationInboxRequestModel();
        if (addressModel != null) {
            body.lat = addressModel.getLatitude();
            body.lng = addressModel.getLongitude();
        } else {
            body.lat = -15.4195661;
            body.lng = 28.3151789;
        }
        getWebRequestHelper().getReferApi(body, this);
    }


    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            if (fm.getBackStackEntryCount() == 1) {
                binding.fragmentContainer.setVisibility(View.GONE);
                binding.vpMain.setVisibility(View.VISIBLE);
            }
            fm.popBackStack();
            return;
        }
        try {
            // The catch guards only the pager access; a failure falls through to the default back
            // handling.
            if (binding.vpMain.getCurrentItem() != 0) {
                changeIndex(0);
                binding.vpMain.setCurrentItem(0);
                return;
            }
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by add order. getItem returns the
     * stored instance for a page, so the adapter never builds fragments itself; every title here
     * is empty.
     */
    static class ViewPagerAdapter1 extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter1(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Call before the adapter is set on the pager, as setupViewPager does, because no change
         * notification is sent.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
