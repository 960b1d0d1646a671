/*
 * One priced add-on of a menu item with veg and selection flags. The selection is kept as "Y"/"N"
 * text and changed through setIs_selected.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ExtraModel extends AppBaseModel {

    private long id;
    private String name;
    private float price;
    private String is_nonveg;
    private String is_selected;

    public long getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }

    public float getPrice() {
        return price;
    }

    public String getPriceText() {
        // Every ".00" is removed, so "15.00" shows as "15" but "15.50" stays.
        return getValidDecimalFormat(getPrice()).replaceAll("\\.00", "");
    }

    public boolean isNonveg() {
        return getValidString(is_nonveg).equalsIgnoreCase("Y");
    }

    public boolean isSelected() {
        // Only "Y", in either case, counts as selected.
        return getValidString(is_selected).equalsIgnoreCase("Y");
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
