/*
 * Serializable envelope that holds only the data payload, this package's Data class, with no error
 * flag or message.
 */
package com.app.ui.main.restauranttype.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Example implements Serializable {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
