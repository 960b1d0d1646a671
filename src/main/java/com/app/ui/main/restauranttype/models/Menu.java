/*
 * Serializable Gson model of one menu: id, name and image as strings, and a list of categories,
 * each with its own item list. Name is the only field with a setter, so it can be replaced after
 * parsing while the rest stay as read.
 */
package com.app.ui.main.restauranttype.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
