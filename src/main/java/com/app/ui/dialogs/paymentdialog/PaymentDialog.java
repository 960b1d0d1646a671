/*
 * Callers must set the request model and the listener before the dialog initializes, because the
 * recharge is sent only from initializeComponent and only when a request model is present. The
 * dialog passes itself as the callback, and its response handler picks out the recharge by request
 * id after the base class has handled the response.
 */
package com.app.ui.dialogs.paymentdialog;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositAmountResponseModel;
import com.base.BaseFragment;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Pays the temporary order in the request model as soon as it opens, and hands the answer (null
 * when it could not be read) to the listener, which closes the dialog.
 */
public class PaymentDialog extends AppBaseDialogFragment {

    private DepositAmountRequestModel depositAmountRequestModel;
    private PaymentSuccessListener paymentSuccessListener;

    public void setDepositAmountRequestModel(DepositAmountRequestModel depositAmountRequestModel) {
        this.depositAmountRequestModel = depositAmountRequestModel;
    }

    public void setPaymentSuccessListener(PaymentSuccessListener paymentSuccessListener) {
        this.paymentSuccessListener = paymentSuccessListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_payment;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // Returns 0, meaning no container is offered for child fragments.
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Not cancelable, so a back press or a tap outside cannot dismiss it while the recharge
        // request is pending.
        setCancelable(false);
        // With no request model, no request is sent, so no response ever reaches the listener.
        if (depositAmountRequestModel != null) {
            getWebRequestHelper().walletRecharge(depositAmountRequestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // wallet recharge request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_WALLET_RECHARGE && paymentSuccessListener != null) {
            paymentSuccessListener.onPaymentResponse(webRequest.getResponsePojo(DepositAmountResponseModel.class));
        }
    }

    public interface PaymentSuccessListener {
        void onPaymentResponse(DepositAmountResponseModel responseModel);
    }
}
