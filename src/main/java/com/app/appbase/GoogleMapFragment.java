/*
 * Shows a map whose opening camera is chosen once the map is ready. onCreate requests the map
 * asynchronously. onMapReady stores it, applies the stored padding, and installs a camera-idle
 * listener that reports the camera centre. It then moves to the stored bound, else to the stored
 * load location, else to the host activity's last service fix. The setters only store state, which
 * onMapReady and the update methods read later. Padding therefore reaches a ready map only through
 * updateMapPaddingChange.
 */
package com.app.appbase;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.utilies.GoogleApiClientHelper;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A Google map that opens on the given location, a bound, or else the device location that the
 * host AppBaseActivity's location service last reported. Padding and bound set before the map is
 * ready are applied once it is.
 */
public class GoogleMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    /**
     * The zoom used for both the load location and the device location.
     */
    private static final float ZOOM = 16f;

    private GoogleMap googleMap;
    private GoogleMapListener googleMapListener;
    private GoogleApiClientHelper googleApiClientHelper;
    private Location mapLoadedLocation;
    private LatLngBounds bound;
    private int boundPadding;
    /**
     * setMapPadding only stores these values; they reach the map in updateMapPaddingChange.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public interface GoogleMapListener {
        void onCameraIdeal(Location currentLocation);

        void onLocationAvailable(Location location);

        void onLocationSelected(AddressFetchModel addressFetchModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Padding is applied before any camera move, so the centering below already accounts for
        // it.
        updateMapPaddingChange();
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (googleMapListener != null) {
                    LatLng target = googleMap.getCameraPosition().target;
                    // A Location with an empty provider, carrying only latitude and longitude. It
                    // is sent after every camera stop, including stops caused by code.
                    Location location = new Location("");
                    location.setLatitude(target.latitude);
                    location.setLongitude(target.longitude);
                    googleMapListener.onCameraIdeal(location);
                }
            }
        });
        // The bound takes precedence: if both a bound and a load location are set, only the bound
        // is used. onLocationAvailable fires only when the device-location move succeeds; with no
        // fix yet, nothing happens.
        if (bound != null) {
            updateMapWithBound(bound, boundPadding);
        } else if (mapLoadedLocation != null) {
            // moveCamera jumps without animation, unlike the other camera paths here.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mapLoadedLocation.getLatitude(), mapLoadedLocation.getLongitude()), ZOOM));
        } else if (goToRealCurrentLocation() && googleMapListener != null) {
            googleMapListener.onLocationAvailable(getCurrentLocation());
        }
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public void setGoogleMapListener(GoogleMapListener googleMapListener) {
        this.googleMapListener = googleMapListener;
    }

    public void setGoogleApiClientHelper(GoogleApiClientHelper googleApiClientHelper) {
        this.googleApiClientHelper = googleApiClientHelper;
    }

    public void setMapLoadedLocation(Location mapLoadedLocation) {
        this.mapLoadedLocation = mapLoadedLocation;
    }

    /**
     * Stores the values only; call updateMapPaddingChange to apply them to a ready map.
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void updateMapPaddingChange() {
        if (googleMap != null) {
            googleMap.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * The bound is stored so that onMapReady can apply it if the map is not ready yet. It stays
     * set until clearBound.
     */
    public void updateMapWithBound(LatLngBounds bound, int padding) {
        this.bound = bound;
        this.boundPadding = padding;
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, padding));
        }
    }

    /**
     * Forgets the bound without moving the camera.
     */
    public void clearBound() {
        bound = null;
    }

    /**
     * Moves the map to the device location. False when the map or the location is not there yet.
     */
    public boolean goToRealCurrentLocation() {
        Location location = getCurrentLocation();
        if (googleMap == null || location == null) {
            return false;
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
        return true;
    }

    /**
     * Null when the host is not an AppBaseActivity, when it has no location service, or when the
     * service has no fix yet.
     */
    private Location getCurrentLocation() {
        if (getActivity() instanceof AppBaseActivity) {
            AppBaseLocationService locationService = ((AppBaseActivity) getActivity()).getLocationService();
            if (locationService != null) {
                return locationService.getLastLocation();
            }
        }
        return null;
    }
}
