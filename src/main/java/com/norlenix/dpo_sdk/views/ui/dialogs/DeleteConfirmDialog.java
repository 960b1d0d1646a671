/*
 * Asks the user to confirm removing a saved payment option and returns that option to the host on
 * confirm. newInstance stores the option as a Parcelable argument, and onCreate restores it.
 * onCreateView describes the option in the message, and a confirm tap passes it to
 * onDeleteConfirmed on the PaymentListListener bound at attach.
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
import com.norlenix.dpo_sdk.model.UserPaymentOption;

public class DeleteConfirmDialog extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    Button btnCancel, btnConfirm;
    TextView message;
    /**
     * Must be present before the view is built, since onCreateView reads its type and title
     * without a null check.
     */
    private UserPaymentOption paymentOption;

    PaymentListListener listener;

    public DeleteConfirmDialog() {
        // Required empty public constructor
    }


    public static DeleteConfirmDialog newInstance(UserPaymentOption paymentOption) {
        DeleteConfirmDialog fragment = new DeleteConfirmDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, paymentOption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paymentOption = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_delete_confirm_dialog, container, false);

        message = v.findViewById(R.id.del_desc);
        btnCancel = v.findViewById(R.id.btn_confirm_cancel);
        btnConfirm = v.findViewById(R.id.btn_confirm_delete);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host receives the option first and the dialog closes afterwards; the cancel
                // button closes it without any callback.
                listener.onDeleteConfirmed(paymentOption);
                dismiss();
            }
        });

        String delType = "";
        // Only type "m" is worded as a mobile number; any other type, including null, is shown as
        // a card.
        if ("m".equals(paymentOption.getType())) {
            delType = "Mobile Number";
        } else {
            delType = "Card";
        }

        // For example, a mobile option whose alternative title is 1234 gives "You're about to
        // remove your Mobile Number ending with (1234) from your wallet. This action cannot be
        // reversed."
        String text = "You're about to remove your "+delType
                +" ending with ("+paymentOption.getAlternativeTitle()
                +") from your wallet. This action cannot be reversed.";

        message.setText(text);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement PaymentListListener, or the cast failure is rethrown
            // naming the host.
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
