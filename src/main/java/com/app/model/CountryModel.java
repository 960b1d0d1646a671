/*
 * One country entry with its code, base URL and logo, read through getValidString, plus a selected
 * flag the app sets itself.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class CountryModel extends AppBaseModel {

    private long id;
    private String country;
    private String country_code;
    private String base_url;
    private String logo;
    /**
     * Defaults to false; only setSelected changes it.
     */
    private boolean selected;

    public CountryModel() {

    }

    /**
     * Fills only the country name; id stays 0 and every other field is unset.
     */
    public CountryModel(String country) {
        this.country = country;
    }

    public long getId() {
        return id;
    }

    public String getCountry() {
        return getValidString(country);
    }

    public String getCountry_code() {
        return getValidString(country_code);
    }

    public String getBase_url() {
        return getValidString(base_url);
    }

    public String getLogo() {
        return getValidString(logo);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
