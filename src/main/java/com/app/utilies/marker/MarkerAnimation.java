/*
 * Moves a marker over one second, interpolating latitude and longitude linearly from its current
 * position to the target and calling setPosition on each frame. Starting a new move cancels any
 * move still running, so the marker starts again from wherever it has reached.
 */
package com.app.utilies.marker;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a marker smoothly from where it is to a new position.
 */
public class MarkerAnimation {

    private Marker marker;
    private ValueAnimator animator;

    public MarkerAnimation(Marker marker) {
        this.marker = marker;
    }

    public void animateMarkerToGB(final LatLng finalPosition) {
        if (animator != null) {
            animator.cancel();
        }
        // Example: from (10, 20) to (12, 24), at f = 0.5 the marker sits at (11, 22).
        final LatLng start = marker.getPosition();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                marker.setPosition(new LatLng(start.latitude + (finalPosition.latitude - start.latitude) * f,
                        start.longitude + (finalPosition.longitude - start.longitude) * f));
            }
        });
        animator.start();
    }
}
