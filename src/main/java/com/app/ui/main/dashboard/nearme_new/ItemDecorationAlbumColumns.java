/*
 * Spaces the cells of a RecyclerView grid with mGridSize columns so that every cell gets an equal
 * share of the width, neighbouring cells sit mSizeGridSpacingPx apart, and the outer edges get no
 * margin. getToRemove works out how much width each cell must give up, and getItemOffsets splits
 * that amount between the cell's left and right sides by column. It relies on items being
 * decorated in adapter order, because the left-spacing flag set for a first-column cell is read by
 * the next cell.
 */
package com.app.ui.main.dashboard.nearme_new;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    /**
     * Set by a first-column cell and cleared by the following cell, so its value depends on items
     * being processed row by row in order.
     */
    private boolean mNeedLeftSpacing = false;
    private int mSizeGridSpacingPx;
    private int mGridSize;

    public ItemDecorationAlbumColumns(int mSizeGridSpacingPx, int mGridSize) {
        this.mSizeGridSpacingPx = mSizeGridSpacingPx;
        this.mGridSize = mGridSize;
    }

    /**
     * Width each cell loses is an even share of the list width minus the share left after the
     * gaps. For example, with width 1000, 3 columns and spacing 30: 1000/3 = 333, and (1000 -
     * 60)/3 = 313.3 truncates to 313, so 20 is removed. mGridSize must be above zero, or the
     * divisions fail.
     */
    private int getToRemove(RecyclerView v) {
        int sizeGridSpacingPxToUse;
        sizeGridSpacingPxToUse = v.getWidth() / mGridSize;

        int toRemove = sizeGridSpacingPxToUse - (int) ((float) (v.getWidth() - (mSizeGridSpacingPx * (mGridSize - 1))) / (float) mGridSize);

        return toRemove;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int toRemove = getToRemove(parent);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Only the first row gets no top gap; every later row starts mSizeGridSpacingPx below the
        // row above.
        if (itemPosition < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }

        // Using the example above: column 0 gets right 20, column 1 gets left 10 and right 10, and
        // column 2 gets left 20. Each cell loses 20, and each gap is 20+10 or 10+20 = 30.
        if (itemPosition % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = toRemove;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = toRemove;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - toRemove;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - toRemove;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - toRemove;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        outRect.bottom = 0;
    }
}
