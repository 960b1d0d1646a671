/*
 * One inbox notification with title, description, image and time text, plus links to a branch and
 * a restaurant type, and a read flag the app sets. The text getters go through getValidString. The
 * nested branch and restaurant type are returned as stored, with no default.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class NotificationInboxModel extends AppBaseModel {

    private int id;
    private String title;
    private String description;
    private String image;
    /**
     * Kept as the text received; nothing here parses it.
     */
    private String date_time;
    private String restaurant_ids;
    private BranchModel branch_detail;
    private RestaurantTypeModel restaurant_types_ids;
    private boolean read;

    public NotificationInboxModel() {

    }

    /**
     * Sets only the id; all other fields stay unset and read is false.
     */
    public NotificationInboxModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return getValidString(title);
    }

    public String getDescription() {
        return getValidString(description);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getDate_time() {
        return getValidString(date_time);
    }

    public String getRestaurant_ids() {
        return getValidString(restaurant_ids);
    }

    public BranchModel getBranch_detail() {
        return branch_detail;
    }

    public RestaurantTypeModel getRestaurant_types_ids() {
        return restaurant_types_ids;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
