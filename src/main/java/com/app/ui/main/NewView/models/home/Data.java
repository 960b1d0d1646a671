/*
 * Holds the top-level parts of one JSON response read by Gson: a Header, a Setting and lists of
 * ServiceCategory, BranchModel and PromoCodeModel entries, each filled from the key in its
 * annotation. Getters hand back the stored references, and setters replace them without checks.
 */
package com.app.ui.main.NewView.models.home;

import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("header")
    @Expose
    private Header header;
    @SerializedName("setting")
    @Expose
    private Setting setting;

    /**
     * The lists start null and stay null when the key is absent or JSON null, while [] gives an
     * empty list, so test for null before iterating.
     */
    @SerializedName("service_category")
    @Expose
    private List<ServiceCategory> serviceCategory = null;

    /**
     * Mapping uses only the key spotlight_branch; Java-serializing this object also needs every
     * element type to be Serializable.
     */
    @SerializedName("spotlight_branch")

    @Expose

    private List<BranchModel> SpotlightBranch = null;


    @SerializedName("promocodes")

    @Expose

    private List<PromoCodeModel> promocodes = null;


    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public List<ServiceCategory> getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(List<ServiceCategory> serviceCategory) {
        this.serviceCategory = serviceCategory;
    }


    public List<BranchModel> getSpotlightBranch() {

        return SpotlightBranch;

    }


    public void setSpotlightBranch(List<BranchModel> SpotlightBranch) {

        this.SpotlightBranch = SpotlightBranch;

    }


    public List<PromoCodeModel> getPromocodes() {

        return promocodes;

    }


    public void setPromocodes(List<PromoCodeModel> promocodes) {

        this.promocodes = promocodes;

    }
}
