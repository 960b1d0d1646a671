/*
 * Image view that runs the normal measuring first and then sets its width equal to its measured
 * height, so the view is always a square whose side follows the height constraint.
 */
package com.app.ui.main.dashboard.nearme_new;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CategoryCustomImageView extends ImageView {
    public CategoryCustomImageView(Context context) {
        super(context);
    }

    public CategoryCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryCustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base pass must run first so that getMeasuredHeight returns this pass's height; for
        // example, a 48px-tall result gives 48x48, whatever width was offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Square view sized by its measured height
        setMeasuredDimension(height,height);
    }
}
