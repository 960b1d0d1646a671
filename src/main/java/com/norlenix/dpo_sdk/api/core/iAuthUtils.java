/*
 * Opens a session with one POST that carries only headers and no body, answered with a
 * SessionToken holding the token string.
 */
package com.norlenix.dpo_sdk.api.core;

import com.norlenix.dpo_sdk.api.response.SessionToken;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface iAuthUtils {

    @POST("v2/session")
    Call<SessionToken> login(@HeaderMap Map<String, String> headers);
}
