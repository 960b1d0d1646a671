/*
 * Holds configuration values that Gson reads from one JSON object: support contacts, icon and logo
 * values, several date pairs, version strings, and daily open and close times. Every field is a
 * String, so dates, times and versions arrive unparsed and any comparison or date arithmetic is
 * left to callers. Keys mix upper-case and lower-case spellings and Gson matches each exactly,
 * leaving a field null when its key is missing. Each accessor reads or writes one field, so no
 * call order applies.
 */
package com.app.ui.main.NewView.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Setting implements Serializable {

    /**
     * Contact values carry no format check; a JSON number such as 100 would arrive as the text
     * "100".
     */
    @SerializedName("SUPPORT_CONTACT_NUMBER")
    @Expose
    private String supportContactNumber;
    @SerializedName("SUPPORT_EMAIL")
    @Expose
    private String supportEmail;
    @SerializedName("SUPPORT_RESTAURANT_CONTACT_NUMBER")
    @Expose
    private String supportRestaurantContactNumber;
    @SerializedName("SUPPORT_RESTAURANT_EMAIL")
    @Expose
    private String supportRestaurantEmail;
    @SerializedName("SUPPORT_DELIVERY_CONTACT_NUMBER")
    @Expose
    private String supportDeliveryContactNumber;


    public String getSupportContactNumber() {
        return supportContactNumber;
    }

    public void setSupportContactNumber(String supportContactNumber) {
        this.supportContactNumber = supportContactNumber;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getSupportRestaurantContactNumber() {
        return supportRestaurantContactNumber;
    }

    public void setSupportRestaurantContactNumber(String supportRestaurantContactNumber) {
        this.supportRestaurantContactNumber = supportRestaurantContactNumber;
    }

    public String getSupportRestaurantEmail() {
        return supportRestaurantEmail;
    }

    public void setSupportRestaurantEmail(String supportRestaurantEmail) {
        this.supportRestaurantEmail = supportRestaurantEmail;
    }

    public String getSupportDeliveryContactNumber() {
        return supportDeliveryContactNumber;
    }

    public void setSupportDeliveryContactNumber(String supportDeliveryContactNumber) {
        this.supportDeliveryContactNumber = supportDeliveryContactNumber;
    }

    /**
     * Upper-case fields are reached through camel-case accessors such as getCustomerBranchArea;
     * Gson reads fields, not accessors, so renaming an accessor leaves parsing unchanged.
     */
    @SerializedName("CUSTOMER_BRANCH_AREA")

    @Expose

    private String CUSTOMER_BRANCH_AREA;

    @SerializedName("IS_HALAL_ICON")

    @Expose

    private String IS_HALAL_ICON;

    @SerializedName("IS_HYGEN_ICON")

    @Expose

    private String IS_HYGEN_ICON;

    @SerializedName("IS_ON_PROMOTION")

    @Expose

    private String IS_ON_PROMOTION;

    /**
     * close_date, start_date and end_date pass through as server text; a malformed date is stored
     * without error, and a failure shows up only where some caller parses it.
     */
    @SerializedName("close_date")
    @Expose
    private String closeDate;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("CLOSED_LOGO")
    @Expose
    private String closedLogo;
    /**
     * version_code is a String, so text comparison misorders versions: "10".compareTo("9") is
     * negative, placing 10 before 9, and numeric ordering needs a conversion first.
     */
    @SerializedName("version_code")
    @Expose
    private String versionCode;
    @SerializedName("version_name")
    @Expose
    private String versionName;
    /**
     * OVERCAPACITY_LOGO uses an upper-case key while overcapacity_reason uses a lower-case one;
     * each must match the server spelling exactly or its field stays null.
     */
    @SerializedName("OVERCAPACITY_LOGO")

    @Expose

    private String overcapacityLogo;

    @SerializedName("overcapacity_reason")

    @Expose

    private String overcapacityReason;


    @SerializedName("ACTIVE_TYPE")

    @Expose

    private String ACTIVE_TYPE;


    /**
     * Default Java serialization records field names, so renaming this snake_case field, rather
     * than only its accessor getIosVersionAppstore, changes the stream and the derived
     * serialVersionUID.
     */
    @SerializedName("ios_version_appstore")

    @Expose

    private String ios_version_appstore;

    /**
     * overcapacity_date, overcapacity_start_date and overcapacity_end_date are independent
     * Strings; nothing here checks that start comes before end or that any of them is present.
     */
    @SerializedName("overcapacity_date")

    @Expose

    private String overcapacity_date;


    @SerializedName("overcapacity_start_date")

    @Expose

    private String overcapacity_start_date;


    @SerializedName("overcapacity_end_date")

    @Expose

    private String overcapacity_end_date;


    /**
     * DAILY_CLOSED_LOGO has an upper-case key, while the daily times below have lower-case keys.
     */
    @SerializedName("DAILY_CLOSED_LOGO")
    @Expose
    private String DAILY_CLOSED_LOGO;


    /**
     * Open and close times stay text, so for open "22:00" and close "02:00" nothing here decides
     * whether the window crosses midnight.
     */
    @SerializedName("daily_close_time")
    @Expose
    private String daily_close_time;


    @SerializedName("daily_open_time")
    @Expose
    private String daily_open_time;

    public String getCustomerBranchArea() {

        return CUSTOMER_BRANCH_AREA;

    }


    public void setCustomerBranchArea(String CUSTOMER_BRANCH_AREA) {

        this.CUSTOMER_BRANCH_AREA = CUSTOMER_BRANCH_AREA;

    }


    public String getIsHalalIcon() {

        return IS_HALAL_ICON;

    }


    public void setIsHalalIcon(String IS_HALAL_ICON) {

        this.IS_HALAL_ICON = IS_HALAL_ICON;

    }


    public String getIsHygenIcon() {

        return IS_HYGEN_ICON;

    }


    public void setIsHygenIcon(String IS_HYGEN_ICON) {

        this.IS_HYGEN_ICON = IS_HYGEN_ICON;

    }


    public String getIsOnPromotion() {

        return IS_ON_PROMOTION;

    }


    public void setIsOnPromotion(String IS_ON_PROMOTION) {

        this.IS_ON_PROMOTION = IS_ON_PROMOTION;

    }


    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getClosedLogo() {
        return closedLogo;
    }

    public void setClosedLogo(String closedLogo) {
        this.closedLogo = closedLogo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getOvercapacityLogo() {

        return overcapacityLogo;

    }


    public void setOvercapacityLogo(String overcapacityLogo) {

        this.overcapacityLogo = overcapacityLogo;

    }


    public String getOvercapacityReason() {

        return overcapacityReason;

    }


    public void setOvercapacityReason(String overcapacityReason) {

        this.overcapacityReason = overcapacityReason;

    }


    /**
     * Returns ACTIVE_TYPE as received; no check limits it to a fixed set of values.
     */
    public String getActiveType() {

        return ACTIVE_TYPE;

    }


    public void setActiveType(String ACTIVE_TYPE) {

        this.ACTIVE_TYPE = ACTIVE_TYPE;

    }


    public String getIosVersionAppstore() {

        return ios_version_appstore;

    }


    public void setIosVersionAppstore(String ios_version_appstore) {

        this.ios_version_appstore = ios_version_appstore;

    }


    public String getOvercapacityDate() {

        return overcapacity_date;

    }


    public void setOvercapacityDate(String overcapacity_date) {

        this.overcapacity_date = overcapacity_date;

    }


    public String getOvercapacityStartDate() {

        return overcapacity_start_date;

    }


    public void setOvercapacityStartDate(String overcapacity_start_date) {

        this.overcapacity_start_date = overcapacity_start_date;

    }


    public String getOvercapacityEndDate() {

        return overcapacity_end_date;

    }


    public void setOvercapacityEndDate(String overcapacity_end_date) {

        this.overcapacity_end_date = overcapacity_end_date;

    }


    public String getDailyClosedLogo() {

        return DAILY_CLOSED_LOGO;

    }


    public void setDailyClosedLogo(String DAILY_CLOSED_LOGO) {

        this.DAILY_CLOSED_LOGO = DAILY_CLOSED_LOGO;

    }


    public String getDailyCloseTime() {

        return daily_close_time;

    }


    public void setDailyCloseTime(String daily_close_time) {

        this.daily_close_time = daily_close_time;

    }


    public String getDailyOpenTime() {

        return daily_open_time;

    }


    /**
     * Like every setter here, stores the given reference as is, keeping null or an empty string.
     */
    public void setDailyOpenTime(String daily_open_time) {

        this.daily_open_time = daily_open_time;

    }

}
