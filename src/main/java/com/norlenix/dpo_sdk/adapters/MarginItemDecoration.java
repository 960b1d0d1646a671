/*
 * Gives every item a 10-pixel right offset, leaving the other sides as RecyclerView passes them
 * in.
 */
package com.norlenix.dpo_sdk.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        outRect.right = 10;
    }
}
