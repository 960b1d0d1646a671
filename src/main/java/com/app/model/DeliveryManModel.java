/*
 * A delivery person's name, photo, phone and coordinates, with helpers that join them for display,
 * for dialling and into a LatLng.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;
import com.google.android.gms.maps.model.LatLng;

public class DeliveryManModel extends AppBaseModel {

    private String first_name;
    private String last_name;
    private String image;
    private String phone;
    private String country_mobile_code;
    private double latitude;
    private double longitude;

    public String getFirst_name() {
        return getValidString(first_name);
    }

    public String getLast_name() {
        return getValidString(last_name);
    }

    public String getFullName() {
        // trim drops the joining space when one part of the name is empty.
        return (getFirst_name() + " " + getLast_name()).trim();
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getMobileForCall() {
        // No separator is added: code "+44" and phone "12345" give "+4412345".
        return getValidString(country_mobile_code) + getValidString(phone);
    }

    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }
}
