/*
 * A confirmation dialog whose title, message and button labels come from the Bundle passed to
 * getInstance, under the keys title, message, pos_btn and neg_btn. Missing values fall back to an
 * empty title and message and to YES and CANCEL. Button taps go to the listener set with
 * setOnClickListener if there is one; otherwise the dialog dismisses itself.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class ConfirmationDialog extends AppBaseDialogFragment {

    public static ConfirmationDialog getInstance(Bundle bundle) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Optional. When it is set, taps do not dismiss the dialog, so the listener must close it.
     */
    DialogInterface.OnClickListener onClickListener;

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centres the window, wraps its height, takes its width from DeviceScreenUtil for a factor
        // of 0.8 and dims the background by 0.8; tapping outside or pressing Back cancels the
        // dialog.
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int width = DeviceScreenUtil.getInstance().getWidth(0.8f);
        wlp.width = width;
        wlp.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Each of these getters reads one argument key and never returns null, falling back to its
     * default.
     */
    private String getTitle() {
        String title = null;
        if (getArguments() != null)
            title = getArguments().getString("title");
        if (title == null) title = "";
        return title;
    }

    private String getMessage() {
        String message = null;
        if (getArguments() != null)
            message = getArguments().getString("message");
        if (message == null) message = "";
        return message;
    }

    private String getPositiveBtnText() {
        String message = null;
        if (getArguments() != null)
            message = getArguments().getString("pos_btn");
        if (message == null) message = "YES";
        return message;
    }

    private String getNegativeBtnText() {
        String message = null;
        if (getArguments() != null)
            message = getArguments().getString("neg_btn");
        if (message == null) message = "CANCEL";
        return message;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    TextView tv_title, tv_message, tv_cancel, tv_ok;

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_title = getView().findViewById(R.id.tv_title);
        tv_message = getView().findViewById(R.id.tv_message);
        // The title is set and shown only when isValidString accepts it; otherwise the view keeps
        // the visibility given in the layout.
        if (isValidString(getTitle())) {
            tv_title.setText(getTitle());
            updateViewVisibitity(tv_title, View.VISIBLE);
        }
        tv_message.setText(getMessage());

        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_cancel.setText(getNegativeBtnText());
        tv_cancel.setOnClickListener(this);

        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_ok.setText(getPositiveBtnText());
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            // tv_ok maps to BUTTON_POSITIVE, and any other clicked view (tv_cancel here) maps to
            // BUTTON_NEGATIVE; the return skips dismiss.
            onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            return;
        }
        // Without a listener, either button simply closes the dialog.
        dismiss();
    }
}
