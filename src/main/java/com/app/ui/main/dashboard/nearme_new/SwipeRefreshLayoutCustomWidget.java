/*
 * Pull-to-refresh layout that gives up a gesture once the finger moves sideways beyond the system
 * touch slop, so horizontally scrolling children receive the drag instead of it starting a
 * refresh. The decision resets on each touch-down and holds for the rest of that gesture.
 */
package com.app.ui.main.dashboard.nearme_new;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutCustomWidget extends SwipeRefreshLayout {

    private float mPrevX;

    private boolean mDeclined;

    private int mTouchSlop;

    public SwipeRefreshLayoutCustomWidget(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeRefreshLayoutCustomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction is not masked, so pointer-down and pointer-up events from extra fingers skip
        // both cases and go straight to the base class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mDeclined = false; // New action
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);

                // Horizontal drags are left to the children
                if (mDeclined || xDiff > mTouchSlop) {
                    mDeclined = true; // Memorize
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
