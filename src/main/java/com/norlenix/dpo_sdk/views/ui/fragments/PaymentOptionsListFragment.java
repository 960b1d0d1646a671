/*
 * Lists a customer's saved payment options, lets the user pick one and pay with it, and in
 * management mode only lists and removes them. Every network step runs in an AsyncTask that opens
 * a session with the key and secret, calls the API with that session token and the imei value, and
 * reports back to the host activity, which must implement PaymentListListener. onCreateView builds
 * the screen and starts a wallet sync whose result replaces the option list and its adapter.
 * Picking an option of type "m" first initiates a mobile payment to get a transaction token and
 * fee data; once the host reports markup acceptance, a second Pay click charges it. Fields such as
 * selectedOption, errorMessage, initiatedPaymentTransToken and markupShown carry state between
 * these steps, all on the main thread apart from the helpers' doInBackground.
 */
package com.norlenix.dpo_sdk.views.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.adapters.PaymentOptionsAdapter;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.request.ChargeCardRequest;
import com.norlenix.dpo_sdk.api.request.ChargeMobileRequest;
import com.norlenix.dpo_sdk.api.request.InitiateMobilePaymentRequest;
import com.norlenix.dpo_sdk.api.response.DeleteOptionResponse;
import com.norlenix.dpo_sdk.api.response.InitiateMobilePaymentResponse;
import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.OnItemClick;
import com.norlenix.dpo_sdk.listeners.PaymentListListener;
import com.norlenix.dpo_sdk.listeners.PaymentResultListener;
import com.norlenix.dpo_sdk.model.MobileNumber;
import com.norlenix.dpo_sdk.model.MobileSDKWallet;
import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.UserPaymentOption;
import com.norlenix.dpo_sdk.utils.Utils;
import com.norlenix.dpo_sdk.views.ui.AuthActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the adapter's item click callback through OnItemClick, and exposes public hooks
 * (onAmountSelected, onMarkupAcceptedState, onMarkupRejected, onRemoveConfirmed, onRequestRefresh,
 * startPayment) that the host calls to move the payment flow forward.
 */
public class PaymentOptionsListFragment extends Fragment implements OnItemClick {
    /**
     * Request code for the AuthActivity launch made by WalletSyncHelper when a relink is needed;
     * onActivityResult only acts on results that carry this code.
     */
    public static final int INTENT_RELINK = 1201;
    private static final String TAG = "OptionsListFragment";
    /**
     * Bundle keys that newInstance writes and onCreate reads back; they must match on both sides
     * or the field silently stays null or default.
     */
    private static final String ARG_WALLET = "walletIdArg";

    private static final String ARG_KEY = "apiKey";
    private static final String ARG_SECRET =  "apiSecret";
    private static final String ARG_AMOUNT = "amountArg";
    private static final String ARG_REF = "refArg";
    private static final String ARG_SERVICE_ID = "serviceIdArg";
    private static final String ARG_SERVICE_DESC = "serviceDescArg";
    private static final String ARG_CURRENCY = "currencyArg";
    private static final String ARG_IMEI = "imeiArg";
    private static final String ARG_MANAGE = "manageArg";
    private static final String ARG_COMPANY_ID = "companyIdArg";
    private static final String ARG_APP_ID = "appIdArg";


    /**
     * Rebuilt on every successful wallet sync because the option list object itself is replaced,
     * so any reference taken earlier points at an adapter no longer on screen.
     */
    PaymentOptionsAdapter adapter;

    private String mWallet;
    /**
     * Boxed so that it stays null when no arguments were supplied; when arguments exist, getDouble
     * yields 0.0 if the key is missing. The text watcher, onAmountSelected and onCreate all write
     * it, and validate and the charge helpers read it.
     */
    private Double mAmount;
    private String mCurrency;
    private String mReference;
    private String mServiceId;
    private String mSeviceDesc;

    /**
     * Fee and total text kept from onMarkupAcceptedState and sent unchanged in the mobile charge
     * request, so they must be set before ChargeMobileHelper runs.
     */
    private String mFee;
    private String total;

    private String mAppId;
    /**
     * Sent as the companyToken in every initiate and charge request.
     */
    private String companyID;


    /**
     * Credentials used to open a session; refresh only starts a sync when both are non-null, so
     * without them the screen stays on its progress state.
     */
    private String API_KEY;
    private String API_SECRET;
    private static final String ARG_PROV = "providersArg";

    /**
     * Shared by all helpers and overwritten by whichever step failed last; when a non-200 response
     * has no error body the previous text is kept, so a toast can show an earlier message.
     */
    private String errorMessage = "Unable to sync wallet.";

    /**
     * An AsyncTask can only be executed once, so every sync builds a new instance and stores it
     * here before calling execute.
     */
    private WalletSyncHelper walletSyncHelper;
    /**
     * listener is required and cleared in onDetach; resultListener is optional and stays null when
     * the host does not implement PaymentResultListener.
     */
    private PaymentListListener listener;
    private PaymentResultListener resultListener;


     RecyclerView list;

     TextView progressText, amountLabel;
     EditText txtAmount;

     SwipeRefreshLayout refresher;
     Button btnNew, btnPay;
     /**
      * Sent with every API call; validate blocks payment while it is null.
      */
     String imei;

     /**
      * Null until the first successful sync; refresh uses this to choose between the full progress
      * screen and the pull-to-refresh spinner, and getNumberFromOption reads its customer numbers.
      */
     MobileSDKWallet userWallet;
     ConstraintLayout progressContainer, emptyContainer, activeContainer;
     FloatingActionButton fabAddNew;
     LinearLayout termsContainer;
     /**
      * Starts from the arguments and is forced true in onCreateView when currency or service id is
      * missing; when true, payment controls are hidden, validate accepts everything and selecting
      * a mobile option does not initiate a payment.
      */
     boolean isManagementMode;


    public PaymentOptionsListFragment() {
        // Required empty public constructor
    }

    /**
     * Packs every value into the argument Bundle so the framework can rebuild the fragment with
     * the same data. The amount is unboxed by putDouble, so callers pass a non-null value.
     */
    public static PaymentOptionsListFragment newInstance(String walletId, String apiKey, String secretKey, Double amount, String currency, String serviceId, String serviceDesc, String reference, String imeiNumber, ArrayList<MnoConfig> providers, boolean isManagementModeActive, String companyId, String appId) {
        PaymentOptionsListFragment fragment = new PaymentOptionsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WALLET, walletId);
        args.putString(ARG_KEY, apiKey);
        args.putString(ARG_SECRET, secretKey);
        args.putDouble(ARG_AMOUNT, amount);
        args.putString(ARG_CURRENCY, currency);
        args.putString(ARG_SERVICE_DESC, serviceDesc);
        args.putString(ARG_SERVICE_ID, serviceId);
        args.putString(ARG_IMEI, imeiNumber);
        args.putString(ARG_REF, reference);
        args.putBoolean(ARG_MANAGE, isManagementModeActive);
        args.putString(ARG_COMPANY_ID, companyId);
        args.putString(ARG_APP_ID, appId);
        args.putParcelableArrayList(ARG_PROV, providers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, which leaves currency and service id
        // null and so puts onCreateView into management mode.
        if (getArguments() != null) {
            mWallet = getArguments().getString(ARG_WALLET);
            mAmount = getArguments().getDouble(ARG_AMOUNT);
            mCurrency = getArguments().getString(ARG_CURRENCY);
            mReference = getArguments().getString(ARG_REF);
            mServiceId = getArguments().getString(ARG_SERVICE_ID);
            mSeviceDesc = getArguments().getString(ARG_SERVICE_DESC);
            imei = getArguments().getString(ARG_IMEI);
            API_KEY = getArguments().getString(ARG_KEY);
            mAppId = getArguments().getString(ARG_APP_ID);
            companyID = getArguments().getString(ARG_COMPANY_ID);
            API_SECRET = getArguments().getString(ARG_SECRET);
            // Defaults to false, so a missing flag means payment mode unless onCreateView later
            // forces management mode.
            isManagementMode = getArguments().getBoolean(ARG_MANAGE, false);
            providers = getArguments().getParcelableArrayList(ARG_PROV);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_user_payment_options, container, false);


        /** Initialize Views */
        btnNew = view.findViewById(R.id.add_new_method_button);
        btnPay = view.findViewById(R.id.btn_pay);
        progressText = view.findViewById(R.id.textView2);
        txtAmount = view.findViewById(R.id.txt_amount);
        amountLabel = view.findViewById(R.id.amount_label);

        refresher = view.findViewById(R.id.refresher);
        list = view.findViewById(R.id.list);
        fabAddNew = view.findViewById(R.id.fab_new_method);

        emptyContainer = view.findViewById(R.id.empty_state_container);
        progressContainer = view.findViewById(R.id.progress_container);
        activeContainer = view.findViewById(R.id.active_state_container);
        termsContainer = view.findViewById(R.id.terms_container);

        // Any exception while setting up the amount controls is only printed, so the list, buttons
        // and first sync below are still set up.
        try {
            amountLabel.setText("Enter an Amount (" + mCurrency + ") to Pay");
            txtAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only text that Double.parseDouble accepts is taken, and only in payment
                    // mode; for example typing "12.5" sets mAmount to 12.5 and calls
                    // listener.onAmountSet(12.5), while "12a" leaves mAmount at its last value.
                    // The watcher is added before the setText below, so prefilling the field also
                    // fires it.
                    if (isNumeric(s.toString()) && !isManagementMode) {
                        mAmount = Double.parseDouble(s.toString());
                        listener.onAmountSet(mAmount);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Pay stays disabled until an option is picked in onClick, a markup is accepted, or a
            // removal finishes.
            btnPay.setEnabled(false);
            // Three cases: missing currency or service id switches to management mode; a preset
            // non-zero amount prefills the hidden field and labels the button, for example 150.0
            // with USD gives "Pay USD 150.00"; otherwise the button reads "Pay" and the amount is
            // left for the user to enter. The null test comes after the zero test, so a null
            // amount is only safe here when the first branch has already been taken.
            if (mCurrency == null || mServiceId == null) {

                isManagementMode = true;

            } else if (mAmount != 0 && mAmount != null) {

                txtAmount.setEnabled(true);
                amountLabel.setVisibility(View.INVISIBLE);
                txtAmount.setVisibility(View.INVISIBLE);
                // String.valueOf(150.0) gives "150.0", which the watcher parses back and passes to
                // listener.onAmountSet; validate later re-reads this hidden text, so it must stay
                // a positive number.
                txtAmount.setText(String.valueOf(mAmount));
                amountLabel.setText("Enter Amount Below (" + mCurrency + ")");
                btnPay.setText("Pay " + mCurrency + " " + String.format("%.2f", mAmount));

            } else {
                txtAmount.setEnabled(false);
                amountLabel.setVisibility(View.VISIBLE);
                txtAmount.setVisibility(View.VISIBLE);
                btnPay.setText("Pay");

            }

            // Runs after the amount branch and overrides its visibility settings; in payment mode
            // the amount field starts hidden and onClick shows it only when no positive amount was
            // preset.
            if (isManagementMode) {
                termsContainer.setVisibility(View.INVISIBLE);
                txtAmount.setEnabled(false);
                amountLabel.setVisibility(View.INVISIBLE);
                btnPay.setVisibility(View.INVISIBLE);
                txtAmount.setVisibility(View.INVISIBLE);

            } else {
                termsContainer.setVisibility(View.VISIBLE);
                txtAmount.setEnabled(true);
                amountLabel.setVisibility(View.INVISIBLE);
                txtAmount.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The adapter starts with the empty paymentOptions list and is replaced once the sync
        // returns.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setNestedScrollingEnabled(false);
        adapter = new PaymentOptionsAdapter(getContext(), this, paymentOptions, listener);
        list.setAdapter(adapter);

        refresher.setRefreshing(false);
        // Created here so that the field is non-null, which RemoveHelper checks before starting a
        // follow-up sync.
        walletSyncHelper = new WalletSyncHelper();

        // Pull-to-refresh runs the same sync as the first load, without telling the host that a
        // relink finished.
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(false);
            }
        });

        // Both the empty-state button and the floating button hand adding a new option to the
        // host.
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNewOption();
            }
        });

        fabAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNewOption();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validate fails, listener.onPay() is called instead of charging; in
                // management mode validate always passes, and with no option selected the switch
                // would throw. Only types "c" and "m" start a charge; any other type does nothing
                // here.
                if (validate()) {

                    /** Charge with correct payment option type */
                    switch (selectedOption.getType()) {
                        // Swaps the list for the progress view before the card charge, and
                        // ChargeCardHelper swaps it back when done.
                        case "c":
                            activeContainer.setVisibility(View.INVISIBLE);
                            progressContainer.setVisibility(View.VISIBLE);
                            progressText.setText("Charging " + selectedOption.getTitle() + " Transaction");
                            new ChargeCardHelper().execute();
                            break;

                        case "m":
                            try {
                                // Mobile payment needs two clicks: with a token but no accepted
                                // markup, the host is asked to show amount, fee and total from the
                                // matched provider config; once it calls onMarkupAcceptedState,
                                // markupShown is true and that method clicks Pay again, which runs
                                // ChargeMobileHelper. Without a token from
                                // InitiateMobilePaymentHelper a toast asks for a selection, and
                                // any exception here, for example when no provider config matched,
                                // is shown as a toast.
                                if (initiatedPaymentTransToken != null) {

                                    if(markupShown) {
                                        activeContainer.setVisibility(View.INVISIBLE);
                                        progressContainer.setVisibility(View.VISIBLE);
                                        progressText.setText("Charging " + selectedOption.getTitle() + " Transaction");
                                        new ChargeMobileHelper().execute();
                                    } else {
                                        listener.onShowMarkup(applicableMobileOption.getAmount(), String.valueOf(applicableMobileOption.getFee()), applicableMobileOption.getTotal());

                                    }

                                } else {
                                    Toast.makeText(getContext(), "Please Select an payment option", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            break;

                    }
                } else {
                    listener.onPay();
                }
            }
        });

        // First sync when the view is created; it takes the full progress path because userWallet
        // is still null.
        refresh(false);
        return view;
    }

    /**
     * Linear search of the wallet's customer numbers for the one whose token equals the option id;
     * returns null when none match. It needs userWallet and its customer to be loaded.
     */
    public MobileNumber getNumberFromOption(UserPaymentOption option) {
        for (MobileNumber num: userWallet.getCustomer().getMobileNumbers())
            if (num.getCUSTMOBILEtoken().equals(option.getId()))
                return num;

        return null;
    }

    /**
     * True exactly when Double.parseDouble accepts the text: "1e3" and " 5 " pass because the
     * parser takes exponent form and trims surrounding whitespace, while "" and "5,0" fail.
     */
    static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Called by the host once the user has confirmed removal; RemoveHelper does the deletion and
     * then re-syncs.
     */
    public void onRemoveConfirmed(UserPaymentOption option) {
        new RemoveHelper().execute(option);
    }

    /**
     * Checks run in this order and stop at the first failure with its own toast. The amount test
     * needs both the stored mAmount and the text field to be positive numbers: a preset 150 passes
     * because the hidden field holds "150.0", but a cleared field fails even if mAmount is still
     * 150.
     */
    private boolean validate() {
        if (!isManagementMode) {
            if (imei == null) {
                Toast.makeText(getContext(), "Unable to authenticate device", Toast.LENGTH_LONG).show();
                return false;
            }

            if (selectedOption == null) {
                Toast.makeText(getContext(), "Please select a payment option", Toast.LENGTH_LONG).show();
                return false;
            }

            if (mAmount <= 0 || !isNumeric(txtAmount.getText().toString()) || (Double.valueOf(txtAmount.getText().toString())) <= 0) {
                Toast.makeText(getContext(), "Please enter valid amount", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Updates only the stored amount and the button label, not the text field that validate also
     * reads.
     */
    public void onAmountSelected(Double amount) {
        mAmount = amount;
        btnPay.setText("Pay " + mCurrency + " " + String.format("%.2f", amount));
    }

    /**
     * Both branches start a fresh WalletSyncHelper when credentials exist and differ only in the
     * indicator: before any wallet is loaded the whole screen shows progress, after that the list
     * stays and the swipe spinner is used. execute returns at once, so the finally block stops the
     * spinner right away and the sync's onPostExecute sets it again.
     */
    private void refresh(boolean startPayment) {
        if (userWallet == null || userWallet.getCustomer() == null) {
            progressContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.INVISIBLE);
            activeContainer.setVisibility(View.INVISIBLE);

            try {
                if (API_KEY != null && API_SECRET != null) {
                    walletSyncHelper = new WalletSyncHelper();
                    walletSyncHelper.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                refresher.setRefreshing(false);
            }
        } else {
            progressContainer.setVisibility(View.INVISIBLE);
            refresher.setRefreshing(true);
            try {
                if (API_KEY != null && API_SECRET != null) {
                    walletSyncHelper = new WalletSyncHelper();
                    walletSyncHelper.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                refresher.setRefreshing(false);
            }
        }

        // onRelinkComplete is called right after the sync starts, not after it finishes, so the
        // host gets it while the wallet may still be loading.
        if (startPayment)
            listener.onRelinkComplete();
    }

     /**
      * paymentOptions is replaced by each sync and read by index in onClick; providers comes from
      * the arguments; selectedOption and applicableMobileOption describe the current pick;
      * markupShown decides whether a Pay click shows the markup or charges.
      */
     ArrayList<UserPaymentOption> paymentOptions = new ArrayList<>();
     ArrayList<MnoConfig> providers = new ArrayList<>();
    UserPaymentOption selectedOption = null;
    private MnoConfig applicableMobileOption;
     boolean markupShown = false;

    /**
     * Host callback when the user declines the fee: clears the selection and the adapter
     * highlight, disables Pay and restores the label to the base amount, so the user must pick an
     * option again.
     */
    public void onMarkupRejected() {
        markupShown = false;
        btnPay.setEnabled(false);
        btnPay.setText("Pay " + mCurrency + " " + String.format("%.2f", mAmount));

        adapter.setSelectedItem("");
        selectedOption = null;
    }

    /**
     * total must parse as a double, for example "105.5" makes the button read "Pay USD 105.50".
     * Setting markupShown before performClick makes the re-entered Pay handler go straight to
     * ChargeMobileHelper.
     */
    public void onMarkupAcceptedState(String feee, String totaal) {
        mFee = feee;
        total = totaal;

        btnPay.setText("Pay " + mCurrency + " " + String.format("%.2f", Double.parseDouble(total)));
        btnPay.setEnabled(true);
        markupShown = true;

        btnPay.performClick();

    }

    /**
     * Lets the host trigger the Pay click handler, including its validation, from outside the
     * fragment.
     */
    public void startPayment() {
        btnPay.performClick();
    }
    private boolean markupActive = false;
    /**
     * Same effect as startPayment; it too only simulates a Pay click.
     */
    public void startPaymentPostAcceptance() {
        btnPay.performClick();
    }

    /**
     * Set by WalletSyncHelper on a 203 wallet response and read in its onPostExecute to open
     * AuthActivity; onActivityResult clears it once a new wallet id comes back. relinkWallet holds
     * the customer details shown on that screen.
     */
    private boolean requiresRelink = false;
    MobileSDKWallet relinkWallet;

    /**
     * Host-triggered re-sync; exceptions are printed and not passed on.
     */
    public void onRequestRefresh() {
        try {
            refresh(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reassigned by each helper on its background thread just before opening a session.
     */
    AuthUtils authUtils;

    /**
     * Kept so that a failed mobile initiation can redraw just that row.
     */
    int currentItemPosition;

    @Override
    public void onClick(View v, int position) {
        currentItemPosition = position;
        selectedOption = paymentOptions.get(position);
        adapter.setSelectedItem(selectedOption.getId());
        adapter.notifyDataSetChanged();

        if (!isManagementMode) {
            if (mAmount <= 0) {
                amountLabel.setVisibility(View.VISIBLE);
                txtAmount.setVisibility(View.VISIBLE);
                txtAmount.setEnabled(true);

            } else {
                amountLabel.setVisibility(View.INVISIBLE);
                txtAmount.setVisibility(View.INVISIBLE);
                txtAmount.setEnabled(false);
            }
        }

        // default is written first but still only catches types other than "m".
        switch (selectedOption.getType()) {
            default:
                btnPay.setEnabled(true);
                listener.onOptionSelected(selectedOption, null);

                break;

            case "m":
                try {
                    MobileNumber num = getNumberFromOption(selectedOption);
                    if (num == null) {
                        // An option with no matching customer number is ignored; Pay stays
                        // disabled and the host is not told.
                        return;
                    }

                    if (!isManagementMode) {
                        activeContainer.setVisibility(View.INVISIBLE);
                        progressContainer.setVisibility(View.VISIBLE);
                        // Resetting markupShown makes every new mobile selection go through the
                        // fee step again, even if an earlier markup was accepted.
                        markupShown = false;
                        progressText.setText(getString(R.string.get_markup_fee_load_prompt));
                        new InitiateMobilePaymentHelper().execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PaymentListListener) context;
            try {
                resultListener = (PaymentResultListener) context;
            } catch (Exception ex) {
                resultListener = null;
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PaymentListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Opens a session, then asks the API to start a mobile payment for the current amount,
     * currency, reference, wallet and service; returns the response on HTTP 200 and null on any
     * failure, with errorMessage set for the toast.
     */
    private class InitiateMobilePaymentHelper extends AsyncTask<Void, Void, InitiateMobilePaymentResponse> {

        @Override
        protected InitiateMobilePaymentResponse doInBackground(Void... voids) {
            InitiateMobilePaymentResponse retval = null;

            try {
                authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);

                // clone gives a new, unexecuted Call, since a Retrofit Call can be executed only
                // once; execute then blocks this background thread until the server answers.
                Call<SessionToken> response = authUtils.startSession().clone();
                Response<SessionToken> networkResponse = response.execute();

                // Only status 200 counts as success; any other session status with an error body
                // sets an auth error message, and without one errorMessage keeps its previous
                // text.
                if (networkResponse.code() == 200) {
                    APIUtils utils = APIUtils.getInstance(networkResponse.body().getToken());
                    InitiateMobilePaymentRequest initiateMobileRequest = InitiateMobilePaymentRequest.builder()
                            .amount(mAmount)
                            .currency(mCurrency)
                            .reference(mReference)
                            .walletId(mWallet)
                            .serviceId(mServiceId)
                            .companyToken(companyID)
                            .serviceDesc(mSeviceDesc)
                            .build();

                    // The session token is used both to get the APIUtils instance and as an
                    // explicit argument of the request.
                    Call<InitiateMobilePaymentResponse> mobileRequest = utils.initiateMobilePayment(networkResponse.body().getToken(), imei, initiateMobileRequest).clone();
                    Response<InitiateMobilePaymentResponse> mobileResponse = mobileRequest.execute();

                    if (mobileResponse.code() == 200) {
                        retval = mobileResponse.body();
                    } else {
                        if (mobileResponse.errorBody() != null) {
                            errorMessage = ErrorParser.getAPIErrorString(mobileResponse.errorBody().string());
                            DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                            Log.e(TAG, "Initiate Mobile Payment", e);
                        }
                    }

                } else {
                    if (networkResponse.errorBody() != null) {
                        errorMessage = ErrorParser.getAuthErrorString(networkResponse.errorBody().string());
                        DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                        Log.e(TAG, "Generate session: ChargeMobileHelper ", e);
                    }
                }
            }  catch (SocketTimeoutException ex) {
                DPOSdkException e;
                Log.d(TAG, "Initiate Mobile Payment exception");
                errorMessage = "Connection Error, Please Try Again.";
                if (ex.getMessage() == null) {
                    e = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    if (ex.getMessage().contains("failed to connect to")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                    } else if (ex.getMessage().contains("timeout")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                    } else {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                    }
                }
                e.printStackTrace();
                return null;
            }

            catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                DPOSdkException sdkexception = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                sdkexception.printStackTrace();
            }

            return retval;
        }

        @Override
        protected void onPostExecute(InitiateMobilePaymentResponse mobilePaymentResponse) {
            super.onPostExecute(mobilePaymentResponse);
            try {

                if (mobilePaymentResponse != null) {
                    initiatedPaymentTransToken = mobilePaymentResponse.getTransactionToken();

                    MobileNumber num = getNumberFromOption(selectedOption);
                    String[] parts = num.getCUSTMOBILEcode().split("@");
                    // Cleared before the search so a config from an earlier selection is never
                    // reused when this response has no match.
                    applicableMobileOption = null;

                    for (MnoConfig config: mobilePaymentResponse.getMobileOptions())
                        if (config.getPaymentname().toLowerCase().equals(parts[0].toLowerCase())) {

                            applicableMobileOption = config;
                            markupActive = true;
                            break;
                        }

                    /** Update UI */
                    listener.onOptionSelected(selectedOption, applicableMobileOption);

                } else {
                    markupActive = false;
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                    clearAfterFailedInitateMobilePayment();
                }
            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: ", e);
                clearAfterFailedInitateMobilePayment();
            }
            markupActive = false;
            btnPay.setEnabled(true);
            activeContainer.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Redraws the row that was tapped and drops the token, so a later Pay click for a mobile
     * option shows the selection toast instead of charging.
     */
    private void clearAfterFailedInitateMobilePayment() {
        adapter.notifyItemChanged(currentItemPosition);
        initiatedPaymentTransToken = null;
    }

    /**
     * Non-null only after a successful initiation; the Pay handler uses it as the gate for the
     * mobile branch.
     */
    private String initiatedPaymentTransToken;

    /**
     * Kept in a field so that onPostExecute can hand the exact request that was sent to the host
     * along with the result.
     */
    private ChargeMobileRequest chargeMobileRequest;

    /**
     * Opens a session and charges the selected mobile number with the token from
     * InitiateMobilePaymentHelper and the accepted fee and total; returns the transaction detail
     * on HTTP 200, otherwise null.
     */
    private class ChargeMobileHelper extends AsyncTask<Void, Void, TransactionDetail> {

        @Override
        protected TransactionDetail doInBackground(Void... voids) {
            TransactionDetail retval = null;
            try {
                authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);

                Call<SessionToken> response = authUtils.startSession().clone();
                Response<SessionToken> networkResponse = response.execute();

                if (networkResponse.code() == 200) {
                    APIUtils utils = APIUtils.getInstance(networkResponse.body().getToken());
                    MobileNumber number = getNumberFromOption(selectedOption);
                    // The number's code is split on "@": the first part is sent as mno and the
                    // second as mnoCountry; a code without "@" throws here, which the generic
                    // catch turns into a null result.
                    String mno = number.getCUSTMOBILEcode().split("@")[0];
                    String mnoCountry = number.getCUSTMOBILEcode().split("@")[1];
                    chargeMobileRequest = ChargeMobileRequest.builder()
                            .transToken(initiatedPaymentTransToken)
                            .phoneNumber(number.getCUSTMOBILEmsisdn())
                            .mno(mno)
                            .mnoCountry(mnoCountry)
                            .companyToken(companyID)
                            .markupFee(mFee)
                            .total(total)
                            .build();

                    Call<TransactionDetail> responseCharge = utils.chargeMobileNumber(networkResponse.body().getToken(), imei, chargeMobileRequest).clone();
                    Response<TransactionDetail> chargeResponse = responseCharge.execute();

                    if (chargeResponse.code() == 200) {
                        retval = chargeResponse.body();
                    } else {
                        if (chargeResponse.errorBody() != null) {
                            errorMessage = ErrorParser.getAPIErrorString(chargeResponse.errorBody().string());
                            DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                            Log.e(TAG, "Charge Mobile Number", e);
                        }
                    }
                } else {
                    if (networkResponse.errorBody() != null) {
                        errorMessage = ErrorParser.getAuthErrorString(networkResponse.errorBody().string());
                        DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                        Log.e(TAG, "Generate session: ChargeMobileHelper ", e);
                    }
                }
            } catch (SocketTimeoutException ex) {
                DPOSdkException e;
                Log.d(TAG, "Charge Mobile exception");
                errorMessage = "Connection Error, Please Try Again.";
                if (ex.getMessage() == null) {
                    e = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    if (ex.getMessage().contains("failed to connect to")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                    } else if (ex.getMessage().contains("timeout")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                    } else {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                    }
                }
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                DPOSdkException sdkexception = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                Log.e(TAG, "onPostExecute: ", sdkexception);
            }
            return retval;
        }

        @Override
        protected void onPostExecute(TransactionDetail details) {
            super.onPostExecute(details);
            try {
                if (details != null) {
                    if (listener != null) {
                        listener.onPaymentComplete(details, selectedOption, chargeMobileRequest);
                    }
                } else {
                    Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                    listener.onOptionDeleted();
                }

            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: ", e);
            }
        }
    }

    /**
     * Charges the selected card using its option id as the payment token, with the same amount,
     * currency, reference, wallet and service fields as the mobile initiation; returns the
     * transaction detail on HTTP 200, otherwise null.
     */
    private class ChargeCardHelper extends AsyncTask<Void, Void, TransactionDetail> {

        @Override
        protected TransactionDetail doInBackground(Void... voids) {
            // Unlike the other helpers, this call sits outside the try block, so an exception from
            // getInstance is not caught here.
            authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);
            TransactionDetail retval = null;
            try {
                Call<SessionToken> response = authUtils.startSession().clone();
                Response<SessionToken> networkResponse = response.execute();

                if (networkResponse.code() == 200) {
                    APIUtils mainAPI = APIUtils.getInstance(networkResponse.body().getToken());
                    ChargeCardRequest chargeCardRequest = ChargeCardRequest.builder()
                            .amount(mAmount)
                            .currency(mCurrency)
                            .reference(mReference)
                            .paymentToken(selectedOption.getId())
                            .walletId(mWallet)
                            .companyToken(companyID)
                            .serviceId(mServiceId)
                            .serviceDesc(mSeviceDesc)
                            .build();

                    Call<TransactionDetail> responseCharge = mainAPI.chargeBankCard(imei, chargeCardRequest).clone();
                    Response<TransactionDetail> chargeResponse = responseCharge.execute();
                    // On non-200 responses the error body is read directly; if it is null the
                    // resulting exception is caught below and replaced by the generic message.
                    if (chargeResponse.code() == 200) {
                        retval = chargeResponse.body();
                    } else {
                        errorMessage = ErrorParser.getAPIErrorString(chargeResponse.errorBody().string());
                        DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                        Log.e(TAG, "Charge Card", e);
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(networkResponse.errorBody().string());
                    DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                    Log.e(TAG, "Generate session: Charge Card", e);
                }
            } catch (SocketTimeoutException ex) {
                DPOSdkException e;

                Log.d(TAG, "Charge Card exception");
                errorMessage = "Connection Error, Please Try Again.";
                if (ex.getMessage() == null) {
                    e = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    if (ex.getMessage().contains("failed to connect to")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                    } else if (ex.getMessage().contains("timeout")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                    } else {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                    }
                }
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                DPOSdkException sdkexception = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                sdkexception.printStackTrace();
            }
            return retval;
        }

        @Override
        protected void onPostExecute(TransactionDetail details) {
            super.onPostExecute(details);
            try {
                activeContainer.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.INVISIBLE);
                progressText.setText("Refreshing Wallet");
                if (details != null) {
                    if (listener != null)
                        listener.onPaymentComplete(details, selectedOption, null);
                } else {
                    Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a session and fetches the wallet for mWallet and imei. A 200 response returns the
     * wallet, 203 flags that the device must be relinked and keeps the response body, and any
     * other status sets an API error message; failures return null.
     */
    private class WalletSyncHelper extends AsyncTask<Void, Void, MobileSDKWallet> {

        @Override
        protected MobileSDKWallet doInBackground(Void... voids) {
            MobileSDKWallet retval = null;
            try {
                authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);

                Call<SessionToken> response = authUtils.startSession().clone();
                Response<SessionToken> networkResponse = response.execute();

                if (networkResponse.code() == 200) {
                    APIUtils utils = APIUtils.getInstance(networkResponse.body().getToken());
                    Call<MobileSDKWallet> walletRequest = utils.getWallet(mWallet, imei).clone();
                    Response<MobileSDKWallet> walletResponse = walletRequest.execute();

                    if (walletResponse.code() == 200) {
                        retval = walletResponse.body();
                    } else {
                        if (walletResponse.code() == 203) {
                            // The relink log reuses whatever errorMessage already holds, since a
                            // 203 response carries no error text of its own.
                            requiresRelink = true;
                            relinkWallet = walletResponse.body();
                            DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.WALLET_RELINK_REQUIRED_ERROR);
                            Log.e(TAG, "Relink Triggered", e);
                        } else {
                            errorMessage = ErrorParser.getAPIErrorString(walletResponse.errorBody().string());
                            DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                            Log.e(TAG, "Get Wallet", e);
                        }
                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(networkResponse.errorBody().string());
                    DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                    Log.e(TAG, "Generate session: Get Wallet", e);
                }
            } catch (SocketTimeoutException ex) {
                DPOSdkException e;
                Log.d(TAG, "Get Wallet exception");
                errorMessage = "Connection Error, Please Try Again.";
                if (ex.getMessage() == null) {
                    e = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    if (ex.getMessage().contains("failed to connect to")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                    } else if (ex.getMessage().contains("timeout")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                    } else {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                    }
                }
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                DPOSdkException sdkexception = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                sdkexception.printStackTrace();
            }

            return retval;
        }


        @Override
        protected void onPostExecute(MobileSDKWallet response) {
            super.onPostExecute(response);
            try {
                if (requiresRelink) {
                    Context context = getContext();
                    Intent intent = new Intent(context, AuthActivity.class);
                    intent.putExtra("za.co.norlenix.customerWalletId",mWallet);
                    intent.putExtra("za.co.norlenix.paramEmail",relinkWallet.getSDKWALLETcustomeremail());
                    intent.putExtra("za.co.norlenix.paramPhone",relinkWallet.getSDKWALLETcustomerphone());
                    intent.putExtra("za.co.norlenix.paramTitle","Authorization Needed");
                    intent.putExtra("za.co.norlenix.paramMessage","Hi, this account belongs to "+ relinkWallet.getSDKWALLETcustomerfirstname()+" " + relinkWallet.getSDKWALLETcustomerlastname() +". Please confirm by verifying your device");
                    intent.putExtra("za.co.norlenix.apiKeyDefault", API_KEY);
                    intent.putExtra("za.co.norlenix.apiSecretDefault", API_SECRET);
                    intent.putExtra("za.co.norlenix.imei", imei);
                    intent.putExtra("za.co.norlenix.paramScope", 1);
                    intent.putExtra("za.co.norlenix.paramAppId", mAppId);
                    startActivityForResult(intent,INTENT_RELINK);
                } else {
                    try {
                        if (response != null) {
                            userWallet = response;
                            progressContainer.setVisibility(View.INVISIBLE);
                            // A new adapter is needed because paymentOptions now points to the
                            // wallet's own list; Pay is disabled because the previous selection is
                            // gone from the new adapter.
                            paymentOptions = userWallet.getPaymentOptions();

                            adapter = new PaymentOptionsAdapter(getContext(), PaymentOptionsListFragment.this, paymentOptions, listener);
                            list.setAdapter(adapter);
                            refresher.setRefreshing(false);
                            btnPay.setEnabled(false);
                            // onSync's boolean tells the host whether the wallet has any options,
                            // and the screen shows the empty or the active state to match.
                            if (paymentOptions == null || paymentOptions.size() == 0) {
                                activeContainer.setVisibility(View.INVISIBLE);
                                emptyContainer.setVisibility(View.VISIBLE);
                                if (listener != null)
                                    listener.onSync(response, false);
                            } else {

                                emptyContainer.setVisibility(View.INVISIBLE);
                                activeContainer.setVisibility(View.VISIBLE);
                                if (listener != null)
                                    listener.onSync(response, true);

                            }

                        } else {
                            // A null wallet without a relink ends checkout with a wallet error; if
                            // resultListener is null the exception is caught by the inner catch
                            // and nothing is shown.
                            resultListener.onFinishCheckout(Utils.buildWalletError(), null);
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled relink ends the host activity as cancelled.
        if(resultCode == Activity.RESULT_CANCELED){
            if (requestCode == INTENT_RELINK) {
                Toast.makeText(getActivity(), "Unable to process request. Authentication failed", Toast.LENGTH_SHORT).show();
                getActivity().setResult((Activity.RESULT_CANCELED));
                getActivity().finish();
            }
        }else {
            if (requestCode == INTENT_RELINK) {

                mWallet = data.getStringExtra("data");
                if (mWallet != null) {
                    requiresRelink = false;
                    Toast.makeText(getActivity(), "New device linked", Toast.LENGTH_SHORT).show();
                    refresh(true);
                }
            }
        }

    }

    /**
     * Deletes one payment option: onPreExecute shows progress and blocks Pay, doInBackground calls
     * the remove endpoint that matches the option type, and onPostExecute reports the outcome and
     * then re-syncs the wallet either way.
     */
    private class RemoveHelper extends AsyncTask<UserPaymentOption, Void, DeleteOptionResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                activeContainer.setVisibility(View.INVISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                btnPay.setEnabled(false);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected DeleteOptionResponse doInBackground(UserPaymentOption... options) {
            DeleteOptionResponse retval = null;
            UserPaymentOption availableOption = options[0];

            try {
                authUtils = AuthUtils.getInstance(API_KEY, API_SECRET);

                Call<SessionToken> response = authUtils.startSession().clone();
                Response<SessionToken> networkResponse = response.execute();

                if (networkResponse.code() == 200) {
                    APIUtils utils = APIUtils.getInstance(networkResponse.body().getToken());
                    
                    Call<DeleteOptionResponse> walletRequest;
                    Response<DeleteOptionResponse> walletResponse = null;

                    // Mobile options are removed by the matched number's token and other types by
                    // the option's sub-token; if no number matches, the local catch records the
                    // exception message and the null response leads to the error toast.
                    if (availableOption.getType().equals("m")) {
                        MobileNumber number = getNumberFromOption(availableOption);
                        try {
                            walletRequest = utils.removeMobile(mWallet, number.getCUSTMOBILEtoken(), imei).clone();
                            walletResponse = walletRequest.execute();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            errorMessage = ex.getMessage();
                        }
                    } else {
                        walletRequest = utils.removeCard(mWallet, availableOption.getSubToken(), imei).clone();
                        walletResponse = walletRequest.execute();
                    }

                    // A null response, from a failed mobile lookup or call, skips parsing so that
                    // the message set by the local catch is the one shown.
                    if (walletResponse != null && walletResponse.code() == 200) {
                        retval = walletResponse.body();
                    } else {
                        if (walletResponse != null && walletResponse.errorBody() != null) {
                            errorMessage = ErrorParser.getAPIErrorString(walletResponse.errorBody().string());
                            DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR);
                            Log.e(TAG, "Remove Payment Option", e);
                        }

                    }
                } else {
                    errorMessage = ErrorParser.getAuthErrorString(networkResponse.errorBody().string());
                    DPOSdkException e = new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR);
                    Log.e(TAG, "Generate session: Remove Payment Option", e);
                }
            } catch (SocketTimeoutException ex) {
                DPOSdkException e;
                Log.d(TAG, "Remove Payment Option exception");
                errorMessage = "Connection Error, Please Try Again.";
                if (ex.getMessage() == null) {
                    e = new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR);
                } else {
                    if (ex.getMessage().contains("failed to connect to")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR);
                    } else if (ex.getMessage().contains("timeout")) {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR);
                    } else {
                        e = new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);
                    }
                }
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                errorMessage = "SDK Exception: Please Try Again.";
                DPOSdkException sdkexception = new DPOSdkException(e, DPOSdkException.UNKNOWN_ERROR);
                Log.e(TAG, "onPostExecute: ", sdkexception);
            }


            return retval;
        }

        @Override
        protected void onPostExecute(DeleteOptionResponse response) {
            super.onPostExecute(response);
            try {
                activeContainer.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.INVISIBLE);
                btnPay.setEnabled(true);
                // response.getDeleted tells whether the server actually removed the option; if
                // not, the server's result text is shown instead of the shared errorMessage.
                if (response != null) {
                    if (response.getDeleted()) {
                        listener.onOptionDeleted();
                    } else {
                        Toast.makeText(getContext(), "Error: " + response.getResult(), Toast.LENGTH_LONG).show();
                    }
                    
                } else {
                    Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                }
                // walletSyncHelper is set in onCreateView, so this re-sync runs after every
                // removal attempt, successful or not, with a fresh instance because an AsyncTask
                // cannot be executed twice.
                if (walletSyncHelper != null) {
                    try {
                        walletSyncHelper = new WalletSyncHelper();
                        walletSyncHelper.execute();
                    } catch (Exception e) {
                        Log.e(TAG, "onPostExecute: ", e);
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: ", e);
            }
        }
    }

}
