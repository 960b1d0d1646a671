/*
 * A named menu category holding its MenuModel items, one level below SuperCategoryModel. Setters
 * let code build or edit it locally, and the visible flag carries its expanded state.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class CategoryModel extends AppBaseModel {

    private long id;
    private String name;
    private List<MenuModel> items;
    /**
     * False until setVisible(true); isSelected returns it.
     */
    private boolean visible;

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

    public List<MenuModel> getItems() {
        return items;
    }

    public void setItems(List<MenuModel> items) {
        this.items = items;
    }

    /**
     * A category is selected while it is shown expanded.
     */
    public boolean isSelected() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
