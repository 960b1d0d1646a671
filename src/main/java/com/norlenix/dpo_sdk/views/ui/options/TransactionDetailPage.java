/*
 * Shows a read-only summary of one transaction. newInstance packs ten strings into the argument
 * bundle under fixed keys, and onCreate reads them back into the m-prefixed fields. onCreateView
 * then inflates the layout and copies each field into its text view, converting the date first and
 * joining currency with amount. The host activity must implement TransactionDetailListener:
 * onAttach casts the context to it, the close button calls onCloseFragment on it, and onDetach
 * clears it.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.TransactionDetailListener;
import com.norlenix.dpo_sdk.utils.Utils;

public class TransactionDetailPage extends Fragment {

    // * PARAMETERS * //
    private static final String ARG_BRAND_ANME = "paramBrandName";
    private static final String ARG_DATE = "paramDate";
    private static final String ARG_LAST_DIGITS = "paramLastDigits";
    private static final String ARG_PAYMENT_METHOD = "paramPaymentType";
    private static final String ARG_PAYMENT_PROVIDER = "paramPaymentProvider";
    private static final String ARG_PAYMENT_REFERENCE = "paramPaymentReference";
    private static final String ARG_CUSTOMER_REFERENCE = "paramCustomerReference";
    private static final String ARG_MERCHANT_REFERENCE = "paramMerchantReference";
    private static final String ARG_CURRENCY = "paramCurrency";
    private static final String ARG_AMOUNT = "paramAmount";

    // * VALUES * //
    private String mBrandName;
    private String mDate;
    private String mLastDigits;
    private String mPaymentMethod;
    private String mPaymentProvider;
    private String mPaymentReference;
    private String mCustomerReference;
    private String mMerchantReference;
    private String mCurrency;
    private String mAmount;

    // TRANSACTION DETAIL LISTENER
    TransactionDetailListener listener;

    /**
     * Stores all ten values in the argument bundle, so onCreate can read them back even when the
     * framework recreates the fragment. The parameters list customerReference before
     * paymentProvider, which differs from the key order below, so callers must follow the
     * signature.
     */
    public static TransactionDetailPage newInstance(
            String brandName,
            String date,
            String lastDigits,
            String paymentMethod,
            String customerReference,
            String paymentProvider,
            String paymentReference,
            String merchantReference,
            String currency,
            String amount) {
        TransactionDetailPage fragment = new TransactionDetailPage();
        Bundle args = new Bundle();
        args.putString(ARG_BRAND_ANME, brandName);
        args.putString(ARG_DATE, date);
        args.putString(ARG_LAST_DIGITS, lastDigits);
        args.putString(ARG_PAYMENT_METHOD, paymentMethod);
        args.putString(ARG_PAYMENT_PROVIDER, paymentProvider);
        args.putString(ARG_PAYMENT_REFERENCE, paymentReference);
        args.putString(ARG_CUSTOMER_REFERENCE, customerReference);
        args.putString(ARG_MERCHANT_REFERENCE, merchantReference);
        args.putString(ARG_CURRENCY, currency);
        args.putString(ARG_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field stays null, and the views are filled with null values.
        if (getArguments() != null) {
            mBrandName = getArguments().getString(ARG_BRAND_ANME);
            mDate = getArguments().getString(ARG_DATE);
            mLastDigits = getArguments().getString(ARG_LAST_DIGITS);
            mPaymentMethod = getArguments().getString(ARG_PAYMENT_METHOD);
            mPaymentProvider = getArguments().getString(ARG_PAYMENT_PROVIDER);
            mPaymentReference = getArguments().getString(ARG_PAYMENT_REFERENCE);
            mCustomerReference = getArguments().getString(ARG_CUSTOMER_REFERENCE);
            mMerchantReference = getArguments().getString(ARG_MERCHANT_REFERENCE);
            mCurrency = getArguments().getString(ARG_CURRENCY);
            mAmount = getArguments().getString(ARG_AMOUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_transaction_detail_page,
                container, false);

        // ACTIVITY ELEMENTS
        TextView txtShopName = root.findViewById(R.id.txtShopName),
                txtdate = root.findViewById(R.id.txtTransDetailDate),
                txtLast4 = root.findViewById(R.id.txtTransDetailLast4),
                txtPaymentMethod = root.findViewById(R.id.txtTransDetailPaymentMethod),
                txtPaymentProvider = root.findViewById(R.id.txtTransDetailPaymentProvider),
                txtPaymentReference = root.findViewById(R.id.txtTransDetailPaymentReference),
                txtCustomerReference = root.findViewById(R.id.txtTransDetailCustomerReference),
                txtMerchantReference = root.findViewById(R.id.txtTransDetailMerchantReference),
                txtAmount = root.findViewById(R.id.txtTransDetailCurrencyAndAmount);
        ImageButton btnCancel = root.findViewById(R.id.btn_close_trans_detail);
        ImageView provider_icon = root.findViewById(R.id.ivPaymentProvider);

        // SET CLICK LISTENERS
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page does not remove itself; the host decides how to close it through the
                // listener set in onAttach.
                listener.onCloseFragment();
            }
        }
        );

        // FORMAT
        String localDate = Utils.convertFromUTCToLocal(mDate, null, Utils.DATE_TIME);


        // Only the date goes through Utils.convertFromUTCToLocal before display. Every other value
        // is shown exactly as it was passed to newInstance.
        txtShopName.setText(mBrandName);
        txtdate.setText(localDate);
        txtLast4.setText(mLastDigits);
        txtPaymentMethod.setText(mPaymentMethod);
        txtPaymentProvider.setText(mPaymentProvider);
        txtPaymentReference.setText(mPaymentReference);
        txtCustomerReference.setText(mCustomerReference);
        txtMerchantReference.setText(mMerchantReference);
        // Joins currency and amount with one space, so "USD" and "150.00" become "USD 150.00". A
        // null value is printed as the text "null" by String.format.
        txtAmount.setText(String.format("%s %s", mCurrency, mAmount));
        // A payment method equal to "mobile", ignoring case, switches to the mobile icon. Any
        // other method keeps the image the layout sets.
        if ("mobile".equalsIgnoreCase(mPaymentMethod)) {
            provider_icon.setImageResource(R.drawable.ic_history_mobile_icon);
        }

        return root;
    }

    /**
     * The host context must implement TransactionDetailListener. A failed cast is rethrown with
     * the host's description, so the problem surfaces as soon as the page is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (TransactionDetailListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OptionsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the page keeps no reference to the old host.
        listener = null;
    }
}
