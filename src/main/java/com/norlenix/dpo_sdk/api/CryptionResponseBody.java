package com.norlenix.dpo_sdk.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * CryptionResponseBody
 * Response encapsulation model used to encode encrypted response from SDK API
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CryptionResponseBody {

    @Expose
    private String data;

    /**
     * Returns null for empty input, throws on malformed JSON, and leaves data null when the field
     * is absent.
     */
    public static CryptionResponseBody fromJSON(String jsonStr) {

        return new Gson().fromJson(jsonStr, CryptionResponseBody.class);

    }

}
