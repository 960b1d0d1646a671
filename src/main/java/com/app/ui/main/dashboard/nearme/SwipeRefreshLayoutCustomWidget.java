/*
 * A SwipeRefreshLayout that stops intercepting a gesture once the finger has moved sideways
 * farther than the system touch slop, so horizontally scrolling children keep the gesture.
 * Vertical pulls still reach the refresh handling. ACTION_DOWN records the starting X and clears
 * the declined flag, and each later move is measured against that X. Once declined, the gesture
 * stays with the children until the next down event.
 */
package com.app.ui.main.dashboard.nearme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutCustomWidget extends SwipeRefreshLayout {

    private float mPrevX;
    private int mTouchSlop;
    /**
     * Set when the current gesture has been left to the children; only ACTION_DOWN clears it.
     */
    private boolean mDeclined;

    public SwipeRefreshLayoutCustomWidget(@NonNull Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeRefreshLayoutCustomWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the X of this copy is kept, and the copy is recycled at once.
                MotionEvent intercepted = MotionEvent.obtain(event);
                mPrevX = intercepted.getX();
                intercepted.recycle();
                mDeclined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // horizontal drags beyond the touch slop are left to the children
                final float deltaX = Math.abs(event.getX() - mPrevX);
                // Once declined, later moves return false without checking deltaX. For example,
                // with a slop of 8, a 10 px sideways move followed by a return to 2 px still stays
                // with the child.
                if (mDeclined || deltaX > mTouchSlop) {
                    mDeclined = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
