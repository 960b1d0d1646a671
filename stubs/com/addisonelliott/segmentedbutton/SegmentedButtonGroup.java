// Stands in for com.addisonelliott.segmentedbutton.SegmentedButtonGroup (SegmentedButton library): a row of child buttons, one of them selected.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {

    private OnPositionChangedListener onPositionChangedListener;
    private int position = -1;

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> setPosition(indexOfChild(v), true));
    }

    public void setOnPositionChangedListener(OnPositionChangedListener onPositionChangedListener) {
        this.onPositionChangedListener = onPositionChangedListener;
    }

    /**
     * Selects the child at position; the listener hears of it only when the position changes.
     * There is no animation.
     */
    public void setPosition(int position, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (this.position != position) {
            this.position = position;
            if (onPositionChangedListener != null) {
                onPositionChangedListener.onPositionChanged(position);
            }
        }
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }
}
