/*
 * Makes a smooth scroll take about the same configured time however far it travels.
 * smoothScrollToPosition estimates the pixel distance to the target from the first attached
 * child's width and the number of positions between them. It passes that estimate and the stored
 * duration to the inner SmoothScroller, which splits the duration across each scroll step in
 * proportion to that step's share of the distance.
 */
package com.app.ui.main.dashboard.nearme_new.slider;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingLinearLayoutManager extends LinearLayoutManager
{
    private final int duration;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, final int duration)
    {
        super(context, orientation, reverseLayout);
        this.duration = duration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        View firstVisibleChild = recyclerView.getChildAt(0);
        // Distance is child width times the position gap; a 300 px child at position 2 scrolling
        // to position 5 gives 300 * 3 = 900 px.
        int distance = firstVisibleChild.getWidth() * Math.abs(recyclerView.getChildLayoutPosition(firstVisibleChild) - position);
        // When the target is the first attached child itself, the gap is zero, so the child's
        // offset is used instead; a child at x = -120 gives 120 px.
        if (distance == 0)
            distance = (int) Math.abs(firstVisibleChild.getX());
        SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext(), distance, duration);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SmoothScroller extends LinearSmoothScroller
    {
        private final float distanceInPixels;
        private final float duration;

        public SmoothScroller(final Context context, final int distanceInPixels, final int duration)
        {
            super(context);
            this.distanceInPixels = distanceInPixels;
            this.duration = duration;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition)
        {
            // Delegates to the outer manager so the scroll direction follows its orientation and
            // reverse-layout setting.
            return ScrollingLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx)
        {
            // Each step gets its share of the total time; with 1000 ms over 900 px, a 90 px step
            // gets 1000 * 0.1 = 100 ms.
            final float proportion = (float) dx / distanceInPixels;
            return (int) (duration * proportion);
        }
    }
}
