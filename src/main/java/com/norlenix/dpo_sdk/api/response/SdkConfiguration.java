/*
 * Configuration answer with lists of MnoConfig and Terminal entries. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.norlenix.dpo_sdk.api.response;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import lombok.Data;

@Data
public class SdkConfiguration {
    @Expose
    private ArrayList<MnoConfig> mnoConfig;

    @Expose
    private ArrayList<Terminal> terminals;
}
