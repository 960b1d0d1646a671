/*
 * Payload of the Instamart screen response: a header, the store, its super categories, item lists
 * for top picks and top sellers, and promo codes. Header comes from the home models and Item from
 * the restaurant-type models, so changes to those classes change how this payload parses.
 */
package com.app.ui.main.NewView.models.Instamart;

import com.app.model.BranchModel;
import com.app.model.PromoCodeModel;
import com.app.ui.main.NewView.models.home.Header;
import com.app.ui.main.restauranttype.models.Item;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    @SerializedName("header")
    @Expose
    private Header header;
    @SerializedName("store")
    @Expose
    private BranchModel store;
    @SerializedName("supercategory")
    @Expose
    private List<Supercategory> supercategory = null;
    @SerializedName("top_pick")
    @Expose
    private List<Item> topPick = null;
    @SerializedName("top_seller")
    @Expose
    private List<Item> topSeller = null;
    @SerializedName("promocodes")
    @Expose
    private List<PromoCodeModel> promocodes = null;

    public Header getHeader() {
        return header;
    }

    public BranchModel getStore() {
        return store;
    }

    public List<Supercategory> getSupercategory() {
        return supercategory;
    }

    public List<Item> getTopPick() {
        return topPick;
    }

    public List<Item> getTopSeller() {
        return topSeller;
    }

    public List<PromoCodeModel> getPromocodes() {
        return promocodes;
    }
}
