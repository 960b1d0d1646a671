/*
 * Shows a confirm/cancel dialog whose message comes from the "message" entry of the Bundle passed
 * to getInstance. initializeComponent finds the views and wires both buttons to this fragment.
 * onClick then dismisses on either button and, for OK, afterwards calls the listener set through
 * setRestaurantClickDialogListener.
 */
package com.app.ui.main.dashboard.nearme.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class RestaurantClickDialog extends AppBaseDialogFragment {

    private TextView tv_cancel, tv_ok_btn, tv_information_message;


    public static RestaurantClickDialog getInstance(Bundle args) {
        RestaurantClickDialog fragment = new RestaurantClickDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_restaurant_click;
    }

    private String getInformationMessage() {

        // Missing arguments and a missing "message" key both end as an empty string, so this never
        // returns null.
        String Msg = getArguments() == null ? null : getArguments().getString("message");

        return Msg == null ? "" : Msg;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // getView() must already return the inflated dialog layout at this point.
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok_btn = getView().findViewById(R.id.tv_ok_btn);
        tv_information_message = getView().findViewById(R.id.tv_information_message);


        // When the message is empty, the layout's own text stays in place.
        if (isValidString(getInformationMessage()))
            tv_information_message.setText(getInformationMessage());

        tv_cancel.setOnClickListener(this);
        tv_ok_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            // The listener is called after dismiss, so it must be set before OK is pressed.
            case R.id.tv_ok_btn:
                dismiss();
                restaurantClickDialogListener.onRestaurantClickConfirm();
        }
    }

    private RestaurantClickDialogListener restaurantClickDialogListener;

    public void setRestaurantClickDialogListener(RestaurantClickDialogListener restaurantClickDialogListener) {
        this.restaurantClickDialogListener = restaurantClickDialogListener;
    }

    public interface RestaurantClickDialogListener {
        void onRestaurantClickConfirm();
    }
}
