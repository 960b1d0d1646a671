/*
 * Envelope of the Instamart screen response: an error flag, a message and the Data payload. Unlike
 * the other Example envelopes, it also has a setting block, parsed as SettingGlobalModel, that
 * sits beside data rather than inside it.
 */
package com.app.ui.main.NewView.models.Instamart;

import com.app.model.SettingGlobalModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Example {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("setting")
    @Expose
    private SettingGlobalModel setting;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public SettingGlobalModel getSetting() {
        return setting;
    }

    public Data getData() {
        return data;
    }
}
