/*
 * Payment method response nested one level: data holds the method list, the customer's wallet data
 * and the default payment method as an int. Callers reach each of these through getData() and the
 * DataModel getters.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PaymentMethodModel;
import com.app.model.WalletModel;

import java.util.List;

public class PaymentMethodResponseModel extends AppBaseResponseModel {

    DataModel data;

    public DataModel getData() {
        return data;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    /**
     * A non-static inner class, tied to an enclosing response instance. default_payment_method is
     * a primitive int, so it reads 0 when never set, while the list and wallet read null.
     */
    public class DataModel {
        List<PaymentMethodModel> paymentmethodlist;

        public List<PaymentMethodModel> getPaymentmethodlist() {
            return paymentmethodlist;
        }

        public void setPaymentmethodlist(List<PaymentMethodModel> paymentmethodlist) {
            this.paymentmethodlist = paymentmethodlist;
        }

        WalletModel customer_wallet_data;
        int default_payment_method;

        public WalletModel getCustomer_wallet_data() {
            return customer_wallet_data;
        }

        public void setCustomer_wallet_data(WalletModel customer_wallet_data) {
            this.customer_wallet_data = customer_wallet_data;
        }

        public int getDefault_payment_method() {
            return default_payment_method;
        }

        public void setDefault_payment_method(int default_payment_method) {
            this.default_payment_method = default_payment_method;
        }
    }
}
