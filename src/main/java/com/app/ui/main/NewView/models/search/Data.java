/*
 * Payload of a search response, split into three lists: matching stores as BranchModel, and
 * Instamart and minibar matches, both as Supercategory entries. Each list stays null when its key
 * is missing from the JSON.
 */
package com.app.ui.main.NewView.models.search;

import com.app.model.BranchModel;
import com.app.ui.main.NewView.models.Instamart.Supercategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("store")
    @Expose
    private List<BranchModel> store = null;
    @SerializedName("instamart")
    @Expose
    private List<Supercategory> instamart = null;
    @SerializedName("minibar")
    @Expose
    private List<Supercategory> minibar = null;

    public List<BranchModel> getStore() {
        return store;
    }

    public List<Supercategory> getInstamart() {
        return instamart;
    }

    public List<Supercategory> getMinibar() {
        return minibar;
    }
}
