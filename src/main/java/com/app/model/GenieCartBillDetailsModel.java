/*
 * Holds the bill breakdown for a delivery cart, namely distance charge, off-loader charges, final
 * price and distance, each returned exactly as set with no formatting or null replacement.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class GenieCartBillDetailsModel extends AppBaseModel {

    /**
     * All four values are kept as text, so any arithmetic on them needs parsing first.
     */
    private String distance_charge;
    private String off_loader_charges;
    private String final_price;
    private String distance;

    public String getDistance_charge() {
        return distance_charge;
    }

    public void setDistance_charge(String distance_charge) {
        this.distance_charge = distance_charge;
    }

    public String getOff_loader_charges() {
        return off_loader_charges;
    }

    public void setOff_loader_charges(String off_loader_charges) {
        this.off_loader_charges = off_loader_charges;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
