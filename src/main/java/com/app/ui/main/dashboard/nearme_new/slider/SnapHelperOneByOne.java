/*
 * Chooses the snap target after a fling from the edge items currently visible rather than from the
 * single closest item. The layout manager must provide scroll vectors, have a snap view, and be a
 * LinearLayoutManager, because the visible range is read from it.
 */
package com.app.ui.main.dashboard.nearme_new.slider;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperOneByOne extends LinearSnapHelper
{

    public SnapHelperOneByOne()
    {
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY)
    {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
        {
            return RecyclerView.NO_POSITION;
        }

        // Returns NO_POSITION when there is no view to snap to, for example with no children
        // attached.
        final View currentView = findSnapView(layoutManager);

        if (currentView == null)
        {
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;
        int position1 = myLayoutManager.findFirstVisibleItemPosition();
        int position2 = myLayoutManager.findLastVisibleItemPosition();

        int currentPosition = layoutManager.getPosition(currentView);

        int targetPosition;
        // A fling faster than 400 snaps to the last visible item, and any lower velocity,
        // including 0 or negative, snaps to the first. For example, 1200 picks position2 and -800
        // picks position1. Only exactly 400 keeps the current snap view's position.
        if (velocityX > 400)
        {
            targetPosition = position2;
        } else if (velocityX < 400)
        {
            targetPosition = position1;
        } else
        {
            targetPosition = currentPosition;
        }

        // A visible-item lookup finds -1 when nothing is laid out, and this maps that to
        // NO_POSITION.
        if (targetPosition == -1)
        {
            return RecyclerView.NO_POSITION;
        }


        return targetPosition;
    }
}
