package com.norlenix.dpo_sdk.api.core;

public class LibConstants {

    /**
     * Retrofit needs a base URL ending in a slash. The session call uses auth_url, which is a
     * different host. Each host can be set with the system property of its name, e.g.
     * -Ddpo_sdk.base_url=http://127.0.0.1:8080/mobile/.
     */
    public static final String base_url = System.getProperty("dpo_sdk.base_url", "https://integrations3.directpay.online/mobile/");
    public static final String auth_url = System.getProperty("dpo_sdk.auth_url", "https://integrations.directpay.online/mobile/");
    public static final String card_paymeny_base_url = System.getProperty("dpo_sdk.card_paymeny_base_url", "https://integrations3.directpay.online/mobile/");

    public static final String HEADER_API_KEY = "x-api-key";
    public static final String HEADER_API_SECRET = "x-api-secret";
    public static final String HEADER_APP_ID = "x-sdk-appid";
    public static final String HEADER_IMEI = "x-sdk-imei";
    public static final String HEADER_API_SESSION = "x-sdk-session";

    /**
     * 24-hour clock with minute precision.
     */
    public static String DateFormat = "yyyy/MM/dd HH:mm";

}
