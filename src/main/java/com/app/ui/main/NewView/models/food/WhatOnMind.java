/*
 * Serializable Gson model of an entry with only a name and an image, both strings, read from the
 * keys name and image.
 */
package com.app.ui.main.NewView.models.food;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhatOnMind implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
