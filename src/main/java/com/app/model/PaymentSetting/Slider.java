/*
 * One slider image entry whose URL Gson maps from the "image_url" key; the getter returns it as
 * stored, with no default.
 */
package com.app.model.PaymentSetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Slider implements Serializable {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
