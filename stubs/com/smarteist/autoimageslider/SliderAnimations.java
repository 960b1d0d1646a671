// Stands in for com.smarteist.autoimageslider.SliderAnimations (autoimageslider library): the page change effects.
package com.smarteist.autoimageslider;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum SliderAnimations {
    SIMPLETRANSFORMATION(null),
    // pages turn over around the horizontal axis in place
    VERTICALFLIPTRANSFORMATION((page, position) -> {
        page.setTranslationX(-position * page.getWidth());
        page.setRotationX(180 * position);
        page.setVisibility(Math.abs(position) < 0.5f ? View.VISIBLE : View.INVISIBLE);
    });

    final ViewPager.PageTransformer transformer;

    SliderAnimations(ViewPager.PageTransformer transformer) {
        this.transformer = transformer;
    }
}
