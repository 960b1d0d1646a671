/*
 * Declares the six raw Retrofit calls WebRequest uses. GET and DELETE carry only the URL, query
 * and headers. POST and PATCH each have a JsonObject-body form and a multipart form, and Java
 * overloading picks one from the body's static type. Each call returns the unparsed ResponseBody,
 * so the caller reads the status and text.
 */
package com.medy.retrofitwrapper;

import com.google.gson.JsonObject;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit service for WebRequest and WebRequestFileUpload: the full URL, the query and the headers
 * are given on every call.
 */
public interface WebRequestInterface {

    @GET
    Call<ResponseBody> callGetRequest(@Url String url, @QueryMap HashMap<String, String> query, @HeaderMap HashMap<String, String> headers);

    @DELETE
    Call<ResponseBody> callDeleteRequest(@Url String url, @QueryMap HashMap<String, String> query, @HeaderMap HashMap<String, String> headers);

    @POST
    Call<ResponseBody> callPostRequest(@Url String url, @QueryMap HashMap<String, String> query, @HeaderMap HashMap<String, String> headers, @Body JsonObject body);

    @POST
    Call<ResponseBody> callPostRequest(@Url String url, @QueryMap HashMap<String, String> query, @HeaderMap HashMap<String, String> headers, @Body MultipartBody body);

    @PATCH
    Call<ResponseBody> callPatchRequest(@Url String url, @QueryMap HashMap<String, String> query, @HeaderMap HashMap<String, String> headers, @Body JsonObject body);

    @PATCH
    Call<ResponseBody> callPatchRequest(@Url String url, @QueryMap HashMap<String, String> query, @HeaderMap HashMap<String, String> headers, @Body MultipartBody body);
}
