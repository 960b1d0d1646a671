/*
 * Holds one tax line: its title, a tax figure and a charge figure, with text helpers that format
 * each float and strip any .00 part.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class TaxesDetailModel extends AppBaseModel {
    private String title;
    private float tax;
    private float charge;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public float getCharge() {
        return charge;
    }

    public void setCharge(float charge) {
        this.charge = charge;
    }

    /**
     * Uses the inherited getValidDecimalFormat, then removes every .00. If the formatted value is
     * 5.00, the result is 5.
     */
    public String getTaxText() {
        return getValidDecimalFormat(getTax()).replaceAll("\\.00", "");
    }

    public String getChargeText() {
        return getValidDecimalFormat(getCharge()).replaceAll("\\.00", "");
    }
}
