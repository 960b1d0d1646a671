/*
 * Lets the user choose how to pay for a genie order and then sends the genie place-order request.
 * The options are cash on delivery, wallet, or one of six cards keyed "543" to "543_5".
 * initializeComponent binds the views, shows the wallet card only when a wallet exists, and
 * selects COD. Card taps change the paymentType string and refresh the radio icons. Continue sends
 * the order, asking for a phone number first for the 543 cards. Both place-order request ids go to
 * handlePlaceOrderResponse, which either finishes with the order id as the result or opens a
 * PaymentDialog for a temporary order and finishes once that payment succeeds.
 */
package com.app.ui.main.genie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.GenieCartModelLocal;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.GeniePlaceOrderRequestModel;
import com.app.model.webrequestmodel.PlaceOrderRequestModel;
import com.app.model.webresponsemodel.DepositAmountResponseModel;
import com.app.model.webresponsemodel.PlaceOrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.payment543number.Payment543NumberDialog;
import com.app.ui.dialogs.paymentdialog.PaymentDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Extends AppBaseActivity, which supplies the user model, carts, progress bar, fragment manager
 * and web request helper used below.
 */
public class GenieOrderPaymentActivity extends AppBaseActivity {

    private static final String TAG = GenieOrderPaymentActivity.class.getSimpleName();
    /**
     * Each selectable card pairs by name with the radio image in the next field, which shows
     * whether that card is chosen.
     */
    private CardView cv_543, cv_543_1, cv_543_2, cv_543_3, cv_543_4, cv_543_5, cv_wallet, cv_cod;
    private ImageView iv_radio_543, iv_radio_543_1, iv_radio_543_2, iv_radio_543_3, iv_radio_543_4, iv_radio_543_5, iv_radio_wallet, iv_radio_cod;
    private TextView tv_wallet_amount, tv_continue;
    private Button upload_btn;

    /**
     * Holds one of "COD", "WALLET", "543" or "543_1" to "543_5". onClick and updatePaymentView
     * compare these exact strings, so a new method must use the same spelling in both places.
     */
    String paymentType = "COD";

    /**
     * Parses the "DATA" extra as JSON into an AddressModel. It returns null when the intent has no
     * extras, and Gson also returns null when the key is missing and getString yields null.
     */
    private AddressModel getAddressModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String model = bundle.getString("DATA");
            Gson gson = new Gson();
            AddressModel data = gson.fromJson(model, AddressModel.class);
            return data;
        }
        return null;
    }

    /**
     * Bundle.getDouble returns 0.0 for a missing "DATA1" key, so the 100000 fallback applies only
     * when the intent carries no extras at all.
     */
    private double getFinalBillPay() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            double data = bundle.getDouble("DATA1");
            return data;
        }
        return 100000;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_continue = findViewById(R.id.tv_continue);

        cv_543 = findViewById(R.id.cv_543);
        cv_543_1 = findViewById(R.id.cv_543_1);
        cv_543_2 = findViewById(R.id.cv_543_2);
        cv_543_3 = findViewById(R.id.cv_543_3);
        cv_543_4 = findViewById(R.id.cv_543_4);
        cv_543_5 = findViewById(R.id.cv_543_5);
        cv_wallet = findViewById(R.id.cv_wallet);
        cv_cod = findViewById(R.id.cv_cod);

        iv_radio_543 = findViewById(R.id.iv_radio_543);
        iv_radio_543_1 = findViewById(R.id.iv_radio_543_1);
        iv_radio_543_2 = findViewById(R.id.iv_radio_543_2);
        iv_radio_543_3 = findViewById(R.id.iv_radio_543_3);
        iv_radio_543_4 = findViewById(R.id.iv_radio_543_4);
        iv_radio_543_5 = findViewById(R.id.iv_radio_543_5);
        iv_radio_wallet = findViewById(R.id.iv_radio_wallet);
        iv_radio_cod = findViewById(R.id.iv_radio_cod);

        cv_543.setOnClickListener(this);
        cv_543_1.setOnClickListener(this);
        cv_543_2.setOnClickListener(this);
        cv_543_3.setOnClickListener(this);
        cv_543_4.setOnClickListener(this);
        cv_543_5.setOnClickListener(this);
        cv_wallet.setOnClickListener(this);
        cv_cod.setOnClickListener(this);

        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);

        tv_continue.setOnClickListener(this);

        upload_btn = findViewById(R.id.upload_btn);
        upload_btn.setOnClickListener(this);

        // This runs after tv_wallet_amount is bound above, because updateWalletMethod writes into
        // it. The radios are then synced to the COD default so one option shows as selected from
        // the start.
        updateWalletMethod();
        paymentType = "COD";
        updatePaymentView();
    }


    /**
     * The wallet card is shown only when both a user and its wallet are present. The label is
     * currency_symbol followed directly by the customer_wallet value, with no separator.
     */
    private void updateWalletMethod() {
        UserModel userModel = getUserModel();
        boolean walletVisible = false;
        if (userModel != null) {
            WalletModel walletModel = userModel.getWallet();
            if (walletModel != null) {
                walletVisible = true;

                String amount = currency_symbol + walletModel.getCustomer_wallet();
                tv_wallet_amount.setText(amount);
            }
        }
        if (walletVisible) {
            updateViewVisibitity(cv_wallet, View.VISIBLE);
        } else {
            updateViewVisibitity(cv_wallet, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every card, the continue text and upload_btn. upload_btn
        // matches no branch, so tapping it does nothing here.
        int vId = v.getId();
        if (vId == R.id.tv_continue) {
            // COD and WALLET send the order at once with an empty payment phone.
            if (paymentType.equals("COD")) {
                geniePlaceOrder("COD", "");
            } else if (paymentType.equals("WALLET")) {
                geniePlaceOrder("WALLET", "");
            } else {
                // Any other type, which means any of the six 543 cards, first asks for a number.
                // The order is then sent as "ONLINE" with that number, so the particular 543 card
                // chosen is not part of the request.
                Payment543NumberDialog dialog = new Payment543NumberDialog();
                dialog.setPayment543NumberDialogListener(new Payment543NumberDialog.Payment543NumberDialogListener() {
                    @Override
                    public void onPaymentNumberConfirm(String msisdn) {
                        geniePlaceOrder("ONLINE", msisdn);
                    }
                });
                // Nothing is sent until the dialog reports a confirmed number through the
                // listener.
                dialog.show(getFm(), dialog.getClass().getSimpleName());
            }
        } else if (vId == R.id.cv_cod) {
            paymentType = "COD";
            updatePaymentView();
        } else if (vId == R.id.cv_543) {
            paymentType = "543";
            updatePaymentView();
        } else if (vId == R.id.cv_543_1) {
            paymentType = "543_1";
            updatePaymentView();
        } else if (vId == R.id.cv_543_2) {
            paymentType = "543_2";
            updatePaymentView();
        } else if (vId == R.id.cv_543_3) {
            paymentType = "543_3";
            updatePaymentView();
        } else if (vId == R.id.cv_543_4) {
            paymentType = "543_4";
            updatePaymentView();
        } else if (vId == R.id.cv_543_5) {
            paymentType = "543_5";
            updatePaymentView();
        } else if (vId == R.id.cv_wallet) {
            paymentType = "WALLET";
            updatePaymentView();
        }
    }

    /**
     * Marks only the radio that matches paymentType and clears the other seven, with every case
     * listing all eight explicitly. An unknown value hits default and leaves the radios as they
     * were.
     */
    private void updatePaymentView() {
        switch (paymentType) {
            case "543":
                iv_radio_543.setSelected(true);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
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
                iv_radio_wallet.setSelected(true);
                iv_radio_cod.setSelected(false);
                break;
            case "COD":
                iv_radio_543.setSelected(false);
                iv_radio_543_1.setSelected(false);
                iv_radio_543_2.setSelected(false);
                iv_radio_543_3.setSelected(false);
                iv_radio_543_4.setSelected(false);
                iv_radio_543_5.setSelected(false);
                iv_radio_wallet.setSelected(false);
                iv_radio_cod.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a restaurant-cart order from the saved address and the local cart. It returns
     * silently, with no message and no progress bar, when the address is missing or the cart is
     * null or has a total quantity of zero or less. The reply arrives under ID_PLACE_ORDER.
     */
    private void placeOrder(String payment_type, String payment_phone) {
        AddressModel addressModel = getAddressModel();
        if (addressModel == null) {
            return;
        }
        CartModelLocal cartModelLocal = getCartModelLocal();
        if (cartModelLocal == null || cartModelLocal.getTotal_quantity() <= 0) {
            return;
        }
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

        // The progress bar shown here is dismissed at the start of onWebRequestResponse.
        displayProgressBar(false);

        getWebRequestHelper().placeOrder(model, this);
    }

    /**
     * Sends the genie order from the genie cart. When that cart is null nothing happens, and the
     * user gets no progress bar and no message.
     */
    private void geniePlaceOrder(String payment_type, String payment_phone) {
        GenieCartModelLocal cartModelLocal = getGenieCartModelLocal();
        if (cartModelLocal != null) {
            GeniePlaceOrderRequestModel model = new GeniePlaceOrderRequestModel();
            model.branch_id = cartModelLocal.getBranch_id();
            // No saved address or coordinates are used. The trip is described by the pickup and
            // drop addresses, category and vehicle set below.
            model.lat = 0;
            model.lng = 0;
            // menus is a fixed one-element JSON array holding an item with id -1, empty names and
            // zero price, quantity and total.
            model.menus = "[{\"attributes\":[],\"extras\":[],\"id\":-1,\"is_nonveg\":\"\",\"item_name\":\"\",\"menu_file_path\":null,\"price\":0,\"quantity\":0,\"total_price\":0}]";
            model.order_type = "C";
            model.delivery_option = "D";
            model.address_id = -1;
            model.payment_type = payment_type;
            model.comment = cartModelLocal.getSpecial_comment();
            // No coupon is sent for genie orders, unlike placeOrder, which copies the cart's
            // coupon code.
            model.coupon_code = "";
            model.payment_phone = payment_phone;

            model.pickup_address = cartModelLocal.getPickup_address();
            model.drop_address = cartModelLocal.getDrop_address();
            model.category = cartModelLocal.getCategory();
            model.vehicle = cartModelLocal.getVehicle();

            displayProgressBar(false);

            getWebRequestHelper().geniePlaceOrder(model, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner is dismissed before anything else, so it clears even when the 401 check
        // below returns early.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 reply stops after the base class has seen it, and neither place-order handler
        // runs.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        int requestId = webRequest.getWebRequestId();
        // Both request ids are parsed as PlaceOrderResponseModel and take the same path.
        if (requestId == WebRequestConstants.ID_PLACE_ORDER) {
            handlePlaceOrderResponse(webRequest);
        } else if (requestId == WebRequestConstants.ID_GENIE_PLACE_ORDER) {
            handlePlaceOrderResponse(webRequest);
        }
    }

    /**
     * A null parsed body returns with no message. On success with data, a temporary order goes on
     * to payment, while any other order clears the genie cart, returns its id under "DATA" with
     * RESULT_OK and finishes. An error, or success with null data, shows the server message only
     * if isValidString accepts it.
     */
    private void handlePlaceOrderResponse(WebRequest webRequest) {
        PlaceOrderResponseModel responseModel = webRequest.getResponsePojo(PlaceOrderResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError() && responseModel.getData() != null) {
            PlaceOrderResponseModel.DatBean data = responseModel.getData();
            if (data.isTempOrder()) {
                openPaymentDialog(data);
            } else {
                // Replaces the genie cart with an empty one, so the next genie order starts fresh.
                MyApplication.getInstance().setGenieCartModelLocal(new GenieCartModelLocal());
                Bundle bundle = new Bundle();
                bundle.putLong("DATA", data.getOrder_id());
                Intent output = new Intent();
                output.putExtras(bundle);
                setResult(RESULT_OK, output);
                String message = responseModel.getMessage();
                if (isValidString(message)) {
                    showCustomToast(message);
                }
                // The result intent is set before finishing so the calling screen receives the
                // order id.
                supportFinishAfterTransition();
            }
        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    /**
     * Builds a deposit request for the temporary order id with amount 0f and hands it to a
     * PaymentDialog. Its listener finishes the screen on success or shows the server's error
     * message.
     */
    private void openPaymentDialog(PlaceOrderResponseModel.DatBean data) {
        try {
            DepositAmountRequestModel model = new DepositAmountRequestModel();
            model.temp_order_id = data.getOrder_id();
            model.amount = 0f;

            final PaymentDialog paymentDialog = new PaymentDialog();
            paymentDialog.setPaymentSuccessListener(new PaymentDialog.PaymentSuccessListener() {
                @Override
                public void onPaymentResponse(final DepositAmountResponseModel responseModel) {
                    // Runs the handling through runOnUiThread, so dismissing the dialog, updating
                    // prefs and finishing happen on the main thread whichever thread the callback
                    // uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failures from dismiss are swallowed so the response is still
                            // processed after the dialog is gone.
                            try {
                                paymentDialog.dismiss();
                            } catch (Exception e) {
                            }
                            // A null response does nothing, leaving the user on this screen with
                            // the dialog already dismissed.
                            if (responseModel != null) {
                                if (!responseModel.isError()) {
                                    UserModel userModel = getUserModel();
                                    WalletModel walletModel = responseModel.getWallet();
                                    // Success is acted on only while the activity is not finishing
                                    // and a user exists. Otherwise control falls through to the
                                    // error branch below, which shows the message even though the
                                    // deposit reported no error.
                                    if (!isFinishing() && userModel != null) {
                                        // Stores the wallet returned by the deposit response on
                                        // the user and saves it, so the balance shown elsewhere
                                        // matches.
                                        userModel.setWallet(walletModel);
                                        updateUserInPrefs();
                                        MyApplication.getInstance().setGenieCartModelLocal(new GenieCartModelLocal());

                                        Bundle bundle = new Bundle();
                                        // The returned order id is taken from the deposit
                                        // response's data, not from the temporary order id in the
                                        // request.
                                        bundle.putLong("DATA", responseModel.getData().getOrder_id());
                                        Intent output = new Intent();
                                        output.putExtras(bundle);
                                        setResult(RESULT_OK, output);
                                        String message = responseModel.getMessage();
                                        if (isValidString(message)) {
                                            showCustomToast(message);
                                        }
                                        supportFinishAfterTransition();
                                        return;
                                    }
                                }
                                // Guards against showing an error on a screen that is already
                                // closing.
                                if (isFinishing()) {
                                    return;
                                }
                                showErrorMsg(responseModel.getMessage());
                            }
                        }
                    });
                }
            });
            paymentDialog.setDepositAmountRequestModel(model);
            // Any exception while building or showing the dialog is caught, and an error message
            // is shown to the user.
            paymentDialog.show(getFm(), PaymentDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMsg("Unable to open payment. Please try again.");
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_payment;
    }
}
