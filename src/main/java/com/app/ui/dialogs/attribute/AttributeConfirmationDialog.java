/*
 * Shows a cart item as a bottom dialog and asks whether to repeat its earlier customization or
 * choose a new one. The item arrives as JSON in the argument bundle and is parsed again each time
 * it is read. initializeComponent binds the views, registers this fragment as their click handler,
 * and then fills them in. A tap on either button reports a boolean to the registered
 * OnClickListener and closes the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CartModelLocal;
import com.base.BaseFragment;
import com.google.gson.Gson;

public class AttributeConfirmationDialog extends AppBaseDialogFragment {

    ImageView iv_veg_non_veg;
    TextView tv_name;
    TextView tv_price;
    TextView tv_previous_customization;
    LinearLayout rl_bottom_view;
    TextView tv_repeat;
    TextView tv_i_will_choose;


    AttributeConfirmationDialog.OnClickListener onClickListener;

    public void setOnClickListener(AttributeConfirmationDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    // Cart item to be shown
    public CartModelLocal.Item getCartItemModel() {
        // Parses the JSON stored under "DATA1" on every call, so each call returns a new object;
        // with no arguments bundle it returns null.
        if (getArguments() != null) {
            Gson gson = new Gson();
            String data = getArguments().getString("DATA1");
            return gson.fromJson(data, CartModelLocal.Item.class);
        }
        return null;
    }


    // create instance of this class

    public static AttributeConfirmationDialog getInstance(Bundle bd) {
        // Arguments are attached before the fragment is shown, so getCartItemModel can read them
        // once the view exists.
        AttributeConfirmationDialog dialog = new AttributeConfirmationDialog();
        dialog.setArguments(bd);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation_attribute;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Anchors the dialog to the bottom at full width with a 0.6 dim behind it; back press and
        // outside taps cancel it without calling onClickListener.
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
        // Uses getView(), so this must run only after the layout has been inflated.
        iv_veg_non_veg = getView().findViewById(R.id.iv_veg_non_veg);
        tv_name = getView().findViewById(R.id.tv_name);
        tv_price = getView().findViewById(R.id.tv_price);
        tv_previous_customization = getView().findViewById(R.id.tv_previous_customization);
        rl_bottom_view = getView().findViewById(R.id.rl_bottom_view);
        tv_i_will_choose = getView().findViewById(R.id.tv_i_will_choose);
        tv_repeat = getView().findViewById(R.id.tv_repeat);

        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        tv_i_will_choose.setOnClickListener(this);
        tv_repeat.setOnClickListener(this);

        // Runs last because it writes into the views bound just above.
        getBranchMenuDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_repeat:
                // Dismissal happens only when a listener is set; without one, a tap leaves the
                // dialog open.
                if (onClickListener != null) {
                    onClickListener.onClick(true);
                    dismiss();
                }
                break;

            case R.id.tv_i_will_choose:
                if (onClickListener != null) {
                    onClickListener.onClick(false);
                    dismiss();
                }

                break;
        }
    }

    // show the details of the cart item


    private void getBranchMenuDetail() {

        // With no item the views keep their layout defaults; the JSON is parsed again on the next
        // line.
        if (getCartItemModel() == null) {
            return;
        }

        CartModelLocal.Item CartItem = getCartItemModel();


        // set image
        iv_veg_non_veg.setActivated(CartItem.isNonVeg());

        // set title
        tv_name.setText(CartItem.getItem_name());

        // set price
        tv_price.setText(getResources().getString(R.string.currency_symbol) + " " + CartItem.getTotalPriceText());

        // Fills the customization line from the same parsed item used for the header.
        setUpTotalAttributeData(CartItem);


    }

    private void setUpTotalAttributeData(CartModelLocal.Item CartItem) {

        // Joins every option name and then every extra name with ", ", adding the separator only
        // once text exists; for options Large and Cheese plus extra Cola the result is "Large,
        // Cheese, Cola".
        StringBuilder previousCustomazationData = new StringBuilder();
        for (CartModelLocal.Attribute modelAttribute : CartItem.getAttributes()) {
            // Null attribute entries are skipped; the attribute, option and extra lists themselves
            // are iterated without null checks.
            if (modelAttribute == null) {
                continue;
            }


            for (CartModelLocal.AttributeOption modelOption : modelAttribute.getOptions()) {

                if (previousCustomazationData.length() > 0) {
                    previousCustomazationData.append(", ");
                    previousCustomazationData.append(modelOption.getName());
                } else {
                    previousCustomazationData.append(modelOption.getName());
                }

            }


        }

        // Extras continue the same separator rule, so they join onto the option names without a
        // leading comma.
        for (CartModelLocal.Extras extrasModel : CartItem.getExtras()) {

            if (previousCustomazationData.length() > 0) {
                previousCustomazationData.append(", ");
                previousCustomazationData.append(extrasModel.getName());
            } else {
                previousCustomazationData.append(extrasModel.getName());
            }

        }

        // Shows an empty string when the item has no options and no extras.
        tv_previous_customization.setText(previousCustomazationData.toString());

    }


    public interface OnClickListener {

        /**
         * isRepeat is true for the repeat button and false for the choose-again button.
         */
        void onClick(boolean isRepeat);
    }

}
