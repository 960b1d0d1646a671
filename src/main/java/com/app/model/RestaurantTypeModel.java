/*
 * A restaurant type with name, description, image and background colour code, plus a linked
 * branch. Every text getter, including the one for id, goes through getValidString.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class RestaurantTypeModel extends AppBaseModel {

    /**
     * The id is text here, not a number as in most other models.
     */
    private String id;
    private String name;
    private String description;
    private String image;
    private String bg_color_code;
    private BranchModel branch_detail;

    public String getId() {
        return getValidString(id);
    }

    public String getName() {
        return getValidString(name);
    }

    public String getDescription() {
        return getValidString(description);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getBg_color_code() {
        return getValidString(bg_color_code);
    }

    public BranchModel getBranch_detail() {
        return branch_detail;
    }
}
