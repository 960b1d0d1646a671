/*
 * Describes one menu item as placed in a cart: the chosen attribute option and extras names, the
 * per-part and total prices, the packing charges and the quantity. The *Text methods turn the
 * stored float prices into display strings. getAttributeExtrasName joins the two name strings into
 * one summary. Both name getters pass the raw field through getValidString, and the summary reads
 * through those getters rather than the fields.
 */
package com.app.model;

public class CartMenuModel extends MenuModel {

    private String selectedAttrsOptionNames, selectedExtrasNames;
    /**
     * Each price is stored as given. Nothing here multiplies by quantity or adds the attribute and
     * extras prices into the totals.
     */
    private float cart_item_attributes_price, cart_item_extras_price, cart_item_total_price,
            cart_item_quantity_total_price, cart_item_quantity_packing_charges;
    /**
     * The quantity is a long, while every price is a float.
     */
    private long quantity;

    public CartMenuModel() {
    }

    public String getSelectedAttrsOptionNames() {
        return getValidString(selectedAttrsOptionNames);
    }

    public void setSelectedAttrsOptionNames(String selectedAttrsOptionNames) {
        this.selectedAttrsOptionNames = selectedAttrsOptionNames;
    }

    public String getSelectedExtrasNames() {
        return getValidString(selectedExtrasNames);
    }

    public void setSelectedExtrasNames(String selectedExtrasNames) {
        this.selectedExtrasNames = selectedExtrasNames;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public float getCart_item_attributes_price() {
        return cart_item_attributes_price;
    }

    public void setCart_item_attributes_price(float cart_item_attributes_price) {
        this.cart_item_attributes_price = cart_item_attributes_price;
    }

    public float getCart_item_extras_price() {
        return cart_item_extras_price;
    }

    public void setCart_item_extras_price(float cart_item_extras_price) {
        this.cart_item_extras_price = cart_item_extras_price;
    }

    public float getCart_item_total_price() {
        return cart_item_total_price;
    }

    public void setCart_item_total_price(float cart_item_total_price) {
        this.cart_item_total_price = cart_item_total_price;
    }

    public float getCart_item_quantity_total_price() {
        return cart_item_quantity_total_price;
    }

    public void setCart_item_quantity_total_price(float cart_item_quantity_total_price) {
        this.cart_item_quantity_total_price = cart_item_quantity_total_price;
    }

    public float getCart_item_quantity_packing_charges() {
        return cart_item_quantity_packing_charges;
    }

    public void setCart_item_quantity_packing_charges(float cart_item_quantity_packing_charges) {
        this.cart_item_quantity_packing_charges = cart_item_quantity_packing_charges;
    }

    /**
     * Formats the value with getValidDecimalFormat, then deletes every literal ".00" using a regex
     * in which the backslash makes the dot literal. A formatted "12.00" becomes "12", while
     * "12.50" is left unchanged.
     */
    public String getAttributesPriceText() {
        return getValidDecimalFormat(getCart_item_attributes_price()).replaceAll("\\.00", "");
    }

    public String getExtrasPriceText() {
        return getValidDecimalFormat(getCart_item_extras_price()).replaceAll("\\.00", "");
    }

    /**
     * This uses the same formatting and ".00" removal as getAttributesPriceText, applied to the
     * item's total price.
     */
    public String getTotalPriceText() {
        return getValidDecimalFormat(getCart_item_total_price()).replaceAll("\\.00", "");
    }

    /**
     * This applies the same trimming to the quantity total price.
     */
    public String getQuantityTotalPriceText() {
        return getValidDecimalFormat(getCart_item_quantity_total_price()).replaceAll("\\.00", "");
    }

    public String getPackingChargeText() {
        return getValidDecimalFormat(getCart_item_quantity_packing_charges()).replaceAll("\\.00", "");
    }

    /**
     * Builds a summary from the attribute names and the extras names, each added only when
     * isValidString accepts it. For "Large" and "Cheese" the result is "Large, Cheese". With only
     * extras it is "Cheese", and with neither it is an empty string.
     */
    public String getAttributeExtrasName() {
        StringBuilder attrExtrasNames = new StringBuilder();
        if (isValidString(getSelectedAttrsOptionNames())) {
            attrExtrasNames.append(getSelectedAttrsOptionNames());
        }
        if (isValidString(getSelectedExtrasNames())) {
            // The separator is added only when attribute names were already appended, so the
            // result never starts with ", ".
            if (attrExtrasNames.length() > 0) {
                attrExtrasNames.append(", ").append(getSelectedExtrasNames());
            } else {
                attrExtrasNames.append(getSelectedExtrasNames());
            }
        }
        return attrExtrasNames.toString();
    }

}
