package com.app.utilies;

import android.animation.ValueAnimator;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Makes the route between two points: a straight polyline from the origin to the destination. The
 * listener draws the polylines it finds in getPolylineList, each drawn Polyline being stored back
 * under its options.
 */
public class MapRouteHandler {

    private LatLng origin;
    private LatLngBounds bound;
    private LinkedHashMap<PolylineOptions, Polyline> polylineList = new LinkedHashMap<>();

    public interface MapRouteListener {
        void onRouteFatchStart(boolean isFirstTime);

        void onRouteFatchEnd();
    }

    public MapRouteHandler(Context context) {
    }

    /**
     * A new route is needed when there is none yet or the origin has moved.
     */
    public boolean isNeedRouteFatchAgain(LatLng newOrigin) {
        return origin == null || !origin.equals(newOrigin);
    }

    /**
     * Replaces the route drawn before. A width of 0 or less keeps the default width.
     */
    public void drawRoute(LatLng origin, LatLng destination, int color, int width, MapRouteListener listener, boolean isFirstTime) {
        listener.onRouteFatchStart(isFirstTime);
        for (Polyline polyline : polylineList.values()) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        polylineList.clear();

        this.origin = origin;
        PolylineOptions polylineOptions = new PolylineOptions().add(origin, destination).color(color);
        if (width > 0) {
            polylineOptions.width(width);
        }
        polylineList.put(polylineOptions, null);
        bound = new LatLngBounds.Builder().include(origin).include(destination).build();
        listener.onRouteFatchEnd();
    }

    public LinkedHashMap<PolylineOptions, Polyline> getPolylineList() {
        return polylineList;
    }

    public LatLngBounds getBound() {
        return bound;
    }

    /**
     * Draws each drawn route out from its origin to its destination.
     */
    public void startAnim() {
        for (final Polyline polyline : polylineList.values()) {
            if (polyline == null) {
                continue;
            }
            final List<LatLng> points = polyline.getPoints();
            final LatLng start = points.get(0);
            final LatLng end = points.get(points.size() - 1);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    polyline.setPoints(Arrays.asList(start, new LatLng(start.latitude + (end.latitude - start.latitude) * f,
                            start.longitude + (end.longitude - start.longitude) * f)));
                }
            });
            animator.start();
        }
    }
}
