// Stands in for com.github.florent37.viewtooltip.ViewTooltip (ViewTooltip library): a text bubble shown below a view that hides on tap or after a delay.
package com.github.florent37.viewtooltip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ViewTooltip {

    private final Fragment fragment;
    private final View view;
    private final TooltipView tooltipView;
    private final GradientDrawable background = new GradientDrawable();
    private long autoHideMillis;

    private ViewTooltip(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        tooltipView = new TooltipView(view.getContext());
        tooltipView.setBackground(background);
    }

    public static ViewTooltip on(Fragment fragment, View view) {
        return new ViewTooltip(fragment, view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        autoHideMillis = autoHide ? duration : 0;
        return this;
    }

    public ViewTooltip corner(int corner) {
        background.setCornerRadius(corner);
        return this;
    }

    public ViewTooltip padding(int left, int top, int right, int bottom) {
        tooltipView.setPadding(left, top, right, bottom);
        return this;
    }

    // the bubble always shows below the view, centred on it
    public ViewTooltip position(Position position) {
        return this;
    }

    /**
     * The alignment is ignored here, while the ViewTooltip library can also align the bubble to
     * the start or the end of the view.
     */
    public ViewTooltip align(ALIGN align) {
        return this;
    }

    public ViewTooltip textColor(int color) {
        tooltipView.setTextColor(color);
        return this;
    }

    public ViewTooltip color(int color) {
        background.setColor(color);
        return this;
    }

    public ViewTooltip text(String text) {
        tooltipView.setText(text);
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        tooltipView.setOnClickListener(clickToHide ? v -> tooltipView.closeNow() : null);
        return this;
    }

    /**
     * Adds the bubble to the activity's window, just below the view.
     */
    public TooltipView show() {
        ViewGroup decor = (ViewGroup) fragment.requireActivity().getWindow().getDecorView();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, location[0] + (view.getWidth() - tooltipView.getMeasuredWidth()) / 2);
        params.topMargin = location[1] + view.getHeight();
        decor.addView(tooltipView, params);
        if (autoHideMillis > 0) {
            tooltipView.postDelayed(tooltipView::closeNow, autoHideMillis);
        }
        return tooltipView;
    }

    public enum Position {
        BOTTOM
    }

    public enum ALIGN {
        CENTER
    }

    public static class TooltipView extends TextView {

        TooltipView(Context context) {
            super(context);
        }

        public void closeNow() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
