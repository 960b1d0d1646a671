/*
 * Carries one cart's bill as plain values: the item total, discounts, packing, delivery and tax
 * charges, the amount to pay, and the amounts already paid, still due or refunded. It also holds
 * the linked promo code, settings and per-tax details. Every method reads or writes a single
 * field. Nothing here computes or checks a total, so the parts and the totals agree only if
 * whoever fills the object makes them agree. Unset numbers read as 0 and unset references read as
 * null.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class BillDetailModel extends AppBaseModel {

    /**
     * These discount, packing and delivery amounts are float, while the tax, charge and payment
     * amounts below are double. Passing a double from the second group into one of these setters
     * needs an explicit narrowing cast.
     */
    private float cart_bill_offer_discount, cart_bill_coupon_discount, cart_bill_packing_charges,
            cart_bill_total_discount, cart_bill_total_delivery_fee, cart_bill_item_total, cart_bill_delivery_standard_fee, cart_bill_delivery_distance_fee;

    private double cart_bill_total_tax_charges, cart_bill_restaurant_charges, cart_bill_to_pay,
            already_paid_amount, extra_amount_pay_by_customer, extra_amount_refund_to_customer, referral_amount_used;

    /**
     * This is kept as text rather than a boolean, so callers must compare its string value. It
     * stays null until it is set.
     */
    private String cart_delivery_available;

    /**
     * This can be null when the bill has no promo code. The getter returns it with no null check.
     */
    private PromoCodeModel promocode_detail;
    private SettingModel setting;

    /**
     * getTaxes_detail returns this same list and setTaxes_detail stores the caller's reference. A
     * change made to the list through either side is seen by both.
     */
    private List<TaxesDetailModel> taxes_detail;


    public String getCart_delivery_available() {
        return cart_delivery_available;
    }

    public void setCart_delivery_available(String cart_delivery_available) {
        this.cart_delivery_available = cart_delivery_available;
    }

    public float getCart_bill_item_total() {
        return cart_bill_item_total;
    }

    public void setCart_bill_item_total(float cart_bill_item_total) {
        this.cart_bill_item_total = cart_bill_item_total;
    }

    public float getCart_bill_packing_charges() {
        return cart_bill_packing_charges;
    }

    public void setCart_bill_packing_charges(float cart_bill_packing_charges) {
        this.cart_bill_packing_charges = cart_bill_packing_charges;
    }

    public double getCart_bill_total_tax_charges() {
        return cart_bill_total_tax_charges;
    }

    public void setCart_bill_total_tax_charges(double cart_bill_total_tax_charges) {
        this.cart_bill_total_tax_charges = cart_bill_total_tax_charges;
    }

    public double getCart_bill_restaurant_charges() {
        return cart_bill_restaurant_charges;
    }

    public void setCart_bill_restaurant_charges(double cart_bill_restaurant_charges) {
        this.cart_bill_restaurant_charges = cart_bill_restaurant_charges;
    }

    public float getCart_bill_offer_discount() {
        return cart_bill_offer_discount;
    }

    public void setCart_bill_offer_discount(float cart_bill_offer_discount) {
        this.cart_bill_offer_discount = cart_bill_offer_discount;
    }

    public float getCart_bill_coupon_discount() {
        return cart_bill_coupon_discount;
    }

    public void setCart_bill_coupon_discount(float cart_bill_coupon_discount) {
        this.cart_bill_coupon_discount = cart_bill_coupon_discount;
    }


    /**
     * This is stored on its own. Nothing here adds the offer and coupon discounts into it, so
     * changing either of those leaves this value as it was.
     */
    public float getCart_bill_total_discount() {
        return cart_bill_total_discount;
    }

    public void setCart_bill_total_discount(float cart_bill_total_discount) {
        this.cart_bill_total_discount = cart_bill_total_discount;
    }

    public float getCart_bill_delivery_standard_fee() {
        return cart_bill_delivery_standard_fee;
    }

    public void setCart_bill_delivery_standard_fee(float cart_bill_delivery_standard_fee) {
        this.cart_bill_delivery_standard_fee = cart_bill_delivery_standard_fee;
    }

    public float getCart_bill_delivery_distance_fee() {
        return cart_bill_delivery_distance_fee;
    }

    public void setCart_bill_delivery_distance_fee(float cart_bill_delivery_distance_fee) {
        this.cart_bill_delivery_distance_fee = cart_bill_delivery_distance_fee;
    }

    /**
     * This is set independently of the standard and distance fees above. For example, a standard
     * fee of 20 and a distance fee of 10 do not make this 30 unless a caller sets it so.
     */
    public float getCart_bill_total_delivery_fee() {
        return cart_bill_total_delivery_fee;
    }

    public void setCart_bill_total_delivery_fee(float cart_bill_total_delivery_fee) {
        this.cart_bill_total_delivery_fee = cart_bill_total_delivery_fee;
    }

    /**
     * This is not recomputed when any charge, discount or tax field changes. It holds whatever
     * value was last set.
     */
    public double getCart_bill_to_pay() {
        return cart_bill_to_pay;
    }

    public void setCart_bill_to_pay(double cart_bill_to_pay) {
        this.cart_bill_to_pay = cart_bill_to_pay;
    }

    public double getAlready_paid_amount() {
        return already_paid_amount;
    }

    public void setAlready_paid_amount(double already_paid_amount) {
        this.already_paid_amount = already_paid_amount;
    }

    /**
     * This is a separate field from the refund amount below. Nothing here prevents both from being
     * non-zero at the same time.
     */
    public double getExtra_amount_pay_by_customer() {
        return extra_amount_pay_by_customer;
    }

    public void setExtra_amount_pay_by_customer(double extra_amount_pay_by_customer) {
        this.extra_amount_pay_by_customer = extra_amount_pay_by_customer;
    }

    public double getExtra_amount_refund_to_customer() {
        return extra_amount_refund_to_customer;
    }

    public void setExtra_amount_refund_to_customer(double extra_amount_refund_to_customer) {
        this.extra_amount_refund_to_customer = extra_amount_refund_to_customer;
    }

    public PromoCodeModel getPromocode_detail() {
        return promocode_detail;
    }

    public void setPromocode_detail(PromoCodeModel promocode_detail) {
        this.promocode_detail = promocode_detail;
    }

    public SettingModel getSetting() {
        return setting;
    }

    public void setSetting(SettingModel setting) {
        this.setting = setting;
    }

    public List<TaxesDetailModel> getTaxes_detail() {
        return taxes_detail;
    }

    public void setTaxes_detail(List<TaxesDetailModel> taxes_detail) {
        this.taxes_detail = taxes_detail;
    }

    public double getReferral_amount_used() {
        return referral_amount_used;
    }

    public void setReferral_amount_used(double referral_amount_used) {
        this.referral_amount_used = referral_amount_used;
    }
}
