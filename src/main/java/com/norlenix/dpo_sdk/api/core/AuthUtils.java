/*
 * Starts SDK sessions by calling a login endpoint on auth_url with the caller's key and a
 * Base64-encoded secret. getInstance builds a fresh instance each time and overwrites the static
 * credentials, Retrofit client and iAuthUtils proxy, so startSession always sends the credentials
 * from the most recent getInstance. Its HTTP client has no interceptors, unlike the one used for
 * API calls, and allows 180 seconds for each timeout.
 */
package com.norlenix.dpo_sdk.api.core;

import android.util.Base64;

import com.norlenix.dpo_sdk.api.response.SessionToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.norlenix.dpo_sdk.api.core.LibConstants.auth_url;

/*
 * This class is used to hold all Auth functions
 */
public class AuthUtils {
    private static iAuthUtils iClient;
    private static String API_SECRET = "";
    private static String API_KEY = "";
    private static String WALLET_IDENTIFIER = "";
    private static String SESSION_TOKEN = "";
    private static AuthUtils ourInstance = null;
    private OkHttpClient client;
    private final static int TIMEOUT = 180;
    private static Retrofit instance;


    /*
     * Creates a new AuthUtils instance and stores it as the current one
     */
    public static AuthUtils getInstance(String username, String password){
        // Because the fields are static, references to an earlier instance also pick up the new
        // credentials and client.
        ourInstance = new AuthUtils(username, password);
        return ourInstance;
    }


    /*
     * Constructor
     */
    private AuthUtils(String username, String password) {
        // The username is stored as is; the password is UTF-8 encoded, then Base64 encoded without
        // line wrapping, e.g. "abc" becomes "YWJj".
        API_KEY = username;
        byte[] data = new byte[0];
        try {
            data = password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        API_SECRET = Base64.encodeToString(data, Base64.NO_WRAP);
        instance = new Retrofit.Builder()
                .baseUrl(auth_url)
                .client(getNewHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        iClient = instance.create(iAuthUtils.class);
    }

    /*
     * Start session and return session token
     */
    public Call<SessionToken> startSession(){
        Map<String, String> headers = new HashMap<>();
        // The header names are crossed: the encoded secret goes under X-AUTH-KEY and the plain key
        // under X-SECURE-KEY.
        headers.put("X-AUTH-KEY", API_SECRET);
        headers.put("X-SECURE-KEY", API_KEY);
        headers.put("Content-Type", "application/json");
        return iClient.login(headers);
    }

    /*
     * Private function to build a new httpClient for retrofit to use
     */
    private OkHttpClient getNewHttpClient() {
        return new OkHttpClient.Builder().cache(null).
        connectTimeout(TIMEOUT, TimeUnit.SECONDS).
        writeTimeout(TIMEOUT, TimeUnit.SECONDS).
        readTimeout(TIMEOUT, TimeUnit.SECONDS).build();
    }
}
