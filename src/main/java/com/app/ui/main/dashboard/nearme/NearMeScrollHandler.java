/*
 * Slides a given view down by its height when content scrolls down or the app bar collapses, and
 * back to rest when scrolling up or expanding. Both listeners feed slideUp and slideDown, whose
 * flags skip a new animation if the view is already headed that way.
 */
package com.app.ui.main.dashboard.nearme;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class NearMeScrollHandler implements AppBarLayout.OnOffsetChangedListener, NestedScrollView.OnScrollChangeListener {
    /**
     * Last values seen, so each callback can get the scroll direction.
     */
    int previoueAppBarOffset = 0;
    int previoueNestedScrollY = 0;
    private boolean isAlreadyUp;
    private boolean isAlreadyDown;
    /**
     * Read once in the constructor, so it is the view's height at that moment.
     */
    int height=0;
    private View child;

    public NearMeScrollHandler(AppBarLayout appBar, NestedScrollView nested_scroll,View view) {
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(this);
        }
        if (nested_scroll != null) {
            nested_scroll.setOnScrollChangeListener(this);
        }
        child=view;
        height=view.getHeight();
    }

    public void slideUp() {
        if (!isAlreadyUp) {
            isAlreadyDown = false;
            isAlreadyUp = true;
            child.clearAnimation();
            child.animate().translationY(0).setDuration(200);
        }
    }

    private void slideDown() {
        if (!isAlreadyDown) {
            isAlreadyDown = true;
            isAlreadyUp = false;
            child.clearAnimation();
            child.animate().translationY(height).setDuration(200);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A smaller scrollY means moving toward the top. Equal values change nothing.
        if (scrollY < previoueNestedScrollY) {
            slideUp();
        } else if (scrollY > previoueNestedScrollY) {
            slideDown();

        }
        previoueNestedScrollY = scrollY;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so a
        // rise means expanding. For example, -120 to -40 slides the view up.
        if (verticalOffset > previoueAppBarOffset) {
            slideUp();
        } else if( verticalOffset < previoueAppBarOffset) {
            slideDown();
        }
        previoueAppBarOffset = verticalOffset;
    }
}
