/*
 * Dialog that shows a message passed in its arguments under "message", with OK and cancel buttons.
 * It is meant to be built through getInstance, which sets those arguments, with a listener
 * registered before showing so OK presses reach the caller.
 */
package com.app.ui.main.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class PaymentMessageDialog extends AppBaseDialogFragment {
    private TextView tv_cancel;
    private TextView tv_information_message;
    private TextView tv_ok_btn;
    private PaymentMessageDialogListener paymentMessageDialogListener;

    public static PaymentMessageDialog getInstance(Bundle bundle) {
        PaymentMessageDialog paymentMessageDialog = new PaymentMessageDialog();
        paymentMessageDialog.setArguments(bundle);
        return paymentMessageDialog;
    }

    /**
     * Missing arguments or a missing key yield an empty string, so the text view never receives
     * null.
     */
    private String getInformationMessage() {
        String message = null;
        if (getArguments() != null) {
            message = getArguments().getString("message");
        }
        if (message == null){
            message = "";
        }
        return message;
    }

    public void setPaymentMessageDialogListener(PaymentMessageDialogListener paymentMessageDialogListener) {
        this.paymentMessageDialogListener = paymentMessageDialogListener;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Views are looked up through getView, so this must run after the dialog's view has been
        // created.
        tv_cancel = getView().findViewById(R.id.tv_cancel);
        tv_ok_btn = getView().findViewById(R.id.tv_ok_btn);
        tv_information_message = getView().findViewById(R.id.tv_information_message);
        tv_information_message.setText(getInformationMessage());

        tv_cancel.setOnClickListener(this);
        tv_ok_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss. The OK button also calls the listener's confirm callback when a
        // listener is set.
        switch (v.getId()) {
            case R.id.tv_ok_btn:
                if (paymentMessageDialogListener != null) {
                    paymentMessageDialogListener.onPaymentMessageClickConfirm();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_restaurant_click;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    /**
     * The single callback fires only on OK, before the dialog dismisses itself.
     */
    public interface PaymentMessageDialogListener {
        void onPaymentMessageClickConfirm();
    }
}
