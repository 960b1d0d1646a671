/*
 * Envelope of a minibar search response: an error flag, a message and the matching items as
 * restaurant-type Item models. The data list is null when the key is missing.
 */
package com.app.ui.main.NewView.models.minibarsearch;

import com.app.ui.main.restauranttype.models.Item;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Example {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Item> data = null;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Item> getData() {
        return data;
    }
}
