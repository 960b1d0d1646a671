/*
 * Robolectric tests of the payment SDK against a PaymentGateway started in the same process, whose
 * URL is given to the SDK through system properties. Each test initialises the SDK on a bare host
 * activity. Most then register a wallet, some save a card straight through the gateway's APIs, and
 * then checkout is started. The recorded checkout intent is used to build CheckoutActivity by
 * hand, and the test drives it and reads its result intent or toast. waitUntil pumps the main
 * looper, because SDK work finishes there.
 */
package com.norlenix.dpo_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenix.dpo_sdk.api.CheckoutRequest;
import com.norlenix.dpo_sdk.api.WalletRegistrationRequest;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.request.AddCardRequest;
import com.norlenix.dpo_sdk.api.request.ChargeMobileRequest;
import com.norlenix.dpo_sdk.callback.WalletRegistrationCallback;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.model.TransactionDetail;
import com.norlenix.dpo_sdk.model.UserPaymentOption;
import com.norlenix.dpo_sdk.views.ui.CheckoutActivity;
import com.norlenix.gateway.PaymentGateway;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DPOCartSDKTest {

    /**
     * The null check leaves the properties alone once they are set, so the URL the SDK first read
     * stays the one in use.
     */
    @BeforeClass
    public static void pointSdkAtGateway() throws Exception {
        // The SDK reads its hosts once per process, so one gateway serves every test.
        if (System.getProperty("dpo_sdk.base_url") == null) {
            PaymentGateway gateway = PaymentGateway.start();
            System.setProperty("dpo_sdk.base_url", gateway.getUrl());
            System.setProperty("dpo_sdk.auth_url", gateway.getUrl());
        }
    }

    /**
     * Each round advances the main looper by 20 ms and also sleeps 20 ms of real time, for up to
     * 500 rounds. The final assert turns a timeout into a test failure.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns whatever the completion callback has set by the time register returns. It is null
     * when registration fails, and the error goes into the given reference instead.
     */
    public static String register(AppCompatActivity host, String email, AtomicReference<Throwable> error) {
        AtomicReference<String> walletId = new AtomicReference<>();
        DPOCartSDK.getInstance(host).register(host, WalletRegistrationRequest.builder()
                .customerCountry("KE").customerEmail(email).customerFirstName("Ann").customerLastName("Buyer")
                .customerPhone("254700000001").build(), new WalletRegistrationCallback() {
            @Override
            public void onAuthorizationRequired(WalletRegistrationRequest request) {
            }

            @Override
            public void onRegistrationComplete(String id) {
                walletId.set(id);
            }

            @Override
            public void onError(Throwable t) {
                error.set(t);
            }
        });
        return walletId.get();
    }

    /**
     * Robolectric only records the started activity, so the intent is returned for the test to
     * build CheckoutActivity from. The assertions confirm the request code and the target class.
     */
    public static Intent startCheckout(AppCompatActivity host, String walletId, boolean showResult) {
        DPOCartSDK.getInstance(host).checkout(CheckoutRequest.builder()
                .WalletID(walletId).MerchantReference("ORDER-17").ServiceID("3854").Description("Order 17")
                .ChargeCurrency("KES").ChargeAmount(250.0).DpoCompanyID("company-1").Context(host)
                .showResult(showResult).build());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(DPOCartSDK.CHECKOUT_INTENT, started.requestCode);
        assertEquals(CheckoutActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /**
     * Saves a Visa card in the wallet straight through the gateway; returns the HTTP code.
     */
    private static int addVisaCard(String walletId) throws Exception {
        // A session token is fetched first, because the card API is opened with it. The card is
        // then added to the given wallet.
        String session = AuthUtils.getInstance("merchant-key", "merchant-secret").startSession().execute().body().getToken();
        return APIUtils.getInstance(session).addBankCard("device", AddCardRequest.builder()
                .mWalletId(walletId).mCardNo("4111111111111111").mHoldername("Ann Buyer").mExp("1230").mCvv("123")
                .build()).execute().code();
    }

    @Test
    public void initialiseLoadsTheConfigurationThatCheckoutHandsOn() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try {
            // An empty secret must be refused with AUTHENTICATION_ERROR and must leave the SDK
            // uninitialised.
            DPOCartSDK.getInstance(host).initialise("merchant-key", "");
            fail("a missing secret is refused");
        } catch (DPOSdkException e) {
            assertEquals(DPOSdkException.AUTHENTICATION_ERROR, e.getErrorCode());
            assertFalse(DPOCartSDK.isInitialised);
        }

        DPOCartSDK.getInstance(host).initialise("merchant-key", "merchant-secret");

        assertTrue(DPOCartSDK.isInitialised);
        Intent checkout = startCheckout(host, "any-wallet", true);
        // Initialising loads one terminal, and checkout passes it and the API key on as intent
        // extras.
        assertEquals(1, checkout.getParcelableArrayListExtra("za.co.norlenix.terminals").size());
        assertEquals("merchant-key", checkout.getStringExtra("za.co.norlenix.apiKeyDefault"));
    }

    @Test
    public void initialiseRefusesARootedDevice() throws Exception {
        // Build tags that contain test-keys make initialise throw ROOTED_DEVICE_ERROR.
        ShadowBuild.setTags("release-keys,test-keys");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        try {
            DPOCartSDK.getInstance(host).initialise("merchant-key", "merchant-secret");
            fail("a rooted device is refused");
        } catch (DPOSdkException e) {
            assertEquals(DPOSdkException.ROOTED_DEVICE_ERROR, e.getErrorCode());
        }
    }

    @Test
    public void registerReportsTheGatewaysErrorThroughTheCallback() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DPOCartSDK.getInstance(host).initialise("merchant-key", "merchant-secret");
        AtomicReference<Throwable> error = new AtomicReference<>();

        // A null email makes the gateway refuse registration. The callback gets the gateway's
        // message, and no wallet id is set.
        String walletId = register(host, null, error);

        assertNull(walletId);
        assertEquals(DPOSdkException.API_PROCESSING_ERROR, ((DPOSdkException) error.get()).getErrorCode());
        assertEquals("Customer email and phone are required", error.get().getMessage());
    }

    @Test
    public void checkoutWithASavedCardEndsDeclinedAndUnpaid() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DPOCartSDK.getInstance(host).initialise("merchant-key", "merchant-secret");
        String walletId = register(host, "ann@example.com", new AtomicReference<>());
        assertEquals(200, addVisaCard(walletId));

        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, startCheckout(host, walletId, false)).setup().get();
        View options = checkout.findViewById(R.id.active_state_container);
        RecyclerView list = options.findViewById(R.id.list);
        // The list has exactly one row, the Visa card saved above. The wait covers loading that
        // runs off the main thread.
        waitUntil(() -> options.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        // Picks the saved card, pays, and waits for the activity to finish with its result.
        list.getChildAt(0).performClick();
        options.findViewById(R.id.btn_pay).performClick();
        waitUntil(checkout::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        TransactionDetail result = shadowOf(checkout).getResultIntent().getParcelableExtra(CheckoutActivity.RESULT_TRANSACTION);
        // The gateway declines the card. The amount 250.0 comes back as "250.00".
        assertEquals(PaymentGateway.DECLINED, result.getResult());
        assertEquals("Declined: the payment was not made", result.getTransStatus());
        assertEquals("250.00", result.getTransAmount());
    }

    @Test
    public void aTypedThenClearedAmountIsRefusedWithAMessage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DPOCartSDK.getInstance(host).initialise("merchant-key", "merchant-secret");
        String walletId = register(host, "amount@example.com", new AtomicReference<>());
        assertEquals(200, addVisaCard(walletId));
        // No preset amount, so the amount field is shown once the card is picked.
        DPOCartSDK.getInstance(host).checkout(CheckoutRequest.builder()
                .WalletID(walletId).MerchantReference("ORDER-18").ServiceID("3854").Description("Order 18")
                .ChargeCurrency("KES").ChargeAmount(0.0).DpoCompanyID("company-1").Context(host)
                .showResult(false).build());

        // The recorded intent is used directly here, because startCheckout would also assert on
        // it.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        View options = checkout.findViewById(R.id.active_state_container);
        RecyclerView list = options.findViewById(R.id.list);
        waitUntil(() -> options.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        EditText amount = options.findViewById(R.id.txt_amount);
        // Typing a value and then clearing it leaves the field empty after an edit, and that empty
        // value must be refused.
        amount.setText("250");
        amount.setText("");
        options.findViewById(R.id.btn_pay).performClick();

        // The refusal is a toast, and the activity stays open.
        assertEquals("Please enter valid amount", ShadowToast.getTextOfLatestToast());
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void aMobilePaymentThatCannotBeVerifiedComesBackAsVerificationFailed() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DPOCartSDK.getInstance(host).initialise("merchant-key", "merchant-secret");
        String walletId = register(host, "mobile@example.com", new AtomicReference<>());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, startCheckout(host, walletId, false)).setup().get();

        // What ChargeMobileHelper hands on; the gateway knows no such transaction, so the poll fails.
        checkout.onPaymentComplete(TransactionDetail.builder().result("000").transToken("T1").transAmount("250.00")
                        .transCurrency("KES").build(),
                UserPaymentOption.builder().type("m").title("M-Pesa").build(), ChargeMobileRequest.builder().build());
        // Verifying token T1 fails on the gateway, so the activity still finishes, but with a
        // failure result.
        waitUntil(checkout::isFinishing);

        TransactionDetail result = shadowOf(checkout).getResultIntent().getParcelableExtra(CheckoutActivity.RESULT_TRANSACTION);
        // A verification that fails is reported as result "900" with this status text, not as the
        // "000" passed in.
        assertEquals("900", result.getResult());
        assertEquals("Payment Verification Failed", result.getTransStatus());
    }
}
