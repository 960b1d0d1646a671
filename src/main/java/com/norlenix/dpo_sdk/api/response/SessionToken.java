/*
 * Holds the single token string from the session call; Lombok @Data supplies its accessors.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class SessionToken {
    @Expose
    private String token;
}
