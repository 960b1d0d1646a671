/*
 * Holds one store record as Gson parses it from JSON. Each field is bound to a fixed JSON key
 * through @SerializedName, and @Expose marks every field, so the record still reads and writes in
 * full when Gson is built to skip fields without that annotation. Gson assigns the fields directly
 * by reflection and does not call the setters, so the accessors only serve app code that reads or
 * edits the record after parsing. Implementing Serializable lets a filled instance go through Java
 * serialization, as long as the nested Company value is serializable too.
 */
package com.app.ui.main.NewView.models.Instamart;

import com.app.ui.main.NewView.models.home.Company;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so Gson calls the implicit no-argument one before assigning fields,
 * and any key missing from the JSON leaves its field null. No serialVersionUID is declared either,
 * so the JVM derives one from the class shape; adding, removing or retyping a field makes earlier
 * serialized forms unreadable.
 */
public class Store implements Serializable {

    @SerializedName("view_type")
    @Expose
    private String viewType;

    /**
     * Bound to the Company class from the home package. Branch binds the same "company" key to a
     * different class, so the value cannot be moved between the two records without conversion.
     */
    @SerializedName("company")
    @Expose
    private Company company;

    /**
     * Returns the parsed object itself, not a copy, so changes made through it show up for every
     * holder of this Store.
     */
    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Declaration order has no effect on parsing: Gson matches by key, so these fields bind the
     * same way although they come after the first accessors.
     */
    @SerializedName("restaurant_type")
    @Expose
    private String restaurantType;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("res_commission")
    @Expose
    private String resCommission;
    @SerializedName("res_addition")
    @Expose
    private String resAddition;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The is_ flags are kept as the raw JSON strings and never parsed here, so callers compare the
     * text themselves. A missing key gives null, and calling equals on that null field throws a
     * NullPointerException.
     */
    @SerializedName("is_trending")
    @Expose
    private String isTrending;
    @SerializedName("is_pickup")
    @Expose
    private String isPickup;
    @SerializedName("is_schedule")
    @Expose
    private String isSchedule;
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
     * The JSON key is spelled halala_logo while the field is halalaLogo. The annotation must keep
     * the JSON spelling, or the value is dropped without any error.
     */
    @SerializedName("halala_logo")
    @Expose
    private String halalaLogo;
    @SerializedName("estimated_delivery_text")
    @Expose
    private String estimatedDeliveryText;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Declared as Object, so Gson's default handling picks the runtime type from the JSON value: a
     * string stays a String, a number becomes a Double, an object becomes a map and an array a
     * list. Callers need an instanceof check before using it.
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
     * Handled the same way as mobileCode; a JSON null or a missing key leaves it null.
     */
    @SerializedName("address_landmark")
    @Expose
    private Object addressLandmark;
    /**
     * Coordinates stay as strings. Any code that needs numbers must parse them and handle null or
     * non-numeric text itself.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Rating and its count are also plain strings, with no numeric check at parse time.
     */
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
    @SerializedName("is_favorite")
    @Expose
    private String isFavorite;
    /**
     * Boxed Integer, so an absent key stays null rather than 0, and unboxing it into an int
     * without a null check throws. A value that is not a whole number cannot be read as Integer,
     * and Gson then fails the parse of the whole enclosing document.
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
    @SerializedName("extra_offer_msg")
    @Expose
    private String extraOfferMsg;
    @SerializedName("offer_msg")
    @Expose
    private String offerMsg;
    /**
     * Same boxed handling as distance: null when the key is absent.
     */
    @SerializedName("estimated_time")
    @Expose
    private Integer estimatedTime;
    /**
     * Elements are typed as Object, so each one is whatever Gson builds for its JSON shape,
     * typically maps for JSON objects; nothing here turns them into a model class. The explicit
     * null initializer means the field stays null, not empty, when the key is missing.
     */
    @SerializedName("recommended")
    @Expose
    private List<Object> recommended = null;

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
        return halalaLogo;
    }

    public void setHalalaLogo(String halalaLogo) {
        this.halalaLogo = halalaLogo;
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
     * Returns the live list rather than a copy, so adding to it or removing from it changes this
     * Store's contents.
     */
    public List<Object> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<Object> recommended) {
        this.recommended = recommended;
    }

}
