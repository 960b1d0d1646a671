/*
 * Gson model of one category on the category screen, with id, name and image, all strings, each
 * mapped by @SerializedName and marked @Expose. It is Serializable and read-only once parsed.
 */
package com.app.ui.main.NewView.models.Category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
