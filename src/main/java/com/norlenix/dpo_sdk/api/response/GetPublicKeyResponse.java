/*
 * Holds the single key string from a public-key reply; @Expose matters only when Gson is built to
 * skip fields that lack it.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.Expose;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
public class GetPublicKeyResponse {
    @Expose
    String key;
}
