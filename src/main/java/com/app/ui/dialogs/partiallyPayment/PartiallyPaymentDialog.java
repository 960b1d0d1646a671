/*
 * Shows a confirmation dialog for paying part of a bill from the wallet. getInstance stores the
 * caller's Bundle, whose DATA1 double is the bill total. initializeComponent binds the views and
 * then calls updateWalletMethod, which fills in the wallet balance and the bill. It also labels
 * the pay button with the bill minus the wallet balance, formatted to two decimals. Tapping the
 * pay button dismisses the dialog and reports true to the registered listener, while cancel only
 * dismisses.
 */
package com.app.ui.dialogs.partiallyPayment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CartModelLocal;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

import java.text.DecimalFormat;

public class PartiallyPaymentDialog extends AppBaseDialogFragment {

    private static final String TAG = "PartiallyPaymentDialog";
    /**
     * Receives the confirmation; onClick only ever passes true, because cancelling dismisses
     * without calling it.
     */
    public interface PartiallyPaymentDialogListener {
        void onPartiallyPaymentConfirm(boolean isconfirmed);
    }

    PartiallyPaymentDialogListener partiallyPaymentDialogListener;
    TextView tv_error_message;
    TextView tv_cancel, tv_login;
    TextView tv_billtopay,tv_wallet_amount;

    public void setPartiallyPaymentDialogListener(PartiallyPaymentDialogListener partiallyPaymentDialogListener) {
        this.partiallyPaymentDialogListener = partiallyPaymentDialogListener;
    }

    /**
     * bundle must be non-null, since toString is called on it for logging; getCartData and
     * getFinalBillPay later read their values from it.
     */
    public static PartiallyPaymentDialog getInstance(Bundle bundle) {
        PartiallyPaymentDialog fragment = new PartiallyPaymentDialog();
        fragment.setArguments(bundle);
        Log.i(TAG,bundle.toString());
        return fragment;
    }

    /**
     * Never returns null: missing arguments and a missing DATA key both give an empty string.
     */
    private String getCartData() {
        String data = getArguments() != null ? getArguments().getString("DATA") : null;
        data = data == null ? "" : data;
        return data;
    }

    /**
     * Bundle.getDouble yields 0.0 for an absent key, so with no arguments or no DATA1 the bill is
     * 0.
     */
    private double getFinalBillPay() {
        return getArguments() != null ? getArguments().getDouble("DATA1") : 0;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Changes the window's own attribute object to pin the dialog to the top, wrap its height,
        // take its width from DeviceScreenUtil and dim what lies behind it by 70 percent.
        WindowManager.LayoutParams attrbs = dialog.getWindow().getAttributes();
        attrbs.gravity = Gravity.TOP;
        attrbs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrbs.width = DeviceScreenUtil.getInstance().getWidth(1f);
        attrbs.dimAmount = 0.7f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_error_message = (TextView) getView().findViewById(R.id.tv_error_message);
        // INVISIBLE rather than GONE, so the message keeps its space in the layout.
        updateViewVisibitity(tv_error_message, View.INVISIBLE);

        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        tv_login = (TextView) getView().findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);

        tv_billtopay = (TextView) getView().findViewById(R.id.tv_billtopay);
        tv_wallet_amount = (TextView) getView().findViewById(R.id.tv_wallet_amount);
        // Must run after the views above are bound, because it writes into tv_wallet_amount,
        // tv_billtopay and tv_login.
        updateWalletMethod();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_login:
                if (partiallyPaymentDialogListener != null) {
                    // Dismisses before notifying, so the listener acts once the dialog is closing;
                    // without a listener the tap only closes the dialog.
                    dismiss();
                    partiallyPaymentDialogListener.onPartiallyPaymentConfirm(true);
                } else {
                    dismiss();
                }
                break;
        }
    }

    private void updateWalletMethod(){
        Log.i(TAG,"ncccc1212");
        UserModel userModel = getUserModel();
        if (userModel != null) {
            WalletModel walletModel = userModel.getWallet();
            if (walletModel != null) {
                // The wallet label keeps its layout text when there is no user or no wallet.
                tv_wallet_amount.setText(currency_symbol + walletModel.getCustomer_wallet());
            }
        }
        CartModelLocal cartModelLocal = getCartModelLocal();
        Log.i(TAG,new Gson().toJson(cartModelLocal));
        Log.i(TAG,getFinalBillPay()+"");
        // The bill and pay labels are only filled when a local cart exists; otherwise they keep
        // their layout text.
        if (cartModelLocal != null) {

            tv_billtopay.setText(currency_symbol+getFinalBillPay());
            String totalAmt = "";
            // Subtracts the wallet balance, or 0 when the user or wallet is missing, from the
            // bill: a bill of 120.5 with 20 in the wallet gives 100.5, shown as Pay, the symbol
            // and 100.50.
            totalAmt = getValueInDecimal((getFinalBillPay()-(userModel != null && userModel.getWallet() != null ? userModel.getWallet().getCustomer_wallet() : 0)));
            tv_login.setText("Pay "+currency_symbol+totalAmt);
        }
    }
    public String getValueInDecimal(double value){
        String result = "";
        // The 0.00 pattern always prints two decimals and at least one integer digit, so 7.456
        // becomes 7.46 and 0.5 becomes 0.50; if format throws, the String.valueOf text is used
        // instead.
        DecimalFormat myFormatter = new DecimalFormat("0.00");
        try {
            result = myFormatter.format(value);
        } catch (Exception e){
            e.printStackTrace();
            result = String.valueOf(value);
        }
        return result;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_partially_payment;
    }
}
