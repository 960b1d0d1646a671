/*
 * Read-only view of one restaurant branch from a response. Text getters go through getValidString,
 * and each "Y"/"N" flag becomes a boolean by a case-insensitive match on "Y". A few getters build
 * display text such as the rating, the rating count and the two-person price. Nested data
 * (company, super-category menus and recommended items) is returned as the stored reference. Only
 * is_favorite and restaurant_type have setters, so those are the fields the app can change after
 * loading.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class BranchModel extends AppBaseModel {

    private long id;
    private String name;
    private String address;
    private String description;
    private String logo;
    private String color_code;
    private double latitude;
    private double longitude;
    private float rating;
    private long rated_by_count;
    private float two_person_price;
    private long estimated_time;
    private String offer_msg;
    private String extra_offer_msg;
    private String halala_logo;
    private String hygen_logo;
    private String promotion_logo;
    private String is_halal;
    private String is_hygen;
    private String is_new;
    private String is_trending;
    private String is_exclusive;
    private String is_available;
    private String is_favorite;
    private String is_none;
    private String type;
    private String is_free_delivery;
    private String is_same_price;
    private String same_price_label;
    private String view_type;
    /**
     * Numeric type code, separate from the textual type field that the veg checks read.
     */
    private int restaurant_type;
    private String message;
    private String is_password_protected;
    private String password_protected_message;
    private CompanyModel company;
    private List<SuperCategoryModel> menus;
    private List<MenuModel> recommended;

    public long getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }

    public String getAddress() {
        return getValidString(address);
    }

    public String getDescription() {
        return getValidString(description);
    }

    public String getLogo() {
        return getValidString(logo);
    }

    public String getColor_code() {
        return getValidString(color_code);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Builds a new LatLng on each call from the stored coordinates, for use with the Maps API.
     */
    public LatLng getBranchLocation() {
        return new LatLng(latitude, longitude);
    }

    public float getRating() {
        return rating;
    }

    public String getRatingText() {
        // Locale.US keeps a dot as the decimal separator whatever the device locale. The value is
        // rounded to one decimal place, so 3.46 shows as "3.5" and 4 shows as "4.0".
        return String.format(Locale.US, "%.1f", rating);
    }

    public String getRatedCountText() {
        // The singular form is used only for exactly one: 1 gives "1 Rating", while 0 and 12 give
        // "0 Ratings" and "12 Ratings".
        return rated_by_count + (rated_by_count == 1 ? " Rating" : " Ratings");
    }

    public float getTwo_person_price() {
        return two_person_price;
    }

    public String getTwoPersonPriceText() {
        // Strips every ".00" from the formatted price, so the text "250.00" becomes "250" while
        // "250.50" is kept as is.
        return getValidDecimalFormat(getTwo_person_price()).replaceAll("\\.00", "");
    }

    public long getEstimated_time() {
        return estimated_time;
    }

    /**
     * Formatting is left to the base helper; the _new variant passes the same value to a different
     * helper.
     */
    public String getEstimeteTimeText() {
        return getValidTimeText(estimated_time);
    }

    public String getEstimeteTimeText_new() {
        return getValidTimeText_new(estimated_time);
    }

    public String getOffer_msg() {
        return getValidString(offer_msg);
    }

    public String getExtra_offer_msg() {
        return getValidString(extra_offer_msg);
    }

    public String getHalala_logo() {
        return getValidString(halala_logo);
    }

    public String getHygen_logo() {
        return getValidString(hygen_logo);
    }

    public String getPromotion_logo() {
        return getValidString(promotion_logo);
    }

    public boolean isHalal() {
        return getValidString(is_halal).equalsIgnoreCase("Y");
    }

    public boolean isHygen() {
        return getValidString(is_hygen).equalsIgnoreCase("Y");
    }

    public String getIs_new() {
        return getValidString(is_new);
    }

    public boolean isNew() {
        return getIs_new().equalsIgnoreCase("Y");
    }

    public String getIs_trending() {
        return getValidString(is_trending);
    }

    public boolean isTrending() {
        return getIs_trending().equalsIgnoreCase("Y");
    }

    public String getIs_exclusive() {
        return getValidString(is_exclusive);
    }

    public boolean isExclusive() {
        return getIs_exclusive().equalsIgnoreCase("Y");
    }

    public String getIs_available() {
        return getValidString(is_available);
    }

    public boolean isAvailable() {
        return getIs_available().equalsIgnoreCase("Y");
    }

    public boolean isFavorite() {
        return getValidString(is_favorite).equalsIgnoreCase("Y");
    }

    /**
     * Takes the raw flag text; isFavorite reads it back as true only for "Y" in either case.
     */
    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isNone() {
        return getValidString(is_none).equalsIgnoreCase("Y");
    }

    /**
     * type is "V" for a veg-only branch and "N" for a non-veg-only one.
     */
    public boolean isVegOnly() {
        return getValidString(type).equalsIgnoreCase("V");
    }

    /**
     * Any type other than "V" or "N" makes both this and isVegOnly false.
     */
    public boolean isNonVegOnly() {
        return getValidString(type).equalsIgnoreCase("N");
    }

    public boolean is_free_delivery() {
        return getValidString(is_free_delivery).equalsIgnoreCase("Y");
    }

    public boolean is_same_price() {
        return getValidString(is_same_price).equalsIgnoreCase("Y");
    }

    public String getSame_price_label() {
        return getValidString(same_price_label);
    }

    public String getView_type() {
        // Unlike the other text getters, this one returns the field as stored, without
        // getValidString.
        return view_type;
    }

    public int getRestaurant_type() {
        return restaurant_type;
    }

    /**
     * Overwrites the value read from the response; getRestaurant_type then returns the new one.
     */
    public void setRestaurant_type(int restaurant_type) {
        this.restaurant_type = restaurant_type;
    }

    public String getMessage() {
        return getValidString(message);
    }

    public boolean isShowMessage() {
        // Checks the raw message with isValidString instead of reading getMessage.
        return isValidString(message);
    }

    public boolean isPassword_protected() {
        return getValidString(is_password_protected).equalsIgnoreCase("Y");
    }

    public String getPassword_protected_message() {
        return getValidString(password_protected_message);
    }

    /**
     * Nested objects and lists are returned as stored, not copied, so edits by callers change this
     * branch's data.
     */
    public CompanyModel getCompany() {
        return company;
    }

    public List<SuperCategoryModel> getMenus() {
        return menus;
    }

    public List<MenuModel> getRecommended() {
        return recommended;
    }
}
