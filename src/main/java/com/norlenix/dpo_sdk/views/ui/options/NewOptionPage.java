/*
 * A fragment that lets the user choose whether to add a card or a mobile number as a payment
 * option, passing the choice to the host through OptionsListener.PaymentOptionSelected. The host
 * context must implement that interface. It is captured in onAttach and released in onDetach.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.OptionsListener;
import com.norlenix.dpo_sdk.model.enums.PaymentOptions;

public class NewOptionPage extends Fragment {

    public NewOptionPage() {
        // Required empty public constructor
    }

    CardView btnSelectCard, btnSelectMobile;
    OptionsListener listener;
    /**
     * Needs no arguments, because the page holds no state other than the listener.
     */
    public static NewOptionPage newInstance() {
        return new NewOptionPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_payment_option_type, container, false);

        btnSelectCard = view.findViewById(R.id.btn_select_add_card);
        btnSelectMobile = view.findViewById(R.id.btn_select_add_mobile);

        // Each card reports its own payment option, and the host decides what to show next.
        btnSelectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.PaymentOptionSelected(PaymentOptions.CardPaymentOption);
            }
        });
        btnSelectMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.PaymentOptionSelected(PaymentOptions.MobilePaymentOption);
            }
        });

        return view;
    }

    /**
     * Rejects a host that does not implement OptionsListener with a ClassCastException naming the
     * context.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            listener = (OptionsListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement OptionsListener");
        }
    }

    /**
     * Clears the listener so the page keeps no reference to a detached host.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

}
