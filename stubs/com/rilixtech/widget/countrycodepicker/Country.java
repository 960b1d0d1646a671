// Stands in for com.rilixtech.widget.countrycodepicker.Country (CountryCodePicker library): a country with its ISO code, dialling code and name.
package com.rilixtech.widget.countrycodepicker;

public class Country {

    final String iso;
    final String phoneCode;
    final String name;

    Country(String iso, String phoneCode, String name) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    public String getIso() {
        return iso;
    }
}
