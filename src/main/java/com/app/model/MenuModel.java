/*
 * Describes one menu item: its price, rating, flags, image and the attribute and extra lists used
 * to customise it. Yes/no flags are kept as strings and exposed through boolean helpers that
 * compare the validated string with "Y", ignoring case. setSelectedExtras changes the selection
 * state of matching extras in place, inside the list this item holds. getPriceText turns the float
 * price into display text by way of the inherited decimal formatter.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class MenuModel extends AppBaseModel {

    private long id;
    private float avg_rating;
    private int tot_rating_count;
    private String is_nonveg;
    private String is_new;
    private String is_available;
    private String best_seller;
    private String name;
    private String description;
    private String is_featured;
    private String image;
    private float price;
    private String super_category_name;
    private String is_customizable;
    private List<AttributeModel> attributes;
    private List<ExtraModel> extras;
    private String menu_file_path;
    /**
     * Stored and returned only. Nothing in this class reads it.
     */
    private int addOrUpdate;
    private String set_quantity;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getAvg_rating() {
        return avg_rating;
    }

    public void setAvg_rating(float avg_rating) {
        this.avg_rating = avg_rating;
    }

    public int getTot_rating_count() {
        return tot_rating_count;
    }

    public void setTot_rating_count(int tot_rating_count) {
        this.tot_rating_count = tot_rating_count;
    }

    public String getIs_nonveg() {
        return getValidString(is_nonveg);
    }

    public void setIs_nonveg(String is_nonveg) {
        this.is_nonveg = is_nonveg;
    }


    public String getIs_new() {
        return getValidString(is_new);
    }

    /**
     * Case-insensitive comparison, so "Y" and "y" both count as new. Any other value, "N"
     * included, gives false. isNonVeg, isCustomizable and isAvailable apply the same rule to their
     * own fields.
     */
    public boolean isNew() {
        return getIs_new().equalsIgnoreCase("Y");
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_available() {
        return getValidString(is_available);
    }

    public void setIs_available(String is_available) {
        this.is_available = is_available;
    }

    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return getValidString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_featured() {
        return getValidString(is_featured);
    }

    public void setIs_featured(String is_featured) {
        this.is_featured = is_featured;
    }

    public String getImage() {
        return getValidString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSuper_category_name() {
        return getValidString(super_category_name);
    }

    public void setSuper_category_name(String super_category_name) {
        this.super_category_name = super_category_name;
    }

    public String getIs_customizable() {
        return getValidString(is_customizable);
    }

    public void setIs_customizable(String is_customizable) {
        this.is_customizable = is_customizable;
    }

    public List<AttributeModel> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributeModel> attributes) {
        this.attributes = attributes;
    }

    public List<ExtraModel> getExtras() {
        return extras;
    }

    public void setExtras(List<ExtraModel> extras) {
        this.extras = extras;
    }

    /**
     * replaceAll removes every literal ".00" in the formatted text. For example, if the formatter
     * yields "120.00", the result is "120", while "120.50" is left unchanged.
     */
    public String getPriceText() {
        return getValidDecimalFormat(getPrice()).replaceAll("\\.00", "");
    }

    public boolean isNonVeg() {
        return (getIs_nonveg().equalsIgnoreCase("Y")) ? true : false;
    }

    public boolean isCustomizable() {
        return (getIs_customizable().equalsIgnoreCase("Y")) ? true : false;

    }

    public boolean isAvailable() {
        return (getIs_available().equalsIgnoreCase("Y")) ? true : false;
    }

    /**
     * Toggles, rather than sets, the selection of each extra in this item's list whose id equals
     * the given one. The flip is decided by the list entry's own isSelected(), not by
     * selectedExtra's state. If the list is null or empty, nothing happens. If the list has
     * entries, selectedExtra must be non-null. If several entries share the id, each one is
     * flipped.
     */
    public void setSelectedExtras(ExtraModel selectedExtra) {
        if (extras != null && extras.size() != 0) {
            for (ExtraModel extraModel : extras) {
                if (selectedExtra.getId() == extraModel.getId()) {
                    if (extraModel.isSelected()) {
                        extraModel.setIs_selected("N");
                    } else {
                        extraModel.setIs_selected("Y");
                    }
                }
            }
        }
    }

    /**
     * Returns the raw field without getValidString, unlike the other string getters. If the value
     * was never set, it is null. getMenu_file_path and getSet_quantity behave the same way.
     */
    public String getBest_seller() {
        return best_seller;
    }

    public void setBest_seller(String best_seller) {
        this.best_seller = best_seller;
    }

    public String getMenu_file_path() {
        return menu_file_path;
    }

    public void setMenu_file_path(String menu_file_path) {
        this.menu_file_path = menu_file_path;
    }

    public int getAddOrUpdate() {
        return addOrUpdate;
    }

    public void setAddOrUpdate(int addOrUpdate) {
        this.addOrUpdate = addOrUpdate;
    }

    public String getSet_quantity() {
        return set_quantity;
    }
}
