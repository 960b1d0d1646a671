/*
 * Carries the customer's wallet balance as a double; this class applies no rounding or formatting
 * to it.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class WalletModel extends AppBaseModel {
    double customer_wallet;

    public double getCustomer_wallet() {
        return customer_wallet;
    }

    public void setCustomer_wallet(double customer_wallet) {
        this.customer_wallet = customer_wallet;
    }
}
