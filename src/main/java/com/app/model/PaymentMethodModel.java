/*
 * One payment method with its name, message, two images, font size text and primary and secondary
 * payment values, plus a selected flag for the current choice. Text getters go through
 * getValidString. The three constructors let code create an entry by id, by payment pair or empty.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PaymentMethodModel extends AppBaseModel {

    private int id;
    private String name;
    private String message;
    private String image;
    private String image2;
    private String font_size;
    private String primary_payment;
    private String secondary_payment;
    /**
     * Defaults to false; only setSelected changes it.
     */
    private boolean selected;

    public PaymentMethodModel() {

    }

    public PaymentMethodModel(int id) {
        this.id = id;
    }

    /**
     * Leaves id at 0 and name, message and images unset.
     */
    public PaymentMethodModel(String primary_payment, String secondary_payment) {
        this.primary_payment = primary_payment;
        this.secondary_payment = secondary_payment;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }

    public String getMessage() {
        return getValidString(message);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getImage2() {
        return getValidString(image2);
    }

    public String getFont_size() {
        return getValidString(font_size);
    }

    public String getPrimary_payment() {
        return getValidString(primary_payment);
    }

    public String getSecondary_payment() {
        return getValidString(secondary_payment);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
