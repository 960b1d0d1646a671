/*
 * Maps a server answer whose "data" array Gson reads into a list of GroupData, on top of
 * AppBaseResponseModel.
 */
package com.syvador.chat.model.webresponsemodel;

import com.google.gson.annotations.SerializedName;
import com.syvador.chat.model.GroupData;

import java.util.List;

/**
 * The guest's conversations, under "data".
 */
public class GroupResponseModel extends AppBaseResponseModel {

    /**
     * The JSON key is "data", so the field name alone would not match it.
     */
    @SerializedName("data")
    private List<GroupData> groupDataList;

    public List<GroupData> getGroupDataList() {
        return groupDataList;
    }
}
