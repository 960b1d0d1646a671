/*
 * Shows a confirm-or-cancel dialog with an optional message taken from its arguments, and reports
 * confirmation to a listener. A caller builds it with getInstance, passing a Bundle whose
 * "message" string becomes the text. The caller must register a listener before the user can tap
 * OK. initializeComponent wires both buttons to onClick, which dismisses the dialog in either case
 * and calls onRestaurantClickConfirm only for OK.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class RestaurantClickDialog extends AppBaseDialogFragment
{
    private RestaurantClickDialogListener restaurantClickDialogListener;

    private TextView tv_cancel;
    private TextView tv_ok_btn;
    private TextView tv_information_message;

    public static RestaurantClickDialog getInstance(Bundle bundle)
    {
        RestaurantClickDialog informationMessageDialog = new RestaurantClickDialog();
        informationMessageDialog.setArguments(bundle);
        return informationMessageDialog;
    }

    private String getInformationMessage()
    {
        // Missing arguments and a missing "message" key both yield an empty string, so this never
        // returns null.
        String information = getArguments() != null ? getArguments().getString("message") : null;
        return information == null ? "" : information;
    }

    public void setRestaurantClickDialogListener(RestaurantClickDialogListener restaurantClickDialogListener)
    {
        this.restaurantClickDialogListener = restaurantClickDialogListener;
    }


    @Override
    public int getLayoutResourceId()
    {
        return R.layout.dialog_restaurant_click;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok_btn = getView().findViewById(R.id.tv_ok_btn);
        tv_information_message = getView().findViewById(R.id.tv_information_message);

        // If the message fails isValidString, the text view keeps whatever its layout defines.
        if (isValidString(getInformationMessage())) tv_information_message.setText(getInformationMessage());

        tv_cancel.setOnClickListener(this);
        tv_ok_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view)
    {
        final int id = view.getId();
        if (id == R.id.tv_ok_btn)
        {
            // Dismissal comes before the callback, and the listener must have been set by this
            // point.
            this.dismiss();
            restaurantClickDialogListener.onRestaurantClickConfirm();
        }
        else if (id == R.id.tv_cancel)
        {
            this.dismiss();
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment)
    {
        return 0;
    }

    public interface RestaurantClickDialogListener
    {
        void onRestaurantClickConfirm();
    }
}
