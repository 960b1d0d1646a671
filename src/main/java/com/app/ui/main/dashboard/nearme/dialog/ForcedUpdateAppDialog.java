/*
 * Shows a forced-update dialog that the user cannot close with the back button and that reports a
 * confirmation through a listener. The host creates it with getInstance, passing an arguments
 * Bundle, and registers a ForcedUpdatAppDialogListener before showing it. initializeComponent
 * binds the views and routes both button taps to onClick. Cancel only dismisses the dialog, while
 * OK dismisses it and then notifies the listener.
 */
package com.app.ui.main.dashboard.nearme.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class ForcedUpdateAppDialog extends AppBaseDialogFragment{

    private TextView tv_cancel,tv_ok_btn,tv_information_message;
    private ImageView iv_image;
    private ProgressBar pb_image;
    private ForcedUpdatAppDialogListener forcedUpdatAppDialogListener;

    public static ForcedUpdateAppDialog getInstance(Bundle param) {
        ForcedUpdateAppDialog frag = new ForcedUpdateAppDialog();
        frag.setArguments(param);
        return frag;
    }

    /**
     * Reads the "DATA" argument and falls back to an empty string when there are no arguments or
     * no such key, so callers never receive null.
     */
    private String getSettingData() {
        String settingData = null;
        if (getArguments() != null) {
            settingData = getArguments().getString("DATA");
        }

        return settingData == null ? "" : settingData;
    }

    public void setForcedUpdatAppDialogListener(ForcedUpdatAppDialogListener forcedUpdatAppDialogListener) {
        this.forcedUpdatAppDialogListener = forcedUpdatAppDialogListener;
    }

    public ForcedUpdateAppDialog() {

    }

    /**
     * Returning true reports the back press as handled, which is what keeps the dialog open when
     * back is pressed.
     */
    @Override
    public boolean handleOnBackPress() {
        return true;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok_btn = getView().findViewById(R.id.tv_ok_btn);
        tv_information_message = getView().findViewById(R.id.tv_information_message);
        iv_image = getView().findViewById(R.id.iv_image);
        pb_image = getView().findViewById(R.id.pb_image);
        tv_cancel.setOnClickListener(this);
        tv_ok_btn.setOnClickListener(this);
    }

    /**
     * The OK branch needs a listener to have been set beforehand, because the callback is invoked
     * without a null check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok_btn:
                dismiss();
                forcedUpdatAppDialogListener.onForcedUpdateClickConfirm();
                break;
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_forced_update_app;
    }

    public interface ForcedUpdatAppDialogListener{
        void onForcedUpdateClickConfirm();
    }
}
