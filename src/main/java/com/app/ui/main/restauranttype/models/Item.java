/*
 * Gson and Serializable model of one menu item, filled from the JSON keys in the SerializedName
 * annotations plus five unannotated fields that a default Gson matches by their field names.
 * DynamicFragment collects these items from menu categories or from Data's recommended list and
 * hands them to Item_Adapter. The accessors only read and write fields. Being Serializable lets
 * items travel inside a Menu read with getSerializable, as DynamicFragment does.
 */
package com.app.ui.main.restauranttype.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("best_seller")
    @Expose
    private String bestSeller;
    /**
     * Integer, so a fractional average such as 4.5 in the JSON fails the parse, and an absent key
     * gives null.
     */
    @SerializedName("avg_rating")
    @Expose
    private Integer avgRating;
    @SerializedName("tot_rating_count")
    @Expose
    private Integer totRatingCount;
    /**
     * Charges and price are strings; parse them before adding them up.
     */
    @SerializedName("packing_charges")
    @Expose
    private String packingCharges;
    @SerializedName("is_nonveg")
    @Expose
    private String isNonveg;
    @SerializedName("is_new")
    @Expose
    private String isNew;
    @SerializedName("is_available")
    @Expose
    private String isAvailable;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("is_featured")
    @Expose
    private String isFeatured;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("image_array")
    @Expose
    private List<String> imageArray = null;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * These fields carry no annotations, so a default Gson matches them by field name. The JSON
     * keys must be "orignal_price", "is_customizable" and so on, spelled exactly as the fields.
     */
    private String orignal_price;
    private String is_customizable;
    private String super_category_name;
    private String show_price_cross;
    private String set_quantity;

    /**
     * The accessors for these last two fields keep the underscore names, unlike getOrignalPrice
     * and the others below.
     */
    public String getShow_price_cross() {
        return show_price_cross;
    }

    public void setShow_price_cross(String show_price_cross) {
        this.show_price_cross = show_price_cross;
    }

    public String getSet_quantity() {
        return set_quantity;
    }

    public void setSet_quantity(String set_quantity) {
        this.set_quantity = set_quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBestSeller() {
        return bestSeller;
    }

    public void setBestSeller(String bestSeller) {
        this.bestSeller = bestSeller;
    }

    public Integer getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(Integer avgRating) {
        this.avgRating = avgRating;
    }

    public Integer getTotRatingCount() {
        return totRatingCount;
    }

    public void setTotRatingCount(Integer totRatingCount) {
        this.totRatingCount = totRatingCount;
    }

    public String getPackingCharges() {
        return packingCharges;
    }

    public void setPackingCharges(String packingCharges) {
        this.packingCharges = packingCharges;
    }

    public String getIsNonveg() {
        return isNonveg;
    }

    public void setIsNonveg(String isNonveg) {
        this.isNonveg = isNonveg;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(List<String> imageArray) {
        this.imageArray = imageArray;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Reads orignal_price. The getter name does not match the JSON key, so renaming the field
     * changes the key Gson expects.
     */
    public String getOrignalPrice() {
        return orignal_price;
    }

    public void setOrignalPrice(String orignal_price) {
        this.orignal_price = orignal_price;
    }

    public String getIsCustomizable() {
        return is_customizable;
    }

    public void setIsCustomizable(String is_customizable) {
        this.is_customizable = is_customizable;
    }

    public String getSuperCategoryName() {
        return super_category_name;
    }

    public void setSuperCategoryName(String super_category_name) {
        this.super_category_name = super_category_name;
    }

}
