/*
 * Holds one Message string exposed to Gson, with Lombok-generated accessors and constructors.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.Expose;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AuthResponse
{
    @Expose
    private String Message;

}
