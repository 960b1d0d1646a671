/*
 * Gathers a country, device IMEI and OS, email, first and last name and phone as Gson-exposed
 * fields, created either through the Lombok builder or empty and then filled via generated
 * setters.
 */
package com.norlenix.dpo_sdk.api.request;

import com.google.gson.annotations.Expose;

import lombok.Builder;
import lombok.Data;

@Data
public class RegisterWalletRequest {
    @Expose
    private String country;
    @Expose
    private String deviceIMEI;
    @Expose
    private String deviceOS;
    @Expose
    private String email;
    @Expose
    private String firstName;
    @Expose
    private String lastName;
    @Expose
    private String phone;

    /**
     * Any field not set on the builder stays null in the built instance.
     */
    @Builder
    public RegisterWalletRequest(String country, String deviceIMEI, String deviceOS, String email, String firstName, String lastName, String phone) {
        this.country = country;
        this.deviceIMEI = deviceIMEI;
        this.deviceOS = deviceOS;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
    }

    public RegisterWalletRequest() {
    }
}
