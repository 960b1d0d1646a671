/*
 * Asks for a password before opening a password-protected branch and checks that password with the
 * server. Branch JSON arrives in the "DATA" argument and an optional text in "message";
 * initializeComponent fills the branch name and decides whether the message is shown. On OK,
 * onClick sends a verify request with this dialog as its callback. onWebRequestResponse routes the
 * reply to handleRestaurantLoginResponse. That method passes the branch returned by the server to
 * the listener, or shows the server's error text.
 */
package com.app.ui.main.dashboard.nearme.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.BranchModel;
import com.app.model.webrequestmodel.RestaurantLoginRequestModel;
import com.app.model.webresponsemodel.RestaurantLoginResponseModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

public class RestaurantClickPasswordDialog extends AppBaseDialogFragment {

    private TextView tv_cancel, tv_ok_btn, tv_information_message, tv_restaurant_name, password_edt;
    private RestaurantClickPasswordDialogListener restaurantClickDialogListener;
    private ImageView img_cross;

    public static RestaurantClickPasswordDialog getInstance(Bundle param) {
        RestaurantClickPasswordDialog frag = new RestaurantClickPasswordDialog();
        frag.setArguments(param);
        return frag;
    }

    /**
     * Returns the "message" argument, or an empty string when there are no arguments or the key is
     * missing.
     */
    private String getInformationMessage() {
        String settingData = null;
        if (getArguments() != null) {
            settingData = getArguments().getString("message");
        }

        return settingData == null ? "" : settingData;
    }

    /**
     * Returns null when there are no arguments or no "DATA" string. Otherwise it parses the
     * "DATA" argument as BranchModel JSON. Every call parses again and returns a new object.
     */
    public BranchModel getBranchModel() {
        String strBranchModel = null;
        if (getArguments() != null) {
            strBranchModel = getArguments().getString("DATA");
        }
        BranchModel branchModel = null;

        if (strBranchModel != null)
            branchModel = new Gson().fromJson(getArguments().getString("DATA"), BranchModel.class);

        return branchModel;
    }

    public void setRestaurantClickDialogListener(RestaurantClickPasswordDialogListener restaurantClickDialogListener) {
        this.restaurantClickDialogListener = restaurantClickDialogListener;
    }

    /**
     * Centres the window, wraps its height and takes its width from DeviceScreenUtil with factor
     * 1f, with a strong dim of 0.9 behind it. Back can cancel the dialog, but a touch outside it
     * does not.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(1f);
        params.dimAmount = 0.9f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok_btn = getView().findViewById(R.id.tv_ok_btn);
        tv_information_message = getView().findViewById(R.id.tv_information_message);
        tv_restaurant_name = getView().findViewById(R.id.tv_restaurant_name);
        password_edt = getView().findViewById(R.id.password_edt);
        img_cross = getView().findViewById(R.id.img_cross);

        // getBranchModel parses the JSON again on each call, so this block builds several separate
        // BranchModel objects.
        if (getBranchModel() != null) {
            tv_restaurant_name.setText(getBranchModel().getName());

            // The branch's own password_protected_message only decides visibility, and the text
            // shown is the "message" argument. With no branch model, neither the name nor the
            // message visibility is changed.
            if (isValidString(getBranchModel().getPassword_protected_message())) {
                tv_information_message.setText(getInformationMessage());
                tv_information_message.setVisibility(View.VISIBLE);
            } else {
                tv_information_message.setVisibility(View.GONE);
            }
        }
        tv_cancel.setOnClickListener(this);
        tv_ok_btn.setOnClickListener(this);
        img_cross.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.img_cross:
                dismiss();
                break;
            case R.id.tv_ok_btn:
                // Concatenating with an empty string turns the field's CharSequence into a String.
                String password = "" + password_edt.getText();

                // A blank password shows a toast and returns before any request is built.
                if (!isValidString(password)) {
                    showCustomToast("Please enter password");
                    return;
                }

                if (getBranchModel() != null) {
                    BranchModel branchModel = getBranchModel();

                    // The request carries the branch id, the typed password and the whole branch
                    // model. Passing this as the callback is what delivers the reply to
                    // onWebRequestResponse.
                    RestaurantLoginRequestModel restaurantLoginRequestModel = new RestaurantLoginRequestModel();
                    restaurantLoginRequestModel.branch_id = branchModel.getId();
                    restaurantLoginRequestModel.password = password;
                    restaurantLoginRequestModel.branchModel = branchModel;

                    getWebRequestHelper().verifyRestaurant(restaurantLoginRequestModel, this);
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_restaurant_click_password;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before the base handling runs, so it is cleared even when
        // a 401 ends the method early.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            //verifyRestaurant
            case WebRequestConstants.ID_VERIFY_PASSWORD:
                handleRestaurantLoginResponse(webRequest);
                break;
        }
    }

    /**
     * A reply that cannot be mapped to a response model is ignored and the dialog stays open.
     */
    private void handleRestaurantLoginResponse(WebRequest webRequest) {
        RestaurantLoginResponseModel restaurantLoginResponseModel = webRequest.getResponsePojo(RestaurantLoginResponseModel.class);
        if (restaurantLoginResponseModel == null) {
            return;
        }

        if (!restaurantLoginResponseModel.isError()) {
            BranchModel branchModel = restaurantLoginResponseModel.getData();

            // On success the dialog is dismissed before the data check, so a successful reply with
            // no branch closes the dialog without calling the listener.
            dismiss();

            if (branchModel == null) {
                return;
            }

            // The listener receives the branch from the server's reply, not the one parsed from
            // the arguments.
            restaurantClickDialogListener.onRestaurantClickConfirm(branchModel);
        } else {
            // On an error reply the dialog stays open, and a toast appears only if the server sent
            // a usable message.
            String strMessage = restaurantLoginResponseModel.getMessage();
            if (isValidString(strMessage)) {
                showCustomToast(strMessage);
            }
        }
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public interface RestaurantClickPasswordDialogListener {
        void onRestaurantClickConfirm(BranchModel branchModel);
    }
}
