/*
 * Extends the place order response, so it keeps its order id and is_temp data, and adds a
 * WalletModel in wallet.
 */
package com.app.model.webresponsemodel;

import com.app.model.WalletModel;

public class DepositAmountResponseModel extends PlaceOrderResponseModel {

    WalletModel wallet;

    public WalletModel getWallet() {
        return wallet;
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }
}
