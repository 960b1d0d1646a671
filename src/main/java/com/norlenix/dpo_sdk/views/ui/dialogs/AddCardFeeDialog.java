/*
 * Shows a disclaimer about an added card charge and reports only the accept choice to the hosting
 * context. The host is cast to AddCardChargeDisclaimerListener when the fragment attaches, the
 * buttons are wired when the view is built, and the reference is dropped on detach, so the accept
 * callback can reach the host only between attach and detach.
 */
package com.norlenix.dpo_sdk.views.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.AddCardChargeDisclaimerListener;

public class AddCardFeeDialog extends DialogFragment {

    AddCardChargeDisclaimerListener listener;

    public AddCardFeeDialog() {
        // Required empty public constructor
    }


    public static AddCardFeeDialog newInstance() {
        return new AddCardFeeDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with attachToRoot set to false leaves adding the view to the container to the
        // fragment framework.
        View v = inflater.inflate(R.layout.fragment_add_card_fee_dialog, container, false);

        final Button btnCancel = v.findViewById(R.id.btn_cancel_add_charge);
        final Button btnConfirm = v.findViewById(R.id.btn_accept_add_charge);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told before the dialog closes; the cancel button only dismisses and
                // sends no callback.
                listener.onAcceptedAddCardCharge();
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The context given here is the host, so the host must implement the listener;
            // otherwise the cast failure is rethrown with the host's name in the message.
            listener = (AddCardChargeDisclaimerListener) context;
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
