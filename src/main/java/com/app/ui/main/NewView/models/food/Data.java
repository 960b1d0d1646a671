/*
 * Holds the top-level data object of a food listing response as Gson parses it: a header, lists of
 * promo codes, spotlight branches, what_on_mind restaurant types and branches, plus a global
 * setting object, each bound to its own JSON key. Both branch lists hold BranchModel from the
 * shared model package, not the Branch class beside this one, so the parsed entries are
 * BranchModel instances.
 */
package com.app.ui.main.NewView.models.food;

import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.app.model.RestaurantTypeModel;
import com.app.model.SettingGlobalModel;
import com.app.ui.main.NewView.models.home.Header;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("header")
    @Expose
    private Header header;
    /**
     * The lists start as null and stay null when their key is missing, while an empty JSON array
     * gives an empty list, so callers must check for both cases.
     */
    @SerializedName("promocodes")
    @Expose
    private List<PromoCodeModel> promocodes = null;
    @SerializedName("spotlight_branch")
    @Expose
    private List<BranchModel> spotlightBranch = null;
    @SerializedName("what_on_mind")
    @Expose
    private List<RestaurantTypeModel> whatOnMind = null;
    @SerializedName("branches")
    @Expose
    private List<BranchModel> branches = null;
    @SerializedName("setting")
    @Expose
    private SettingGlobalModel setting;



    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<PromoCodeModel> getPromocodes() {
        return promocodes;
    }

    public void setPromocodes(List<PromoCodeModel> promocodes) {
        this.promocodes = promocodes;
    }

    public List<BranchModel> getSpotlightBranch() {
        return spotlightBranch;
    }

    public void setSpotlightBranch(List<BranchModel> spotlightBranch) {
        this.spotlightBranch = spotlightBranch;
    }

    public List<RestaurantTypeModel> getWhatOnMind() {
        return whatOnMind;
    }

    public void setWhatOnMind(List<RestaurantTypeModel> whatOnMind) {
        this.whatOnMind = whatOnMind;
    }

    /**
     * Returns the live list, so sorting or filtering it in place changes what this Data holds.
     */
    public List<BranchModel> getBranches() {
        return branches;
    }

    public void setBranches(List<BranchModel> branches) {
        this.branches = branches;
    }

    public SettingGlobalModel getSetting() {
        return setting;
    }

    public void setSetting(SettingGlobalModel setting) {
        this.setting = setting;
    }

}
