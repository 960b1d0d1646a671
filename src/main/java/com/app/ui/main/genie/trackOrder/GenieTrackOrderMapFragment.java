/*
 * Shows an order's pickup, drop and delivery-person positions on a child map fragment inside the
 * track-order screen, and draws a route while the order is in status OD. The host activity must be
 * a GenieTrackOrderActivity, because it supplies the API client helper, the bottom map padding and
 * the order model. initializeComponent adds or reuses the map, and the host then calls
 * onOrderUpdate when the order changes. That method places markers kept in markerMap and moves the
 * camera. A route request goes to MapRouteHandler, which calls back onRouteFatchEnd, and
 * drawPolylines then puts the fetched polylines on the map and fits the camera to them.
 */
package com.app.ui.main.genie.trackOrder;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.GoogleMapFragment;
import com.app.model.GenieOrderModel;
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

public class GenieTrackOrderMapFragment extends AppBaseFragment implements GoogleMapFragment.GoogleMapListener,MapRouteHandler.MapRouteListener {

    /**
     * Its simple class name is the tag under which addMap stores and looks up the map fragment in
     * the child fragment manager.
     */
    public static class TrackMap extends GoogleMapFragment {

    }

    FrameLayout fl_map_container;
    ImageView iv_location;

    /**
     * Passed to the map fragment only inside addMap, so it must be set before initializeComponent
     * runs to reach that map.
     */
    Location mapLoadedLocation;
    /**
     * Created in onAttach, so it exists before onOrderUpdate can request a route; drawPolylines
     * reads the fetched polylines and bounds back from it.
     */
    MapRouteHandler mapRouteHandler;

    public void setMapLoadedLocation(Location location) {
        mapLoadedLocation = location;
    }

    public Location getMapLoadedLocation() {
        return mapLoadedLocation;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mapRouteHandler = new MapRouteHandler(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_track_order_map;
    }

    @Override
    public void initializeComponent() {
        fl_map_container = getView().findViewById(R.id.fl_map_container);
        iv_location = getView().findViewById(R.id.iv_location);

        iv_location.setOnClickListener(this);
        addMap();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // goToRealCurrentLocation reports whether a fresh location is needed; if it does,
                // onLocationAvailable is invoked with null.
                boolean isNeedLocationRefresh = trackMap.goToRealCurrentLocation();
                if (isNeedLocationRefresh) {
                    onLocationAvailable(null);
                }
                break;
        }
    }


    private void addMap() {
        int marginTop = Math.round(getResources().getDimensionPixelSize(R.dimen.dp30));
        // After the activity is recreated, the child fragment manager may already hold the map
        // under this tag, so it is reused and not added a second time.
        trackMap = (TrackMap) getChildFm().findFragmentByTag(TrackMap.class.getSimpleName());
        boolean isRestored = trackMap != null;
        if (!isRestored) trackMap = new TrackMap();
        if (getActivity() != null) {
            trackMap.setGoogleApiClientHelper(((GenieTrackOrderActivity) getActivity()).getGoogleApiClientHelper());
        }
        trackMap.setGoogleMapListener(this);
        // Top padding is dp50 and bottom padding comes from the host, which is cast to
        // GenieTrackOrderActivity; these settings are applied to both new and restored instances.
        trackMap.setMapPadding(0,getResources().getDimensionPixelOffset(R.dimen.dp50),0,((GenieTrackOrderActivity) getActivity()).getMapBottomPadding());
        trackMap.setMapLoadedLocation(getMapLoadedLocation());

        if (!isRestored) {
            FragmentTransaction fragmentTransaction = getChildFm().beginTransaction();
            // The transaction is kept off the back stack, so Back does not pop the map on its own.
            fragmentTransaction.add(R.id.fl_map_container, trackMap, trackMap.getClass().getSimpleName()).disallowAddToBackStack().commit();
        }
    }

    /**
     * Call after the host's bottom padding changes; it reapplies the same values as addMap and
     * asks the map to use them, and it returns early before the map exists.
     */
    public void updateMapPadding() {
        if (trackMap == null) return;
        trackMap.setMapPadding(0,getResources().getDimensionPixelOffset(R.dimen.dp50),0,((GenieTrackOrderActivity) getActivity()).getMapBottomPadding());
        trackMap.updateMapPaddingChange();
    }
    @Override
    public void onCameraIdeal(Location mapCenterLocation) {

    }

    @Override
    public void onLocationAvailable(Location location) {
    }

    @Override
    public void onLocationSelected(AddressFetchModel addressModel) {

    }

    @Override
    public void onRouteFatchStart(boolean isReverse) {

    }

    @Override
    public void onRouteFatchEnd() {
        // MapRouteHandler calls this once a route requested in onOrderUpdate has been fetched.
        drawPolylines();
    }




    /**
     * Set in addMap and null until initializeComponent has run, which is why updateMapPadding,
     * onOrderUpdate and drawPolylines check it.
     */
    TrackMap trackMap;


    /**
     * Returns null when the fragment is not attached to an activity.
     */
    public GenieOrderModel getOrderModel() {
        if (getActivity() == null) return null;
        return ((GenieTrackOrderActivity) getActivity()).getOrderModel();
    }

    /**
     * Returns without change when the fragment is detached, the order is missing or the Google map
     * is not ready yet, so the host may call it at any time. Repeated calls reuse markers through
     * markerMap instead of adding new ones.
     */
    public void onOrderUpdate() {

        if (getActivity() == null) return;
        GenieOrderModel orderModel = getOrderModel();
        if (orderModel == null) return;

        if (trackMap == null || trackMap.getGoogleMap() == null) return;
        GoogleMap map = trackMap.getGoogleMap();

        // For statuses N, A and P only the pickup and drop markers are shown, and the camera is
        // fitted to them on every call.
        if (orderModel.getOrder_status().equals("N") ||
                orderModel.getOrder_status().equals("A") ||
                orderModel.getOrder_status().equals("P")) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            LatLng pickupLatLng = orderModel.getPickupAddressLocation();
            if (pickupLatLng != null) {
                addMarker(map, "BRANCH", pickupLatLng, BitmapDescriptorFactory.fromResource(R.drawable.branch_marker), false, new float[]{0.5f, 1f});
                builder.include(pickupLatLng);
            }

            LatLng customerLocation = orderModel.getDropAddressLocation();
            if (customerLocation != null) {
                addMarker(map, "CUSTOMER", customerLocation, BitmapDescriptorFactory.fromResource(R.drawable.gps_pin), false, new float[]{0.5f, 1f});
                builder.include(customerLocation);
            }

            // LatLngBounds.Builder.build throws IllegalStateException when no point was included;
            // for example, with both pickup and drop null the exception is swallowed and the
            // camera stays where it was.
            try {
                LatLngBounds bounds = builder.build();
                trackMap.updateMapWithBound(bounds, getResources().getDimensionPixelOffset(R.dimen.dp50));
            } catch (Exception e) {

            }

        } else if (orderModel.getOrder_status().equals("AD") ||
                orderModel.getOrder_status().equals("OD")) {

            // For statuses AD and OD the delivery-person marker is shown as well, but its position
            // is not added to the bounds. The camera is fitted here only for AD; for OD it follows
            // the route bounds in drawPolylines.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds bounds=null;

            LatLng pickupLatLng = orderModel.getPickupAddressLocation();
            if (pickupLatLng != null) {
                addMarker(map, "BRANCH", pickupLatLng, BitmapDescriptorFactory.fromResource(R.drawable.branch_marker), false, new float[]{0.5f, 1.0f});
                builder.include(pickupLatLng);
            }

            LatLng customerLocation = orderModel.getDropAddressLocation();
            if (customerLocation != null) {
                addMarker(map, "CUSTOMER", customerLocation, BitmapDescriptorFactory.fromResource(R.drawable.gps_pin), false, new float[]{0.5f, 1.0f});
                builder.include(customerLocation);
            }

            LatLng deliveryManLocation = orderModel.getDeliveryManLocation();
            if (deliveryManLocation != null) {
                // The delivery-person marker is created once and later moved through the
                // MarkerAnimation stored in its tag. If an existing marker has no tag, this call
                // only attaches one, and the marker keeps its old position until the next update.
                if (markerMap.containsKey("DELIVERYMAN")) {
                    Marker marker = markerMap.get("DELIVERYMAN");
                    if (marker != null) {
                        if (marker.getTag() != null) {
                            ((MarkerAnimation) marker.getTag()).animateMarkerToGB(deliveryManLocation);
                        } else {
                            marker.setTag(new MarkerAnimation(marker));
                        }
                    }
                } else {
                    // addMarker returns the new marker here because the key is not yet in
                    // markerMap.
                    Marker marker = addMarker(map, "DELIVERYMAN", deliveryManLocation, BitmapDescriptorFactory.fromResource(R.drawable.delivery_man_marker), false, new float[]{0.5f, 1.0f});
                    marker.setTag(new MarkerAnimation(marker));
                }

                // A route is requested only in status OD with a known drop point, and only when
                // isNeedRouteFatchAgain returns true for the new delivery position; the result
                // arrives through onRouteFatchEnd.
                if (customerLocation != null && orderModel.getOrder_status().equals("OD")) {
                    if (mapRouteHandler.isNeedRouteFatchAgain(deliveryManLocation)) {
                        mapRouteHandler.drawRoute(deliveryManLocation, customerLocation, getResources().getColor(R.color.track_map_route_color), -1, GenieTrackOrderMapFragment.this, false);
                    }
                }
            }

            // This is the same empty-bounds case: with no pickup or drop point, bounds stays null
            // and the camera is not moved.
            try {
                bounds = builder.build();
            } catch (Exception e) {
                bounds=null;
            }

            if(bounds!=null && orderModel.getOrder_status().equals("AD")){
                trackMap.updateMapWithBound(bounds, getResources().getDimensionPixelOffset(R.dimen.dp50));
            }
        }

    }


    /**
     * Holds one marker for each identifier used here (BRANCH, CUSTOMER, DELIVERYMAN).
     */
    private Map<String, Marker> markerMap = new HashMap<>();

    // Returns the marker only when it was newly created; an existing marker is updated and null is returned.
    public Marker addMarker(GoogleMap googleMap, String identifier, LatLng latLng, BitmapDescriptor bitmapDescriptor, boolean isFlat, float[] anchors) {

        Marker marker = null;

        if (googleMap != null) {
            // A new identifier adds a marker to the map and records it. A known identifier has its
            // position, icon, anchor and flatness overwritten and is made visible again. With a
            // null map nothing happens and null is returned.
            if (!markerMap.containsKey(identifier)) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(bitmapDescriptor);
                // anchors needs at least two entries, horizontal then vertical, as fractions of
                // the icon; {0.5f, 1f} pins the icon's bottom centre to the coordinate.
                markerOptions.anchor(anchors[0], anchors[1]);
                markerOptions.flat(isFlat);
                marker = googleMap.addMarker(markerOptions);
                markerMap.put(identifier, marker);
            } else {
                Marker existingMarker = markerMap.get(identifier);
                existingMarker.setPosition(latLng);
                existingMarker.setIcon(bitmapDescriptor);
                existingMarker.setAnchor(anchors[0], anchors[1]);
                existingMarker.setFlat(isFlat);
                existingMarker.setVisible(true);
            }
        }

        return marker;
    }






    /**
     * Adds every non-null PolylineOptions held by MapRouteHandler to the map. It then fits the
     * camera to the route bounds, or, when there are none, clears the bounds and returns to the
     * real current location. Finally it starts the handler's animation.
     */
    private void drawPolylines() {

        if (trackMap == null) return;
        GoogleMap googleMap = trackMap.getGoogleMap();
        if (getActivity() == null || googleMap == null)
            return;

        LinkedHashMap<PolylineOptions, Polyline> polylinesMap = mapRouteHandler.getPolylineList();
        if (polylinesMap != null) {
            for (PolylineOptions polylineOptions : polylinesMap.keySet()) {
                if (polylineOptions == null)
                    continue;
                Polyline polyline = googleMap.addPolyline(polylineOptions);
                // The tag keeps the route's point list on the drawn polyline.
                polyline.setTag(polylineOptions.getPoints());
                // Records the drawn Polyline against its options in the handler's map; only the
                // value of a key that already exists is replaced.
                polylinesMap.put(polylineOptions, polyline);
            }
        }
        LatLngBounds bounds = mapRouteHandler.getBound();
        if (bounds != null) {
            trackMap.updateMapWithBound(bounds, getResources().getDimensionPixelSize(R.dimen.dp50));
        }else{
            trackMap.clearBound();
            trackMap.goToRealCurrentLocation();
        }
        mapRouteHandler.startAnim();
    }


}
