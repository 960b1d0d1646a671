/*
 * Hosts the checkout screen: a pager whose pages come from MainPagerAdapter, switched by a
 * segmented button group, plus a close button that cancels the host activity. A caller builds it
 * with one of the two newInstance factories, which pack the wallet, credentials, device id,
 * configs and payment details into the argument bundle. onCreate copies those arguments into
 * fields, and onCreateView hands them to the adapter. The public forwarding methods reach the page
 * shown now and act only when it is page 0, so they depend on onCreateView having already set vp
 * and adapter.
 */
package com.norlenix.dpo_sdk.views.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.adapters.MainPagerAdapter;
import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.api.response.Terminal;
import com.norlenix.dpo_sdk.model.UserPaymentOption;
import com.norlenix.dpo_sdk.views.NonSwipeableViewPager;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CheckoutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CheckoutFragment extends Fragment {

    /**
     * Bundle keys shared by the newInstance writes and the onCreate reads; changing a key in only
     * one place leaves the field at its Bundle default.
     */
    private static final String ARG_COMPANY_ID = "companyIdArg";
    private static final String ARG_APP_ID = "argAppId";
    private static final String ARG_WALLET = "walletIdArg";
    private static final String ARG_KEY = "apiKey";
    private static final String ARG_SECRET = "apiSecret";
    private static final String ARG_IMEI = "currencyImei";
    private static final String ARG_MANAGE = "manageArg";
    private static final String ARG_AMOUNT = "amountArg";
    private static final String ARG_CURRENCY = "currencyArg";
    private static final String ARG_REF = "refArg";
    private static final String ARG_SERVICE_ID = "serviceIdArg";
    private static final String ARG_SERVICE_DESC = "serviceDescArg";
    private static final String ARG_CONFIG = "conofigArg";
    private static final String ARG_TERMS = "terminals";
    private static final String ARG_START_TAB = "startTab";

    private String mWallet;
    private String mCompanyId;
    private String mAppId;
    /**
     * Filled in onCreate by getDouble, which yields 0.0 when the key is absent, as it is with the
     * shorter factory.
     */
    private Double mAmount;
    private String mCurrency;
    private String mReference;
    private String mServiceId;
    private String mSeviceDesc;
    private String mImei;
    /**
     * Index of the pager page and segment selected when the view is built; onCreate overwrites it
     * with getInt, which gives 0 when the key is absent.
     */
    private Integer mstartTab = 0;
    private ArrayList<MnoConfig> mConfig;
    private ArrayList<Terminal> mTerminals;
    private String API_KEY;
    private String API_SECRET;
    boolean isManageMode;


    NonSwipeableViewPager vp;
    SegmentedButtonGroup tabs;
    ImageButton btnClose;
    MainPagerAdapter adapter;


    /**
     * Stores the new amount and, when the pager shows page 0, passes it to that page's
     * onAmountSelected; the stored value is also what the adapter receives if the view is built
     * again.
     */
    public void setAmount(Double amount){
        mAmount = amount;

        try {

            // The cast runs before the page check, so a current page that is not a
            // PaymentOptionsListFragment throws ClassCastException, which the catch below only
            // prints; a null adapter before onCreateView ends the same way.
            PaymentOptionsListFragment frag = (PaymentOptionsListFragment) adapter.instantiateItem(vp,vp.getCurrentItem());

            switch (vp.getCurrentItem()){
                case 0:
                    if (frag != null){
                        frag.onAmountSelected(mAmount);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public CheckoutFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment without amount, currency, service, reference, company id or start tab;
     * onCreate then reads 0.0 for the amount, 0 for the start tab and null for the missing
     * strings.
     */
    public static CheckoutFragment newInstance(String mWalletIdArg, String apiKey, String apiSecret,
                                               String IMEI,
                                               ArrayList<MnoConfig> config,
                                               ArrayList<Terminal> terminals,
                                               boolean manage,
                                               String appID) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle args = new Bundle();

        args.putString(ARG_WALLET, mWalletIdArg);
        args.putString(ARG_KEY, apiKey);
        args.putString(ARG_SECRET, apiSecret);
        args.putString(ARG_IMEI, IMEI);
        args.putBoolean(ARG_MANAGE, manage);
        args.putString(ARG_APP_ID, appID);

        args.putParcelableArrayList(ARG_CONFIG, config);
        args.putParcelableArrayList(ARG_TERMS, terminals);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Full factory for a payment; putDouble and putInt unbox amount and startTab, so both must be
     * non-null.
     */
    public static CheckoutFragment newInstance(String mWalletIdArg, String apiKey, String apiSecret,
                                               Double amount,
                                               String currency,
                                               String serviceId,
                                               String serviceDesc,
                                               String reference,
                                               String IMEI,
                                               ArrayList<MnoConfig> config,
                                               ArrayList<Terminal> terminals,
                                               boolean manage,
                                               String companyId,
                                               Integer startTab,
                                               String appID) {
        CheckoutFragment fragment = new CheckoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WALLET, mWalletIdArg);
        args.putString(ARG_KEY, apiKey);
        args.putString(ARG_SECRET, apiSecret);
        args.putDouble(ARG_AMOUNT, amount);
        args.putString(ARG_CURRENCY, currency);
        args.putString(ARG_SERVICE_DESC, serviceDesc);
        args.putString(ARG_SERVICE_ID, serviceId);
        args.putString(ARG_REF, reference);
        args.putString(ARG_IMEI, IMEI);
        args.putString(ARG_APP_ID, appID);
        args.putString(ARG_COMPANY_ID, companyId);
        args.putBoolean(ARG_MANAGE, manage);
        args.putInt(ARG_START_TAB,startTab);

        args.putParcelableArrayList(ARG_CONFIG, config);
        args.putParcelableArrayList(ARG_TERMS, terminals);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when a factory set arguments; a fragment made with the bare constructor keeps
        // every field null except mstartTab at 0 and isManageMode false.
        if (getArguments() != null) {
            mWallet = getArguments().getString(ARG_WALLET);
            API_KEY = getArguments().getString(ARG_KEY);
            API_SECRET = getArguments().getString(ARG_SECRET);
            mAmount = getArguments().getDouble(ARG_AMOUNT);
            mCurrency = getArguments().getString(ARG_CURRENCY);
            mReference = getArguments().getString(ARG_REF);
            mServiceId = getArguments().getString(ARG_SERVICE_ID);
            mSeviceDesc = getArguments().getString(ARG_SERVICE_DESC);
            mImei = getArguments().getString(ARG_IMEI);
            mCompanyId = getArguments().getString(ARG_COMPANY_ID);
            mAppId = getArguments().getString(ARG_APP_ID);
            isManageMode = getArguments().getBoolean(ARG_MANAGE);
            mstartTab = getArguments().getInt(ARG_START_TAB);
            mConfig = getArguments().getParcelableArrayList(ARG_CONFIG);
            mTerminals = getArguments().getParcelableArrayList(ARG_TERMS);


        }
    }


    /**
     * Asks page 0 to reload its options through onRequestRefresh; on any other page nothing is
     * forwarded.
     */
    public void refreshOptions(){
        try {

            PaymentOptionsListFragment frag = (PaymentOptionsListFragment) adapter.instantiateItem(vp,vp.getCurrentItem());

            switch (vp.getCurrentItem()){
                case 0:
                    if (frag != null){
                       frag.onRequestRefresh();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards a confirmed removal of opt to page 0 through onRemoveConfirmed, with the same
     * lookup, cast and page check as setAmount.
     */
    public void removeOption(UserPaymentOption opt){
        try {

            PaymentOptionsListFragment frag = (PaymentOptionsListFragment) adapter.instantiateItem(vp,vp.getCurrentItem());

            switch (vp.getCurrentItem()){
                case 0:
                    if (frag != null){
                        frag.onRemoveConfirmed(opt);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts payment on page 0 via startPayment; from another page the request is dropped without
     * notice.
     */
    public void attemptPayment(){
        try {
            PaymentOptionsListFragment frag = (PaymentOptionsListFragment) adapter.instantiateItem(vp,vp.getCurrentItem());

            switch (vp.getCurrentItem()){
                case 0:
                    if (frag != null){
                       frag.startPayment();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports to page 0 that the user declined the markup; failures of the lookup are only
     * printed.
     */
    public void onMarkupRejected(){
        try {

            PaymentOptionsListFragment frag = (PaymentOptionsListFragment) adapter.instantiateItem(vp,vp.getCurrentItem());

            switch (vp.getCurrentItem()){
                case 0:
                    if (frag != null){
                        frag.onMarkupRejected();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reports an accepted markup to page 0, handing msisdn and customerName on unchanged to
     * onMarkupAcceptedState.
     */
    public void onMarkupAccepted(String msisdn, String customerName){
        try {

            PaymentOptionsListFragment frag = (PaymentOptionsListFragment) adapter.instantiateItem(vp,vp.getCurrentItem());

            switch (vp.getCurrentItem()){
                case 0:
                    if (frag != null){
                        frag.onMarkupAcceptedState(msisdn,customerName);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_main_pager, container, false);
        vp = v.findViewById(R.id.main_pager);
        tabs = v.findViewById(R.id.grpOptions);
        btnClose = v.findViewById(R.id.btn_close_main);

        // Created here with the child fragment manager so the pages belong to this fragment, using
        // the values onCreate read from the arguments.
        adapter = new MainPagerAdapter(getChildFragmentManager(),mWallet,API_KEY,API_SECRET,mAmount,mCurrency,mServiceId,mSeviceDesc,
                mReference,mImei,mConfig,isManageMode,mCompanyId,mAppId);

        vp.setAdapter(adapter);

        // Selecting segment n moves the pager to page n, so the segment order must match the
        // adapter's page order.
        tabs.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {

                vp.setCurrentItem(position);

            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity receives RESULT_CANCELED and finishes, ending checkout without
                // a payment result.
                Activity a = CheckoutFragment.this.getActivity();
                a.setResult(Activity.RESULT_CANCELED);
                a.finish();
            }
        });


        // Both the segment group and the pager are set to the start tab so they agree on first
        // display; for example, startTab 1 opens the second page with the second segment selected.
        tabs.setPosition(mstartTab,true);
        vp.setCurrentItem(mstartTab);


        return v;
    }


    /**
     * Delegates to the adapter, so it needs onCreateView to have run first; before that, adapter
     * is null.
     */
    public void refreshPaymentHistory(){
        adapter.refreshPaymentHistory();
    }


}
