/*
 * A user profile with contact data and a nested wallet. Plain getters return fields as stored,
 * while getFullName and getFullMobile go through getValidString and trim, so missing parts do not
 * leave stray spaces.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class UserModel extends AppBaseModel {

    private long id;
    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    private String country_mobile_code;
    private String dob;
    private String slug;
    /**
     * Exposed as getWallet and setWallet, although the field is named customer_wallet_data.
     */
    private WalletModel customer_wallet_data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstname() {
        // Returns the field as stored, unlike getFullName.
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFullName() {
        // With an empty last name the result is the first name alone, because trim removes the
        // joining space.
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry_mobile_code() {
        return country_mobile_code;
    }

    public void setCountry_mobile_code(String country_mobile_code) {
        this.country_mobile_code = country_mobile_code;
    }

    public String getFullMobile() {
        // Joined with a space, unlike DeliveryManModel.getMobileForCall: code "+44" and phone
        // "12345" give "+44 12345".
        return (getValidString(country_mobile_code) + " " + getValidString(phone)).trim();
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSlug() {
        return getValidString(slug);
    }

    public WalletModel getWallet() {
        return customer_wallet_data;
    }

    public void setWallet(WalletModel customer_wallet_data) {
        this.customer_wallet_data = customer_wallet_data;
    }
}
