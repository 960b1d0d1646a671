/*
 * A vehicle option with name, description and logo, an off-loader offer with its price, and
 * whether the off-loader was picked. The offer flag is true only for "Y", while the pick accepts
 * "Y" or "YES".
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class GenieVehicleModel extends AppBaseModel {

    private long id;
    private String name;
    private String description;
    private String logo;
    private String off_loader;
    private String off_loader_price;
    private String isSelect_off_loader;

    public String getName() {
        return getValidString(name);
    }

    public String getDescription() {
        return getValidString(description);
    }

    public String getLogo() {
        return getValidString(logo);
    }

    public boolean isOff_loader() {
        return getValidString(off_loader).equalsIgnoreCase("Y");
    }

    public String getOff_loader_price() {
        // The price stays as text; no number parsing happens here.
        return getValidString(off_loader_price);
    }

    /**
     * The cart screen stores the choice as "YES"/"yes" or "NO".
     */
    public boolean isSelected_off_loader() {
        String value = getValidString(isSelect_off_loader);
        return value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES");
    }

    /**
     * Stores the text as given; isSelected_off_loader interprets it.
     */
    public void setIsSelect_off_loader(String isSelect_off_loader) {
        this.isSelect_off_loader = isSelect_off_loader;
    }
}
