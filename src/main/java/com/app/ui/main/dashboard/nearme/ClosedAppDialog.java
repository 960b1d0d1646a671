/*
 * Shows a dialog telling the user the app is closed or over capacity, built from a JSON settings
 * string passed in the arguments bundle under "DATA". getInstance attaches the bundle, and
 * initializeComponent sizes the header, parses the JSON with Gson and picks the logo and message
 * for the current case. OK dismisses the dialog and notifies the listener set through
 * setClosedAppDialogListener, while cancel only dismisses it.
 */
package com.app.ui.main.dashboard.nearme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.SettingGlobalModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

public class ClosedAppDialog extends AppBaseDialogFragment {

    private TextView tv_cancel;
    private TextView tv_ok_btn;
    private TextView tv_information_message;
    private ImageView iv_image;
    private ProgressBar pb_image;
    private LinearLayout ll_header;
    private RelativeLayout ll_image_header;
    private CardView card_view1;
    private ClosedAppDialogListener closedAppDialogListener;


    public static ClosedAppDialog getInstance(Bundle bundle) {
        ClosedAppDialog infoDialog = new ClosedAppDialog();
        infoDialog.setArguments(bundle);

        return infoDialog;
    }

    /**
     * Returns an empty string instead of null when there are no arguments or no "DATA" key.
     */
    private String getSettingData() {
        String data = (getArguments() != null) ? (getArguments().getString("DATA")) : null;
        return data == null ? "" : data;
    }

    /**
     * Set this before the user can tap OK, because onClick calls the listener without a null
     * check.
     */
    public void setClosedAppDialogListener(ClosedAppDialogListener closedAppDialogListener) {
        this.closedAppDialogListener = closedAppDialogListener;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok_btn = getView().findViewById(R.id.tv_ok_btn);
        tv_information_message = getView().findViewById(R.id.tv_information_message);

        iv_image = getView().findViewById(R.id.iv_image);
        pb_image = getView().findViewById(R.id.pb_image);
        ll_header = getView().findViewById(R.id.ll_header);
        card_view1 = getView().findViewById(R.id.card_view1);

        // The header height is half the value returned by getWidth(0.80f). Integer division runs
        // before Math.round, so 800 gives 400 and 801 also gives 400.
        int gridHeight = DeviceScreenUtil.getInstance().getWidth(0.80f);
        int squareDimension = Math.round(gridHeight / 2);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_header.getLayoutParams();
        params.weight = gridHeight;
        params.height = squareDimension;
        ll_header.setLayoutParams(params);

        // JSON is parsed only when isValidString accepts the data. Otherwise the image and text
        // from the layout stay as they are.
        if (isValidString(getSettingData())) {

            SettingGlobalModel settingGlobalModel = new Gson().fromJson(getSettingData(), SettingGlobalModel.class);
            // Only an ACTIVE_TYPE equal to CLOSED_FLAG uses the closed logo and reason. Any other
            // value uses the over-capacity fields.
            if (settingGlobalModel.getACTIVE_TYPE() == SettingGlobalModel.CLOSED_FLAG) {
                // A logo URL goes to loadImage with logo_opacity_50 as the drawable argument. With
                // no URL, the progress bar is hidden and the splash logo is set directly.
                if (isValidString(settingGlobalModel.getCLOSED_LOGO())) {
                    ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, settingGlobalModel.getCLOSED_LOGO(), R.drawable.logo_opacity_50, -1);
                } else {
                    updateViewVisibitity(pb_image, View.INVISIBLE);
                    iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_splash));
                }

                // The layout's default message is replaced only when a reason is present.
                if (isValidString(settingGlobalModel.getReason())) {
                    tv_information_message.setText(settingGlobalModel.getReason());
                }
            } else {
                // The over-capacity branch mirrors the closed branch, reading OVERCAPACITY_LOGO
                // and overcapacity_reason instead.
                if (isValidString(settingGlobalModel.getOVERCAPACITY_LOGO())) {
                    ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, settingGlobalModel.getOVERCAPACITY_LOGO(), R.drawable.logo_opacity_50, -1);
                } else {
                    updateViewVisibitity(pb_image, View.INVISIBLE);
                    iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_splash));
                }
                if (isValidString(settingGlobalModel.getOvercapacity_reason())) {
                    tv_information_message.setText(settingGlobalModel.getOvercapacity_reason());
                }
            }


        }

        // Both buttons are handled by this fragment's onClick.
        tv_cancel.setOnClickListener(this);
        tv_ok_btn.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_closed_app;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_ok_btn:
                // The dialog is dismissed before the listener runs.
                dismiss();
                closedAppDialogListener.onClosedAppClickConfirm();
                break;
        }

    }

    @Override
    public boolean handleOnBackPress() {
        // Returns true for every back press.
        return true;
    }

    public interface ClosedAppDialogListener {
        void onClosedAppClickConfirm();
    }
}
