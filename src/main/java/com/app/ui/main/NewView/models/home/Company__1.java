/*
 * Serializable Gson model that holds only a logo string, read from the key logo, with a getter and
 * no setter.
 */
package com.app.ui.main.NewView.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company__1 implements Serializable {

    @SerializedName("logo")
    @Expose
    private String logo;

    public String getLogo() {
        return logo;
    }
}
