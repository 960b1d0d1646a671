/*
 * Gson model of a super category, used by the Instamart, category and search payloads: id, name,
 * image and branch id, all strings. The getter getBranch_id keeps the JSON's snake case while its
 * field is camelCase.
 */
package com.app.ui.main.NewView.models.Instamart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Supercategory implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("branch_id")
    @Expose
    private String branchId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBranch_id() {
        return branchId;
    }
}
