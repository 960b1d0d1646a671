/*
 * Builds a LocationModel from a Location and an Address that may be null. The coordinates are
 * always copied, and the address's joined lines and named parts are copied when there is one.
 * AutoCompleteAdapter makes its rows this way. In the shown code only the static getLocationModel
 * sets the model's fields, because LocationModel exposes getters alone. The model's own
 * getLocationModel turns the coordinates back into a Location.
 */
package com.app.utilies.addressfetching;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a reverse-geocoded android.location.Address into the LocationModel the address screens
 * read.
 */
public class LocationModelFull {

    /**
     * Without an address only the coordinates are kept, and fulladdress reads "lat, lng".
     */
    public static LocationModel getLocationModel(Location location, Address address) {
        LocationModel model = new LocationModel();
        model.latitude = location.getLatitude();
        model.longitude = location.getLongitude();
        if (address == null) {
            // Example: 12.5 and 77.25 give fulladdress and primarytext "12.5, 77.25", and every
            // named part stays null.
            model.fulladdress = location.getLatitude() + ", " + location.getLongitude();
            model.primarytext = model.fulladdress;
            return model;
        }
        List<String> lines = new ArrayList<>();
        // getMaxAddressLineIndex is the last index, so the loop is inclusive; it returns -1 when
        // there are no lines, which gives an empty fulladdress.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        // Lines "Line A" and "Line B" join to "Line A, Line B".
        model.fulladdress = TextUtils.join(", ", lines);
        model.primarytext = address.getFeatureName();
        // secondarytext and city both take the locality, and state and statefull both take the
        // admin area; country holds the country code and countryfull the country name.
        model.secondarytext = address.getLocality();
        model.city = address.getLocality();
        model.street = address.getThoroughfare();
        model.township = address.getSubLocality();
        model.building = address.getSubThoroughfare();
        model.postalcode = address.getPostalCode();
        model.state = address.getAdminArea();
        model.statefull = address.getAdminArea();
        model.country = address.getCountryCode();
        model.countryfull = address.getCountryName();
        return model;
    }

    /**
     * Any part that the Address lacks stays null here.
     */
    public static class LocationModel {
        private String fulladdress;
        private double latitude;
        private double longitude;
        private String primarytext;
        private String secondarytext;
        private String city;
        private String street;
        private String township;
        private String building;
        private String postalcode;
        private String state;
        private String statefull;
        private String country;
        private String countryfull;

        public String getFulladdress() {
            return fulladdress;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getPrimarytext() {
            return primarytext;
        }

        public String getSecondarytext() {
            return secondarytext;
        }

        public String getCity() {
            return city;
        }

        public String getStreet() {
            return street;
        }

        public String getTownship() {
            return township;
        }

        public String getBuilding() {
            return building;
        }

        public String getPostalcode() {
            return postalcode;
        }

        public String getState() {
            return state;
        }

        public String getStatefull() {
            return statefull;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryfull() {
            return countryfull;
        }

        /**
         * Builds a new Location on each call, carrying only latitude and longitude.
         */
        public Location getLocationModel() {
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            return location;
        }
    }
}
