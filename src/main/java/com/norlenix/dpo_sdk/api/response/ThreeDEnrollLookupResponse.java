/*
 * Answer of the 3-D Secure enroll lookup, held as six strings read through Lombok-generated
 * getters. @Expose matters only for a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class ThreeDEnrollLookupResponse {
    @Expose
    private String acsUrl;

    @Expose
    private String error;

    @Expose
    private String gatewayCode;

    @Expose
    private String pareq;

    @Expose
    private String unq;

    @Expose
    private String xid;
}
