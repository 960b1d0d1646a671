/*
 * Holds store-wide ordering and delivery settings: a delivery-availability flag kept as text and
 * eight float values for order amounts, delivery charges and distances. Every getter and setter
 * reads or writes its field directly, with no validation and no call to getValidString. No method
 * here relates one setting to another, so this class computes no charge or limit itself.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SettingModel extends AppBaseModel {
    /**
     * Flag kept as a String rather than a boolean and returned raw. It is null if never set, so
     * callers compare its text themselves.
     */
    private String IS_DELIVERY_AVAILABLE;
    /**
     * Float settings default to 0 when not set. A missing threshold therefore reads as zero rather
     * than as absent.
     */
    private float ORDER_AMOUNT;
    private float DELIVERY_CHARGE_BELOW_AMOUNT;
    private float DELIVERY_CHARGE_ABOVE_AMOUNT;
    /**
     * Distance settings are stored as plain floats; this class does not check that the free
     * distance stays below the maximum allowed distance.
     */
    private float FREE_DELIVERY_KMS;
    private float MAX_DELIVERY_ALLOWED_KMS;
    private float PER_KM_CHARGES_AFTER_FREE_DELIVERY_KMS;
    /**
     * Two separate minimum amounts: one named for delivery orders and one for any order. The class
     * does not enforce any ordering between them.
     */
    private float MINIMUM_ORDER_AMOUNT_FOR_DELIVERY;
    private float MINIMUM_ORDER_AMOUNT_FOR_ORDER;

    public String getIS_DELIVERY_AVAILABLE() {
        return IS_DELIVERY_AVAILABLE;
    }

    public void setIS_DELIVERY_AVAILABLE(String IS_DELIVERY_AVAILABLE) {
        this.IS_DELIVERY_AVAILABLE = IS_DELIVERY_AVAILABLE;
    }

    public float getORDER_AMOUNT() {
        return ORDER_AMOUNT;
    }

    public void setORDER_AMOUNT(float ORDER_AMOUNT) {
        this.ORDER_AMOUNT = ORDER_AMOUNT;
    }

    public float getDELIVERY_CHARGE_BELOW_AMOUNT() {
        return DELIVERY_CHARGE_BELOW_AMOUNT;
    }

    public void setDELIVERY_CHARGE_BELOW_AMOUNT(float DELIVERY_CHARGE_BELOW_AMOUNT) {
        this.DELIVERY_CHARGE_BELOW_AMOUNT = DELIVERY_CHARGE_BELOW_AMOUNT;
    }

    public float getDELIVERY_CHARGE_ABOVE_AMOUNT() {
        return DELIVERY_CHARGE_ABOVE_AMOUNT;
    }

    public void setDELIVERY_CHARGE_ABOVE_AMOUNT(float DELIVERY_CHARGE_ABOVE_AMOUNT) {
        this.DELIVERY_CHARGE_ABOVE_AMOUNT = DELIVERY_CHARGE_ABOVE_AMOUNT;
    }

    public float getFREE_DELIVERY_KMS() {
        return FREE_DELIVERY_KMS;
    }

    public void setFREE_DELIVERY_KMS(float FREE_DELIVERY_KMS) {
        this.FREE_DELIVERY_KMS = FREE_DELIVERY_KMS;
    }

    public float getMAX_DELIVERY_ALLOWED_KMS() {
        return MAX_DELIVERY_ALLOWED_KMS;
    }

    public void setMAX_DELIVERY_ALLOWED_KMS(float MAX_DELIVERY_ALLOWED_KMS) {
        this.MAX_DELIVERY_ALLOWED_KMS = MAX_DELIVERY_ALLOWED_KMS;
    }

    public float getPER_KM_CHARGES_AFTER_FREE_DELIVERY_KMS() {
        return PER_KM_CHARGES_AFTER_FREE_DELIVERY_KMS;
    }

    public void setPER_KM_CHARGES_AFTER_FREE_DELIVERY_KMS(float PER_KM_CHARGES_AFTER_FREE_DELIVERY_KMS) {
        this.PER_KM_CHARGES_AFTER_FREE_DELIVERY_KMS = PER_KM_CHARGES_AFTER_FREE_DELIVERY_KMS;
    }

    public float getMINIMUM_ORDER_AMOUNT_FOR_DELIVERY() {
        return MINIMUM_ORDER_AMOUNT_FOR_DELIVERY;
    }

    public void setMINIMUM_ORDER_AMOUNT_FOR_DELIVERY(float MINIMUM_ORDER_AMOUNT_FOR_DELIVERY) {
        this.MINIMUM_ORDER_AMOUNT_FOR_DELIVERY = MINIMUM_ORDER_AMOUNT_FOR_DELIVERY;
    }

    public float getMINIMUM_ORDER_AMOUNT_FOR_ORDER() {
        return MINIMUM_ORDER_AMOUNT_FOR_ORDER;
    }

    public void setMINIMUM_ORDER_AMOUNT_FOR_ORDER(float MINIMUM_ORDER_AMOUNT_FOR_ORDER) {
        this.MINIMUM_ORDER_AMOUNT_FOR_ORDER = MINIMUM_ORDER_AMOUNT_FOR_ORDER;
    }
}
