package com.syvador.chat.model;

/**
 * The logged-in app user as the chat knows it. The slug is the user id, sent as the TOKEN
 * header.
 */
public class UserModel extends AppBaseModel {

    private String slug;
    private String fullName;
    private String email;
    private String phone;

    public UserModel(String slug, String fullName, String email, String phone) {
        this.slug = slug;
        this.fullName = fullName;
        this.email = email;
        this.phone = phone;
    }

    public String getSlug() {
        return slug;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
