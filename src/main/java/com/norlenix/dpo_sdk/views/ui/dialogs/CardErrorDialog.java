/*
 * Shows an error message passed in through newInstance and tells the host when the user
 * acknowledges it. The text travels through the fragment arguments, is read in onCreate and is put
 * on the view in onCreateView. The confirm button calls the OptionsListener bound on attach and
 * then dismisses.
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
import com.norlenix.dpo_sdk.listeners.OptionsListener;

public class CardErrorDialog extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    Button btnConfirm, btnCancel;
    TextView message;
    /**
     * Null when the fragment has no arguments; the message view then shows empty text.
     */
    private String messagePayload;

    OptionsListener listener;

    public CardErrorDialog() {
        // Required empty public constructor
    }

    public static CardErrorDialog newInstance(String messagePayload) {
        CardErrorDialog fragment = new CardErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, messagePayload);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            messagePayload = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_error_dialog, container, false);

        message = v.findViewById(R.id.txtConfirmPrompt);
        btnConfirm = v.findViewById(R.id.btn_confirm_delete);

        // The host hears onCardErrorDismissed before the dialog closes.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                confirm dismissal
                listener.onCardErrorDismissed();
                dismiss();
            }
        });

        // Uses the value captured in onCreate, so the message text has to be supplied through
        // newInstance.
        message.setText(messagePayload);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching fails with a ClassCastException naming the host unless the host context
            // implements OptionsListener.
            listener = (OptionsListener) context;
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
