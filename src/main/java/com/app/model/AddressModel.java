/*
 * Represents one address for display, saving and map use. The geocoding constructor fills it from
 * a LocationModelFull.LocationModel, while Gson fills it from JSON, for example the rows
 * RecentTable reads back. String getters pass their field through getValidString. The text
 * builders combine house number, landmark and address, or prefer a title. Coordinates can be read
 * as a LatLng or a Location.
 */
package com.app.model;

import android.location.Location;

import com.app.appbase.AppBaseModel;
import com.app.utilies.addressfetching.LocationModelFull;
import com.google.android.gms.maps.model.LatLng;

public class AddressModel extends AppBaseModel {

    /**
     * When Gson serialises this model, as RecentTable does, the field names are the JSON keys.
     * Renaming one makes rows stored earlier lose that value.
     */
    private long id;
    private String title;
    private String type;
    private String address;
    private double latitude;
    private double longitude;
    private String house_no;
    private String landmark;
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
    private String name;
    private String phone;
    /**
     * Independent of type: isHome and isWork read type, not this value.
     */
    private int addressType;

    public AddressModel() {

    }

    /**
     * Copies only the geocoded fields. id, title, type, house_no, landmark, name, phone and
     * addressType stay unset. Fields without setters, such as address and the coordinates, are
     * filled only here or by Gson.
     */
    public AddressModel(LocationModelFull.LocationModel locationModel) {
        address = locationModel.getFulladdress();
        latitude = locationModel.getLatitude();
        longitude = locationModel.getLongitude();
        primarytext = locationModel.getPrimarytext();
        secondarytext = locationModel.getSecondarytext();
        city = locationModel.getCity();
        street = locationModel.getStreet();
        township = locationModel.getTownship();
        building = locationModel.getBuilding();
        postalcode = locationModel.getPostalcode();
        state = locationModel.getState();
        statefull = locationModel.getStatefull();
        country = locationModel.getCountry();
        countryfull = locationModel.getCountryfull();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return getValidString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return getValidString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return getValidString(address);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getHouse_no() {
        return getValidString(house_no);
    }

    public void setHouse_no(String house_no) {
        this.house_no = house_no;
    }

    public String getLandmark() {
        return getValidString(landmark);
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getPrimarytext() {
        return getValidString(primarytext);
    }

    public String getSecondarytext() {
        return getValidString(secondarytext);
    }

    public String getCity() {
        return getValidString(city);
    }

    public String getStreet() {
        return getValidString(street);
    }

    public String getTownship() {
        return getValidString(township);
    }

    public String getBuilding() {
        return getValidString(building);
    }

    public String getPostalcode() {
        return getValidString(postalcode);
    }

    public String getState() {
        return getValidString(state);
    }

    public String getStatefull() {
        return getValidString(statefull);
    }

    public String getCountry() {
        return getValidString(country);
    }

    public String getCountryfull() {
        return getValidString(countryfull);
    }

    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return getValidString(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public boolean isHome() {
        // The match ignores case, so "home" and "Home" both count as HOME.
        return getType().equalsIgnoreCase("HOME");
    }

    public boolean isWork() {
        return getType().equalsIgnoreCase("WORK");
    }

    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public Location getLocationModel() {
        // The Location carries only latitude and longitude, with an empty provider and no time or
        // accuracy.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Joins the parts that pass isValidString, with ", " only between present parts. For example,
     * house_no "12", no landmark and address "Main St" give "12, Main St"; with no parts the
     * result is "". The raw fields are read here, not the getters.
     */
    public String getAddressText() {
        StringBuilder fulladdress = new StringBuilder();
        if (isValidString(house_no))
            fulladdress.append(house_no);
        if (isValidString(landmark)) {
            if (fulladdress.length() > 0) {
                fulladdress.append(", ");
            }
            fulladdress.append(landmark);
        }
        if (isValidString(address)) {
            if (fulladdress.length() > 0) {
                fulladdress.append(", ");
            }
            fulladdress.append(address);
        }
        return fulladdress.toString();
    }

    public String getAddressTextForNearMe() {
        // The order of preference is title, then primarytext, then the address.
        if (isValidString(title))
            return title;
        if (isValidString(primarytext))
            return primarytext;
        return getAddress();
    }

    public String getAddressTextForNearMe_new() {
        // For example, title "Home" with address text "12, Main St" gives "Home - 12, Main St";
        // without a title, only the address text is returned.
        if (isValidString(title))
            return title + " - " + getAddressText();
        return getAddressText();
    }
}
