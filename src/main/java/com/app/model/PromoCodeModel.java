/*
 * Holds one promotion or promo code: display text, several image variants, targeting id lists kept
 * as single strings, link and button data, and discount figures. The getters for promocode, title,
 * description, image, promotion type, error message and discount type pass through the inherited
 * getValidString. The remaining string getters return the field unchanged, so they give null when
 * the field was never set. The two text helpers turn the float discount values into display
 * strings and drop any .00 part.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PromoCodeModel extends AppBaseModel {
    private String promocode;
    private String title;
    private String description;
    private String image;
    private String image_large_android;
    private String image_thumb;
    private String image_thumb_android;
    private String error_msg;
    private String promotion_type;
    /**
     * Each id list is kept as one string; nothing in this class splits or parses it.
     */
    private String restaurant_ids;
    private String branch_ids;
    private String company_ids;
    private String web_url;
    private String button_name;
    private String image_large;
    private String link;
    private String category;
    private String supercategory;
    private String storeid;
    /**
     * Integer kept raw and exposed through a getter only.
     */
    private int storetypep;

    /**
     * Discount type, amount and cap are stored separately. Nothing here applies the discount to an
     * amount or limits it by max_discount.
     */
    private String discount_type;
    private float discount;
    private float max_discount;

    /**
     * Nested objects returned as stored; they are null when not set.
     */
    private RestaurantTypeModel restaurant_types_ids;
    private BranchModel branch_detail;

    public BranchModel getBranch_detail() {
        return branch_detail;
    }

    public void setBranch_detail(BranchModel branch_detail) {
        this.branch_detail = branch_detail;
    }

    public String getPromocode() {
        return getValidString(promocode);
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getTitle() {
        return getValidString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return getValidString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return getValidString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPromotion_type() {
        return getValidString(promotion_type);
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getError_msg() {
        return getValidString(error_msg);
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getDiscount_type() {
        return getValidString(discount_type);
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getMax_discount() {
        return max_discount;
    }

    public void setMax_discount(float max_discount) {
        this.max_discount = max_discount;
    }

    /**
     * Formats the discount with the inherited getValidDecimalFormat, then removes every literal
     * .00 with a regular expression. If the formatted value is 15.00 the result is 15, while 12.50
     * is left as 12.50.
     */
    public String getDiscountText() {
        return getValidDecimalFormat(getDiscount()).replaceAll("\\.00", "");
    }

    /**
     * Same stripping applied to the maximum discount; for example a formatted 100.00 becomes 100.
     */
    public String getMaxDiscountText() {
        return getValidDecimalFormat(getMax_discount()).replaceAll("\\.00", "");
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public String getRestaurant_ids() {
        return restaurant_ids;
    }

    public void setRestaurant_ids(String restaurant_ids) {
        this.restaurant_ids = restaurant_ids;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getImage_thumb_android() {
        return image_thumb_android;
    }

    public void setImage_thumb_android(String image_thumb_android) {
        this.image_thumb_android = image_thumb_android;
    }

    public String getImage_large_android() {
        return image_large_android;
    }

    public void setImage_large_android(String image_large_android) {
        this.image_large_android = image_large_android;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getBranch_ids() {
        return branch_ids;
    }

    public void setBranch_ids(String branch_ids) {
        this.branch_ids = branch_ids;
    }

    public String getCompany_ids() {
        return company_ids;
    }

    public void setCompany_ids(String company_ids) {
        this.company_ids = company_ids;
    }

    public RestaurantTypeModel getRestaurant_types_ids() {
        return restaurant_types_ids;
    }

    public void setRestaurant_types_ids(RestaurantTypeModel restaurant_types_ids) {
        this.restaurant_types_ids = restaurant_types_ids;
    }

    /**
     * These six fields have getters but no setters in this class, and the getters return them
     * unchecked.
     */
    public String getImage_large() {
        return image_large;
    }

    public String getLink() {
        return link;
    }

    public String getCategory() {
        return category;
    }

    public String getSupercategory() {
        return supercategory;
    }

    public String getStoreid() {
        return storeid;
    }

    public int getStoretypep() {
        return storetypep;
    }
}
