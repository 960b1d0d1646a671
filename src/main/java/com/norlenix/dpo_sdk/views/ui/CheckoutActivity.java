/*
 * Reads the launch extras into fields once in onCreate and hands them on to the fragments, dialogs
 * and pager adapters it creates later. CheckoutFragment sits in dpo_checkout_container. Detail and
 * result screens replace it there through showOnTop and the back stack. The add-card and
 * add-mobile flows run in optionsPager, which is switched between visible and gone. Callbacks from
 * the implemented listener interfaces arrive here, and each is routed to the fragment, the pager,
 * a new dialog, or finish with a result. onSync and onAddCardInitiated store walletActive and
 * addCardRequest, which are read later when adapters and the 3-D Secure dialog are built.
 */
package com.norlenix.dpo_sdk.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norlenix.dpo_sdk.BaseActivity;
import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.adapters.AddCardPagerAdapter;
import com.norlenix.dpo_sdk.adapters.AddMobilePagerAdapter;
import com.norlenix.dpo_sdk.api.request.AddCardRequest;
import com.norlenix.dpo_sdk.api.request.ChargeMobileRequest;
import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.api.response.Terminal;
import com.norlenix.dpo_sdk.listeners.AddCardChargeDisclaimerListener;
import com.norlenix.dpo_sdk.listeners.OptionsListener;
import com.norlenix.dpo_sdk.listeners.PaymentListListener;
import com.norlenix.dpo_sdk.listeners.PaymentResultListener;
import com.norlenix.dpo_sdk.listeners.TransactionDetailListener;
import com.norlenix.dpo_sdk.model.AuthCreds;
import com.norlenix.dpo_sdk.model.MobileSDKWallet;
import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;
import com.norlenix.dpo_sdk.model.UserPaymentOption;
import com.norlenix.dpo_sdk.model.enums.CardInputOptions;
import com.norlenix.dpo_sdk.model.enums.PaymentOptions;
import com.norlenix.dpo_sdk.views.NonSwipeableViewPager;
import com.norlenix.dpo_sdk.views.ui.dialogs.AddCardFeeDialog;
import com.norlenix.dpo_sdk.views.ui.dialogs.AmountDialog;
import com.norlenix.dpo_sdk.views.ui.dialogs.CancelTransactionFragment;
import com.norlenix.dpo_sdk.views.ui.dialogs.CardErrorDialog;
import com.norlenix.dpo_sdk.views.ui.dialogs.CvvHelpDialog;
import com.norlenix.dpo_sdk.views.ui.dialogs.DeleteConfirmDialog;
import com.norlenix.dpo_sdk.views.ui.dialogs.MobileMarkupFragment;
import com.norlenix.dpo_sdk.views.ui.dialogs.ThreeDialog;
import com.norlenix.dpo_sdk.views.ui.fragments.CheckoutFragment;
import com.norlenix.dpo_sdk.views.ui.fragments.ResultFragment;
import com.norlenix.dpo_sdk.views.ui.options.AddMobilePage;
import com.norlenix.dpo_sdk.views.ui.options.TransactionDetailPage;
import com.norlenix.dpo_sdk.views.ui.options.VerifyNumberPage;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The screen DPOCartSDK.checkout and manage open. It shows the wallet (CheckoutFragment), runs the
 * add-card and add-mobile pages over it, and shows the result of a payment. A finished checkout
 * comes back to the caller as RESULT_OK with the TransactionDetail and the option used; closing or
 * cancelling gives RESULT_CANCELED.
 */
public class CheckoutActivity extends BaseActivity implements PaymentListListener, PaymentResultListener,
        OptionsListener, TransactionDetailListener, AddCardChargeDisclaimerListener {

    /**
     * These are the extra keys of the Intent built in onFinishCheckout, under which the caller
     * reads the transaction and the payment option used.
     */
    public static final String RESULT_TRANSACTION = "za.co.norlenix.transactionDetail";
    public static final String RESULT_PAYMENT_OPTION = "za.co.norlenix.paymentOption";

    /**
     * These values are copied from the launch Intent in onCreate and reused for every adapter and
     * dialog the activity builds.
     */
    private String walletId;
    private String apiKey;
    private String apiSecret;
    private String imei;
    private String currency;
    private String appId;
    /**
     * getDoubleExtra yields 0 when the extra is absent. onAmountSet can store any Double, which is
     * why onPay checks for both null and values of 0 or less.
     */
    private Double amount;
    /**
     * This defaults to true when the extra is missing. It decides in onPaymentComplete whether a
     * result screen is shown.
     */
    private boolean showResult;
    /**
     * This stays false until onSync reports an active wallet. Adapters and ThreeDialog receive a
     * copy of the value when they are built, so a later sync does not change ones already made.
     */
    private boolean walletActive;
    /**
     * These lists are null when the Intent carries no such extra. They are passed on unchanged to
     * CheckoutFragment and the pager adapters.
     */
    private ArrayList<MnoConfig> mnos;
    private ArrayList<Terminal> terminals;

    private CheckoutFragment checkoutFragment;
    private NonSwipeableViewPager optionsPager;
    /**
     * This is set in onAddCardInitiated and read in onAcceptedAddCardCharge after the fee dialog.
     * It stays set until the next onAddCardInitiated replaces it.
     */
    private AddCardRequest addCardRequest;
    /**
     * This is non-null only from onAcceptedAddCardCharge until onOptionAdded or onThreeDRetry
     * dismisses and clears it.
     */
    private ThreeDialog threeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpo_activity_checkout);
        // The pager must be found here, before any callback, because onBackPressed and the option
        // callbacks read it directly.
        optionsPager = findViewById(R.id.dpo_options_pager);

        Intent intent = getIntent();
        walletId = intent.getStringExtra("za.co.norlenix.customerWalletId");
        apiKey = intent.getStringExtra("za.co.norlenix.apiKeyDefault");
        apiSecret = intent.getStringExtra("za.co.norlenix.apiSecretDefault");
        imei = intent.getStringExtra("za.co.norlenix.imei");
        currency = intent.getStringExtra("za.co.norlenix.sdkParamCurrency");
        appId = intent.getStringExtra("za.co.norlenix.clientAppId");
        amount = intent.getDoubleExtra("za.co.norlenix.sdkParamAmount", 0);
        showResult = intent.getBooleanExtra("za.co.norlenix.showResultScreen", true);
        mnos = intent.getParcelableArrayListExtra("za.co.norlenix.mnos");
        terminals = intent.getParcelableArrayListExtra("za.co.norlenix.terminals");

        // The fragment is created only on first launch. After a recreation the fragment manager
        // restores it into the container, and looking it up by id keeps the field pointing at that
        // instance instead of adding a second copy.
        if (savedInstanceState == null) {
            // Service id, description, reference, manage mode, company and start tab are read only
            // here and go straight into the fragment. They are not kept as fields.
            checkoutFragment = CheckoutFragment.newInstance(walletId, apiKey, apiSecret, amount, currency,
                    intent.getStringExtra("za.co.norlenix.sdkParamServiceId"),
                    intent.getStringExtra("za.co.norlenix.sdkParamServiceDesc"),
                    intent.getStringExtra("za.co.norlenix.txReference"),
                    imei, mnos, terminals,
                    intent.getBooleanExtra("za.co.norlenix.manageMode", false),
                    intent.getStringExtra("za.co.norlenix.companyToPay"),
                    intent.getIntExtra("startTab", 0),
                    appId);
            showFragment(checkoutFragment, R.id.dpo_checkout_container);
        } else {
            checkoutFragment = (CheckoutFragment) getSupportFragmentManager().findFragmentById(R.id.dpo_checkout_container);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible options pager. Only when the pager is hidden does the
        // default handling pop the back stack or finish the activity.
        if (optionsPager.getVisibility() == View.VISIBLE) {
            closeOptionsPager();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Using replace plus addToBackStack means a later pop, from back, onChangeOption or
     * onCloseFragment, restores the fragment that was showing before.
     */
    private void showOnTop(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dpo_checkout_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The adapter is set before the page is chosen, because setCurrentItem works on the current
     * adapter. The pager becomes visible only after both steps.
     */
    private void showOptionsPager(FragmentStatePagerAdapter adapter, int page) {
        optionsPager.setAdapter(adapter);
        optionsPager.setCurrentItem(page);
        optionsPager.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the adapter after hiding leaves the pager without pages until the next
     * showOptionsPager installs a new adapter.
     */
    private void closeOptionsPager() {
        optionsPager.setVisibility(View.GONE);
        optionsPager.setAdapter(null);
    }

    @Override
    public void onDeleteOption(UserPaymentOption upo) {
        DeleteConfirmDialog.newInstance(upo).show(getSupportFragmentManager(), "deleteOption");
    }

    /**
     * The add-card pager ends with the page that offers a card or a mobile number.
     */
    @Override
    public void onNewOption() {
        // Opening at page 3 leads to two paths. From there, PaymentOptionSelected either swaps in
        // the mobile adapter or moves to page 0 of this one. onCardInputTypeSelected moves to page
        // 1.
        showOptionsPager(new AddCardPagerAdapter(getSupportFragmentManager(), walletId, imei, apiKey, apiSecret, walletActive, terminals), 3);
    }

    /**
     * Pay was pressed but the payment could not start; without an amount the user is asked for one.
     */
    @Override
    public void onPay() {
        // For example, a launch without an amount stores 0, so pressing pay opens AmountDialog,
        // and its answer comes back through onAmountSet. With a positive amount this callback does
        // nothing.
        if (amount == null || amount <= 0) {
            AmountDialog.newInstance(currency).show(getSupportFragmentManager(), "amount");
        }
    }

    @Override
    public void onSync(MobileSDKWallet userMobileWallet, boolean updateAtlasStatementOnly) {
        // Boolean.TRUE.equals keeps walletActive false when the wallet reports null, instead of
        // unboxing null.
        walletActive = Boolean.TRUE.equals(userMobileWallet.getSDKWALLETactive());
    }

    @Override
    public void onOptionSelected(UserPaymentOption selectedOption, MnoConfig mnoConfig) {
    }

    @Override
    public void onTransactionSelected(TransactionHistoryDetail transaction) {
        // The provider name is split at "@". The part before the first one fills one slot and the
        // part after the last fills another. For example, "a@b" gives "a" and "b", and a name
        // without "@" gives the whole name for both.
        String[] provider = transaction.getProviderName().split("@");
        // The amount string is parsed and reformatted to two decimals, so "12.5" shows as "12.50".
        // A non-numeric amount throws NumberFormatException from parseDouble.
        showOnTop(TransactionDetailPage.newInstance(
                transaction.getTransAccRef(),
                transaction.getPurchaseDate(),
                transaction.getTransPtl(),
                provider[0],
                transaction.getTransBookingRef(),
                provider[provider.length - 1],
                transaction.getTransId(),
                transaction.getTransRef(),
                transaction.getTransCurrency(),
                new DecimalFormat("0.00").format(Double.parseDouble(transaction.getTransAmount()))));
    }

    @Override
    public void onOptionDeleted() {
        checkoutFragment.refreshOptions();
    }

    @Override
    public void onRelinkComplete() {
        checkoutFragment.refreshPaymentHistory();
    }

    @Override
    public void onDeleteConfirmed(UserPaymentOption userPaymentOption) {
        // The confirmed option is handed to checkoutFragment. Refreshing the list is a separate
        // call, onOptionDeleted.
        checkoutFragment.removeOption(userPaymentOption);
    }

    /**
     * A mobile payment is only started here; ResultFragment follows it up until it is paid, also
     * when the caller asked for no result screen.
     */
    @Override
    public void onPaymentComplete(TransactionDetail transactionDetail, UserPaymentOption userPaymentOption, ChargeMobileRequest request) {
        // Three cases: with showResult true, ResultFragment is shown for any option type. With
        // showResult false and type "m", it is still shown, and false is passed on to it. With
        // showResult false and any other type, the activity finishes at once with RESULT_OK.
        if (showResult || "m".equals(userPaymentOption.getType())) {
            showOnTop(ResultFragment.newInstance(transactionDetail, userPaymentOption, new AuthCreds(apiKey, apiSecret),
                    request, imei, walletId, showResult));
        } else {
            onFinishCheckout(transactionDetail, userPaymentOption);
        }
    }

    @Override
    public void onShowMarkup(String amount, String fee, String total) {
        // The dialog always shows the activity's currency, not one supplied by the caller.
        MobileMarkupFragment.newInstance(amount, fee, total, currency).show(getSupportFragmentManager(), "markup");
    }

    /**
     * MobileMarkupFragment answers with the total first and the fee second.
     */
    @Override
    public void onMarkupAccepted(String total, String fee) {
        // The arguments are swapped back here because checkoutFragment takes the fee first and the
        // total second.
        checkoutFragment.onMarkupAccepted(fee, total);
    }

    @Override
    public void onMarkupRejected() {
        checkoutFragment.onMarkupRejected();
    }

    @Override
    public void onAmountSet(Double amount) {
        // The amount is kept here as well as in the fragment, so a later onPay sees it and does
        // not prompt again.
        this.amount = amount;
        checkoutFragment.setAmount(amount);
    }

    @Override
    public void onFinishCheckout(TransactionDetail transactionDetail, UserPaymentOption userPaymentOption) {
        Intent data = new Intent();
        data.putExtra(RESULT_TRANSACTION, transactionDetail);
        data.putExtra(RESULT_PAYMENT_OPTION, userPaymentOption);
        // setResult must come before finish so that the caller receives RESULT_OK together with
        // this data.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onTransactionCancelled(boolean cancelled, String errorMessage) {
        // Only a confirmed cancel closes the screen, with RESULT_CANCELED. A cancel that did not
        // go through keeps the user here and shows the error message.
        if (cancelled) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onChangeOption() {
        // This pops the screen that showOnTop added, bringing back the fragment under it.
        // onCloseFragment does the same.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCancelSelected(String transToken) {
        // The cancel dialog gets the token together with the device and wallet identifiers and the
        // API credentials it needs for the request.
        CancelTransactionFragment.newInstance(transToken, imei, walletId, apiKey, apiSecret)
                .show(getSupportFragmentManager(), "cancelTransaction");
    }

    @Override
    public void onCloseFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onChangePage(int pageNumber) {
        optionsPager.setCurrentItem(pageNumber);
    }

    @Override
    public void onShowCvvHelp() {
        CvvHelpDialog.newInstance().show(getSupportFragmentManager(), "cvvHelp");
    }

    /**
     * AddMobilePage sends the refresh token of the PIN first and the full number third.
     */
    @Override
    public void onVerifyNumber(String refreshToken, String value, String fullNumber, String logo, String country, String paymentName) {
        // Selecting page 1 first lets instantiateItem return the fragment at that position. The
        // cast to VerifyNumberPage holds only while the mobile adapter is installed. Only the full
        // number and the refresh token are handed to the page.
        optionsPager.setCurrentItem(1);
        VerifyNumberPage page = (VerifyNumberPage) optionsPager.getAdapter().instantiateItem(optionsPager, 1);
        page.setPhoneNumber(fullNumber, refreshToken);
    }

    @Override
    public void onOTPVerified() {
        // Position 0 of the mobile adapter must be AddMobilePage for this cast to succeed. That
        // page is then told the number was verified.
        AddMobilePage page = (AddMobilePage) optionsPager.getAdapter().instantiateItem(optionsPager, 0);
        page.onVerificationSuccess();
    }

    @Override
    public void PaymentOptionSelected(PaymentOptions paymentOptions) {
        // Choosing mobile replaces the add-card adapter with the add-mobile one, starting at its
        // first page. Any other choice stays in the current adapter and moves to page 0.
        if (paymentOptions == PaymentOptions.MobilePaymentOption) {
            showOptionsPager(new AddMobilePagerAdapter(getSupportFragmentManager(), walletId, imei, apiKey, apiSecret, walletActive, mnos, appId), 0);
        } else {
            optionsPager.setCurrentItem(0);
        }
    }

    @Override
    public void onAddCardInitiated(AddCardRequest addCardRequest) {
        // The request is kept because the fee dialog only answers accept or not.
        // onAcceptedAddCardCharge needs the card details afterwards.
        this.addCardRequest = addCardRequest;
        AddCardFeeDialog.newInstance().show(getSupportFragmentManager(), "addCardFee");
    }

    /**
     * This build has no card scanner, so both choices open the card form.
     */
    @Override
    public void onCardInputTypeSelected(CardInputOptions cardInputOptions) {
        optionsPager.setCurrentItem(1);
    }

    @Override
    public void onCardError(String message) {
        CardErrorDialog.newInstance(message).show(getSupportFragmentManager(), "cardError");
    }

    @Override
    public void onCardErrorDismissed() {
    }

    @Override
    public void onOptionAdded() {
        // The 3-D Secure dialog is dismissed and cleared first. Then the pager closes and the
        // wallet reloads its options to show the new one.
        if (threeDialog != null) {
            threeDialog.dismiss();
            threeDialog = null;
        }
        closeOptionsPager();
        checkoutFragment.refreshOptions();
    }

    @Override
    public void onThreeDRetry() {
        // On retry the dialog is removed and the user goes back to page 1 to enter the card again.
        if (threeDialog != null) {
            threeDialog.dismiss();
            threeDialog = null;
        }
        optionsPager.setCurrentItem(1);
    }

    @Override
    public void onAcceptedAddCardCharge() {
        // Without a stored request there are no card details to send, so the acceptance is
        // ignored.
        if (addCardRequest == null) {
            return;
        }
        // Card number, holder, expiry and CVV come from the stored request. The dialog is kept in
        // threeDialog so that onOptionAdded or onThreeDRetry can dismiss it later.
        threeDialog = ThreeDialog.newInstance(walletId, apiKey, apiSecret, imei, walletActive, terminals,
                addCardRequest.getMCardNo(), addCardRequest.getMHoldername(), addCardRequest.getMExp(), addCardRequest.getMCvv(),
                null, null);
        threeDialog.show(getSupportFragmentManager(), "threeD");
    }
}
