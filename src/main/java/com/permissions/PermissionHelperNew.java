package com.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions. needLocationPermission asks for location when it is missing; the activity
 * hands its onRequestPermissionsResult to onSpecificRequestPermissionsResult, which answers the
 * listener given with the request.
 */
public class PermissionHelperNew {
    public static final int REQUEST_LOCATION = 1201;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static OnSpecificPermissionGranted pendingListener;

    public static boolean hasLocationPermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * From SDK 33 on, reading the picker's files needs no permission, so it counts as held.
     */
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * False when location is already granted. Otherwise asks for it and returns true; the listener
     * gets the answer.
     */
    public static boolean needLocationPermission(Activity activity, OnSpecificPermissionGranted listener) {
        if (hasLocationPermission(activity)) {
            return false;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        return true;
    }

    /**
     * isNeverShow is true when the user refused and asked not to be asked again.
     */
    public static void onSpecificRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION || pendingListener == null) {
            return;
        }
        OnSpecificPermissionGranted listener = pendingListener;
        pendingListener = null;
        boolean isGranted = hasLocationPermission(activity);
        boolean isNeverShow = !isGranted && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        listener.onPermissionGranted(isGranted, isNeverShow, Manifest.permission.ACCESS_FINE_LOCATION, requestCode);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public interface OnSpecificPermissionGranted {
        void onPermissionGranted(boolean isGranted, boolean isNeverShow, String requestPermission, int requestCode);
    }
}
