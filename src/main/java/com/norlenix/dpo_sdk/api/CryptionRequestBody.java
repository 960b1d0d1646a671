package com.norlenix.dpo_sdk.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * CryptionRequestBody
 * Request encapsulation model used to forward encrypted requests to SDK API
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CryptionRequestBody {

    @Expose
    private String data;

    @Expose
    private String key;

    /**
     * A fresh default Gson ignores Expose, so every non-transient field is written, e.g.
     * {"data":"...","key":"..."}.
     */
    public String getJSON() {
        return new Gson().toJson(this);
    }

}
