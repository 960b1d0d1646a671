// Stands in for com.smarteist.autoimageslider.SliderView (autoimageslider library): a pager of the adapter's pages with dots, cycling on a timer.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout implements Runnable {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private SliderViewAdapter adapter;
    private DrawController.ClickListener indicatorClickListener;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private int scrollTimeInSec = 2;
    private boolean autoCycle = true;
    private boolean backwards;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes reach only the frame layout; the library's own slider attributes, such as
     * cycle direction and scroll time, are not read, so those settings keep the field defaults
     * until their setters are called.
     */
    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        pager.setAdapter(adapter);
        updateIndicator();
    }

    // the pages wrap around whether or not the adapter is marked infinite
    public void setSliderAdapter(SliderViewAdapter adapter, boolean infiniteAdapter) {
        setSliderAdapter(adapter);
    }

    public SliderViewAdapter getSliderAdapter() {
        return adapter;
    }

    public int getCurrentPagePosition() {
        return pager.getCurrentItem();
    }

    // only NONE is used: the dots change without animation
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        pager.setPageTransformer(false, animation.transformer);
    }

    public void setIndicatorVisibility(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
        indicatorClickListener = listener;
    }

    /**
     * The library also has a leftward direction with the value 1; this stub defines no such
     * constant, and any value other than back and forth cycles to the right in run.
     */
    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            removeCallbacks(this);
        }
    }

    public void startAutoCycle() {
        removeCallbacks(this);
        postDelayed(this, scrollTimeInSec * 1000L);
    }

    /**
     * One auto-cycle step: to the next page, wrapping to the first, or back and forth between the
     * ends.
     */
    @Override
    public void run() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int current = pager.getCurrentItem();
            int next;
            if (autoCycleDirection == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                if (current == count - 1) {
                    backwards = true;
                } else if (current == 0) {
                    backwards = false;
                }
                next = backwards ? current - 1 : current + 1;
            } else {
                next = (current + 1) % count;
            }
            pager.setCurrentItem(next, next != 0);
        }
        if (autoCycle) {
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView dot = new TextView(getContext());
            dot.setText("\u25CF");
            dot.setPadding(6, 0, 6, 8);
            dot.setTextColor(position == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            dot.setOnClickListener(v -> {
                pager.setCurrentItem(position);
                if (indicatorClickListener != null) {
                    indicatorClickListener.onIndicatorClicked(position);
                }
            });
            indicator.addView(dot);
        }
    }
}
