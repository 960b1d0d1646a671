/*
 * Gson model for a restaurant's detail payload: each field is filled from the JSON key named in
 * its SerializedName, and the getters and setters only read and write those fields. Flags, prices,
 * coordinates and ratings arrive as strings, so callers must compare or parse them as text, while
 * distance and estimated time are boxed integers. The nested lists carry menus, recommended items
 * and banner categories; DynamicFragment reaches the recommended items through Example.getData().
 * With a plain new Gson() the Expose annotations have no effect, since they only matter when
 * excludeFieldsWithoutExposeAnnotation is set.
 */
package com.app.ui.main.restauranttype.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    /**
     * Nested object parsed with Company's own mapping; null when "company" is missing or null.
     */
    @SerializedName("company")
    @Expose
    private Company company;
    /**
     * The Java name differs from the key, so the JSON must use "halala_logo" while the getter is
     * getHalalaLogo.
     */
    @SerializedName("halala_logo")
    @Expose
    private String halalaLogo;
    @SerializedName("hygen_logo")
    @Expose
    private String hygenLogo;
    /**
     * Kept as a string, like the other is_ fields, so a check must use equals on the received text
     * rather than a boolean test.
     */
    @SerializedName("is_none")
    @Expose
    private String isNone;
    @SerializedName("view_type")
    @Expose
    private String viewType;
    /**
     * Price as text; convert it before any arithmetic, and expect a NumberFormatException if the
     * value is not numeric.
     */
    @SerializedName("two_person_price")
    @Expose
    private String twoPersonPrice;
    @SerializedName("restaurant_type")
    @Expose
    private String restaurantType;
    @SerializedName("estimated_delivery_text")
    @Expose
    private String estimatedDeliveryText;
    /**
     * The null initializer survives when the key is absent, because Gson only assigns fields whose
     * keys appear, so getMenus can return null.
     */
    @SerializedName("menus")
    @Expose
    private List<Menu> menus = null;
    /**
     * Same null rule. DynamicFragment calls size() on this list, so a payload without
     * "recommended" makes its load fail and leaves an empty list.
     */
    @SerializedName("recommended")
    @Expose
    private List<Item> recommended = null;
    /**
     * Same null rule as the other lists.
     */
    @SerializedName("banner_category")
    @Expose
    private List<BannerCategory> bannerCategory = null;
    /**
     * Both values stay strings; nothing in this class computes with them.
     */
    @SerializedName("res_commission")
    @Expose
    private String resCommission;
    @SerializedName("res_addition")
    @Expose
    private String resAddition;
    /**
     * The field and its accessors keep the underscore form, so the getter is getIs_schedule,
     * unlike the camel-case getters around it.
     */
    @SerializedName("is_schedule")
    @Expose
    private String is_schedule;
    @SerializedName("is_pickup")
    @Expose
    private String is_pickup;
    /**
     * Id as text; compare it with equals, not ==.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_hygen")
    @Expose
    private String isHygen;
    @SerializedName("is_halal")
    @Expose
    private String isHalal;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_trending")
    @Expose
    private String isTrending;
    @SerializedName("is_new")
    @Expose
    private String isNew;
    @SerializedName("is_exclusive")
    @Expose
    private String isExclusive;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string gives String,
     * a number gives Double, an object gives a map, and null stays null. Callers must check the
     * type before casting.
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
     * Same Object handling as mobileCode.
     */
    @SerializedName("address_landmark")
    @Expose
    private Object addressLandmark;
    /**
     * Coordinates as text; parse them with Double.parseDouble before using them as numbers.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * The restaurant rating is a string here, while Item.avgRating is an Integer, so the two need
     * different handling.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("rated_by_count")
    @Expose
    private String ratedByCount;
    @SerializedName("color_code")
    @Expose
    private String colorCode;
    /**
     * Boxed Integer: an absent key gives null, and unboxing null throws. A fractional JSON value
     * such as 2.5 makes Gson fail the whole parse.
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
     * Same Integer rules as distance.
     */
    @SerializedName("estimated_time")
    @Expose
    private Integer estimatedTime;
    /**
     * Favorite flag as text, like the other is_ fields.
     */
    @SerializedName("is_favorite")
    @Expose
    private String isFavorite;
    @SerializedName("type")
    @Expose
    private String type;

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

    /**
     * Returns the raw Object chosen during parsing; see the field for its possible types.
     */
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
     * May return null; check before iterating.
     */
    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    /**
     * Returns the list Gson built. DynamicFragment copies its elements into its own list rather
     * than keeping this reference.
     */
    public List<Item> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<Item> recommended) {
        this.recommended = recommended;
    }

    public List<BannerCategory> getBannerCategory() {
        return bannerCategory;
    }

    public void setBannerCategory(List<BannerCategory> bannerCategory) {
        this.bannerCategory = bannerCategory;
    }


    /**
     * Underscore-named accessors, like getIs_schedule.
     */
    public String getIs_pickup() {
        return is_pickup;
    }

    public void setIs_pickup(String is_pickup) {
        this.is_pickup = is_pickup;
    }

    public String getIs_schedule() {
        return is_schedule;
    }

    public void setIs_schedule(String is_schedule) {
        this.is_schedule = is_schedule;
    }
}
