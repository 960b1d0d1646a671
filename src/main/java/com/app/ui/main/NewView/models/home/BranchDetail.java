/*
 * Holds one branch record that Gson reads from a JSON object: each field's @SerializedName gives
 * the exact key it is filled from and written to, and each getter and setter pair only returns or
 * stores that field, with no validation or conversion. Most values, including flags, coordinates,
 * ratings and prices, stay as the text Gson produced, so any parsing is left to callers; distance
 * and estimated_time are Integer, mobile_code and address_landmark are Object, and company is a
 * nested Company__1. No call order is required, and any key missing from the JSON leaves its field
 * null. Implementing Serializable lets a whole instance go through Java serialization.
 */
package com.app.ui.main.NewView.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before such a change then fail to
 * deserialize.
 */
public class BranchDetail implements Serializable {

    @SerializedName("view_type")

    @Expose

    private String viewType;



    @SerializedName("restaurant_type")

    @Expose

    private String restaurantType;

    /**
     * Gson fills this as a nested object; when a BranchDetail is Java-serialized, a non-null
     * company is written too, which throws NotSerializableException unless Company__1 implements
     * Serializable.
     */
    @SerializedName("company")

    @Expose

    private Company__1 company;


    @SerializedName("res_commission")
    @Expose
    private String resCommission;
    @SerializedName("res_addition")
    @Expose
    private String resAddition;
    /**
     * Flags are Strings: Gson turns JSON true into "true" and JSON 1 into "1", so callers compare
     * text, and a JSON null or absent key leaves null.
     */
    @SerializedName("is_trending")
    @Expose
    private String isTrending;
    /**
     * The field name, the key and the accessors getIsPickup/setIsPickup all differ; parsing
     * follows the annotation alone, so this mismatch does not affect which value lands here.
     */
    @SerializedName("is_pickup")
    @Expose
    private String PickUpHome;
    @SerializedName("is_schedule")
    @Expose
    private String isScheduleHome;
    @SerializedName("is_new")
    @Expose
    private String isNew;
    @SerializedName("is_exclusive")
    @Expose
    private String isExclusive;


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
     * The key "halala_logo" fills halalLogo, which is exposed as getHalalaLogo; changing that key
     * string would leave the field null for the same server JSON.
     */
    @SerializedName("halala_logo")

    @Expose

    private String halalLogo;

    @SerializedName("estimated_delivery_text")

    @Expose

    private String estimatedDeliveryText;


    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }


    public String getRestaurantType() {
        return restaurantType;
    }

    public void setRestaurantType(String restaurantType) {
        this.restaurantType = restaurantType;
    }


    /**
     * getId and getName read fields declared lower in the class; Java allows this inside method
     * bodies, and Gson ignores declaration order.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getResCommission() {
        return resCommission;
    }

    public void setResCommission(String resCommission) {
        this.resCommission = resCommission;
    }

    public String getResAddition() {
        return resAddition;
    }

    public void setResAddition(String resAddition) {
        this.resAddition = resAddition;
    }


    public Company__1 getCompany() {
        return company;
    }

    public void setCompany(Company__1 company) {
        this.company = company;
    }

    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsTrending() {
        return isTrending;
    }

    public void setIsTrending(String isTrending) {
        this.isTrending = isTrending;
    }

    public String getIsPickup() {
        return PickUpHome;
    }

    public void setIsPickup(String PickUpHome) {
        this.PickUpHome = PickUpHome;
    }

    public String getIsSchedule() {
        return isScheduleHome;
    }

    public void setIsSchedule(String isScheduleHome) {
        this.isScheduleHome = isScheduleHome;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsExclusive() {
        return isExclusive;
    }

    public void setIsExclusive(String isExclusive) {
        this.isExclusive = isExclusive;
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

        return halalLogo;

    }


    public void setHalalaLogo(String halalLogo) {

        this.halalLogo = halalLogo;

    }


    public String getEstimatedDeliveryText() {

        return estimatedDeliveryText;

    }


    public void setEstimatedDeliveryText(String estimatedDeliveryText) {

        this.estimatedDeliveryText = estimatedDeliveryText;

    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON token: a string stays String, a
     * number such as 91 becomes the Double 91.0, an object becomes a map, and null stays null;
     * check the type before casting.
     */
    @SerializedName("mobile_code")
    @Expose
    private Object mobileCode;

    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Same Object handling as mobileCode, so a landmark sent as text comes back as a String and
     * anything else as a Double, map or list.
     */
    @SerializedName("address_landmark")
    @Expose
    private Object addressLandmark;
    /**
     * Coordinates stay text; turning them into numbers is left to callers, and a missing key gives
     * null rather than 0.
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
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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


    @SerializedName("is_favorite")
    @Expose
    private String isFavorite;
    /**
     * Integer, so Gson needs a whole number: 12 and "12" both parse, while 2.5 fails the whole
     * parse with JsonSyntaxException; an absent key leaves null, and unboxing that into int throws
     * NullPointerException.
     */
    @SerializedName("distance")
    @Expose
    private Integer distance;
    @SerializedName("is_none")
    @Expose
    private String isNone;
    @SerializedName("is_available")
    @Expose
    private String isAvailable;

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

    public String getIsNone() {
        return isNone;
    }

    public void setIsNone(String isNone) {
        this.isNone = isNone;
    }


    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * The underscore field is reached through getOfferMsg/setOfferMsg; only the annotation decides
     * its key.
     */
    @SerializedName("offer_msg")

    @Expose

    private String offer_msg;


    @SerializedName("extra_offer_msg")

    @Expose

    private String extraOfferMsg;


    public String getOfferMsg() {

        return offer_msg;

    }


    public void setOfferMsg(String offerMsg) {

        this.offer_msg = offerMsg;

    }


    public String getExtraOfferMsg() {

        return extraOfferMsg;

    }


    public void setExtraOfferMsg(String extraOfferMsg) {

        this.extraOfferMsg = extraOfferMsg;

    }

    /**
     * Follows the same whole-number and null rules as distance, and is a separate key from the
     * text value estimated_delivery_text.
     */
    @SerializedName("estimated_time")
    @Expose
    private Integer estimated_time;


    public Integer getEstimatedTime() {
        return estimated_time;
    }

    public void setEstimatedTime(Integer estimated_time) {
        this.estimated_time = estimated_time;
    }

}
