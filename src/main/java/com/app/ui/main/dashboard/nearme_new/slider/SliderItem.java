/*
 * Holds one slider image URL; it has a setter but no getter.
 */
package com.app.ui.main.dashboard.nearme_new.slider;

public class SliderItem {

    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
