/*
 * Asks for the mobile number to use for a payment, prefilled with the user's country code and
 * stored phone. A TextWatcher on the number field gates the continue button. Below 9 characters
 * the button is dimmed, shows the enter-number text and loses its click listener, and the error
 * message shows. At 9 or more the button is enabled and labelled continue. Confirming dismisses
 * the dialog and passes the trimmed number to the registered listener.
 */
package com.app.ui.dialogs.payment543number;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CountryModel;
import com.app.model.UserModel;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class Payment543NumberDialog extends AppBaseDialogFragment {
    public interface Payment543NumberDialogListener {
        /**
         * Receives the trimmed text of et_mobile_number; it is called only from the continue
         * button.
         */
        void onPaymentNumberConfirm(String number);
    }

    Payment543NumberDialogListener payment543NumberDialogListener;
    TextView tv_mobile_code, tv_error_message;
    EditText et_mobile_number;
    TextView tv_cancel, tv_login;

    public void setPayment543NumberDialogListener(Payment543NumberDialogListener payment543NumberDialogListener) {
        this.payment543NumberDialogListener = payment543NumberDialogListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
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
        tv_mobile_code = (TextView) getView().findViewById(R.id.tv_mobile_code);
        et_mobile_number = (EditText) getView().findViewById(R.id.et_mobile_number);
        // Focuses the number field so typing goes straight into it.
        et_mobile_number.requestFocus();

        tv_error_message = (TextView) getView().findViewById(R.id.tv_error_message);
        updateViewVisibitity(tv_error_message, View.INVISIBLE);

        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_login = (TextView) getView().findViewById(R.id.tv_login);
        // tv_login gets no click listener here; it stays dimmed and inert until afterTextChanged
        // sees at least 9 characters.
        tv_login.setAlpha(0.5f);

        et_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters, spaces included, before any trim: 12345678 keeps the
                // button disabled, and 123456789 enables it.
                if(s.toString().length() < 9){

                    updateViewVisibitity(tv_error_message, View.VISIBLE);
                    tv_login.setAlpha(0.5f);

                    tv_login.setText(getResources().getString(R.string.enter_mobile_number));

                    // Removing the listener, and not just dimming the button, is what stops a
                    // short number from being submitted.
                    tv_login.setOnClickListener(null);

                }else{
                    tv_login.setAlpha(1f);
                    updateViewVisibitity(tv_error_message, View.INVISIBLE);
                    tv_login.setText(getResources().getString(R.string.contune));
                    // Registers the dialog itself again, so its onClick handles the tv_login case.
                    tv_login.setOnClickListener(Payment543NumberDialog.this);

                }
            }
        });

        // The code label keeps its layout text unless a stored country has a code that
        // isValidString accepts.
        CountryModel countryModel = getUserCountryInfo();
        if (countryModel != null && isValidString(countryModel.getCountry_code())) {
            tv_mobile_code.setText(countryModel.getCountry_code());
        }
        UserModel userModel = getUserModel();

        if (userModel != null) {
            // The watcher is attached above, before this setText, so a stored phone of 9 or more
            // characters enables the button right away.
            et_mobile_number.setText(userModel.getPhone());
            // Puts the cursor after the prefilled digits.
            et_mobile_number.setSelection(et_mobile_number.getText().toString().length());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_login:
                if (payment543NumberDialogListener != null) {
                    // Dismisses first, then hands over the number; without a listener the tap only
                    // closes the dialog.
                    dismiss();
                    payment543NumberDialogListener.onPaymentNumberConfirm(et_mobile_number.getText().toString().trim());
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_payment_543;
    }
}
