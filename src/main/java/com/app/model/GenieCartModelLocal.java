/*
 * Holds a locally kept delivery order draft: a branch, the chosen category and vehicle, pickup and
 * drop addresses, a special comment and a bill breakdown of the same type used by
 * GenieCartDetailsModel. Every accessor stores or returns the given reference as is, with no
 * defaults or copying, so each field stays null until set.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class GenieCartModelLocal extends AppBaseModel {
    private String special_comment;
    /**
     * Here the branch id is an int, while CartModelLocal keeps its branch id as a long.
     */
    private int branch_id;
    private GenieVehicleModel vehicle;
    private GenieCategoryModel category;
    private AddressModel pickup_address;
    private AddressModel drop_address;
    private GenieCartBillDetailsModel cartBillDetails;

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public AddressModel getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(AddressModel pickup_address) {
        this.pickup_address = pickup_address;
    }

    public AddressModel getDrop_address() {
        return drop_address;
    }

    public void setDrop_address(AddressModel drop_address) {
        this.drop_address = drop_address;
    }

    public GenieCategoryModel getCategory() {
        return category;
    }

    public void setCategory(GenieCategoryModel category) {
        this.category = category;
    }

    public GenieVehicleModel getVehicle() {
        return vehicle;
    }

    public void setVehicle(GenieVehicleModel vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Returned as stored, so it can be null, unlike CartModelLocal's comment getter, which passes
     * its value through getValidString.
     */
    public String getSpecial_comment() {
        return special_comment;
    }

    public void setSpecial_comment(String special_comment) {
        this.special_comment = special_comment;
    }


    public GenieCartBillDetailsModel getCartBillDetails() {
        return cartBillDetails;
    }

    public void setCartBillDetails(GenieCartBillDetailsModel cartBillDetails) {
        this.cartBillDetails = cartBillDetails;
    }
}
