/*
 * Serializable Gson model of one promo code: title, description and a large image, all strings,
 * plus a BranchDetail read from branch_detail. BranchDetail resolves from this home package
 * because it is not imported. Every field has only a getter.
 */
package com.app.ui.main.NewView.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Promocode implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_large")
    @Expose
    private String imageLarge;
    @SerializedName("branch_detail")
    @Expose
    private BranchDetail branchDetail;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public BranchDetail getBranchDetail() {
        return branchDetail;
    }
}
