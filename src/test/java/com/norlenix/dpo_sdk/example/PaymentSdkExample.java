/*
 * Runs a full purchase under Robolectric against a local PaymentGateway. The SDK is initialised
 * only after its base and auth URL properties point at that gateway. It registers a wallet, starts
 * checkout, and drives CheckoutActivity's add-card screens by tapping views. It then pays with the
 * added card, reads the result intent, and finally asks for the purchase history, printing each
 * step. Each tap is followed by a run of the paused main looper, and waitUntil keeps running it
 * until a condition holds, so work posted by clicks and network callbacks gets run.
 */
package com.norlenix.dpo_sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenix.dpo_sdk.DPOCartSDK;
import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.CheckoutRequest;
import com.norlenix.dpo_sdk.api.WalletRegistrationRequest;
import com.norlenix.dpo_sdk.callback.PurchaseHistoryCallback;
import com.norlenix.dpo_sdk.callback.WalletRegistrationCallback;
import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;
import com.norlenix.dpo_sdk.views.ui.CheckoutActivity;
import com.norlenix.gateway.PaymentGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Pays for an order with the payment SDK the way a host app does, against the gateway stand-in
 * on 127.0.0.1: initialise, register a wallet, open checkout, add a card on its screens, pay, and
 * read the purchase history. Run it with the command in the README ("Payment SDK example").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentSdkExample {

    /**
     * Tries at most 500 rounds, each running 20 ms of looper time and sleeping 20 ms of real time,
     * so about 10 seconds. A timeout returns quietly, and the lines that follow fail instead.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The 100 ms of looper time lets work posted by the click, such as fragment transactions, run
     * before the next step.
     */
    private static void tap(AppCompatActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tapInDialog(AppCompatActivity activity, String tag, int id) {
        // Null if no fragment has this tag, so the cast and getView() below would throw.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void payForAnOrder() throws Exception {
        PaymentGateway gateway = PaymentGateway.start();
        // Both URLs must be set before getInstance/initialise below, which come after them here.
        System.setProperty("dpo_sdk.base_url", gateway.getUrl());
        System.setProperty("dpo_sdk.auth_url", gateway.getUrl());
        System.out.println("Payment gateway stand-in: " + gateway.getUrl());

        // setup() takes the host through create, start and resume. It serves as the context and as
        // the activity that launches checkout.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DPOCartSDK sdk = DPOCartSDK.getInstance(host).initialise("example-api-key", "example-api-secret");
        System.out.println("initialise: isInitialised=" + DPOCartSDK.isInitialised);

        String[] walletId = new String[1];
        sdk.register(host, WalletRegistrationRequest.builder().customerCountry("KE")
                .customerEmail("ann@example.com").customerFirstName("Ann").customerLastName("Buyer")
                .customerPhone("254700000001").build(), new WalletRegistrationCallback() {
            @Override
            public void onAuthorizationRequired(WalletRegistrationRequest request) {
                System.out.println("register: the wallet must be re-linked");
            }

            @Override
            public void onRegistrationComplete(String id) {
                walletId[0] = id;
                System.out.println("register: wallet " + id);
            }

            @Override
            public void onError(Throwable t) {
                System.out.println("register failed: " + t.getMessage());
            }
        });

        // Checkout is started for a result from the host. Robolectric records that start without
        // launching it, so the intent is picked up and the activity built by hand below.
        sdk.checkout(CheckoutRequest.builder().WalletID(walletId[0]).MerchantReference("ORDER-17")
                .ServiceID("3854").Description("Order 17").ChargeCurrency("KES").ChargeAmount(250.0)
                .DpoCompanyID("example-company").Context(host).build());
        // Takes the recorded intent off the shadow's queue, so a second call would not return it
        // again.
        Intent checkoutIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class, checkoutIntent).setup();
        CheckoutActivity checkout = controller.get();
        System.out.println("checkout: " + checkout.getClass().getSimpleName() + " is shown");

        // These three taps open the new-method menu, choose adding a card, then choose manual
        // input.
        tap(checkout, R.id.fab_new_method);
        tap(checkout, R.id.btn_select_add_card);
        tap(checkout, R.id.btn_manual_input_option);
        ((EditText) checkout.findViewById(R.id.txt_cardholder_name)).setText("Ann Buyer");
        // Digits are appended one at a time, so listeners on the field see each keystroke as in
        // typing, rather than one whole-text change.
        for (char digit : "4111111111111111".toCharArray()) {
            ((EditText) checkout.findViewById(R.id.txt_cardnumber)).append(String.valueOf(digit));
        }
        ((EditText) checkout.findViewById(R.id.txt_card_exp)).setText("1230");
        ((EditText) checkout.findViewById(R.id.txt_card_cvv)).setText("123");
        // Ticks the terms checkbox; the card is then submitted and the fee dialog tagged
        // "addCardFee" accepted.
        tap(checkout, R.id.chkTC);
        tap(checkout, R.id.btn_add_card_number);
        tapInDialog(checkout, "addCardFee", R.id.btn_accept_add_charge);

        // The options list inside the active state; the loop waits for exactly one row, the card
        // just added.
        RecyclerView options = checkout.findViewById(R.id.active_state_container).findViewById(R.id.list);
        waitUntil(() -> options.getChildCount() == 1);
        TextView card = options.getChildAt(0).findViewById(R.id.text1);
        System.out.println("payment options: " + card.getText());
        // Selecting the row first makes it the card the pay button charges.
        options.getChildAt(0).performClick();
        TextView pay = checkout.findViewById(R.id.active_state_container).findViewById(R.id.btn_pay);
        System.out.println("tapping: " + pay.getText());
        pay.performClick();

        // status_icon exists only once the result screen is shown, so its appearance marks the end
        // of the payment.
        waitUntil(() -> checkout.findViewById(R.id.status_icon) != null);
        System.out.println("result screen: " + ((TextView) checkout.findViewById(R.id.title)).getText()
                + " - " + ((TextView) checkout.findViewById(R.id.message)).getText().toString().replace('\n', ' '));
        tap(checkout, R.id.btn_complete_checkout);
        // CheckoutActivity sets this intent when the checkout is completed; the TransactionDetail
        // travels as the RESULT_TRANSACTION parcelable extra.
        TransactionDetail result = shadowOf(checkout).getResultIntent().getParcelableExtra(CheckoutActivity.RESULT_TRANSACTION);
        System.out.println("checkout result (onActivityResult " + DPOCartSDK.CHECKOUT_INTENT + "): "
                + (shadowOf(checkout).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                + ", Result " + result.getResult() + ", " + result.getTransStatus());
        // Ends the checkout activity's lifecycle before the history is asked for from the host.
        controller.pause().stop().destroy();

        // The callback only prints the rows it gets.
        sdk.getPurchaseHistory(host, walletId[0], new PurchaseHistoryCallback() {
            @Override
            public void onSuccess(ArrayList<TransactionHistoryDetail> list) {
                for (TransactionHistoryDetail item : list) {
                    System.out.println("history: " + item.getTransCurrency() + " " + item.getTransAmount()
                            + " with " + item.getProviderName() + ": " + item.getTransStatus());
                }
            }

            @Override
            public void onError(Throwable t) {
                System.out.println("history failed: " + t.getMessage());
            }
        });
        gateway.stop();
    }
}
