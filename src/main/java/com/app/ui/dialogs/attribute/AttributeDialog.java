/*
 * Lets the user pick attribute options and extras for a menu item before adding it to the cart, as
 * a bottom dialog. The item comes as JSON in the arguments; if it already has attributes or extras
 * it is used directly, otherwise its detail is requested from the web using the selected branch
 * and the current location. setUpData fills the header and, when a cart item is also passed,
 * preselects its options and extras. It then feeds both lists and computes the total. Taps in
 * either list change the selection state held in menuModel and recompute the total, and the add
 * button passes that same menuModel to the listener.
 */
package com.app.ui.dialogs.attribute;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.AddressModel;
import com.app.model.AttributeModel;
import com.app.model.BranchModel;
import com.app.model.CartModelLocal;
import com.app.model.ExtraModel;
import com.app.model.MenuModel;
import com.app.model.OptionModel;
import com.app.model.webrequestmodel.BranchMenuDetailRequestModel;
import com.app.model.webresponsemodel.MenuDetailResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.attribute.adapter.AttributeAdapter;
import com.app.ui.dialogs.attribute.adapter.ExtrasAdapter;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class AttributeDialog extends AppBaseDialogFragment {

    ImageView iv_veg_non_veg;
    TextView tv_name;
    TextView tv_price;
    RelativeLayout rl_bottom_view;
    RelativeLayout rl_extras;
    TextView tv_item_count_price;
    TextView tv_add_cart;

    // recycler View Control
    RecyclerView recycler_view;
    /**
     * Created in initializeRecyclerView; setUpData skips the attribute list when it is still null.
     */
    AttributeAdapter adapter;

    RecyclerView recycler_view_extra;
    ExtrasAdapter extrasAdapter;

    /**
     * Base price plus the prices of the selected options and extras, recomputed by
     * setUpTotalBilData on every change.
     */
    float orderTotal = 0;

    /**
     * Shared selection state: set from the arguments or from the web response, changed by list
     * taps, and handed to the listener on add.
     */
    MenuModel menuModel;


    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    // Menu Item to be loaded

    public MenuModel getMenuModel() {
        // Parses the "DATA" JSON anew on each call, so changes made to one returned object are not
        // seen by later calls.
        if (getArguments() != null) {
            Gson gson = new Gson();
            String data = getArguments().getString("DATA");
            return gson.fromJson(data, MenuModel.class);
        }
        return null;
    }


    // Cart item whose selections are preset

    public CartModelLocal.Item getCartModelLocalItem() {
        // "DATA2" is optional; it yields null when missing or when isValidString rejects it, and
        // then nothing is preselected.
        if (getArguments() != null && isValidString(getArguments().getString("DATA2"))) {
            Gson gson = new Gson();
            String data = getArguments().getString("DATA2");
            return gson.fromJson(data, CartModelLocal.Item.class);
        }
        return null;
    }


    // create instance of this class

    public static AttributeDialog getInstance(Bundle bd) {
        AttributeDialog dialog = new AttributeDialog();
        dialog.setArguments(bd);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_attribute;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.6f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_veg_non_veg = getView().findViewById(R.id.iv_veg_non_veg);
        tv_name = getView().findViewById(R.id.tv_name);
        tv_price = getView().findViewById(R.id.tv_price);
        rl_extras = getView().findViewById(R.id.rl_extras);
        // Extras stay hidden until setUpData finds that the item has at least one.
        updateViewVisibitity(rl_extras, View.GONE);
        rl_bottom_view = getView().findViewById(R.id.rl_bottom_view);
        tv_item_count_price = getView().findViewById(R.id.tv_item_count_price);
        tv_add_cart = getView().findViewById(R.id.tv_add_cart);

        tv_add_cart.setOnClickListener(this);

        // Both adapters must exist before getBranchMenuDetail, because setUpData may run from it
        // straight away without waiting for a request.
        initializeRecyclerView();
        initializeRecyclerViewExtras();

        getBranchMenuDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.tv_add_cart:
                // Sends menuModel with whatever selections the taps left on it; the dialog closes
                // only when a listener is set.
                if (onClickListener != null) {
                    onClickListener.onClick(menuModel);
                    dismiss();
                }
                break;
        }
    }

    // use the passed menu item if it has options, otherwise call api to get branch menu detail


    private void getBranchMenuDetail() {

        // The && pairs bind before ||, so the passed item is used as is when it has at least one
        // attribute or at least one extra.
        if (getMenuModel().getAttributes() != null && getMenuModel().getAttributes().size() != 0 ||
                getMenuModel().getExtras() != null && getMenuModel().getExtras().size() != 0) {

            menuModel = getMenuModel();
            setUpData();
            return;
        }


        /**check if any branch is selected or not**/
        BranchModel objBranchModel = MyApplication.getInstance().getBranchModel();
        // With no branch selected the dialog closes instead of requesting detail.
        if (objBranchModel == null) {
            dismiss();
            return;
        }


        // With no location the method returns silently and the dialog stays open with its default
        // views.
        AddressModel objLocationModel = getLocationModel();
        if (objLocationModel == null) {
            return;
        }

        MenuModel objMenuModel = getMenuModel();
        if (objMenuModel == null) {
            return;
        }


        BranchMenuDetailRequestModel objBranchMenuDetailRequestModel = new BranchMenuDetailRequestModel();
        if (objBranchModel == null) {
            dismiss();
        }


        // The request carries the branch id, the menu item's id and the location's latitude and
        // longitude.
        objBranchMenuDetailRequestModel.branch_id = objBranchModel.getId();
        objBranchMenuDetailRequestModel.menu_id = objMenuModel.getId();
        objBranchMenuDetailRequestModel.lat = objLocationModel.getLatitude();
        objBranchMenuDetailRequestModel.lng = objLocationModel.getLongitude();


        displayProgressBar(false);
        // This fragment is the callback, so the reply arrives in onWebRequestResponse.
        getWebRequestHelper().getBranchMenuDetail(objBranchMenuDetailRequestModel, this);

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Hides the progress bar first so it is cleared on every path, including 401 and error
        // replies.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // 401 replies stop after the base class has handled them.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        // menu detail request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_BRANCH_MENU_DETAIL) {

            handleMenuDetailResponse(webRequest);
        }

    }

    private void handleMenuDetailResponse(WebRequest webRequest) {
        // A missing body or an error flag leaves the dialog open without data; a successful reply
        // with null data closes it.
        MenuDetailResponseModel response = webRequest.getResponsePojo(MenuDetailResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {

            MenuModel data = response.getData();
            if (data != null) {
                menuModel = data;

                // menuModel is kept even when the fragment is detached, but the views are only
                // touched while an activity is attached.
                if (getActivity() == null) {
                    return;
                }
                setUpData();
            } else {
                dismiss();
            }

        }


    }

    private void setUpData() {

        if (getActivity() == null) {
            return;
        }

        // set image
        iv_veg_non_veg.setActivated(menuModel.isNonVeg());

        // set title
        tv_name.setText(menuModel.getName());

        // set price
        tv_price.setText(getResources().getString(R.string.currency_symbol) + " " + menuModel.getPriceText());

        // For every cart attribute and cart option it searches the options of each menu attribute
        // and selects the one with the same id on the attribute that owns it. If cart option 7
        // belongs to the second menu attribute, only that attribute gets it. The break leaves only
        // the innermost loop.
        if (adapter != null) {

            if (getCartModelLocalItem() != null) {
                for (CartModelLocal.Attribute modelAttribute : getCartModelLocalItem().getAttributes()) {


                    for (AttributeModel objAttribute : menuModel.getAttributes()) {

                        for (CartModelLocal.AttributeOption modelOption : modelAttribute.getOptions()) {

                            for (OptionModel objModelOption : objAttribute.getOptions()) {

                                if (modelOption.getId() == objModelOption.getId()) {
                                    objAttribute.setSelectedOption(objModelOption);
                                    break;
                                }
                            }

                        }


                    }

                }
            }

            // Refreshes the attribute list after preselection so the chosen options show as
            // selected.
            adapter.update(menuModel.getAttributes());
        }

        // Marks matching extras with "Y"; this runs even when adapter is null.
        if (getCartModelLocalItem() != null) {

            for (CartModelLocal.Extras cartModelLocalExtras : getCartModelLocalItem().getExtras()) {

                for (ExtraModel objModel : menuModel.getExtras()) {

                    if (cartModelLocalExtras.getId() == objModel.getId()) {
                        objModel.setIs_selected("Y");
                        break;
                    }
                }
            }

        }


        // 1. set view visibility

        if (menuModel.getExtras() == null || menuModel.getExtras().size() == 0) {
            updateViewVisibitity(rl_extras, View.GONE);

        } else {
            updateViewVisibitity(rl_extras, View.VISIBLE);
        }


        // The list is refreshed even when empty, so old rows are not left behind.
        if (extrasAdapter != null) {
            extrasAdapter.update(menuModel.getExtras());
        }


        // 2.calculate Total
        setUpTotalBilData();

    }


    /**
     * Recycler View
     **/
    private void initializeRecyclerView() {

        recycler_view = getView().findViewById(R.id.recycler_view);
        adapter = new AttributeAdapter(getContext());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Child clicks report both the attribute row and the option position within that row.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentItemPosition, int childItemPosition, View childView) {

                AttributeModel attributeModel = adapter.getItem(parentItemPosition);
                if (attributeModel == null) {
                    return;
                }

                // here get size/Options of this particular atrribute
                List<OptionModel> objOptions = attributeModel.getOptions();

                // childItemPosition indexes the attribute's own options. The chosen option is set
                // on the attribute, then only that row is redrawn and the total is recomputed.
                if (objOptions == null) {
                    return;
                }

                // get Selected Option
                OptionModel objOption = objOptions.get(childItemPosition);

                // pass selected item
                attributeModel.setSelectedOption(objOption);

                // update adapter
                adapter.notifyItemChanged(parentItemPosition);

                // set total data
                setUpTotalBilData();


            }
        };


    }

    /**
     * Recycler View
     **/
    private void initializeRecyclerViewExtras() {

        recycler_view_extra = getView().findViewById(R.id.recycler_view_extra);
        extrasAdapter = new ExtrasAdapter(getContext());
        recycler_view_extra.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_extra.setAdapter(extrasAdapter);
        recycler_view_extra.setNestedScrollingEnabled(true);
        // Passes the tapped extra to menuModel.setSelectedExtras, redraws that row and recomputes
        // the total.
        new ItemClickSupport(recycler_view_extra).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int itemPosition, View view) {

                ExtraModel selectedItem = extrasAdapter.getItem(itemPosition);
                if (selectedItem == null) {
                    return;
                }

                // set selected


                menuModel.setSelectedExtras(selectedItem);

                // update adapter
                extrasAdapter.notifyItemChanged(itemPosition);

                // set total data
                setUpTotalBilData();
            }
        });


    }


    /**
     * Sums the price of each selected option across all attributes and of each selected extra,
     * then adds the base price. A base of 10 with a 2.5 option and a 1 extra gives 13.5, shown
     * after "Item total " and the currency symbol.
     */
    private void setUpTotalBilData() {

        float totalOfOptions = 0;
        // If anything in this block throws NumberFormatException, the total label keeps its
        // previous text.
        try {

            if (menuModel.getAttributes() != null)
            for (AttributeModel objAttribute : menuModel.getAttributes()) {

                for (OptionModel objOption : objAttribute.getOptions()) {

                    if (objOption.isSelected()) {
                        // this item is selected get it cost
                        totalOfOptions = totalOfOptions + objOption.getPrice();
                    }
                }

            }


            if (menuModel.getExtras() != null)
            for (ExtraModel objExtras : menuModel.getExtras()) {
                if (objExtras.isSelected()) {
                    totalOfOptions = totalOfOptions + objExtras.getPrice();
                }
            }

            // orderTotal is stored before the label is formatted, so it holds the new sum even if
            // formatting fails.
            orderTotal = menuModel.getPrice() + totalOfOptions;

            // item total including selected options and extras
            tv_item_count_price.setText("Item total " + currency_symbol + getValidDecimalFormat(orderTotal)); // set total

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public interface OnClickListener {
        /**
         * Receives the same menuModel whose options and extras hold the user's selections.
         */
        void onClick(MenuModel menuModel);
    }

}
