/*
 * Registers itself as its own map listener, so the base map fragment calls onCameraIdeal each time
 * the camera stops. Each stop starts a geocoder lookup on a new thread and posts the result to the
 * main thread through a main-looper Handler, and onLocationSelected passes it on. A generation
 * counter lets only the newest lookup's result through.
 */
package com.app.ui.main.NewView.fragments;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.app.appbase.GoogleMapFragment;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.app.utilies.addressfetching.LocationModelFull;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The map of the address screen. Each point the map comes to rest on is looked up as an address
 * and handed to the listener.
 */
public class NewAddressMapFragment extends GoogleMapFragment implements GoogleMapFragment.GoogleMapListener {

    private AddressMapFragmentListener addressMapFragmentListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * For example, stops at A and then B set this to 1 and 2. If A's lookup finishes last, its
     * posted result still carries 1 while the counter reads 2, so that result is dropped.
     */
    private int lookupGeneration;

    public void setAddressMapFragmentListener(AddressMapFragmentListener addressMapFragmentListener) {
        this.addressMapFragmentListener = addressMapFragmentListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the listener is already in place for anything the
        // base class does during creation.
        setGoogleMapListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCameraIdeal(final Location currentLocation) {
        // The application context is taken here, on the calling thread, so the worker thread needs
        // no reference to the fragment.
        final Context context = getContext().getApplicationContext();
        final int generation = ++lookupGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                // An I/O error or invalid coordinates leave address null. The result is still
                // delivered, with success false and getLocationModel called with a null address.
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty())
                        address = addresses.get(0);
                } catch (IOException | IllegalArgumentException e) {
                }
                final AddressFetchModel addressFetchModel = new AddressFetchModel();
                addressFetchModel.setSuccess(address != null);
                addressFetchModel.setLocation(currentLocation);
                addressFetchModel.setLocationModel(LocationModelFull.getLocationModel(currentLocation, address));
                addressFetchModel.setAddress(addressFetchModel.getLocationModel().getFulladdress());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == lookupGeneration)
                            onLocationSelected(addressFetchModel);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onLocationAvailable(Location location) {
    }

    @Override
    public void onLocationSelected(AddressFetchModel addressFetchModel) {
        // The isAdded check stops a result that arrives after the fragment was removed from
        // reaching the listener.
        if (addressMapFragmentListener != null && isAdded())
            addressMapFragmentListener.onLocationChange(addressFetchModel);
    }

    public interface AddressMapFragmentListener {
        void onLocationChange(AddressFetchModel addressFetchModel);
    }
}
