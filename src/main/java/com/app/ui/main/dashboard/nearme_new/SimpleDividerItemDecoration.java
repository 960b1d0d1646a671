/*
 * Draws a divider drawable under each child currently on screen in a RecyclerView, spanning the
 * list's width inside its left and right padding. The drawable comes from a default resource, a
 * supplied Drawable or a resource id, and it is painted over the children after they have drawn.
 */
package com.app.ui.main.dashboard.nearme_new;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.list_line_divider_grey);
    }

    public SimpleDividerItemDecoration(Context context, Drawable divider) {
        this.mDivider = divider;
    }

    public SimpleDividerItemDecoration(Context context,int resId) {
        mDivider = context.getResources().getDrawable(resId);
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only attached children are visited, so items scrolled off screen get no divider until
        // they return.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
