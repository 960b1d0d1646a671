/*
 * A named entry with an id and a total_item count, all settable so code can build or update it
 * without a response.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class MenuIteamModel extends AppBaseModel {

    private long id;
    private String name;
    /**
     * Plain int count, 0 unless set.
     */
    private int total_item;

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

    public int getTotal_item() {
        return total_item;
    }

    public void setTotal_item(int total_item) {
        this.total_item = total_item;
    }
}
