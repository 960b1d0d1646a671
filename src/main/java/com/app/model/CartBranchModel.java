/*
 * Extends the branch data with one cart's contents: the customer's wallet, the chosen menu items
 * and the bill. Each getter returns the stored reference, which is null until set.
 */
package com.app.model;

import java.util.List;

public class CartBranchModel extends BranchModel {

    WalletModel customer_wallet_data;
    List<CartMenuModel> cart_menus;
    BillDetailModel billDetail;

    /**
     * The accessor name differs from the field. getWallet and setWallet read and write
     * customer_wallet_data.
     */
    public WalletModel getWallet() {
        return customer_wallet_data;
    }

    public void setWallet(WalletModel customer_wallet_data) {
        this.customer_wallet_data = customer_wallet_data;
    }

    public List<CartMenuModel> getCart_menus() {
        return cart_menus;
    }

    public void setCart_menus(List<CartMenuModel> cart_menus) {
        this.cart_menus = cart_menus;
    }

    public BillDetailModel getBillDetail() {
        return billDetail;
    }

    public void setBillDetail(BillDetailModel billDetail) {
        this.billDetail = billDetail;
    }
}
