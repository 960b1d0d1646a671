/*
 * A fragment that offers two ways to enter a card, scanning or manual input, and reports the
 * choice to the host's OptionsListener through onCardInputTypeSelected. Its back button asks the
 * host to change page. The listener is set in onAttach from the host context and cleared in
 * onDetach.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.OptionsListener;
import com.norlenix.dpo_sdk.model.enums.CardInputOptions;

public class CardInputOptionsPage extends Fragment {

    OptionsListener listener;

    public CardInputOptionsPage() {
        // Required empty public constructor
    }

    CardView btnSelectCardScan, btnSelectManualInput;
    ImageButton btnBack;


    /**
     * Takes no arguments, so the listener is the only state this page holds.
     */
    public static CardInputOptionsPage newInstance() {
        return new CardInputOptionsPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_card_input_options_page, container, false);
        btnSelectCardScan = view.findViewById(R.id.btn_card_scanner_option);
        btnSelectManualInput = view.findViewById(R.id.btn_manual_input_option);
        btnBack = view.findViewById(R.id.btn_back);


        // Each card sends its own input option to the host, and the button handlers call the
        // listener directly.
        btnSelectCardScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardInputTypeSelected(CardInputOptions.CardScanner);
            }
        });
        btnSelectManualInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardInputTypeSelected(CardInputOptions.ManualInput);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChangePage(3);
            }
        });

        return  view;
    }

    /**
     * Fails attachment with a ClassCastException when the host does not implement OptionsListener.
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
     * Drops the host reference when the fragment leaves its activity.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

}
