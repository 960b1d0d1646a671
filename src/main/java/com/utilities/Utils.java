package com.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonObject;

/**
 * Checks of the device and the app, map bounds, and the event data sent with analytics events.
 */
public class Utils {
    private static final double KM_PER_DEGREE = 111.32;

    public static int getGooglePlayServicesAvailableStatus(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /**
     * A box reaching radius kilometres from the centre on each side.
     */
    public static LatLngBounds getLatLngBounds(LatLng center, double radius) {
        double latOffset = radius / KM_PER_DEGREE;
        double lngOffset = radius / (KM_PER_DEGREE * Math.cos(Math.toRadians(center.latitude)));
        return new LatLngBounds(new LatLng(center.latitude - latOffset, center.longitude - lngOffset),
                new LatLng(center.latitude + latOffset, center.longitude + lngOffset));
    }

    public static boolean isDebugBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isGpsProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The event data as JSON: the user's name and id, the page and an extra value.
     */
    public static String main(String name, String id, String page, String extra) {
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("id", id);
        data.addProperty("page", page);
        data.addProperty("extra", extra);
        return data.toString();
    }
}
