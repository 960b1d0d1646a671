package com.syvador.chat.model.webresponsemodel;

/**
 * The guest details the server now holds for the chat.
 */
public class GuestDetailResponseModel extends AppBaseResponseModel {

    private String name;
    private String email;
    private String phone;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
