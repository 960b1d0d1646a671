package com.app.utilies.addressfetching;

import android.location.Location;

/**
 * A location with the address found for it. success is false when no address could be found, and
 * then locationModel carries the coordinates only.
 */
public class AddressFetchModel {

    private boolean success;
    private String address;
    private Location location;
    private LocationModelFull.LocationModel locationModel;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public LocationModelFull.LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModelFull.LocationModel locationModel) {
        this.locationModel = locationModel;
    }
}
