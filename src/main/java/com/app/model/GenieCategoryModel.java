/*
 * A category entry whose name, image and message text are returned through getValidString; nothing
 * here can change them.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class GenieCategoryModel extends AppBaseModel {

    private long id;
    private String name;
    private String image;
    private String category_message;

    public String getName() {
        return getValidString(name);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getCategoryMessage() {
        return getValidString(category_message);
    }
}
