/*
 * Holds one branch record as Gson parses it from JSON, with every field bound to a fixed key by
 * @SerializedName and marked with @Expose so it is kept even when Gson only handles annotated
 * fields. Gson writes the fields directly by reflection, and the getters and setters are for app
 * code. Most keys match the store record's, but this one adds password_protected_message,
 * is_same_price, is_free_delivery, promotion_logo, is_spotlight, message and estimated_timeeee,
 * and lacks res_addition, is_none and recommended. Serializable lets a filled instance pass
 * through Java serialization when its Company__1 value is serializable as well.
 */
package com.app.ui.main.NewView.models.food;

import com.app.ui.main.NewView.models.home.Company__1;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no constructor, Gson uses the implicit no-argument one, and every key absent from the JSON
 * leaves its field null. There is no serialVersionUID, so any change to the field set changes the
 * JVM-derived one and breaks reading older serialized instances.
 */
public class Branch implements Serializable {

    @SerializedName("restaurant_type")
    @Expose
    private String restaurantType;

    /**
     * Stored exactly as received. Nothing in this class checks or combines it with any flag.
     */
    @SerializedName("password_protected_message")
    @Expose
    private String passwordProtectedMessage;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("res_commission")
    @Expose
    private String resCommission;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The is_ flags are raw strings with no parsing or defaulting. A key missing from the JSON
     * gives null, so a comparison that calls equals on the field throws.
     */
    @SerializedName("is_new")
    @Expose
    private String isNew;
    @SerializedName("is_trending")
    @Expose
    private String isTrending;
    @SerializedName("is_pickup")
    @Expose
    private String isPickup;
    @SerializedName("is_schedule")
    @Expose
    private String isSchedule;
    @SerializedName("is_exclusive")
    @Expose
    private String isExclusive;
    /**
     * is_same_price and is_free_delivery are strings like the other flags, not booleans, so the
     * same null and text-comparison rules apply.
     */
    @SerializedName("is_same_price")
    @Expose
    private String isSamePrice;
    @SerializedName("is_free_delivery")
    @Expose
    private String isFreeDelivery;
    @SerializedName("is_hygen")
    @Expose
    private String isHygen;
    @SerializedName("hygen_logo")
    @Expose
    private String hygenLogo;
    @SerializedName("is_halal")
    @Expose
    private String isHalal;
    /**
     * The key is halala_logo while the field is halalaLogo. The annotation has to keep the JSON
     * spelling for the value to be read.
     */
    @SerializedName("halala_logo")
    @Expose
    private String halalaLogo;
    @SerializedName("promotion_logo")
    @Expose
    private String promotionLogo;
    /**
     * Also a raw string, set only when the incoming JSON carries is_spotlight.
     */
    @SerializedName("is_spotlight")
    @Expose
    private String isSpotlight;
    @SerializedName("estimated_delivery_text")
    @Expose
    private String estimatedDeliveryText;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * Separate from offer_msg, extra_offer_msg and password_protected_message; each key fills only
     * its own field.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Typed as Object, so Gson stores a String, Double, map or list depending on the JSON value.
     * Callers must check the runtime type before casting.
     */
    @SerializedName("mobile_code")
    @Expose
    private Object mobileCode;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Same Object handling as mobileCode, and null when the key is absent or null.
     */
    @SerializedName("address_landmark")
    @Expose
    private Object addressLandmark;
    /**
     * Latitude and longitude are strings; any arithmetic on them needs explicit parsing with
     * handling for null or bad text.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("rated_by_count")
    @Expose
    private String ratedByCount;
    @SerializedName("two_person_price")
    @Expose
    private String twoPersonPrice;
    @SerializedName("color_code")
    @Expose
    private String colorCode;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("view_type")
    @Expose
    private String viewType;

    /**
     * Typed Company__1, not the Company class the store record uses for the same key, so copying
     * company data between the two records needs an explicit conversion.
     */
    @SerializedName("company")
    @Expose
    private Company__1 company;

    /**
     * Returns the held object itself, so edits made through the result change this Branch.
     */
    public Company__1 getCompany() {
        return company;
    }

    public void setCompany(Company__1 company) {
        this.company = company;
    }

    @SerializedName("is_favorite")
    @Expose
    private String isFavorite;
    /**
     * Boxed Integer: null when the key is missing, and a NullPointerException on unboxing if that
     * is not checked. A value that is not a whole number makes Gson fail the whole parse.
     */
    @SerializedName("distance")
    @Expose
    private Integer distance;

    @SerializedName("is_available")
    @Expose
    private String isAvailable;
    @SerializedName("extra_offer_msg")
    @Expose
    private String extraOfferMsg;
    @SerializedName("offer_msg")
    @Expose
    private String offerMsg;
    /**
     * Same boxed rules as distance.
     */
    @SerializedName("estimated_time")
    @Expose
    private Integer estimatedTime;

    /**
     * Bound to the separate key estimated_timeeee. It is filled only when the JSON has that exact
     * key, and otherwise stays null whatever estimated_time holds.
     */
    @SerializedName("estimated_timeeee")
    @Expose
    private Integer estimatedTimeeee;


    public String getRestaurantType() {
        return restaurantType;
    }

    public void setRestaurantType(String restaurantType) {
        this.restaurantType = restaurantType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPasswordProtectedMessage() {
        return passwordProtectedMessage;
    }

    public void setPasswordProtectedMessage(String passwordProtectedMessage) {
        this.passwordProtectedMessage = passwordProtectedMessage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsTrending() {
        return isTrending;
    }

    public void setIsTrending(String isTrending) {
        this.isTrending = isTrending;
    }

    public String getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(String isPickup) {
        this.isPickup = isPickup;
    }

    public String getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(String isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getIsExclusive() {
        return isExclusive;
    }

    public void setIsExclusive(String isExclusive) {
        this.isExclusive = isExclusive;
    }

    public String getIsSamePrice() {
        return isSamePrice;
    }

    public void setIsSamePrice(String isSamePrice) {
        this.isSamePrice = isSamePrice;
    }

    public String getIsFreeDelivery() {
        return isFreeDelivery;
    }

    public void setIsFreeDelivery(String isFreeDelivery) {
        this.isFreeDelivery = isFreeDelivery;
    }

    public String getIsHygen() {
        return isHygen;
    }

    public void setIsHygen(String isHygen) {
        this.isHygen = isHygen;
    }

    public String getHygenLogo() {
        return hygenLogo;
    }

    public void setHygenLogo(String hygenLogo) {
        this.hygenLogo = hygenLogo;
    }

    public String getIsHalal() {
        return isHalal;
    }

    public void setIsHalal(String isHalal) {
        this.isHalal = isHalal;
    }

    public String getHalalaLogo() {
        return halalaLogo;
    }

    public void setHalalaLogo(String halalaLogo) {
        this.halalaLogo = halalaLogo;
    }

    public String getPromotionLogo() {
        return promotionLogo;
    }

    public void setPromotionLogo(String promotionLogo) {
        this.promotionLogo = promotionLogo;
    }

    public String getIsSpotlight() {
        return isSpotlight;
    }

    public void setIsSpotlight(String isSpotlight) {
        this.isSpotlight = isSpotlight;
    }

    public String getResCommission() {
        return resCommission;
    }

    public void setResCommission(String resCommission) {
        this.resCommission = resCommission;
    }

    public String getEstimatedDeliveryText() {
        return estimatedDeliveryText;
    }

    public void setEstimatedDeliveryText(String estimatedDeliveryText) {
        this.estimatedDeliveryText = estimatedDeliveryText;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(Object mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getAddressLandmark() {
        return addressLandmark;
    }

    public void setAddressLandmark(Object addressLandmark) {
        this.addressLandmark = addressLandmark;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRatedByCount() {
        return ratedByCount;
    }

    public void setRatedByCount(String ratedByCount) {
        this.ratedByCount = ratedByCount;
    }

    public String getTwoPersonPrice() {
        return twoPersonPrice;
    }

    public void setTwoPersonPrice(String twoPersonPrice) {
        this.twoPersonPrice = twoPersonPrice;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }


    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getOfferMsg() {
        return offerMsg;
    }

    public void setOfferMsg(String offerMsg) {
        this.offerMsg = offerMsg;
    }

    public String getExtraOfferMsg() {
        return extraOfferMsg;
    }

    public void setExtraOfferMsg(String extraOfferMsg) {
        this.extraOfferMsg = extraOfferMsg;
    }

    public Integer getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(Integer estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    /**
     * Reads only the estimated_timeeee value and never falls back to estimatedTime.
     */
    public Integer getEstimatedTimeeee() {
        return estimatedTimeeee;
    }

    public void setEstimatedTimeeee(Integer estimatedTimeeee) {
        this.estimatedTimeeee = estimatedTimeeee;
    }
}
