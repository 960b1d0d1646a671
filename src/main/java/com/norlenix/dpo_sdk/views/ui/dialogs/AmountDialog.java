/*
 * Collects a numeric amount from a text field and passes it to the host's onAmountSet, closing
 * only when the text parses. newInstance stores a currency string in the arguments, which onCreate
 * reads back. The host is bound as PaymentListListener on attach and released on detach, and the
 * click handlers built in onCreateView use that reference.
 */
package com.norlenix.dpo_sdk.views.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.PaymentListListener;

/**
 * Dialog fragment used to enter an amount
 */
public class AmountDialog extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";


    /**
     * Stays null when the fragment was created without arguments.
     */
    private String mCurrency;

    ImageButton btnClose;
    Button btnSetAmount;
    EditText txtAmount;

    private PaymentListListener listener;

    public AmountDialog() {
        // Required empty public constructor
    }

    public static AmountDialog newInstance(String currency) {
        AmountDialog fragment = new AmountDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, currency);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCurrency = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_amount_dialog, container, false);

        btnClose = v.findViewById(R.id.btn_close);
        btnSetAmount = v.findViewById(R.id.btn_add_amount);
        txtAmount = v.findViewById(R.id.txtAmount);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSetAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input marks the field and keeps the dialog open; non-empty input must then
                // parse as a double.
                if (TextUtils.isEmpty(txtAmount.getText())) {
                    txtAmount.setError("Required");
                } else {
                    Double amount;
                    try {
                        // Double.valueOf trims surrounding whitespace and accepts forms such as
                        // "12.50" (12.5) or "1e3" (1000.0); text such as "12,50" throws and is
                        // shown as an invalid amount, with the dialog left open.
                        amount = Double.valueOf(txtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        txtAmount.setError("Invalid amount");
                        return;
                    }
                    // Only a successfully parsed value reaches the host, and the dialog closes
                    // after the callback.
                    listener.onAmountSet(amount);
                    dismiss();
                }

            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement PaymentListListener, or attaching fails with a
            // ClassCastException naming the host.
            listener = (PaymentListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PaymentListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
