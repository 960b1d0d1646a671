/*
 * Turns JSON error bodies from the API and auth endpoints into user-facing messages, and falls
 * back to fixed text when parsing fails or yields nothing.
 */
package com.norlenix.dpo_sdk.api.core;

import com.norlenix.dpo_sdk.api.response.AuthResponse;
import com.norlenix.dpo_sdk.api.response.ErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ErrorParser {
    private static String DPOErrorPrefix = "DPO Error:";

    /**
     * Reads the status field of an ErrorResponse. A JSON syntax error or a missing status gives
     * the fallback text.
     */
    public static String getAPIErrorString(String response){
        try {
            ErrorResponse error = new Gson().fromJson(response, ErrorResponse.class);
            // Gson returns null for empty input; that case lands here along with a missing nested
            // error or status.
            if(error == null || error.getError() == null || error.getError().getStatus() == null){
                return "API Processing Error Occurred - Please Try Again";
            }
            String message = error.getError().getStatus();
            // replace strips every occurrence of the prefix but keeps the following space, e.g.
            // "DPO Error: Card declined" gives " Card declined".
            if(message.contains(DPOErrorPrefix)){
                return message.replace(DPOErrorPrefix, "");
            }
            return message;
        }
        catch (JsonSyntaxException e){
            e.printStackTrace();
            return "API Processing Error Occurred - Please Try Again";
        }
    }

    public static String getAuthErrorString(String response){
        try {
            AuthResponse error = new Gson().fromJson(response, AuthResponse.class);
            if(error == null){
                return "Authentication Error Occurred - Please Try Again";
            }
            // Only a null parse result gets the fallback; a parsed response is returned through
            // getMessage without further checks.
            return error.getMessage();
        }
        catch (JsonSyntaxException e){
            e.printStackTrace();
            return "Authentication Error Occurred - Please Try Again";
        }
    }
}
