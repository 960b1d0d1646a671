/*
 * Lets the user choose how to pay for the current cart and then places the order with that choice.
 * Taps on the card rows only change the selection, which is kept in paymentType and drawn by
 * updatePaymentView as a set of radio images. The continue button sends the request through
 * placeOrder, and the server's answer returns through onWebRequestResponse to
 * handlePlaceOrderResponse. A temporary order opens a deposit dialog, and a final order clears the
 * cart, may start the menu file upload, returns the order id as the activity result and finishes.
 * An error with code 5 while the wallet is selected can offer partial payment, which switches the
 * screen to cash on delivery for the next attempt.
 */
package com.app.ui.main.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.PlaceOrderRequestModel;
import com.app.model.webresponsemodel.DepositAmountResponseModel;
import com.app.model.webresponsemodel.PlaceOrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.partiallyPayment.PartiallyPaymentDialog;
import com.app.ui.dialogs.payment543number.Payment543NumberDialog;
import com.app.ui.dialogs.paymentdialog.PaymentDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;

/**
 * Every card row, the continue text and the upload button register this activity as their click
 * listener, so all taps arrive in onClick and are told apart by view id.
 */
public class OrderPaymentActivity extends AppBaseActivity {
    private static final String TAG = OrderPaymentActivity.class.getSimpleName();

    private TextView tv_continue;
    private CardView cv_cod, cv_543, cv_543_1, cv_543_2, cv_543_3, cv_543_4, cv_543_5, cv_543_6, cv_wallet;
    private ImageView iv_radio_cod, iv_radio_543, iv_radio_543_1, iv_radio_543_2, iv_radio_543_3, iv_radio_543_4, iv_radio_543_5, iv_radio_543_6, iv_radio_wallet;
    private TextView tv_wallet_amount;
    /**
     * Starts false and is set only by a confirmed partial-payment dialog. Once true it stays true
     * for the life of the activity, and every later order request then carries
     * is_partially_payment = 1.
     */
    private boolean payByOtherPaymentMethodActivity;
    private Button upload_btn;
    /**
     * Holds one of "COD", "WALLET", "543" or "543_1" to "543_6". updatePaymentView draws only
     * these values, and any other string leaves the radios as they were.
     */
    String paymentType = "COD";

    /**
     * Parses the address from the JSON string in the "DATA" extra on every call, with no caching.
     * It returns null when the intent has no extras, and Gson also returns null when that key is
     * absent, so placeOrder then stops without sending anything.
     */
    private AddressModel getAddressModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString("DATA");
            Gson gson = new Gson();
            return gson.fromJson(json, AddressModel.class);
        } else {
            return null;
        }
    }

    /**
     * The 100000 fallback applies only when the intent has no extras at all. If extras exist but
     * "DATA1" is missing, Bundle.getDouble returns 0.0. The value is only passed on to the
     * partial-payment dialog.
     */
    private double getFinalBillPay() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getDouble("DATA1");
        } else {
            return 100000;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_payment;
    }

    /**
     * The views must be bound before the last three calls, because updateWalletMethod writes to
     * tv_wallet_amount and updatePaymentView touches every radio image.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        cv_543 = (CardView) findViewById(R.id.cv_543);
        cv_543_1 = (CardView) findViewById(R.id.cv_543_1);
        cv_543_2 = (CardView) findViewById(R.id.cv_543_2);
        cv_543_3 = (CardView) findViewById(R.id.cv_543_3);
        cv_543_4 = (CardView) findViewById(R.id.cv_543_4);
        cv_543_5 = (CardView) findViewById(R.id.cv_543_5);
        cv_543_6 = (CardView) findViewById(R.id.cv_543_6);
        cv_wallet = (CardView) findViewById(R.id.cv_wallet);
        cv_cod = (CardView) findViewById(R.id.cv_cod);
        iv_radio_543 = (ImageView) findViewById(R.id.iv_radio_543);
        iv_radio_543_1 = (ImageView) findViewById(R.id.iv_radio_543_1);
        iv_radio_543_2 = (ImageView) findViewById(R.id.iv_radio_543_2);
        iv_radio_543_3 = (ImageView) findViewById(R.id.iv_radio_543_3);
        iv_radio_543_4 = (ImageView) findViewById(R.id.iv_radio_543_4);
        iv_radio_543_5 = (ImageView) findViewById(R.id.iv_radio_543_5);
        iv_radio_543_6 = (ImageView) findViewById(R.id.iv_radio_543_6);
        iv_radio_wallet = (ImageView) findViewById(R.id.iv_radio_wallet);
        iv_radio_cod = (ImageView) findViewById(R.id.iv_radio_cod);

        cv_543.setOnClickListener(this);
        cv_543_1.setOnClickListener(this);
        cv_543_2.setOnClickListener(this);
        cv_543_3.setOnClickListener(this);
        cv_543_4.setOnClickListener(this);
        cv_543_5.setOnClickListener(this);
        cv_543_6.setOnClickListener(this);

        cv_wallet.setOnClickListener(this);
        cv_cod.setOnClickListener(this);

        // wallet
        tv_wallet_amount = (TextView) findViewById(R.id.tv_wallet_amount);

        tv_continue.setOnClickListener(this);
        upload_btn = (Button) findViewById(R.id.upload_btn);
        upload_btn.setOnClickListener(this);

        // Decides whether the wallet row is visible before any selection is drawn.
        updateWalletMethod();
        // Each call resets the selection to cash on delivery, so the screen always opens with COD
        // marked.
        paymentType = "COD";
        updatePaymentView();
    }

    /**
     * Shows the wallet row only when both the user and the user's wallet are non-null, and
     * otherwise hides it. The balance is appended to currency_symbol exactly as returned, with no
     * number formatting. The wallet row can still be selected in paymentType state even after this
     * hides it, because hiding does not reset the selection.
     */
    private void updateWalletMethod() {

        // wallet option is shown only when the user has a wallet
        UserModel userModel = getUserModel();
        if (userModel != null) {
            WalletModel walletModel = userModel.getWallet();

            if (walletModel != null) {
                tv_wallet_amount.setText(currency_symbol + walletModel.getCustomer_wallet());
                updateViewVisibitity(cv_wallet, View.VISIBLE);
                return;
            }
        }

        updateViewVisibitity(cv_wallet, View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Row taps only change paymentType and redraw the radios, and nothing is sent until
        // continue is pressed.
        switch (view.getId()) {
            case R.id.tv_continue:
                // COD and WALLET are sent directly with an empty phone. Every "543" variant is
                // sent as "ONLINE" with the phone from the dialog, so the request does not say
                // which 543 row was chosen.
                if (paymentType.equals("COD")) {
                    placeOrder("COD", "");
                } else if (paymentType.equals("WALLET")) {
                    placeOrder("WALLET", "");
                } else {
                    // placeOrder runs only from inside onPaymentNumberConfirm, so the order
                    // depends on the dialog calling back with a phone number.
                    Payment543NumberDialog dialog = new Payment543NumberDialog();
                    dialog.setPayment543NumberDialogListener(new Payment543NumberDialog.Payment543NumberDialogListener() {
                        @Override
                        public void onPaymentNumberConfirm(String mPhone) {
                            placeOrder("ONLINE", mPhone);
                        }
                    });
                    dialog.show(getFm(), dialog.getClass().getSimpleName());
                }
                break;

            case R.id.cv_543:
                paymentType = "543";
                updatePaymentView();
                break;

            case R.id.cv_543_1:
                paymentType = "543_1";
                updatePaymentView();
                break;

            case R.id.cv_543_2:
                paymentType = "543_2";
                updatePaymentView();
                break;

            case R.id.cv_543_3:
                paymentType = "543_3";
                updatePaymentView();
                break;

            case R.id.cv_543_4:
                paymentType = "543_4";
                updatePaymentView();
                break;

            case R.id.cv_543_5:
                paymentType = "543_5";
                updatePaymentView();
                break;

            case R.id.cv_543_6:
                paymentType = "543_6";
                updatePaymentView();
                break;

            case R.id.cv_wallet:
                paymentType = "WALLET";
                updatePaymentView();
                break;

            case R.id.cv_cod:
                paymentType = "COD";
                updatePaymentView();
                break;
        }
    }

    /**
     * Each case marks exactly one of the nine radio images as selected and clears the other eight,
     * which keeps the rows behaving as a single choice. Adding an option needs its own case plus a
     * false line in every existing case.
     */
    private void updatePaymentView() {
        switch (paymentType) {
            case "COD":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(true);
                break;

            case "543":
                iv_radio_543.setSelected(true);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(false);
                break;

            case "543_1":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(true);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(false);
                break;

            case "543_2":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(true);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(false);
                break;

            case "543_3":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(true);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(false);
                break;

            case "543_4":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(true);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(false);
                break;

            case "543_5":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(true);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(false);
                break;

            case "543_6":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(true);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(false);
                break;

            case "WALLET":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_543_6.setSelected(false);
                iv_radio_wallet.setSelected(true);
                iv_radio_cod.setSelected(false);
                break;
        }
    }

    /**
     * Returns silently, with no message, when there is no address, when there is no cart, or when
     * the cart quantity is zero. Otherwise it builds the request from the cart and address with
     * fixed order_type "C" and delivery_option "D". The answer arrives asynchronously in
     * onWebRequestResponse, because this activity is passed as the listener.
     */
    private void placeOrder(String payment_type, String payment_phone) {
        AddressModel addressModel = getAddressModel();
        if (addressModel == null) return;
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal != null && cartModelLocal.getTotal_quantity() > 0) {
            PlaceOrderRequestModel model = new PlaceOrderRequestModel();
            model.branch_id = cartModelLocal.getBranch_id();
            model.lat = addressModel.getLatitude();
            model.lng = addressModel.getLongitude();
            model.menus = cartModelLocal.getMenus();
            model.order_type = "C";
            model.delivery_option = "D";
            model.address_id = addressModel.getId();
            model.payment_type = payment_type;
            model.comment = cartModelLocal.getSpecial_comment();
            model.coupon_code = cartModelLocal.getCoupon_code();
            model.payment_phone = payment_phone;
            // This flag is set by the partial-payment confirmation, so a repeat attempt after code
            // 5 is marked as a partial payment.
            if (payByOtherPaymentMethodActivity) {
                model.is_partially_payment = 1;
            } else {
                model.is_partially_payment = 0;
            }

            // The progress bar shown here is dismissed at the start of onWebRequestResponse,
            // whatever the outcome.
            displayProgressBar(false);
            getWebRequestHelper().placeOrder(model, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before anything else so it also clears on the 401 early
        // return and on responses with other ids.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401)
            return;

        // Only the place-order response is handled here, and responses with any other id are
        // ignored by this class.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLACE_ORDER) {
            handlePlaceOrderResponse(webRequest);
        }
    }

    /**
     * Does nothing when the body cannot be parsed. A response that is not an error and has data is
     * either a temporary order, which goes to the deposit dialog, or a final order, which
     * completes the screen. An error response, or one with no data, shows its message.
     */
    private void handlePlaceOrderResponse(WebRequest webRequest) {
        PlaceOrderResponseModel responseModel = webRequest.getResponsePojo(PlaceOrderResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            PlaceOrderResponseModel.DatBean datBean = responseModel.getData();
            if (datBean.isTempOrder()) {
                // For a temporary order the cart is kept and the activity stays open, and
                // completion then waits on the deposit dialog's callback.
                openPaymentDialog(datBean);
            } else {
                // For restaurant types 2 and 3 the order id is stored on the cart and the cart is
                // handed to the application for the menu file upload. This happens before the
                // application's cart is replaced with an empty one, so the upload still receives
                // the filled cart.
                if (getCartModelLocal().getRestaurant_type() == 2 || getCartModelLocal().getRestaurant_type() == 3) {
                    getCartModelLocal().setOrder_id(datBean.getOrder_id());
                    MyApplication.getInstance().setCartModelLocalForMenuFileUpload(getCartModelLocal());
                    startFileUploadService();
                }
                MyApplication.getInstance().setCartModelLocal(new CartModelLocal());
                // The caller receives the new order id as a long under "DATA" with RESULT_OK
                // before the activity finishes.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA", datBean.getOrder_id());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                String msg = responseModel.getMessage();
                if (isValidString(msg)) {
                    showCustomToast(msg);
                }
                supportFinishAfterTransition();
            }
        } else {
            // The error message is logged whenever it is non-null, but it is shown to the user
            // only when isValidString accepts it.
            String msg = responseModel.getMessage();
            if (msg != null) {
                Log.i(TAG, msg);
            }
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }

            // Partial payment is offered only for code 5 with the wallet selected, a known user
            // and wallet, and a wallet balance above zero. For example, code 5 with a balance of 0
            // ends after the error message.
            if (responseModel.getCode() == 5) {
                if (paymentType.equals("WALLET")) {
                    UserModel userModel = getUserModel();
                    if (userModel == null) return;
                    else {
                        WalletModel walletModel = userModel.getWallet();
                        if (walletModel == null)
                            return;
                        else if (walletModel.getCustomer_wallet() > 0) {
                            CartModelLocal cartModelLocal = getCartModelLocal();
                            Bundle bundle = new Bundle();

                            Gson gson = new Gson();
                            // The dialog receives the current cart as JSON under "DATA" and the
                            // bill amount from getFinalBillPay under "DATA1".
                            String json = gson.toJson(cartModelLocal);
                            bundle.putString("DATA", json);
                            bundle.putDouble("DATA1", getFinalBillPay());

                            Log.i(TAG, new Gson().toJson(cartModelLocal));

                            PartiallyPaymentDialog dialog = PartiallyPaymentDialog.getInstance(bundle);
                            dialog.setPartiallyPaymentDialogListener(new PartiallyPaymentDialog.PartiallyPaymentDialogListener() {
                                @Override
                                public void onPartiallyPaymentConfirm(boolean selectedPartialPay) {
                                    if (selectedPartialPay) {
                                        payByOtherPaymentMethodActivity = selectedPartialPay;
                                        updateViewVisibitity(cv_wallet, View.GONE);
                                        paymentType = "COD";
                                        updatePaymentView();
                                    }
                                }
                            });
                            dialog.show(getFm(), PaymentDialog.class.getSimpleName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for a deposit on the temporary order id with amount 0. Any exception while building or
     * showing the dialog is logged and an error message is shown to the user.
     */
    private void openPaymentDialog(PlaceOrderResponseModel.DatBean datBean) {
        try {

            DepositAmountRequestModel requestModel = new DepositAmountRequestModel();
            // The deposit is tied to the temporary order id returned by the place-order response.
            requestModel.temp_order_id = datBean.getOrder_id();
            requestModel.amount = 0;

            PaymentDialog paymentDialog = new PaymentDialog();
            paymentDialog.setPaymentSuccessListener(new PaymentDialog.PaymentSuccessListener() {
                @Override
                public void onPaymentResponse(final DepositAmountResponseModel responseModel) {
                    // The result is posted through runOnUiThread so the view and activity calls
                    // below always run on the main thread, whichever thread the dialog reports
                    // from.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any exception from dismiss is swallowed so the response is still
                                // handled even if the dialog can no longer be dismissed.
                                paymentDialog.dismiss();
                            } catch (Exception e) {

                            }

                            if (responseModel == null) return;

                            if (!responseModel.isError()) {
                                UserModel userModel = getUserModel();
                                WalletModel wallet = responseModel.getWallet();
                                // A finishing activity ignores the result. A missing user shows
                                // the response message and stops, leaving the cart and the
                                // activity result untouched.
                                if (isFinishing() || userModel == null) {
                                    if (isFinishing()) return;
                                    showErrorMsg(responseModel.getMessage());
                                    return;
                                }
                                // The wallet returned with the deposit replaces the user's wallet
                                // and is saved to preferences before the screen closes, so the
                                // stored balance reflects the payment.
                                userModel.setWallet(wallet);
                                updateUserInPrefs();

                                // This mirrors the final-order branch of handlePlaceOrderResponse,
                                // but the order id comes from the deposit response's data instead
                                // of the place-order response.
                                if (getCartModelLocal().getRestaurant_type() == 2 || getCartModelLocal().getRestaurant_type() == 3) {
                                    getCartModelLocal().setOrder_id(responseModel.getData().getOrder_id());
                                    MyApplication.getInstance().setCartModelLocalForMenuFileUpload(getCartModelLocal());
                                    startFileUploadService();
                                }
                                MyApplication.getInstance().setCartModelLocal(new CartModelLocal());
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", responseModel.getData().getOrder_id());
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                String msg = responseModel.getMessage();
                                if (isValidString(msg)) {
                                    showCustomToast(msg);
                                }
                                supportFinishAfterTransition();
                            } else {
                                // A failed deposit shows its message unless the activity is
                                // finishing, and leaves the cart and the open activity as they
                                // are.
                                if (isFinishing()) return;
                                showErrorMsg(responseModel.getMessage());
                            }
                        }
                    });
                }
            });
            paymentDialog.setDepositAmountRequestModel(requestModel);
            paymentDialog.show(getFm(), PaymentDialog.class.getSimpleName());
        } catch (Exception e) {
            Log.e(TAG, "Unable to open payment dialog", e);
            if (isFinishing()) return;
            showErrorMsg("Unable to open payment. Please try again.");
        }
    }

    /**
     * The cart is handed to the application only for restaurant types 2 and 3, but the upload
     * service is started for every type. Any exception is printed and swallowed.
     */
    private void uploadFile(CartModelLocal cartModelLocal) {
        try {
            if (getCartModelLocal().getRestaurant_type() == 2 || getCartModelLocal().getRestaurant_type() == 3) {
                MyApplication.getInstance().setCartModelLocalForMenuFileUpload(cartModelLocal);

                MyApplication.getInstance().getCartModelLocalForMenuFileUpload().setOrder_id(6694);
            }
            startFileUploadService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and shows no message, when storage permission is missing. A started service
     * gets no extras from this intent, so it must read its data from the cart stored with
     * setCartModelLocalForMenuFileUpload.
     */
    public void startFileUploadService() {

        if (PermissionHelperNew.hasStoragePermission(this)) {

            // A running service queues this order's files behind the current upload.
            final Intent intent = new Intent(this, MenuFileUploadingService.class);
            try {
                // Android can throw IllegalStateException here when the app is not allowed to
                // start a background service. The exception is printed and the upload does not
                // start.
                startService(intent);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
