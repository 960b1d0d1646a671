/*
 * Shows the stored cart for one branch by sending it, with a delivery location, to the cart-detail
 * web request and drawing the item list, bill rows, coupon row and address panel from the reply.
 * Each change to an item (add, edit, repeat, remove) updates the locally stored cart and then
 * calls getCartDetail again, so the screen is redrawn from each new response rather than
 * recalculated on the device. The fields cartBranchModel, addressModel and finalBillToPay are
 * written by the response handler and read by the click handlers, so most actions do nothing until
 * a successful response has arrived. The address, login, coupon and payment screens return through
 * onActivityResult, which reruns the matching part of this flow.
 */
package com.app.ui.main.dashboard.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.AddressModel;
import com.app.model.BillDetailModel;
import com.app.model.CartBranchModel;
import com.app.model.CartMenuModel;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.model.PromoCodeModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.CartRequestModel;
import com.app.model.webrequestmodel.CartResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.attribute.AttributeConfirmationDialog;
import com.app.ui.dialogs.attribute.AttributeDialog;
import com.app.ui.dialogs.chooseAddress.ChooseAddressDialog;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.cart.CartActivity;
import com.app.ui.main.couponCode.CouponCodeActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.dashboard.cart.adapter.CartAdapter;
import com.app.ui.main.payment.OrderPaymentActivityNew;
import com.app.ui.main.trackOrder.TrackOrderActivity;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartFragment extends AppBaseFragment {

    private Toolbar toolbar;
    private ImageView iv_back;

    private LinearLayout ll_title_layout;
    private TextView tv_title;
    private TextView tv_sub_title;

    private NestedScrollView nested_scroll;

    private RelativeLayout rl_header_layout;
    private ImageView iv_restaurant_logo;
    private LinearLayout ll_header_title_layout;
    private TextView tv_restaurant_name;
    private TextView tv_restaurant_address;
    private EditText et_special_comment;

    private LinearLayout ll_apply_coupon;
    private TextView tv_coupon_name;
    private TextView tv_coupon_applied;
    private ImageView iv_coupon_arrow;

    private TextView tv_bill_title;

    private LinearLayout ll_total_amount;
    private TextView tv_total_amount;

    private LinearLayout ll_total_discount;
    private ImageView iv_total_discount_info;
    private TextView tv_total_discount;

    private LinearLayout ll_reataurant_charge;
    private ImageView iv_restaurant_charge_info;
    private TextView tv_reataurant_charge;

    private LinearLayout ll_packaging_charge;
    private TextView tv_packaging_charge;

    private LinearLayout ll_delivery_charge;
    private ImageView iv_delivery_charge_info;
    private TextView tv_delivery_charge;

    private LinearLayout ll_delivery_referral;
    private TextView tv_referral_charge;

    private LinearLayout ll_final_amount;
    private TextView tv_final_amount;
    private TextView tv_save_amount;

    private LinearLayout ll_address_layout;
    private ImageView iv_address_type;
    private TextView tv_address_type;
    private TextView tv_change_address;
    private TextView tv_address;
    private TextView tv_delivery_time;

    private RelativeLayout rl_change_address_layout;
    private LinearLayout ll_select_address;
    private TextView tv_add_address;
    private TextView tv_select_address;

    private LinearLayout ll_proceed_to_pay;
    private TextView tv_final_price;
    private TextView tv_view_bill_detail;
    private TextView tv_process_to_pay;

    private RelativeLayout rl_no_cart_item;
    private TextView tv_browse_restaurant;

    private LinearLayout ll_login_layout;
    private TextView tv_continue;

    private Context context;
    private RecyclerView recycler_view;
    /**
     * Backs the adapter. handleCartResponse clears and refills this same list, so the adapter
     * keeps its reference and only needs notifyDataSetChanged.
     */
    private List<CartMenuModel> cart_menus = new ArrayList<>();
    private CartAdapter adapter;
    /**
     * Data from the last successful cart response. Null means no cart is shown: updateNoDataView
     * then shows the empty view, and most click handlers return early.
     */
    private CartBranchModel cartBranchModel;
    /**
     * Chosen delivery address. When set, getCartDetail sends its coordinates instead of the ones
     * stored in the local cart. The choose-address dialog sets it, and so does setUpAddressView
     * when exactly one saved address is in range.
     */
    private AddressModel addressModel;
    /**
     * True when more than one saved address is within delivery range. It decides whether
     * tv_change_address opens the chooser dialog or the add-address screen.
     */
    private boolean isSelectAddress;
    /**
     * Ensures the extra getCartDetail in setUpAddressView, made after the only in-range address is
     * picked automatically, runs at most once for this fragment instance.
     */
    private boolean isSingaleCall;
    /**
     * Adapter position of the last tapped row. editToCart, addToCartForce and removeFromCartForce
     * pass it as an index into the local cart, so it only works while row order matches the stored
     * item order.
     */
    private int parentPosition = -1;
    /**
     * Amount passed to the payment screen as DATA1. handleCartResponse resets it to 100000 at the
     * start of each response and replaces it with cart_bill_to_pay only when the response carries
     * a bill detail.
     */
    private double finalBillToPay = 100000;
    /**
     * Read by setBottomLayoutMargin: when true the back arrow is shown and the bottom margin is
     * left alone; when false the arrow is hidden and the bottom panel is raised above the bottom
     * navigation.
     */
    private boolean isBackArrowVisible;

    /**
     * Casts the host to AppBaseActivity, so the fragment must be attached to such an activity when
     * this is called.
     */
    private int getBottomHeight() {
        return ((AppBaseActivity) getActivity()).getBottomNavigationHeight();
    }

    public CartFragment() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds every view through getView(), so it must run after the view exists. updateBottomView
     * runs before setBottomLayoutMargin because that method picks a panel by checking
     * ll_address_layout's visibility. The first cart request is started last, once all views and
     * listeners are ready.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        context = getActivity();

        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        // The toolbar starts hidden; the scroll listener below shows it once the header has
        // scrolled out of view.
        updateViewVisibitity(toolbar, View.GONE);
        toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        ll_title_layout = (LinearLayout) getView().findViewById(R.id.ll_title_layout);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_sub_title = (TextView) getView().findViewById(R.id.tv_sub_title);

        nested_scroll = (NestedScrollView) getView().findViewById(R.id.nested_scroll);

        rl_header_layout = (RelativeLayout) getView().findViewById(R.id.rl_header_layout);
        iv_restaurant_logo = (ImageView) getView().findViewById(R.id.iv_restaurant_logo);
        ll_header_title_layout = (LinearLayout) getView().findViewById(R.id.ll_header_title_layout);
        tv_restaurant_name = (TextView) getView().findViewById(R.id.tv_restaurant_name);
        tv_restaurant_address = (TextView) getView().findViewById(R.id.tv_restaurant_address);
        et_special_comment = (EditText) getView().findViewById(R.id.et_special_comment);

        ll_apply_coupon = (LinearLayout) getView().findViewById(R.id.ll_apply_coupon);
        tv_coupon_name = (TextView) getView().findViewById(R.id.tv_coupon_name);
        tv_coupon_applied = (TextView) getView().findViewById(R.id.tv_coupon_applied);
        iv_coupon_arrow = (ImageView) getView().findViewById(R.id.iv_coupon_arrow);
        // The "applied" label stays hidden until setDetail finds a promo code with no error
        // message.
        updateViewVisibitity(tv_coupon_applied, View.GONE);

        tv_bill_title = (TextView) getView().findViewById(R.id.tv_bill_title);

        ll_total_amount = (LinearLayout) getView().findViewById(R.id.ll_total_amount);
        tv_total_amount = (TextView) getView().findViewById(R.id.tv_total_amount);

        ll_total_discount = (LinearLayout) getView().findViewById(R.id.ll_total_discount);
        iv_total_discount_info = (ImageView) getView().findViewById(R.id.iv_total_discount_info);
        tv_total_discount = (TextView) getView().findViewById(R.id.tv_total_discount);

        ll_reataurant_charge = (LinearLayout) getView().findViewById(R.id.ll_reataurant_charge);
        iv_restaurant_charge_info = (ImageView) getView().findViewById(R.id.iv_restaurant_charge_info);
        tv_reataurant_charge = (TextView) getView().findViewById(R.id.tv_reataurant_charge);

        ll_delivery_charge = (LinearLayout) getView().findViewById(R.id.ll_delivery_charge);
        iv_delivery_charge_info = (ImageView) getView().findViewById(R.id.iv_delivery_charge_info);
        tv_delivery_charge = (TextView) getView().findViewById(R.id.tv_delivery_charge);

        ll_final_amount = (LinearLayout) getView().findViewById(R.id.ll_final_amount);
        tv_final_amount = (TextView) getView().findViewById(R.id.tv_final_amount);
        tv_save_amount = (TextView) getView().findViewById(R.id.tv_save_amount);

        // These icons open tooltips built in onClick from the current bill detail.
        iv_total_discount_info.setOnClickListener(this);
        iv_restaurant_charge_info.setOnClickListener(this);
        iv_delivery_charge_info.setOnClickListener(this);

        tv_referral_charge = (TextView) getView().findViewById(R.id.tv_referral_charge);
        ll_delivery_referral = (LinearLayout) getView().findViewById(R.id.ll_delivery_referral);
        tv_packaging_charge = (TextView) getView().findViewById(R.id.tv_packaging_charge);
        ll_packaging_charge = (LinearLayout) getView().findViewById(R.id.ll_packaging_charge);

        ll_address_layout = (LinearLayout) getView().findViewById(R.id.ll_address_layout);
        iv_address_type = (ImageView) getView().findViewById(R.id.iv_address_type);
        tv_address_type = (TextView) getView().findViewById(R.id.tv_address_type);
        tv_change_address = (TextView) getView().findViewById(R.id.tv_change_address);
        tv_address = (TextView) getView().findViewById(R.id.tv_address);
        tv_delivery_time = (TextView) getView().findViewById(R.id.tv_delivery_time);

        rl_change_address_layout = (RelativeLayout) getView().findViewById(R.id.rl_change_address_layout);
        ll_select_address = (LinearLayout) getView().findViewById(R.id.ll_select_address);
        tv_add_address = (TextView) getView().findViewById(R.id.tv_add_address);
        tv_select_address = (TextView) getView().findViewById(R.id.tv_select_address);

        ll_proceed_to_pay = (LinearLayout) getView().findViewById(R.id.ll_proceed_to_pay);
        tv_final_price = (TextView) getView().findViewById(R.id.tv_final_price);
        tv_view_bill_detail = (TextView) getView().findViewById(R.id.tv_view_bill_detail);
        tv_process_to_pay = (TextView) getView().findViewById(R.id.tv_process_to_pay);

        rl_no_cart_item = (RelativeLayout) getView().findViewById(R.id.rl_no_cart_item);
        tv_browse_restaurant = (TextView) getView().findViewById(R.id.tv_browse_restaurant);
        tv_browse_restaurant.setOnClickListener(this);

        // The pay bar stays hidden until setUpAddressView finds a deliverable address.
        updateViewVisibitity(ll_proceed_to_pay, View.GONE);

        // The button text depends on the host activity; any other host keeps the text from the
        // layout.
        if (getActivity() instanceof DashboardActivity) {
            tv_browse_restaurant.setText("BROWSE RESTAURANT");
        } else if (getActivity() instanceof CartActivity) {
            tv_browse_restaurant.setText("BROWSE MENUS");
        }

        ll_login_layout = (LinearLayout) getView().findViewById(R.id.ll_login_layout);
        tv_continue = (TextView) getView().findViewById(R.id.tv_continue);

        // Chooses between the address panel and the login prompt before setBottomLayoutMargin
        // reads which one is visible.
        updateBottomView();

        tv_add_address.setOnClickListener(this);
        tv_select_address.setOnClickListener(this);
        tv_change_address.setOnClickListener(this);
        tv_view_bill_detail.setOnClickListener(this);
        tv_process_to_pay.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        setBottomLayoutMargin();
        initializeRecyclerView();
        // Uses two thresholds: the toolbar appears above 100 px of scroll and hides below 80 px.
        // Between 80 and 100 nothing changes, so a scroll that shows it at 120 and then settles at
        // 90 keeps it visible instead of flickering.
        nested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 100) {
                    // Returning when the toolbar is already visible stops the animation from
                    // restarting on every scroll event.
                    if (toolbar.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    updateViewVisibitity(toolbar, View.VISIBLE);

                    toolbar.clearAnimation();
                    toolbar.animate().translationY(0).setDuration(200);
                } else if (scrollY < 80) {
                    if (toolbar.getVisibility() == View.GONE) {
                        return;
                    }

                    updateViewVisibitity(toolbar, View.GONE);

                    toolbar.clearAnimation();
                    // Moves the toolbar up by its own height, so the next show animates from above
                    // back to 0.
                    toolbar.animate().translationY(-toolbar.getHeight()).setDuration(200);
                }
            }
        });

        // First request; everything below the header is filled from its response.
        getCartDetail();
    }

    /**
     * getUserModel() is null for a logged-out user, who sees the login prompt instead of the
     * address panel. This runs again after each cart response and after a successful login.
     */
    private void updateBottomView() {
        if (getUserModel() == null) {
            updateViewVisibitity(ll_address_layout, View.GONE);
            updateViewVisibitity(ll_login_layout, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_address_layout, View.VISIBLE);
            updateViewVisibitity(ll_login_layout, View.GONE);
        }
    }

    /**
     * The browse button is handled first because it needs no cart data. Every other case shares
     * the local cart, read once here (it may be null), and a fresh Bundle for extras.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_browse_restaurant) {
            if (getActivity() == null) {
                return;
            }

            if (getActivity() instanceof DashboardActivity) {
                ((DashboardActivity) getActivity()).goToBrowseRestaurant();
            } else if (getActivity() instanceof CartActivity) {
                ((CartActivity) getActivity()).goToBrowseRestaurant();
            }

            return;
        }

        CartModelLocal cartModelLocal = getCartModelLocal();
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.tv_add_address: {
                if (cartBranchModel == null) {
                    return;
                }

                // Extras for the address screen: the request code, the branch coordinates and the
                // maximum delivery distance in km. This needs the bill detail and its setting to
                // be present.
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                bundle.putDouble("DATA1", cartBranchModel.getLatitude());
                bundle.putDouble("DATA2", cartBranchModel.getLongitude());
                bundle.putFloat("DATA3", cartBranchModel.getBillDetail().getSetting().getMAX_DELIVERY_ALLOWED_KMS());

                goToSelectAddressActivity(bundle, WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
            }
            break;

            case R.id.tv_change_address: {
                if (cartBranchModel == null) {
                    return;
                }

                // With several in-range addresses the user picks one in the dialog; otherwise the
                // add-address screen opens with the same extras as tv_add_address.
                if (isSelectAddress) {
                    showChooseAddressDialog();
                } else {
                    if (cartBranchModel == null) {
                        return;
                    }

                    bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                    bundle.putDouble("DATA1", cartBranchModel.getLatitude());
                    bundle.putDouble("DATA2", cartBranchModel.getLongitude());
                    bundle.putFloat("DATA3", cartBranchModel.getBillDetail().getSetting().getMAX_DELIVERY_ALLOWED_KMS());

                    goToSelectAddressActivity(bundle, WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                }
            }
            break;

            case R.id.tv_select_address: {
                if (cartBranchModel == null) {
                    return;
                }

                showChooseAddressDialog();
            }
            break;

            // Saves the trimmed special comment into the local cart, but only when the cart is not
            // empty. The address goes as JSON, and Gson writes a null address as the text "null".
            case R.id.tv_process_to_pay: {
                if (cartModelLocal != null && cartModelLocal.getTotal_quantity() > 0) {
                    cartModelLocal.setSpecial_comment(et_special_comment.getText().toString().trim());
                    setCartModelLocal(cartModelLocal);
                }


                bundle.putString("DATA", new Gson().toJson(addressModel));
                // This is the amount from the latest response, or the placeholder set in
                // handleCartResponse when that response had no bill.
                bundle.putDouble("DATA1", finalBillToPay);

                goToOrderPaymentActivity(bundle);
            }
            break;

            // The arrow has this listener only while a coupon is applied; it clears the stored
            // code and re-requests so the bill comes back without the discount.
            case R.id.iv_coupon_arrow: {
                if (cartModelLocal != null && cartModelLocal.getTotal_quantity() > 0) {
                    cartModelLocal.setCoupon_code("");
                    setCartModelLocal(cartModelLocal);
                }

                getCartDetail();
            }
            break;

            case R.id.tv_continue: {
                // Passes this class's simple name to the login screen; the result comes back under
                // REQUEST_CODE_LOGIN_FROM_CART.
                bundle.putString("DATA", CartFragment.class.getSimpleName());
                goToLoginActivity(bundle);
            }
            break;

            // The row gets this listener only when no valid coupon is applied; the chosen code
            // returns through REQUEST_CODE_APPLY_COUPON.
            case R.id.ll_apply_coupon: {
                goToCouponCodeActivity(null);
            }
            break;

            case R.id.iv_restaurant_charge_info: {
                if (cartBranchModel == null || cartBranchModel.getBillDetail() == null) {
                    return;
                }

                BillDetailModel billDetailModel = cartBranchModel.getBillDetail();

                // The row shows restaurant charges plus tax, so the tooltip lists whichever parts
                // are above zero. For charges of 20 and tax of 5 it lists the packing part, then
                // ", ", then the tax part.
                if (billDetailModel.getCart_bill_restaurant_charges() > 0 || billDetailModel.getCart_bill_total_tax_charges() > 0) {
                    StringBuilder builder = new StringBuilder();

                    if (billDetailModel.getCart_bill_restaurant_charges() > 0) {
                        builder.append("Packing Charges: " + currency_symbol + billDetailModel.getCart_bill_restaurant_charges());
                    }

                    if (billDetailModel.getCart_bill_total_tax_charges() > 0) {
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }

                        builder.append("Tax Charges: " + currency_symbol + billDetailModel.getCart_bill_total_tax_charges());
                    }

                    setupToolTip(iv_restaurant_charge_info, builder.toString());
                }
            }
            break;

            case R.id.iv_total_discount_info: {
                if (cartBranchModel == null || cartBranchModel.getBillDetail() == null) {
                    return;
                }

                BillDetailModel billDetailModel = cartBranchModel.getBillDetail();

                // Only the coupon part of the discount is listed here.
                if (billDetailModel.getCart_bill_total_discount() > 0) {
                    StringBuilder builder = new StringBuilder();

                    if (billDetailModel.getCart_bill_coupon_discount() > 0) {
                        builder.append("Coupon Discount: " + currency_symbol + billDetailModel.getCart_bill_coupon_discount());
                    }

                    setupToolTip(iv_total_discount_info, builder.toString());
                }
            }
            break;

            case R.id.iv_delivery_charge_info: {
                if (cartBranchModel == null || cartBranchModel.getBillDetail() == null) {
                    return;
                }

                BillDetailModel billDetailModel = cartBranchModel.getBillDetail();

                // Lists the standard fee and the distance fee, joined with ", " when both are
                // above zero.
                if (billDetailModel.getCart_bill_total_delivery_fee() > 0) {
                    StringBuilder builder = new StringBuilder();

                    if (billDetailModel.getCart_bill_delivery_standard_fee() > 0) {
                        builder.append("Standard Fee: " + currency_symbol + billDetailModel.getCart_bill_delivery_standard_fee());
                    }

                    if (billDetailModel.getCart_bill_delivery_distance_fee() > 0) {
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }

                        builder.append("Distance Fee: " + currency_symbol + billDetailModel.getCart_bill_delivery_distance_fee());
                    }

                    setupToolTip(iv_delivery_charge_info, builder.toString());
                }
            }
            break;
        }
    }

    /**
     * The tooltip currently on screen, if any, kept so a new tooltip can close it first.
     */
    ViewTooltip.TooltipView tooltipView;

    /**
     * Closes the tooltip only while it is showing and then drops the reference.
     */
    public void hidePreviousToolTipView() {
        if (tooltipView != null && tooltipView.isShown()) {
            tooltipView.closeNow();
            tooltipView = null;
        }
    }

    /**
     * Closes any earlier tooltip first, so at most one is open at a time. The new one hides itself
     * after 5000 ms or when tapped, and uses dp7 for both the corner radius and the padding.
     */
    public void setupToolTip(View view, String text) {
        hidePreviousToolTipView();

        int padingVal = getResources().getDimensionPixelSize(R.dimen.dp7);
        tooltipView = ViewTooltip.on(this, view)
                .autoHide(true, 5000)
                .corner(padingVal)
                .padding(padingVal, padingVal, padingVal, padingVal)
                .position(ViewTooltip.Position.BOTTOM)
                .align(ViewTooltip.ALIGN.CENTER)
                .textColor(getResources().getColor(R.color.colorWhite))
                .color(getResources().getColor(R.color.colorBlack))
                .text(text)
                .clickToHide(true)
                .show();
    }

    /**
     * Offers only the saved addresses within delivery range, passed as JSON under DATA. Picking
     * one stores it and re-requests the cart with its coordinates. The other choice opens
     * add-address with only the request code, without the branch extras used in onClick.
     */
    private void showChooseAddressDialog() {
        // show choose address dialog
        List<AddressModel> addressModels = getFilteredList(MyApplication.getInstance().getAddressList());

        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(addressModels));

        ChooseAddressDialog dialog = ChooseAddressDialog.getInstance(bundle);
        dialog.setOnClickListener(new ChooseAddressDialog.OnClickListener() {
            @Override
            public void onClick(AddressModel addressModel, boolean isSelectAddress) {
                if (isSelectAddress) {
                    CartFragment.this.addressModel = addressModel;
                    getCartDetail();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                    goToSelectAddressActivity(bundle, WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                }
            }
        });
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Draws the header, coupon row and bill rows from cartBranchModel. It does nothing when that
     * is null, and it skips the coupon and bill parts when the response has no bill detail.
     */
    private void setDetail() {
        if (cartBranchModel != null) {
            if (isValidString(cartBranchModel.getLogo())) {
                ((AppBaseActivity) context).loadImage(context, iv_restaurant_logo, null, cartBranchModel.getLogo(), R.mipmap.ic_launcher, -1);
            } else {
                iv_restaurant_logo.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_launcher));
            }

            tv_restaurant_name.setText(cartBranchModel.getName());
            tv_restaurant_address.setText(cartBranchModel.getAddress());

            BillDetailModel billDetailModel = cartBranchModel.getBillDetail();

            if (billDetailModel != null) {
                PromoCodeModel promoCodeModel = billDetailModel.getPromocode_detail();

                if (promoCodeModel != null) {
                    // apply coupon
                    if (isValidString(promoCodeModel.getError_msg())) {
                        CartModelLocal cartModelLocal = getCartModelLocal();
                        cartModelLocal.setCoupon_code("");
                        setCartModelLocal(cartModelLocal);

                        showErrorMsg(promoCodeModel.getError_msg());
                        tv_coupon_name.setText("Apply Coupon");
                        updateViewVisibitity(tv_coupon_applied, View.GONE);
                        iv_coupon_arrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
                        iv_coupon_arrow.setOnClickListener(null);
                        ll_apply_coupon.setOnClickListener(this);
                    } else {
                        tv_coupon_name.setText(promoCodeModel.getPromocode());
                        updateViewVisibitity(tv_coupon_applied, View.VISIBLE);
                        iv_coupon_arrow.setImageDrawable(getResources().getDrawable(R.drawable.close_icon));
                        iv_coupon_arrow.setOnClickListener(this);
                        ll_apply_coupon.setOnClickListener(null);
                    }
                } else {
                    tv_coupon_name.setText("Apply Coupon");
                    updateViewVisibitity(tv_coupon_applied, View.GONE);
                    iv_coupon_arrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
                    iv_coupon_arrow.setOnClickListener(null);
                    ll_apply_coupon.setOnClickListener(this);
                }

                tv_title.setText(cartBranchModel.getName());
                // Subtitle for the collapsed toolbar. It counts cart_menus entries, which are
                // lines rather than total quantity, e.g. "3 Item, to pay" followed by the amount.
                tv_sub_title.setText(cartBranchModel.getCart_menus().size() + " Item, to pay " + currency_symbol + billDetailModel.getCart_bill_to_pay());

                tv_total_amount.setText(currency_symbol + billDetailModel.getCart_bill_item_total());

                tv_reataurant_charge.setText(currency_symbol + billDetailModel.getCart_bill_restaurant_charges());

                tv_total_discount.setText("-" + currency_symbol + billDetailModel.getCart_bill_total_discount());

                // The row ends up showing restaurant charges plus tax, replacing the text set for
                // it above. BigDecimal.valueOf gives the exact decimal sum, so 0.1 + 0.2 shows as
                // 0.3 rather than double's 0.30000000000000004.
                tv_reataurant_charge.setText(currency_symbol + BigDecimal.valueOf(billDetailModel.getCart_bill_restaurant_charges()).add(BigDecimal.valueOf(billDetailModel.getCart_bill_total_tax_charges())));
                if (billDetailModel.getCart_bill_restaurant_charges() > 0 || billDetailModel.getCart_bill_total_tax_charges() > 0) {
                    updateViewVisibitity(ll_reataurant_charge, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_reataurant_charge, View.GONE);
                }

                tv_delivery_charge.setText(currency_symbol + billDetailModel.getCart_bill_total_delivery_fee());

                tv_final_amount.setText(currency_symbol + billDetailModel.getCart_bill_to_pay());

                // The saving line and the discount row appear together, and only when the total
                // discount is above zero.
                if (billDetailModel.getCart_bill_total_discount() > 0) {
                    tv_save_amount.setText("You have saved " + currency_symbol + billDetailModel.getCart_bill_total_discount() + " on this bill");

                    updateViewVisibitity(tv_save_amount, View.VISIBLE);
                    updateViewVisibitity(ll_total_discount, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_save_amount, View.GONE);
                    updateViewVisibitity(ll_total_discount, View.GONE);
                }

                // The referral row appears only when some referral amount was used.
                if (billDetailModel.getReferral_amount_used() > 0) {
                    tv_referral_charge.setText("- " + billDetailModel.getReferral_amount_used());
                    ll_delivery_referral.setVisibility(View.VISIBLE);
                } else {
                    ll_delivery_referral.setVisibility(View.GONE);
                }


                // The packaging row appears only when packing charges are above zero.
                if (billDetailModel.getCart_bill_packing_charges() > 0) {
                    tv_packaging_charge.setText(currency_symbol + billDetailModel.getCart_bill_packing_charges());
                    ll_packaging_charge.setVisibility(View.VISIBLE);
                } else {
                    ll_packaging_charge.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With no local cart or a total quantity of zero, no request is sent: the branch data is
     * cleared and the empty view is shown. Otherwise the request carries the branch, the menus,
     * the coupon code, the fixed values "C" and "D", and coordinates from the chosen address or,
     * failing that, the cart's stored ones.
     */
    private void getCartDetail() {
        CartModelLocal cartModelLocal = getCartModelLocal();

        if (cartModelLocal == null || cartModelLocal.getTotal_quantity() <= 0) {
            cartBranchModel = null;
            updateNoDataView();
            return;
        }

        CartRequestModel cartRequestModel = new CartRequestModel();
        cartRequestModel.branch_id = cartModelLocal.getBranch_id();

        if (addressModel != null) {
            cartRequestModel.lat = addressModel.getLatitude();
            cartRequestModel.lng = addressModel.getLongitude();
        } else {
            cartRequestModel.lat = cartModelLocal.getLat();
            cartRequestModel.lng = cartModelLocal.getLng();
        }

        cartRequestModel.menus = cartModelLocal.getMenus();
        cartRequestModel.order_type = "C";
        cartRequestModel.delivery_option = "D";
        cartRequestModel.coupon_code = cartModelLocal.getCoupon_code();

        displayProgressBar(false);
        // The reply arrives in onWebRequestResponse under ID_CART_DETAIL, where the progress bar
        // is dismissed.
        getWebRequestHelper().getCartDetail(cartRequestModel, this);
    }

    /**
     * Adjusts whichever bottom panel is visible. The layout-param casts match each panel's parent
     * type, LinearLayout for the address panel and RelativeLayout for the login prompt, and break
     * if a parent changes type.
     */
    private void setBottomLayoutMargin() {
        if (ll_address_layout.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_change_address_layout.getLayoutParams();

            if (isBackArrowVisible) {
                updateViewVisibitity(iv_back, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_back, View.GONE);
                params.bottomMargin = getBottomHeight();
                rl_change_address_layout.setLayoutParams(params);
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_login_layout.getLayoutParams();

            if (isBackArrowVisible) {
                updateViewVisibitity(iv_back, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_back, View.GONE);
                params.bottomMargin = getBottomHeight();
                ll_login_layout.setLayoutParams(params);
            }
        }
    }

    /**
     * The adapter shares cart_menus. The click listener receives the tapped child view, so the
     * switch below works on ids of views inside the row.
     */
    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        adapter = new CartAdapter(getActivity(), cart_menus);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Set before the null check so the dialogs opened below still refer to this row
                // when their callbacks run.
                parentPosition = position;
                final CartMenuModel menuModel = adapter.getItem(position);

                if (menuModel == null) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.ll_customize: {
                        showAttributeDialog(menuModel, true);
                    }
                    break;

                    case R.id.iv_increase: {
                        // For a customizable item, + asks whether to repeat the current choice:
                        // confirming adds another of it, declining opens the attribute dialog to
                        // build a new variant.
                        if (menuModel.isCustomizable()) {
                            showAttributeConfirmationDialog(menuModel);
                        } else {
                            addToCartForce(menuModel);
                        }
                    }
                    break;

                    case R.id.iv_decrese: {
                        removeFromCartForce(menuModel);
                    }
                    break;

                    case R.id.iv_file: {
                        // Opens the file path stored with this cart line in an image dialog.
                        showImage(menuModel.getMenu_file_path());
                    }
                    break;
                }
            }
        });
    }

    /**
     * In edit mode the result replaces the line at parentPosition; otherwise it is added as a new
     * line.
     */
    private void showAttributeDialog(MenuModel menuModel, final boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(menuModel));

        AttributeDialog attributeDialog = AttributeDialog.getInstance(bundle);
        attributeDialog.setOnClickListener(new AttributeDialog.OnClickListener() {
            @Override
            public void onClick(MenuModel menuModel) {
                if (isEdit) {
                    editToCart(menuModel);
                } else {
                    addToCart(menuModel);
                }
            }
        });
        attributeDialog.show(getChildFm(), attributeDialog.getClass().getSimpleName());
    }

    private void showAttributeConfirmationDialog(final CartMenuModel menuModel) {
        // The confirmation dialog receives the current line, as JSON under DATA1, to show what
        // would be repeated.
        final CartModelLocal.Item item = new CartModelLocal.Item(menuModel);

        Bundle bundle = new Bundle();
        bundle.putString("DATA1", new Gson().toJson(item));

        AttributeConfirmationDialog attributeDialog = AttributeConfirmationDialog.getInstance(bundle);
        attributeDialog.setOnClickListener(new AttributeConfirmationDialog.OnClickListener() {
            @Override
            public void onClick(boolean isConfirm) {
                if (isConfirm) {
                    addToCartForce(menuModel);
                } else {
                    showAttributeDialog(menuModel, false);
                }
            }
        });
        attributeDialog.show(getChildFm(), attributeDialog.getClass().getSimpleName());
    }

    /**
     * With no stored cart, a new one is created from the branch data; is_nonveg is "N" for a
     * veg-only branch and "Y" otherwise. The changed cart is saved and then re-requested.
     */
    private void addToCart(MenuModel menuModel) {
        if (menuModel != null) {
            CartModelLocal.Item item = new CartModelLocal.Item(menuModel);
            CartModelLocal cartModelLocal = getCartModelLocal();

            if (cartModelLocal == null) {
                cartModelLocal = new CartModelLocal();
                cartModelLocal.setBranch_id(cartBranchModel.getId());
                cartModelLocal.setBranch_name(cartBranchModel.getName());
                cartModelLocal.setIs_nonveg(cartBranchModel.isVegOnly() ? "N" : "Y");
                cartModelLocal.setLat(cartBranchModel.getLatitude());
                cartModelLocal.setLng(cartBranchModel.getLongitude());

                cartModelLocal.getMenus().add(item);
            } else {
                cartModelLocal.addMoreMenu(item);
            }

            setCartModelLocal(cartModelLocal);

            getCartDetail();
        }
    }

    /**
     * Needs an existing local cart, which is there whenever a row was tapped; the line at
     * parentPosition is replaced, saved and re-requested.
     */
    private void editToCart(MenuModel menuModel) {
        if (menuModel != null) {
            CartModelLocal.Item item = new CartModelLocal.Item(menuModel);
            CartModelLocal cartModelLocal = getCartModelLocal();

            cartModelLocal.editMenu(parentPosition, item);

            setCartModelLocal(cartModelLocal);

            getCartDetail();
        }
    }

    /**
     * Only checks the argument for null: the line actually increased is the one at parentPosition.
     */
    private void addToCartForce(MenuModel menuModel) {
        if (menuModel != null) {
            CartModelLocal cartModelLocal = getCartModelLocal();
            cartModelLocal.addMoreMenuForce(parentPosition);

            setCartModelLocal(cartModelLocal);

            getCartDetail();
        }
    }

    /**
     * Saves and re-requests only when removeMenuForce returns true. If the cart becomes empty,
     * getCartDetail then clears the branch data and shows the empty view.
     */
    private void removeFromCartForce(MenuModel menuModel) {
        if (menuModel != null) {
            CartModelLocal cartModelLocal = getCartModelLocal();

            if (cartModelLocal != null) {
                if (cartModelLocal.removeMenuForce(parentPosition)) {
                    setCartModelLocal(cartModelLocal);

                    getCartDetail();
                }
            }
        }
    }

    /**
     * Has to be called before initializeComponent, which reads the flag to lay out the bottom
     * panel.
     */
    public void setBackArrowVisible(boolean isBackArrowVisible) {
        this.isBackArrowVisible = isBackArrowVisible;
    }

    /**
     * Dismisses the progress bar before anything else so it never stays up. After the base
     * handling, a 401 stops here and only the cart-detail reply is processed.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();

        super.onWebRequestResponse(request);

        if (request.getResponseCode() == 401) {
            return;
        }

        if (request.getWebRequestId() == WebRequestConstants.ID_CART_DETAIL) {
            // handle response
            handleCartResponse(request);
        }
    }

    private void handleCartResponse(WebRequest request) {
        // Reset on every reply, so a reply without a bill never leaves an older amount in place.
        finalBillToPay = 100000;
        CartResponseModel cartResponseModel = request.getResponsePojo(CartResponseModel.class);

        // When the reply can't be parsed or is flagged as an error, nothing is redrawn and the
        // previous screen state stays.
        if (cartResponseModel == null) {
            return;
        }

        if (!cartResponseModel.isError()) {
            cartBranchModel = cartResponseModel.getData();

            if (cartBranchModel == null) {
                return;
            }

            List<CartMenuModel> cartMenuModels = cartBranchModel.getCart_menus();
            // Cleared even when the new list is null. The address panel is set up only when menus
            // are present.
            cart_menus.clear();

            if (cartMenuModels != null) {
                cart_menus.addAll(cartMenuModels);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                setUpAddressView();
            }

            BillDetailModel billDetailModel = cartBranchModel.getBillDetail();
            if (billDetailModel != null) {
                finalBillToPay = billDetailModel.getCart_bill_to_pay();
            }

            WalletModel walletModel = cartBranchModel.getWallet();

            // Copies the wallet into the user model and saves it. Any exception is swallowed, for
            // example from getUserModel() being null when logged out, so the redraw below still
            // runs.
            if (walletModel != null) {
                // update wallet in userModel
                try {
                    if (getActivity() != null) {
                        getUserModel().setWallet(walletModel);
                        ((AppBaseActivity) getActivity()).updateUserInPrefs();
                    }
                } catch (Exception e) {

                }
            }

            // Redraws the bill and coupon rows, picks the bottom panel, then hides the empty view
            // now that branch data is present.
            setDetail();
            updateBottomView();
            updateNoDataView();
        }
    }

    /**
     * The empty-cart view follows cartBranchModel alone: shown when it is null, hidden otherwise.
     */
    private void updateNoDataView() {
        if (cartBranchModel != null) {
            updateViewVisibitity(rl_no_cart_item, View.GONE);
        } else {
            updateViewVisibitity(rl_no_cart_item, View.VISIBLE);
        }
    }

    /**
     * The result comes back under REQUEST_CODE_ORDER_PLACE; the transition is only overridden
     * while attached.
     */
    private void goToOrderPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), OrderPaymentActivityNew.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivityForResult(intent, WebRequestConstants.REQUEST_CODE_ORDER_PLACE);

        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    /**
     * Needs an attached activity for the transition call.
     */
    private void goToLoginActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivityForResult(intent, WebRequestConstants.REQUEST_CODE_LOGIN_FROM_CART);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The selected code returns as a string extra under DATA.
     */
    private void goToCouponCodeActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CouponCodeActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivityForResult(intent, WebRequestConstants.REQUEST_CODE_APPLY_COUPON);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Each request code reruns only the part of the flow its screen could have changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Leaves the cart screen first, then opens tracking when the result carries an order id.
        // The default of -1 (or any value of 0 or less) means no id, so tracking is skipped.
        if (requestCode == WebRequestConstants.REQUEST_CODE_ORDER_PLACE) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

                Bundle bundle = data.getExtras();

                if (bundle != null) {
                    long orderId = bundle.getLong("DATA", -1);

                    if (orderId > 0) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putLong("DATA", orderId);

                        goToTrackOrderActivity(bundle1);
                    }
                }
            }
        } else if (requestCode == WebRequestConstants.REQUEST_CODE_ADD_ADDRESS) {
            // Redraws the address panel from the current branch data; it sends no new cart request
            // itself.
            if (resultCode == Activity.RESULT_OK) {
                setUpAddressView();
            }
        } else if (requestCode == WebRequestConstants.REQUEST_CODE_LOGIN_FROM_CART) {
            // After login, shows the address panel and recomputes the bottom margin for it.
            if (resultCode == Activity.RESULT_OK) {
                updateBottomView();
                setBottomLayoutMargin();
            }
        } else if (requestCode == WebRequestConstants.REQUEST_CODE_APPLY_COUPON) {
            if (resultCode == Activity.RESULT_OK) {
                String couponCode = data.getStringExtra("DATA");

                // The code is saved only into a non-empty cart, but the cart is re-requested
                // whenever a code came back.
                if (isValidString(couponCode)) {
                    CartModelLocal cartModelLocal = getCartModelLocal();

                    if (cartModelLocal != null && cartModelLocal.getTotal_quantity() > 0) {
                        cartModelLocal.setCoupon_code(couponCode);
                        setCartModelLocal(cartModelLocal);
                    }

                    getCartDetail();
                }
            }
        }
    }

    /**
     * Keeps addresses within MAX_DELIVERY_ALLOWED_KMS of the branch. distanceTo returns meters, so
     * the limit is multiplied by 1000: with 5 km, an address 4800 m away is kept and one 5200 m
     * away is dropped. It returns an empty list when there is no branch data.
     */
    private List<AddressModel> getFilteredList(List<AddressModel> addressModels) {
        if (cartBranchModel == null) {
            return new ArrayList<>();
        }

        Location branchLocation = new Location("branch");
        branchLocation.setLatitude(cartBranchModel.getLatitude());
        branchLocation.setLongitude(cartBranchModel.getLongitude());

        float maxDeliveryDistance = cartBranchModel.getBillDetail().getSetting().getMAX_DELIVERY_ALLOWED_KMS();

        // One Location is reused for every address; only its coordinates change inside the loop.
        Location addressLocation = new Location("address");

        List<AddressModel> temp = new ArrayList<>();

        for (AddressModel addressModel : addressModels) {
            addressLocation.setLatitude(addressModel.getLatitude());
            addressLocation.setLongitude(addressModel.getLongitude());

            if (branchLocation.distanceTo(addressLocation) <= maxDeliveryDistance * 1000) {
                temp.add(addressModel);
            }
        }

        return temp;
    }

    /**
     * With no chosen address, there are three cases: several in range asks the user to select,
     * exactly one is picked automatically, none shows the current location with an add prompt.
     * With a chosen address, the panel and pay bar are updated only if it is still in range, and
     * the label then reads "Change Address" or "Add Address" by the number in range.
     */
    private void setUpAddressView() {
        if (addressModel == null) {
            List<AddressModel> addressModels = getFilteredList(MyApplication.getInstance().getAddressList());

            if (addressModels.size() > 0) {
                if (addressModels.size() > 1) {
                    // Joins the address titles with ", ", e.g. two titles give "first, second".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (AddressModel addressModel : addressModels) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(", ");
                            stringBuilder.append(addressModel.getTitle());
                        } else {
                            stringBuilder.append(addressModel.getTitle());
                        }
                    }

                    tv_address_type.setText("Multiple address in this location");
                    updateViewVisibitity(tv_change_address, View.GONE);
                    tv_address.setText(stringBuilder.toString());
                    updateViewVisibitity(tv_delivery_time, View.GONE);
                    updateViewVisibitity(ll_select_address, View.VISIBLE);
                    updateViewVisibitity(tv_select_address, View.VISIBLE);
                    tv_add_address.setText("Add Address");

                    updateViewVisibitity(ll_proceed_to_pay, View.GONE);
                    isSelectAddress = true;
                } else {
                    tv_change_address.setText("Add Address");
                    isSelectAddress = false;
                    // There is exactly one address here; it becomes the chosen one and enables the
                    // pay bar with the current total.
                    for (final AddressModel addressModel : addressModels) {
                        if (addressModel != null) {
                            this.addressModel = addressModel;
                            tv_address_type.setText(addressModel.getType());
                            updateViewVisibitity(tv_change_address, View.VISIBLE);
                            tv_address.setText(addressModel.getAddressText());
                            tv_delivery_time.setText(cartBranchModel.getEstimeteTimeText());
                            updateViewVisibitity(tv_delivery_time, View.VISIBLE);
                            updateViewVisibitity(ll_select_address, View.GONE);

                            tv_final_price.setText(currency_symbol + cartBranchModel.getBillDetail().getCart_bill_to_pay());
                            updateViewVisibitity(ll_proceed_to_pay, View.VISIBLE);
                        }
                    }

                    // Re-requests once so the bill is computed for the chosen address's
                    // coordinates rather than the cart's stored ones.
                    if (!isSingaleCall) {
                        isSingaleCall = true;
                        getCartDetail();
                    }
                }
            } else {
                tv_address_type.setText("You seem to be in a new location!");
                updateViewVisibitity(tv_change_address, View.GONE);
                // Shows the current location's address text, since no saved address can be
                // delivered to.
                tv_address.setText(getLocationModel().getAddressText());
                updateViewVisibitity(tv_delivery_time, View.GONE);
                updateViewVisibitity(ll_select_address, View.VISIBLE);
                updateViewVisibitity(tv_select_address, View.GONE);
                tv_add_address.setText("Add Address to proceed");

                updateViewVisibitity(ll_proceed_to_pay, View.GONE);
            }
        } else {
            List<AddressModel> list = new ArrayList<>();
            list.add(addressModel);

            for (final AddressModel addressModel : getFilteredList(list)) {
                if (addressModel != null) {
                    tv_address_type.setText(addressModel.getType());
                    updateViewVisibitity(tv_change_address, View.VISIBLE);
                    tv_address.setText(addressModel.getAddressText());
                    tv_delivery_time.setText(cartBranchModel.getEstimeteTimeText());
                    updateViewVisibitity(tv_delivery_time, View.VISIBLE);
                    updateViewVisibitity(ll_select_address, View.GONE);

                    tv_final_price.setText(currency_symbol + cartBranchModel.getBillDetail().getCart_bill_to_pay());
                    updateViewVisibitity(ll_proceed_to_pay, View.VISIBLE);
                }
            }

            if (getFilteredList(MyApplication.getInstance().getAddressList()).size() > 1) {
                tv_change_address.setText("Change Address");
                isSelectAddress = true;
            } else {
                tv_change_address.setText("Add Address");
                isSelectAddress = false;
            }
        }

        setUpAddressTypeImage();
    }

    /**
     * Picks a home, office or pin icon by address type; the pin is used when no address is chosen.
     * Each branch checks getActivity() because the fragment's getResources() requires it to be
     * attached.
     */
    private void setUpAddressTypeImage() {
        if (getActivity() == null) {
            return;
        }

        if (addressModel != null) {
            if (addressModel.isHome()) {

                if (getActivity() == null) {
                    return;
                }

                iv_address_type.setImageDrawable(getResources().getDrawable(R.drawable.home_icon));
            } else if (addressModel.isWork()) {

                if (getActivity() == null) {
                    return;
                }

                iv_address_type.setImageDrawable(getResources().getDrawable(R.drawable.office_icon));
            } else {

                if (getActivity() == null) {
                    return;
                }

                iv_address_type.setImageDrawable(getResources().getDrawable(R.drawable.gps_pin));
            }
        } else {

            if (getActivity() == null) {
                return;
            }

            iv_address_type.setImageDrawable(getResources().getDrawable(R.drawable.gps_pin));
        }
    }

    private void goToTrackOrderActivity(Bundle bundle) {
        // Returns quietly when detached, since both the intent and the transition need the
        // activity.
        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), TrackOrderActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Shows a local image file in an untitled transparent dialog with 100 px top and bottom
     * margins. When the file is missing, a toast appears and the dialog still opens without a
     * picture.
     */
    public void showImage1(String imagepath) {
        final Dialog mBuilder = new Dialog(context);

        mBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBuilder.setCancelable(true);
        ImageView view = new ImageView(context);
        File imgFile = new File(imagepath);
        if (imgFile.exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
        } else {
            showCustomToast("File not found.");
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 100, 0, 100);
        mBuilder.addContentView(view, params);
        mBuilder.show();
    }

    /**
     * Uses the dialog layout with a close button and decodes the file at full size. The dialog
     * opens only when the file exists; otherwise only a toast is shown.
     */
    public void showImage(String imagepath) {
        final Dialog mBuilder = new Dialog(context);

        mBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBuilder.setContentView(R.layout.display_image_dailog);
        mBuilder.setCancelable(true);

        final ImageView profile_pic = (ImageView) mBuilder.findViewById(R.id.display_img);
        ImageView btnClose = (ImageView) mBuilder.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuilder.dismiss();
            }
        });

        File imgFile = new File(imagepath);

        if (imgFile.exists()) {
            profile_pic.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
            mBuilder.show();
        } else {
            showCustomToast("File doesn't exist.");
        }
    }
}
