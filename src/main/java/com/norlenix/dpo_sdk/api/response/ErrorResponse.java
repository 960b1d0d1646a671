/*
 * Gson maps a JSON error body onto this model: the top-level "error" object becomes a nested
 * APIError holding a numeric status_code and a status string, with Lombok generating the accessors
 * and constructors.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class ErrorResponse {
    @SerializedName("error")
    private APIError error;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Getter
    @FieldDefaults(level = AccessLevel.PRIVATE)
    public class APIError {

        @SerializedName("status_code")
        private Integer status_code;

        @SerializedName("status")
        private String status;


    }
}
