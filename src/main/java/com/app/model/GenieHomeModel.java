/*
 * Bundles into one object a message, a branch id, two detail strings, the delivery category and
 * vehicle lists, a settings object and an embedded GenieCartModelLocal draft. Each accessor stores
 * or returns the given reference without defaults, so every field stays null until set.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class GenieHomeModel extends AppBaseModel {
    private String message;
    private int branch_id;
    /**
     * genieDetail and categoryDetail are kept as plain strings and are not parsed here.
     */
    private String genieDetail;
    private String categoryDetail;
    /**
     * Both lists start as null. Their getters return the stored list itself, so changes made
     * through them alter this model.
     */
    private List<GenieCategoryModel> genieCategoryList;
    private List<GenieVehicleModel> genieVehicleList;
    private SettingModel setting;
    /**
     * Holds a whole GenieCartModelLocal, so a cart draft with its addresses, vehicle and bill can
     * travel alongside the category and vehicle lists.
     */
    private GenieCartModelLocal genieCartModel;

    public GenieCartModelLocal getGenieCartModel() {
        return genieCartModel;
    }

    public void setGenieCartModel(GenieCartModelLocal genieCartModel) {
        this.genieCartModel = genieCartModel;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenieDetail() {
        return genieDetail;
    }

    public void setGenieDetail(String genieDetail) {
        this.genieDetail = genieDetail;
    }

    public String getCategoryDetail() {
        return categoryDetail;
    }

    public void setCategoryDetail(String categoryDetail) {
        this.categoryDetail = categoryDetail;
    }

    public List<GenieCategoryModel> getGenieCategoryList() {
        return genieCategoryList;
    }

    public void setGenieCategoryList(List<GenieCategoryModel> genieCategoryList) {
        this.genieCategoryList = genieCategoryList;
    }

    public SettingModel getSetting() {
        return setting;
    }

    public void setSetting(SettingModel setting) {
        this.setting = setting;
    }

    public List<GenieVehicleModel> getGenieVehicleList() {
        return genieVehicleList;
    }

    public void setGenieVehicleList(List<GenieVehicleModel> genieVehicleList) {
        this.genieVehicleList = genieVehicleList;
    }
}
