package com.app.ui.main.dashboard.nearme.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that, on its first layout, scrolls the item at the centered item offset to the
 * middle of the list.
 */
public class ItemLayoutManager extends LinearLayoutManager {

    private int centeredItemOffset;
    private boolean centered;

    public ItemLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setCenteredItemOffset(int centeredItemOffset) {
        this.centeredItemOffset = centeredItemOffset;
        centered = false;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (centered || getChildCount() == 0 || centeredItemOffset >= state.getItemCount()) {
            return;
        }
        centered = true;
        View child = getChildAt(0);
        scrollToPositionWithOffset(centeredItemOffset, (getWidth() - child.getWidth()) / 2);
    }
}
