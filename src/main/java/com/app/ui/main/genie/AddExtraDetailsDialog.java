/*
 * Collects a contact phone number and name for an address passed in as JSON, then hands the
 * updated address to a listener. getInstance stores the arguments bundle, whose DATA string holds
 * the AddressModel JSON. initializeComponent binds the views, shows the user's country code and
 * titles the dialog from the address type. On save the JSON is parsed again and the entered phone
 * and name are validated and set on that model. The dialog is then dismissed and the listener
 * receives the model; cancel only dismisses.
 */
package com.app.ui.main.genie;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.AddressModel;
import com.app.model.CountryModel;
import com.base.BaseFragment;
import com.google.gson.Gson;

public class AddExtraDetailsDialog extends AppBaseDialogFragment {
    private TextView tv_mobile_code;
    private EditText phone_edt;
    private EditText name_edt;

    private TextView tv_cancel;
    private TextView tv_save;
    private TextView dialog_title;


    public static AddExtraDetailsDialog getInstance(Bundle bundle) {
        AddExtraDetailsDialog fragment = new AddExtraDetailsDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the DATA argument, or an empty string when there are no arguments or no such key, so
     * callers can test it with isValidString instead of checking for null.
     */
    private String getAddressData() {
        String value = null;
        if (getArguments() != null) {
            value = getArguments().getString("DATA");
        }
        if (value == null) value = "";
        return value;
    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.genie_add_extra_details_dailog;
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * Must be set before the user taps save, since onClick calls it without a null check.
     */
    private AddExtraDetailsClickDialogListener addExtraDetailsClickDialogListener;

    public void setAddExtraDetailsClickDialogListener(AddExtraDetailsClickDialogListener addExtraDetailsClickDialogListener) {
        this.addExtraDetailsClickDialogListener = addExtraDetailsClickDialogListener;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_mobile_code = (TextView) getView().findViewById(R.id.tv_mobile_code);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        dialog_title = (TextView) getView().findViewById(R.id.dialog_title);
        phone_edt = (EditText) getView().findViewById(R.id.phone_edt);
        name_edt = (EditText) getView().findViewById(R.id.name_edt);

        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        CountryModel countryModel = getUserCountryInfo();
        // The code label keeps its layout text unless country info exists and its code is a valid
        // string.
        if (countryModel != null) {
            if (isValidString(countryModel.getCountry_code()))
                tv_mobile_code.setText(countryModel.getCountry_code());
        }
        setData();
    }

    private void setData() {
        // With no address JSON the title keeps its layout text.
        if (isValidString(getAddressData())) {
            AddressModel entity = new Gson().fromJson(getAddressData(), AddressModel.class);
            // address type 1 is a pickup address
            if (entity.getAddressType() == 1)
                dialog_title.setText("Pickup Address Details");
            else dialog_title.setText("Delivery Address Details");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                // Gson returns null for an empty string, so missing DATA yields a fresh
                // AddressModel carrying only the entered phone and name.
                AddressModel entity = new Gson().fromJson(getAddressData(), AddressModel.class);
                if (entity == null) entity = new AddressModel();
                String phone = "" + phone_edt.getText();
                String name = "" + name_edt.getText();
                if (validate(phone, name)) {
                    entity.setPhone(phone);
                    entity.setName(name);
                    dismiss();
                    addExtraDetailsClickDialogListener.addExtraDetailsClickConfirm(entity);
                }
                break;
        }
    }

    private boolean validate(String phone, String name) {
        // Phone is checked before name, so at most one toast appears; a phone needs at least 9
        // characters, so "12345678" (8) is rejected while "123456789" passes.
        if (!isValidString(phone) || phone.length() < 9) {
            Toast.makeText(getActivity(), "Please enter valid phone", Toast.LENGTH_LONG).show();
            return false;
        }else if (!isValidString(name)) {
            Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public interface AddExtraDetailsClickDialogListener {
        void addExtraDetailsClickConfirm(AddressModel entity);
    }
}
