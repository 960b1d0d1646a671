/*
 * Shows the extra charge for a mobile payment and lets the user accept or reject it, reporting
 * either choice to the host. newInstance stores the base amount, fee, total and currency as string
 * arguments, and onCreate restores them. onCreateView fills the disclaimer text and wires both
 * buttons to the PaymentListListener bound on attach.
 */
package com.norlenix.dpo_sdk.views.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.PaymentListListener;

import java.text.MessageFormat;

/**
 * Dialog to display mobile charge markup
 */
public class MobileMarkupFragment extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * The amounts stay as the strings passed in and are not parsed here, so they appear exactly as
     * the caller formatted them.
     */
    private String baseAmount;
    private String fee;
    private String total;
    private String mCurrency;

    Button btnCancel, btnAccept;
    TextView txtDesc;

    PaymentListListener listener;

    public MobileMarkupFragment() {
        // Required empty public constructor
    }

    public static MobileMarkupFragment newInstance(String baseAmount, String fee, String total, String currency) {
        MobileMarkupFragment fragment = new MobileMarkupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, baseAmount);
        args.putString(ARG_PARAM2, fee);
        args.putString(ARG_PARAM3, total);
        args.putString(ARG_PARAM4, currency);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            baseAmount = getArguments().getString(ARG_PARAM1);
            fee = getArguments().getString(ARG_PARAM2);
            total = getArguments().getString(ARG_PARAM3);
            mCurrency = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mobile_markup, container, false);
        btnAccept = v.findViewById(R.id.btn_accept_markup);
        btnCancel = v.findViewById(R.id.btn_cancel_markup);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting also notifies the host before the dialog closes, so the host learns of
                // both outcomes.
                listener.onMarkupRejected();
                dismiss();
            }
        });

        txtDesc = v.findViewById(R.id.disclaimer);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host receives the total and the fee, as the caller passed them, but not the
                // base amount.
                listener.onMarkupAccepted(total, fee);
                dismiss();
            }
        });

        // The arguments fill {0}, {1} and {2} of the resource pattern with the currency, fee and
        // base amount; the total is not shown. MessageFormat treats single quotes as escapes, so
        // an apostrophe in the pattern must be written twice to appear.
        String desc = MessageFormat.format(getResources().getString(R.string.mobile_markup_message),
                mCurrency, fee, baseAmount);
        txtDesc.setText(desc);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching fails with a ClassCastException naming the host unless the host context
            // implements PaymentListListener.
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
