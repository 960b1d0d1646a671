package com.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.model.AddressModel;
import com.app.model.CountryModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** What screen tests share: the test API server, a saved country, location and user, waiting for answers. */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /** Saves a country whose base URL is the test server, as the country screen does. */
    public static void saveCountry(MockWebServer server) {
        MyApplication.getInstance().setUserCountryInfo(fromJson("{\"id\":1,\"country\":\"Zambia\",\"country_code\":\"260\",\"base_url\":\""
                + server.url("/api/") + "\"}", CountryModel.class));
    }

    public static void saveLocation() {
        MyApplication.getInstance().setLocationModel(fromJson("{\"latitude\":-15.4195661,\"longitude\":28.3151789,"
                + "\"address\":\"Cairo Road, Lusaka\",\"title\":\"Lusaka\"}", AddressModel.class));
    }

    public static UserModel login() {
        UserModel user = fromJson("{\"id\":7,\"firstname\":\"Ann\",\"lastname\":\"Banda\",\"email\":\"ann@example.com\","
                + "\"phone\":\"971234567\",\"slug\":\"token-7\"}", UserModel.class);
        MyApplication.getInstance().getUserPrefs().saveLoggedInUser(user);
        return user;
    }

    public static void answer(MockWebServer server, String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Runs the main looper until the condition holds (answers arrive on a background thread). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
