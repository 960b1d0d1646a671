/*
 * Loads the payment methods available for the current cart's branch and delivery address, lets the
 * user pick one, and places the order with it. On startup the payment-method request is sent. Its
 * reply, routed through onWebRequestResponse, builds the list with the server's default
 * preselected. The continue button reads the adapter's selection and sends a place-order request
 * as COD, WALLET or ONLINE; ONLINE first asks for a phone number. A temporary-order reply opens a
 * payment dialog. A code 5 reply for a wallet payment can offer partial payment and drop the
 * wallet entry from the shown list. Success resets the cart and returns the order id to the
 * caller.
 */
package com.app.ui.main.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.CartModelLocal;
import com.app.model.PaymentMethodModel;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.PaymentMethodRequestModel;
import com.app.model.webrequestmodel.PlaceOrderRequestModel;
import com.app.model.webresponsemodel.DepositAmountResponseModel;
import com.app.model.webresponsemodel.PaymentMethodResponseModel;
import com.app.model.webresponsemodel.PlaceOrderResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.partiallyPayment.PartiallyPaymentDialog;
import com.app.ui.dialogs.payment543number.Payment543NumberDialog;
import com.app.ui.dialogs.paymentdialog.PaymentDialog;
import com.app.ui.main.payment.adapter.PaymentMethodAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class OrderPaymentActivityNew extends AppBaseActivity {
    private static final String TAG = OrderPaymentActivityNew.class.getSimpleName();
    /**
     * Full method list from the last payment-method reply. The partial-payment path copies it to
     * build a filtered list, so it must keep every method.
     */
    List<PaymentMethodModel> methodModelList = new ArrayList<>();
    /**
     * Starts as the very same list object as methodModelList, so refilling that list also refills
     * this one. It is swapped for the filtered copy when the wallet entry is removed. The click
     * handler indexes it by adapter position.
     */
    private List<PaymentMethodModel> shownMethodList = methodModelList;
    private TextView tv_continue;
    private RecyclerView recycler_view;
    private PaymentMethodAdapter adapter;
    /**
     * Set when continue is pressed. placeOrder later reads its id and secondary payment from it,
     * and so does the code 5 branch.
     */
    private PaymentMethodModel selectedPaymentMethod;
    /**
     * Turns true only after partial payment is confirmed and the wallet entry was found.
     * placeOrder then sends is_partially_payment as 1 instead of 0.
     */
    private boolean payByOtherPaymentMethodActivity = false;
    private LinearLayout ll_continue;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_continue = findViewById(R.id.ll_continue);
        tv_continue = findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(this);

        // The method list and its click handling exist only once this request's reply arrives.
        getPaymentMethodService();

    }

    /**
     * Sends nothing, so no list appears, when the intent carries no address or the cart is missing
     * or empty.
     */
    private void getPaymentMethodService() {
        AddressModel addressModel = this.getAddressModel();
        if (addressModel == null)
            return;

        CartModelLocal cartModel = this.getCartModelLocal();
        if (cartModel != null && cartModel.getTotal_quantity() > 0) {
            PaymentMethodRequestModel pojo = new PaymentMethodRequestModel();
            pojo.branch_id = cartModel.getBranch_id();
            pojo.lat = addressModel.getLatitude();
            pojo.lng = addressModel.getLongitude();
            // The progress bar shown here is dismissed in onWebRequestResponse.
            this.displayProgressBar(false);
            getWebRequestHelper().getPaymentMethod(pojo, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before any check, so every reply clears it, including a 401. A 401 stops after
        // the base class has handled it.
        this.dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            // payment method list request
            case WebRequestConstants.ID_PAYMENT_METHOD:
                handlePaymentMethodResponse(webRequest);
                break;
            // place order request
            case WebRequestConstants.ID_PLACE_ORDER:
                handlePlaceOrderResponse(webRequest);
                break;
        }
    }


    /**
     * Replies that fail to parse or carry the error flag are ignored. A missing data block or
     * method list hides the continue bar. Wallet data in the reply is stored on the user model and
     * saved to prefs, with any failure swallowed. The wallet balance reaches the adapter, as 0
     * when absent.
     */
    private void handlePaymentMethodResponse(WebRequest webRequest) {
        PaymentMethodResponseModel responsePojo = webRequest.getResponsePojo(PaymentMethodResponseModel.class);
        if (responsePojo == null)
            return;

        if (!responsePojo.isError()) {
            PaymentMethodResponseModel.DataModel data = responsePojo.getData();
            if (data != null && data.getPaymentmethodlist() != null) {
                ll_continue.setVisibility(View.VISIBLE);
                WalletModel customer_wallet_data = data.getCustomer_wallet_data();
                if (customer_wallet_data != null) {
                    try {
                        getUserModel().setWallet(customer_wallet_data);
                        updateUserInPrefs();
                    } catch (Exception e) {
                    }
                }
                initializeRecyclerView(getListDefaultPaymentMethodSelected(data), customer_wallet_data != null ? customer_wallet_data.getCustomer_wallet() : 0);
            } else {
                ll_continue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the server default by id. The probe is an anonymous subclass whose equals compares
     * only ids, and indexOf calls the probe's equals on each element. Example: default id 3 and
     * list ids [1, 3, 7] give index 1, so that item is marked selected. When no id matches,
     * nothing is preselected.
     */
    private List<PaymentMethodModel> getListDefaultPaymentMethodSelected(PaymentMethodResponseModel.DataModel data) {
        List<PaymentMethodModel> paymentMethodModels = data.getPaymentmethodlist();
        final int index = paymentMethodModels.indexOf(new PaymentMethodModel(data.getDefault_payment_method()) {
            @Override
            public boolean equals(@Nullable Object obj) {
                PaymentMethodModel tmpObj = ((PaymentMethodModel) obj);
                return getId() == tmpObj.getId();
            }
        });
        if (index != -1) {
            paymentMethodModels.get(index).setSelected(true);
        }

        // Holds the same objects the adapter gets, so a selection flag set here shows in the
        // adapter too. The click handler looks items up by adapter position in shownMethodList,
        // which starts as this list, so its order has to match what the adapter shows.
        methodModelList.clear();
        methodModelList.addAll(paymentMethodModels);
        return paymentMethodModels;
    }

    /**
     * Runs on every successful method reply and rebuilds the adapter each time. The radio button
     * and the whole row act the same way: mark the model selected, tell the adapter the position,
     * and show a popup when the method carries a message.
     */
    private void initializeRecyclerView(List<PaymentMethodModel> list, double customerWallet) {
        recycler_view = findViewById(R.id.recycler_view_payment);
        adapter = new PaymentMethodAdapter(OrderPaymentActivityNew.this, list, customerWallet, currency_symbol);
        recycler_view.setLayoutManager(this.getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                        // position comes from the adapter, so this list must be the one the
                        // adapter currently shows. That is why the partial-payment path updates
                        // this field together with adapter.setList.
                        PaymentMethodModel model = shownMethodList.get(position);
                        if (model == null) {
                            return;
                        }
                        switch (view.getId()) {
                            case R.id.iv_radio:
                                Log.i(TAG, model.getName());
                                model.setSelected(true);
                                adapter.setSelectedPaymentMethod(position);
                                if (isValidString(model.getMessage())) {
                                    paymentMessagePopup(model);
                                }
                                break;

                            case R.id.root_layout:
                                Log.i(TAG, model.getName());
                                model.setSelected(true);
                                adapter.setSelectedPaymentMethod(position);
                                if (isValidString(model.getMessage())) {
                                    paymentMessagePopup(model);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_continue:
                // The selection is read from the adapter. A missing selection or an empty primary
                // payment only shows a toast. COD and WALLET place the order at once with an empty
                // phone. Any other primary type asks for a number in a dialog and then places the
                // order as ONLINE.
                selectedPaymentMethod = adapter.getSelectedPaymentMethod();
                if (selectedPaymentMethod == null || !isValidString(selectedPaymentMethod.getPrimary_payment())) {
                    this.showCustomToast("Please select payment method");
                } else if (selectedPaymentMethod.getPrimary_payment().equals("COD")) {
                    placeOrder("COD", "");
                } else if (selectedPaymentMethod.getPrimary_payment().equals("WALLET")) {
                    placeOrder("WALLET", "");
                } else {
                    Payment543NumberDialog dialog = new Payment543NumberDialog();
                    dialog.setPayment543NumberDialogListener(new Payment543NumberDialog.Payment543NumberDialogListener() {
                        @Override
                        public void onPaymentNumberConfirm(String paymentNumber) {
                            placeOrder("ONLINE", paymentNumber);
                        }
                    });
                    dialog.show(getFm(), dialog.getClass().getSimpleName());
                }
                break;
        }
    }

    /**
     * Parses the JSON string in the "DATA" extra again on every call. Returns null when the intent
     * has no extras.
     */
    private AddressModel getAddressModel() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String dataStr = bundle.getString("DATA");
            Gson gson = new Gson();
            return gson.fromJson(dataStr, AddressModel.class);
        }

        return null;
    }

    /**
     * Reads the "DATA1" extra. The result is 0.0 when there are no extras or the key is absent,
     * since Bundle.getDouble defaults to 0.0.
     */
    private double getFinalBillPay() {
        double finalBillPay = 0.0;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            finalBillPay = bundle.getDouble("DATA1");
            return finalBillPay;
        }

        return finalBillPay;
    }

    /**
     * Keeps the same guard as the payment-method request: without an address or a non-empty cart,
     * no order is sent. Order type "C" and delivery option "D" are fixed.
     */
    private void placeOrder(String payment_type, String payment_phone) {
        AddressModel addressModel = this.getAddressModel();
        if (addressModel == null)
            return;

        CartModelLocal cartModel = this.getCartModelLocal();

        if (cartModel != null && cartModel.getTotal_quantity() > 0) {
            PlaceOrderRequestModel pojo = new PlaceOrderRequestModel();
            pojo.branch_id = cartModel.getBranch_id();
            pojo.lat = addressModel.getLatitude();
            pojo.lng = addressModel.getLongitude();
            pojo.menus = cartModel.getMenus();
            pojo.order_type = "C";
            pojo.delivery_option = "D";
            pojo.address_id = addressModel.getId();
            pojo.payment_type = payment_type;
            pojo.comment = cartModel.getSpecial_comment();
            pojo.coupon_code = cartModel.getCoupon_code();
            pojo.payment_phone = payment_phone;

            if (payByOtherPaymentMethodActivity)
                pojo.is_partially_payment = 1;
            else
                pojo.is_partially_payment = 0;

            // Filled from the selection taken in onClick. If none was taken, the method id and
            // secondary payment stay unset on the request.
            if (selectedPaymentMethod != null) {
                pojo.payment_method_id = selectedPaymentMethod.getId();
                pojo.secondary_payment_method = selectedPaymentMethod.getSecondary_payment();
            }

            this.displayProgressBar(false);
            getWebRequestHelper().placeOrder(pojo, this);
        }
    }

    /**
     * A successful reply for a temporary order goes on to the payment dialog. Any other success
     * finishes the screen with the order id in the "DATA" extra. Error replies show their message
     * and may lead to the partial-payment offer.
     */
    private void handlePlaceOrderResponse(WebRequest webRequest) {
        PlaceOrderResponseModel responsePojo = webRequest.getResponsePojo(PlaceOrderResponseModel.class);
        if (responsePojo == null) return;

        if (!responsePojo.isError() && responsePojo.getData() != null) {

            PlaceOrderResponseModel.DatBean data = responsePojo.getData();

            if (data.isTempOrder()) {
                openPaymentDialog(data);
            } else {
                // For restaurant types 2 and 3 the cart gets the order id and is handed to the
                // upload service. This must happen before the cart is replaced below, or the
                // upload would see an empty cart.
                if (this.getCartModelLocal().getRestaurant_type() == 2 || this.getCartModelLocal().getRestaurant_type() == 3) {
                    this.getCartModelLocal().setOrder_id(data.getOrder_id());
                    MyApplication.getInstance().setCartModelLocalForMenuFileUpload(this.getCartModelLocal());
                    startFileUploadService();
                }
                MyApplication.getInstance().setCartModelLocal(new CartModelLocal());

                Bundle bundle = new Bundle();
                bundle.putLong("DATA", data.getOrder_id());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                this.setResult(RESULT_OK, intent);
                String message = responsePojo.getMessage();
                if (this.isValidString(message)) {
                    this.showCustomToast(message);
                }
                supportFinishAfterTransition();
            }

        } else {
            String message = responsePojo.getMessage();
            Log.i(TAG, String.valueOf(message));
            if (this.isValidString(message)) {
                this.showErrorMsg(message);
            }

            // code 5 with wallet payment: offer partial payment from the wallet
            if (responsePojo.getCode() == 5) {
                if (selectedPaymentMethod.getPrimary_payment().equals("WALLET")) {
                    UserModel userModel = this.getUserModel();
                    if (userModel != null) {
                        WalletModel walletModel = userModel.getWallet();
                        if (walletModel != null && walletModel.getCustomer_wallet() > 0) {
                            CartModelLocal cartModel = this.getCartModelLocal();
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", new Gson().toJson(cartModel));
                            bundle.putDouble("DATA1", getFinalBillPay());
                            Log.i(TAG, new Gson().toJson(cartModel));
                            PartiallyPaymentDialog dialog = PartiallyPaymentDialog.getInstance(bundle);
                            dialog.setPartiallyPaymentDialogListener(new PartiallyPaymentDialog.PartiallyPaymentDialogListener() {
                                @Override
                                public void onPartiallyPaymentConfirm(boolean showPaymentList) {
                                    // A false confirmation changes nothing. A true one copies the
                                    // full list and removes the entry whose primary payment is
                                    // "WALLET" and secondary is "2", both compared ignoring case.
                                    // The copy then goes to both the adapter and the click
                                    // handler, while methodModelList stays complete. If no entry
                                    // matches, the flag is cleared and the shown list is left as
                                    // it was.
                                    if (showPaymentList) {
                                        List<PaymentMethodModel> tempList = new ArrayList<>();
                                        tempList.clear();
                                        tempList.addAll(methodModelList);

                                        final int index = tempList.indexOf(new PaymentMethodModel("WALLET", "2") {
                                            @Override
                                            public boolean equals(@Nullable Object obj) {
                                                PaymentMethodModel tmpObj = ((PaymentMethodModel) obj);
                                                return getPrimary_payment().equalsIgnoreCase(tmpObj.getPrimary_payment())
                                                        && getSecondary_payment().equalsIgnoreCase(tmpObj.getSecondary_payment());
                                            }
                                        });
                                        if (index != -1) {
                                            payByOtherPaymentMethodActivity = showPaymentList;
                                            tempList.remove(index);
                                            adapter.setList(tempList);
                                            shownMethodList = tempList;
                                        } else {
                                            payByOtherPaymentMethodActivity = false;
                                        }
                                    }
                                }
                            });
                            dialog.show(this.getFm(), PaymentDialog.class.getSimpleName());
                        }
                    }
                }
            }

        }

    }

    /**
     * Builds a deposit request for the temporary order id with amount 0. The success listener runs
     * on the UI thread and dismisses the dialog, ignoring any failure. If opening the dialog
     * throws, an error message is shown.
     */
    private void openPaymentDialog(PlaceOrderResponseModel.DatBean data) {
        try {
            final DepositAmountRequestModel model = new DepositAmountRequestModel();
            model.temp_order_id = data.getOrder_id();
            model.amount = 0.0f;
            PaymentDialog paymentDialog = new PaymentDialog();
            paymentDialog.setPaymentSuccessListener(new PaymentDialog.PaymentSuccessListener() {
                @Override
                public void onPaymentResponse(final DepositAmountResponseModel responseModel) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                paymentDialog.dismiss();
                            } catch (Exception e) {

                            }
                            // A null response does nothing. A successful response for a live
                            // activity with a user updates the wallet and prefs, hands off the
                            // cart for upload, resets it, and finishes with the order id, just as
                            // the direct order path does. Any other case shows the reply's message
                            // unless the activity is finishing.
                            if (responseModel != null) {
                                if (!responseModel.isError()) {
                                    UserModel userModel = getUserModel();
                                    WalletModel walletModel = responseModel.getWallet();
                                    if (!isFinishing() && userModel != null) {
                                        userModel.setWallet(walletModel);
                                        updateUserInPrefs();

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
                                        OrderPaymentActivityNew.this.setResult(RESULT_OK, intent);
                                        String message = responseModel.getMessage();
                                        if (OrderPaymentActivityNew.this.isValidString(message)) {
                                            OrderPaymentActivityNew.this.showCustomToast(message);
                                        }
                                        supportFinishAfterTransition();
                                        return;
                                    }
                                }
                                if (isFinishing())
                                    return;

                                OrderPaymentActivityNew.this.showErrorMsg(responseModel.getMessage());
                            }
                        }
                    });
                }
            });
            paymentDialog.setDepositAmountRequestModel(model);
            paymentDialog.show(this.getFm(), PaymentDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
            this.showErrorMsg("Unable to open payment. Please try again.");
        }
    }

    /**
     * Without storage permission nothing is started. While the service is running, the start
     * queues this order's files behind the current upload.
     */
    public void startFileUploadService() {
        boolean result = PermissionHelperNew.hasStoragePermission(this);
        if (!result) {
            return;
        }

        Intent mServiceIntent = new Intent(this, MenuFileUploadingService.class);
        // startService can throw IllegalStateException when the app may not start a background
        // service. That is caught and printed, so no upload starts then.
        try {
            startService(mServiceIntent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the method's message in a dialog. The confirm callback does nothing, so OK and cancel
     * both only dismiss it.
     */
    private void paymentMessagePopup(PaymentMethodModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("message", model.getMessage());
        PaymentMessageDialog dialog = PaymentMessageDialog.getInstance(bundle);
        dialog.setPaymentMessageDialogListener(new PaymentMessageDialog.PaymentMessageDialogListener() {
            @Override
            public void onPaymentMessageClickConfirm() {
            }
        });
        dialog.show(this.getFm(), dialog.getClass().getSimpleName());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_payment_new;
    }

}
