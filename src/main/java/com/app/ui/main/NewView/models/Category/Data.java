/*
 * Payload of the category-screen response: the store as a BranchModel, super categories reused
 * from the Instamart model, the categories, and banner categories read as PromoCodeModel items.
 * Each list is initialized to null, so a missing key gives null rather than an empty list.
 */
package com.app.ui.main.NewView.models.Category;

import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.app.ui.main.NewView.models.Instamart.Supercategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("store")
    @Expose
    private BranchModel store;
    @SerializedName("supercategory")
    @Expose
    private List<Supercategory> supercategory = null;
    @SerializedName("category")
    @Expose
    private List<Category> category = null;
    @SerializedName("banner_category")
    @Expose
    private List<PromoCodeModel> bannerCategory = null;

    public BranchModel getStore() {
        return store;
    }

    public List<Supercategory> getSupercategory() {
        return supercategory;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<PromoCodeModel> getBannerCategory() {
        return bannerCategory;
    }
}
