/*
 * Serializable Gson model of a menu category that holds only its list of items, which is null when
 * the items key is missing.
 */
package com.app.ui.main.restauranttype.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }
}
