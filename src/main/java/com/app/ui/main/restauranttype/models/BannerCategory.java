/*
 * Serializable Gson model of a banner category with only an id and an image, both strings, read
 * from the keys id and image.
 */
package com.app.ui.main.restauranttype.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerCategory implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
