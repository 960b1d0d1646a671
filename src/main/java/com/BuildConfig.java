package com;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.tigmooeats";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tigmooeatsDev";
    public static final int VERSION_CODE = 32;
    public static final String VERSION_NAME = "1.0.30";
    public static final String FLAVOR_client = "dev";
    public static final String FLAVOR_server = "tigmooeats";
}
