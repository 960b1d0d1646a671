/*
 * Tests the manual card form inside CheckoutActivity. Each test uses DPOCartSDKTest's helpers to
 * register a new wallet, then opens checkout and taps through to the form. The tests check that
 * the leading digits pick the card icon and digit grouping, and that a 14-digit number enables
 * adding and brings up the fee dialog. They also check that with the 3-D dialog open, the card
 * number and the dialog's CVV key stay out of the saved instance state, and that the dialog is not
 * restored after recreation.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norlenix.dpo_sdk.DPOCartSDK;
import com.norlenix.dpo_sdk.DPOCartSDKTest;
import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.views.ui.CheckoutActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddCardPageTest {

    /**
     * Runs once before any test in the class, so every activity built here already talks to the
     * gateway.
     */
    @BeforeClass
    public static void pointSdkAtGateway() throws Exception {
        DPOCartSDKTest.pointSdkAtGateway();
    }

    private static void tap(CheckoutActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * One append per digit, so the field's formatting and type detection react to each keystroke
     * as they would when typing.
     */
    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
    }

    /**
     * Checkout for a new wallet, on the manual card form.
     */
    private static ActivityController<CheckoutActivity> openCardForm(String email) throws Exception {
        // A fresh resumed host per call; the SDK is initialised from it before the wallet is
        // registered.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DPOCartSDK.getInstance(host).initialise("merchant-key", "merchant-secret");
        String walletId = DPOCartSDKTest.register(host, email, new AtomicReference<>());
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class,
                DPOCartSDKTest.startCheckout(host, walletId, true)).setup();
        CheckoutActivity checkout = controller.get();
        // Same taps as a user: new method, add card, manual input.
        tap(checkout, R.id.fab_new_method);
        tap(checkout, R.id.btn_select_add_card);
        tap(checkout, R.id.btn_manual_input_option);
        return controller;
    }

    /**
     * Fills every field with a valid 14-digit number and ticks the terms. Idling afterwards lets
     * listeners run and the add button update.
     */
    private static void fillDinersCard(CheckoutActivity checkout) {
        ((EditText) checkout.findViewById(R.id.txt_cardholder_name)).setText("Ann Buyer");
        type(checkout.findViewById(R.id.txt_cardnumber), "30569309025904");
        type(checkout.findViewById(R.id.txt_card_exp), "1230");
        ((EditText) checkout.findViewById(R.id.txt_card_cvv)).setText("123");
        ((CheckBox) checkout.findViewById(R.id.chkTC)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A device Parcel holds strings as UTF-16LE, while Robolectric's Parcel holds them as UTF-8, so
     * both forms are looked for.
     */
    private static boolean contains(byte[] bytes, String text) {
        // ISO-8859-1 maps each byte to exactly one char and back, so a byte search becomes
        // String.contains with no decoding errors.
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        return all.contains(new String(text.getBytes(StandardCharsets.UTF_16LE), StandardCharsets.ISO_8859_1))
                || all.contains(new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void theFirstDigitsPickTheCardTypeAndItsMask() throws Exception {
        CheckoutActivity checkout = openCardForm("cards@example.com").get();
        EditText number = checkout.findViewById(R.id.txt_cardnumber);
        ImageView type = checkout.findViewById(R.id.card_type_icon);

        // Each row holds the digits typed, the icon expected, and the text expected after masking.
        // For example, 15 digits group as 4-6-5, 14 as 4-6-4, and 16 as 4-4-4-4.
        Object[][] cards = {
                {"4111111111111111", R.drawable.ic_visa, "4111 1111 1111 1111"},
                {"5500000000000004", R.drawable.ic_master_card, "5500 0000 0000 0004"},
                {"378282246310005", R.drawable.ic_amex, "3782 822463 10005"},
                {"30569309025904", R.drawable.ic_diners_club, "3056 930902 5904"},
                {"6011111111111117", R.drawable.ic_discover, "6011 1111 1111 1117"},
                {"2131000000000008", R.drawable.cio_ic_jcb, "2131 0000 0000 0008"},
        };
        for (Object[] card : cards) {
            // Cleared before each number so the previous card's mask and type do not carry over.
            number.setText("");
            type(number, (String) card[0]);
            assertEquals(card[2], number.getText().toString());
            // getCreatedFromResId gives the resource the icon's drawable was loaded from, so icons
            // are compared by resource id.
            assertEquals(card[1], shadowOf(type.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aFourteenDigitDinersCardCanBeAdded() throws Exception {
        CheckoutActivity checkout = openCardForm("diners@example.com").get();
        fillDinersCard(checkout);

        // The 14-digit number must be accepted as complete; tapping add then shows the fee dialog.
        assertTrue("add button enabled", checkout.findViewById(R.id.btn_add_card_number).isEnabled());
        tap(checkout, R.id.btn_add_card_number);
        assertNotNull(checkout.getSupportFragmentManager().findFragmentByTag("addCardFee"));
    }

    @Test
    public void theCardBeingAddedIsKeptOutOfTheSavedState() throws Exception {
        ActivityController<CheckoutActivity> controller = openCardForm("saved@example.com");
        CheckoutActivity checkout = controller.get();
        fillDinersCard(checkout);
        tap(checkout, R.id.btn_add_card_number);
        // The dialog's lookup is held back so that the dialog is still open when the state is saved.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        Fragment fee = checkout.getSupportFragmentManager().findFragmentByTag("addCardFee");
        // Accepting the fee opens the dialog tagged "threeD", whose lookup is held back by the
        // paused executor.
        fee.requireView().findViewById(R.id.btn_accept_add_charge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(checkout.getSupportFragmentManager().findFragmentByTag("threeD"));

        Bundle saved = new Bundle();
        // Drives onSaveInstanceState into the bundle. The bundle is then written to a Parcel and
        // marshalled, so every nested value can be searched as raw bytes.
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        assertFalse("card number saved", contains(bytes, "30569309025904"));
        // The CVV's own field on the form keeps its text in the view state, so the dialog's CVV key is
        // looked for rather than the digits.
        assertFalse("CVV saved", contains(bytes, "cardCvv"));

        // Recreation rebuilds the activity from its saved state; the 3-D dialog must not come
        // back.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("threeD"));
    }
}
