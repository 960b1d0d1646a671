/*
 * Pairs a delivery cart's bill breakdown with the customer's wallet data.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class GenieCartDetailsModel extends AppBaseModel {

    private GenieCartBillDetailsModel bill_detail;
    WalletModel customer_wallet_data;

    public GenieCartBillDetailsModel getBill_detail() {
        return bill_detail;
    }

    public void setBill_detail(GenieCartBillDetailsModel bill_detail) {
        this.bill_detail = bill_detail;
    }

    /**
     * The wallet accessors read and write the customer_wallet_data field despite their shorter
     * names.
     */
    public WalletModel getWallet() {
        return customer_wallet_data;
    }

    public void setWallet(WalletModel customer_wallet_data) {
        this.customer_wallet_data = customer_wallet_data;
    }
}
