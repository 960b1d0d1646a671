/*
 * A LinearLayoutManager whose smooth scrolls move at a fixed speed per inch of screen. A longer
 * distance therefore takes proportionally longer. Each call builds a fresh LinearSmoothScroller
 * with the adjusted speed and starts it toward the requested position.
 */
package com.app.ui.main.dashboard.nearme_new.slider;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager
{
    /**
     * Time in milliseconds the scroller takes to cover one inch.
     */
    private static final float MILLISECONDS_PER_INCH = 255f;

    public SpeedyLinearLayoutManager(Context context)
    {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition)
            {
                // Uses the LinearSmoothScroller default, which takes the direction from the layout
                // manager.
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                // Milliseconds per pixel is 255 divided by the screen density. At 480 dpi that is
                // about 0.53 ms, so 960 px takes about 510 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
