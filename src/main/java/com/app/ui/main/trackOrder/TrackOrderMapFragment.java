/*
 * Shows an order's branch, customer and delivery-person markers on a child map fragment, reading
 * the order from the host `TrackOrderActivity`. `onOrderUpdate` picks the markers and the camera
 * by order status. "N", "A" and "P" show the branch and the customer and fit the camera to both.
 * "AD" and "OD" also show a delivery-person marker that animates to each new position. For "OD", a
 * route from the delivery person to the customer is fetched through `MapRouteHandler`, whose
 * `onRouteFatchEnd` callback draws the polylines and fits the camera to the route. `markerMap`
 * holds markers by string key, so repeated updates move existing markers instead of stacking new
 * ones.
 */
package com.app.ui.main.trackOrder;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.GoogleMapFragment;
import com.app.model.OrderModel;
import com.app.utilies.MapRouteHandler;
import com.app.utilies.addressfetching.AddressFetchModel;
import com.app.utilies.marker.MarkerAnimation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrackOrderMapFragment extends AppBaseFragment implements GoogleMapFragment.GoogleMapListener, MapRouteHandler.MapRouteListener {

    FrameLayout fl_map_container;
    TrackMap trackMap;
    ImageView iv_location;
    /**
     * Copied into `trackMap` only inside `addMap`, so it must be set before `initializeComponent`
     * runs; later calls to the setter do not reach the map.
     */
    Location mapLoadedLocation;
    MapRouteHandler mapRouteHandler;
    public void setMapLoadedLocation(Location mapLoadedLocation) {
        this.mapLoadedLocation = mapLoadedLocation;
    }
    public Location getMapLoadedLocation() {
        return mapLoadedLocation;
    }

    /**
     * Keys used here are "BRANCH", "CUSTOMER" and "DELIVERYMAN". Entries are only ever put, so a
     * key, once added, always routes `addMarker` to the update branch.
     */
    private Map<String, Marker> markerMap = new HashMap<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_track_order_map;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Created on attach so it exists before `initializeComponent` or any order update; each
        // attach replaces the handler along with any route state it held.
        mapRouteHandler = new MapRouteHandler(context);
    }

    @Override
    public void initializeComponent() {
        fl_map_container = (FrameLayout) getView().findViewById(R.id.fl_map_container);
        iv_location = (ImageView) getView().findViewById(R.id.iv_location);
        iv_location.setOnClickListener(this);

        addMap();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Only when the map reports it moved to the real device location is
                // `onLocationAvailable` called with null, and that method is empty in this class.
                boolean isMovedToRealLocation = trackMap.goToRealCurrentLocation();
                if (isMovedToRealLocation) {
                    onLocationAvailable(null);
                }
                break;
        }
    }

    private void addMap() {
        int padding = Math.round(getResources().getDimensionPixelSize(R.dimen.dp30));

        // Looks up a map fragment already restored by the child manager, using the same tag it is
        // added with below, so a recreated screen does not get a second map.
        trackMap = (TrackMap) getChildFm().findFragmentByTag(TrackMap.class.getSimpleName());
        boolean isRestored = trackMap != null;
        if (!isRestored) trackMap = new TrackMap();

        if (getActivity() != null) {
            trackMap.setGoogleApiClientHelper(((TrackOrderActivity) getActivity()).getGoogleApiClientHelper());
        }

        // Listener, padding and start location are applied on both the new and the restored
        // instance; only the add transaction is skipped for a restored one.
        trackMap.setGoogleMapListener(this);
        // Top padding leaves room above the map; bottom padding comes from the host, so the host
        // must be a `TrackOrderActivity` or this cast fails.
        trackMap.setMapPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp50), 0, ((TrackOrderActivity) getActivity()).getMapBottomPadding());
        trackMap.setMapLoadedLocation(getMapLoadedLocation());

        if (!isRestored) {
            getChildFm().beginTransaction().add(R.id.fl_map_container, trackMap, (trackMap).getClass().getSimpleName()).disallowAddToBackStack().commit();
        }
    }

    /**
     * Re-reads the host's bottom padding and pushes it to the map; call after the host's bottom
     * area changes size. It does nothing before `addMap` has run.
     */
    public void updateMapPadding() {
        if (trackMap == null) {
            return;
        }
        trackMap.setMapPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp50), 0, ((TrackOrderActivity) getActivity()).getMapBottomPadding());
        trackMap.updateMapPaddingChange();
    }

    @Override
    public void onLocationAvailable(Location location) {

    }

    @Override
    public void onRouteFatchStart(boolean isFirstTime) {

    }

    @Override
    public void onRouteFatchEnd() {

        // The route handler has finished fetching, so its polylines and bound are ready to draw.
        drawPolylines();
    }

    @Override
    public void onCameraIdeal(Location currentLocation) {

    }

    public OrderModel getOrderModel() {
        if (getActivity() == null) {
            return null;
        }

        return ((TrackOrderActivity) getActivity()).getOrderModel();
    }

    /**
     * Returns silently when there is no host, no order or the map is not ready yet, so the caller
     * must call again once the map is available.
     */
    public void onOrderUpdate() {
        if (getActivity() == null) {
            return;
        }

        OrderModel orderModel = getOrderModel();
        if (orderModel == null) {
            return;
        }

        if (trackMap == null || trackMap.getGoogleMap() == null) {
            return;
        }

        GoogleMap googleMap = trackMap.getGoogleMap();

        if (orderModel.getOrder_status().equals("N") || orderModel.getOrder_status().equals("A") || orderModel.getOrder_status().equals("P")) {
            LatLngBounds.Builder bGB = new LatLngBounds.Builder();

            LatLng branchLocation = orderModel.getBranchLocation();
            if (branchLocation != null) {
                addMarker(googleMap,
                        "BRANCH",
                        branchLocation,
                        BitmapDescriptorFactory.fromResource(R.drawable.branch_marker),
                        false,
                        new float[]{0.5f, 1});
                bGB.include(branchLocation);
            }

            LatLng dL = orderModel.getDeliveryAddressLocation();
            if (dL != null) {
                //add customer marker on google map
                addMarker(googleMap
                        , "CUSTOMER"
                        , dL
                        , BitmapDescriptorFactory.fromResource(R.drawable.gps_pin)
                        , false, new float[]{0.5f, 1});
                bGB.include(dL);
            }

            // Stays null when neither location is known, because `build` throws with no included
            // points; the camera is then left where it is.
            LatLngBounds bound = null;

            try {
                bound = bGB.build();
            } catch (Exception e) {
                //no points included
            }

            if (bound != null) {
                trackMap.updateMapWithBound(bound, getResources().getDimensionPixelOffset(R.dimen.dp50));
            }
        } else if (orderModel.getOrder_status().equals("AD") || orderModel.getOrder_status().equals("OD")) {
            LatLngBounds.Builder bGB = new LatLngBounds.Builder();

            LatLng branchLocation = orderModel.getBranchLocation();
            if (branchLocation != null) {
                addMarker(googleMap,
                        "BRANCH",
                        branchLocation,
                        BitmapDescriptorFactory.fromResource(R.drawable.branch_marker),
                        false,
                        new float[]{0.5f, 1});
                bGB.include(branchLocation);
            }

            LatLng dL = orderModel.getDeliveryAddressLocation();
            if (dL != null) {
                //add customer marker on google map
                addMarker(googleMap
                        , "CUSTOMER"
                        , dL
                        , BitmapDescriptorFactory.fromResource(R.drawable.gps_pin)
                        , false, new float[]{0.5f, 1});
                bGB.include(dL);
            }

            LatLng dMl = orderModel.getDeliveryManLocation();
            if (dMl != null) {
                // The first update adds the marker and attaches a `MarkerAnimation` as its tag;
                // later updates animate it from its old spot to `dMl`. A marker found without a
                // tag gets one now but is not moved in this round.
                if (markerMap.containsKey("DELIVERYMAN")) {
                    Marker marker = markerMap.get("DELIVERYMAN");
                    if (marker != null) {
                        if (marker.getTag() != null) {
                            ((MarkerAnimation) marker.getTag()).animateMarkerToGB(dMl);
                        } else {
                            marker.setTag(new MarkerAnimation(marker));
                        }
                    }
                } else {
                    // The map was checked non-null above and the key is absent here, so
                    // `addMarker` returns the new marker rather than null.
                    Marker marker = addMarker(googleMap
                            , "DELIVERYMAN"
                            , dMl
                            , BitmapDescriptorFactory.fromResource(R.drawable.delivery_man_marker)
                            , false, new float[]{0.5f, 1});
                    marker.setTag(new MarkerAnimation(marker));
                }

                // A route is requested only for "OD" with both ends known, and only when the
                // handler judges that the position has changed enough to need a new one, so not
                // every position update triggers a fetch.
                if (dL != null) {
                    if (orderModel.getOrder_status().equals("OD")) {
                        if (mapRouteHandler.isNeedRouteFatchAgain(dMl)) {
                            mapRouteHandler.drawRoute(dMl, dL, getResources().getColor(R.color.track_map_route_color), -1, this, false);
                        }
                    }
                }
            }

            LatLngBounds bound = null;

            try {
                bound = bGB.build();
            } catch (Exception e) {
                //no points included
            }

            if (bound != null) {
                // Only "AD" fits the camera here; for "OD" the camera is set by `drawPolylines`
                // once the route arrives.
                if (orderModel.getOrder_status().equals("AD")) {
                    trackMap.updateMapWithBound(bound, getResources().getDimensionPixelOffset(R.dimen.dp50));
                }
            }
        }
    }

    /**
     * Returns the newly added marker; an already existing marker is only updated and null is returned.
     */
    public Marker addMarker(GoogleMap googleMap, String markerID, LatLng location, BitmapDescriptor resourceID, boolean flat, float[] achore) {
        Marker marker = null;
        if (googleMap != null) {
            if (!markerMap.containsKey(markerID)) {
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.position(location);
                markerOptions.icon(resourceID);
                // Anchor index 0 is the horizontal fraction and index 1 the vertical one; {0.5, 1}
                // puts the icon's bottom centre on the location, as for a pin.
                markerOptions.anchor(achore[0], achore[1]);
                markerOptions.flat(flat);

                marker = googleMap.addMarker(markerOptions);

                markerMap.put(markerID, marker);
            } else {
                Marker existingMarker = markerMap.get(markerID);

                // Existing markers are updated in place and made visible again, and null is
                // returned for them.
                existingMarker.setPosition(location);
                existingMarker.setIcon(resourceID);
                existingMarker.setAnchor(achore[0], achore[1]);
                existingMarker.setFlat(flat);
                existingMarker.setVisible(true);
            }
        }

        return marker;
    }

    @Override
    public void onLocationSelected(AddressFetchModel addressFetchModel) {

    }

    /**
     * Adds each polyline option from the route handler to the map and stores the drawn `Polyline`
     * back under its own key. The handler can then reach the drawn lines, for example in
     * `startAnim`. Each line's tag holds its point list.
     */
    private void drawPolylines() {
        if (trackMap == null) {
            return;
        }

        GoogleMap googleMap = trackMap.getGoogleMap();

        if (getActivity() == null || googleMap == null) {
            return;
        }

        LinkedHashMap<PolylineOptions, Polyline> polylineList = mapRouteHandler.getPolylineList();
        if (polylineList != null) {
            for (PolylineOptions polylineOptions : polylineList.keySet()) {
                if (polylineOptions == null) {
                    continue;
                }
                Polyline polyline = googleMap.addPolyline(polylineOptions);
                polyline.setTag(polylineOptions.getPoints());
                polylineList.put(polylineOptions, polyline);
            }
        }

        // Fits the camera to the route bound when there is one; otherwise it clears any stored
        // bound and moves to the current location.
        LatLngBounds bound = mapRouteHandler.getBound();
        if (bound != null) {
            trackMap.updateMapWithBound(bound, getResources().getDimensionPixelSize(R.dimen.dp50));
        } else {
            trackMap.clearBound();
            trackMap.goToRealCurrentLocation();
        }

        mapRouteHandler.startAnim();
    }

    /**
     * An empty subclass that gives this screen's map fragment its own class, whose simple name
     * serves as the tag for finding it again.
     */
    public static class TrackMap extends GoogleMapFragment {

    }

}
