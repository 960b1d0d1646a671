/*
 * Keeps the newest device fix and a reverse-geocoded address for it. onCreate registers this
 * service with each enabled provider except the passive one, then replays the newest cached fix.
 * Every fix goes through onLocationChanged: the fix is stored at once, its address is looked up on
 * one background thread, and the result is posted back to the main looper. There,
 * lastAddressFetchModel is set and the listeners are called. Binding clients reach the instance
 * through LocalBinder, and onDestroy stops updates and discards pending work.
 */
package com.app.appbase;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.app.utilies.addressfetching.AddressFetchModel;
import com.app.utilies.addressfetching.LocationModelFull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Follows the device location through the platform LocationManager. Each fix is reverse geocoded
 * off the main thread and then handed, on the main thread, to every registered listener. Started by
 * the application and bound by the screens that need the location.
 */
public class AppBaseLocationService extends Service implements LocationListener {

    /**
     * These are thresholds for requestLocationUpdates: a provider reports at most about every
     * 10,000 ms, and only after a move of 20 m.
     */
    private static final long MIN_TIME_MS = 10 * 1000;
    private static final float MIN_DISTANCE_M = 20;

    private final IBinder binder = new LocalBinder();
    private final List<LocationServiceListener> listeners = new ArrayList<>();
    /**
     * A single thread runs lookups one at a time in arrival order, so listeners receive addresses
     * in the same order as the fixes.
     */
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Results are posted here so that lastAddressFetchModel is written, and listeners are called,
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private Location lastLocation;
    private AddressFetchModel lastAddressFetchModel;

    public interface LocationServiceListener {
        void onLocationChange(AddressFetchModel addressFetchModel);
    }

    public class LocalBinder extends Binder {
        public AppBaseLocationService getService() {
            return AppBaseLocationService.this;
        }
    }

    /**
     * Compares class names against the running services that the ActivityManager lists;
     * Integer.MAX_VALUE asks for every entry.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AppBaseLocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) returns only the enabled providers. The passive provider is
            // skipped because it only relays fixes from the others. Providers enabled later are
            // never registered, because registration happens only here.
            for (String provider : locationManager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest cached fix by time. For example, a GPS fix at time 1000 and a
                // network fix at time 2000 leave the network fix.
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the service reports nothing.
        }
        // Sends the cached fix through the normal path, so an address is looked up soon after
        // start without waiting for a fresh update.
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it kills it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Updates are removed first so that no new fix queues work. shutdownNow then interrupts
        // the running lookup and drops queued ones. Clearing the handler drops results already
        // posted, so no listener is called after destroy.
        locationManager.removeUpdates(this);
        geocodeExecutor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The latest fix, or null before the first one.
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * The latest fix with its address, or null while the first one is being looked up.
     */
    public AddressFetchModel getLastAddressFetchModel() {
        return lastAddressFetchModel;
    }

    /**
     * Duplicates are ignored, so a listener added twice still gets one call per fix.
     */
    public void addLocationServiceListener(LocationServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationServiceListener(LocationServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Set before the lookup, so getLastLocation can be newer than getLastAddressFetchModel
        // until the posted result runs.
        lastLocation = location;
        geocodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AddressFetchModel addressFetchModel = fetchAddress(location);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lastAddressFetchModel = addressFetchModel;
                        // Iterates over a copy, so a listener that removes itself during the
                        // callback does not break the loop.
                        for (LocationServiceListener listener : new ArrayList<>(listeners)) {
                            listener.onLocationChange(addressFetchModel);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the executor thread because the Geocoder call blocks. Only one result is asked for.
     * With no geocoder, an IOException, bad coordinates or an empty list, address stays null and
     * success is false.
     */
    private AddressFetchModel fetchAddress(Location location) {
        Address address = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address: the coordinates alone are reported.
            }
        }
        // The model is built from the fix and an address that may be null.
        LocationModelFull.LocationModel locationModel = LocationModelFull.getLocationModel(location, address);
        AddressFetchModel addressFetchModel = new AddressFetchModel();
        addressFetchModel.setSuccess(address != null);
        addressFetchModel.setAddress(locationModel.getFulladdress());
        addressFetchModel.setLocation(location);
        addressFetchModel.setLocationModel(locationModel);
        return addressFetchModel;
    }

    /**
     * Status and provider changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
