/*
 * Listens to both an app bar's offset and a nested scroll view's vertical position and turns each
 * change into a direction. The scroll view moving back toward the top, or the app bar offset
 * rising toward zero, calls slideUp; the opposite movement calls slideDown. Each listener keeps
 * its own previous value, so the two sources are tracked separately, and an unchanged value
 * triggers neither.
 */
package com.app.ui.main.dashboard.nearme_new;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class NearMeScrollHandler implements AppBarLayout.OnOffsetChangedListener, NestedScrollView.OnScrollChangeListener {

    int previoueAppBarOffset = 0;
    int previoueNestedScrollY = 0;
    private View child;

    /**
     * Either view may be null, and only the ones present are registered; setOnScrollChangeListener
     * replaces any scroll listener the scroll view already had.
     */
    public NearMeScrollHandler(AppBarLayout appBarLayout, NestedScrollView nestedScrollView, View child) {

        if (appBarLayout != null)
            appBarLayout.addOnOffsetChangedListener(this);

        if (nestedScrollView != null)
            nestedScrollView.setOnScrollChangeListener(this);

        this.child = child;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // For example, moving from scrollY 300 to 250 counts as scrolling back up and calls
        // slideUp.
        if (scrollY < previoueNestedScrollY) {
            slideUp();
        } else if (scrollY > previoueNestedScrollY) {
            slideDown();
        }
        previoueNestedScrollY = scrollY;
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int appBarOffset) {

        // App bar offsets are zero or negative, so going from -120 to -40 means it is expanding
        // and calls slideUp.
        if (appBarOffset > previoueAppBarOffset) {
            slideUp();
        } else if (appBarOffset < previoueAppBarOffset) {
            slideDown();
        }
        previoueAppBarOffset = appBarOffset;
    }

    int height = 0;

    private boolean isAlreadyDown;

    private void slideDown() {

    }


    private boolean isAlreadyUp;

    public void slideUp() {

    }
}
