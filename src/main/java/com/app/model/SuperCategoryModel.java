/*
 * Top level of a branch menu, as returned by BranchModel.getMenus: a named group of CategoryModel
 * entries, each holding MenuModel items. Setters allow building this tree locally.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class SuperCategoryModel extends AppBaseModel {

    private long id;
    private String name;
    /**
     * Returned as stored, not copied.
     */
    private List<CategoryModel> categories;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryModel> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryModel> categories) {
        this.categories = categories;
    }
}
