package com.syvador.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.andremion.counterfab.CounterFab;
import com.syvador.chat.R;
import com.syvador.chat.activity.ChatRoomActivity;

/**
 * Draggable chat button inflated from fab_layout. Touch handling applies to the view passed to
 * onTouchCustom, and context must be an Activity because gotoChat_New casts it.
 */
public class LinearLayoutWidget extends LinearLayout implements View.OnTouchListener {
    private CounterFab customer_chat_fab;
    private LinearLayout fab_layout;
    private TextView fab_button_label;
    private Context context;

    /**
     * dX and dY are the offset from the finger to the view at touch-down, so the view keeps its
     * grip point while dragging. Example: view x=100, rawX=130 gives dX=-30; when the finger
     * reaches 200, newX is 170.
     */
    private float dX;
    private float dY;
    private float downRawX;
    private float downRawY;
    private static final float CLICK_DRAG_TOLERANCE = 10; // Often, there will be a slight, unintentional, drag when the user taps the FAB, so we need to account for this.

    int viewWidth;
    int viewHeight;
    int parentHeight;
    int parentWidth;
    float newX;
    float newY;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so runnable runs on the
     * UI thread.
     */
    private Handler handler = new Handler();
    private static final long SPLASH_TIME_MS = 3000;

    public LinearLayoutWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.fab_layout, this);
        customer_chat_fab = findViewById(R.id.customer_chat_fab);
        fab_layout = findViewById(R.id.fab_layout);
        fab_button_label = findViewById(R.id.fab_button_label);
    }

    public void onTouchCustom(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The cast needs a parent whose layout params carry margins; any other kind throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Save finger presses on the FAB
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                // Returning false lets the view's own onTouchEvent see the press, which click
                // detection needs.
                return false;

            case MotionEvent.ACTION_MOVE:
                // When floating button is dragging, x and y is being set
                viewWidth = view.getWidth();
                viewHeight = view.getHeight();
                View viewParent = (View) view.getParent();
                parentWidth = viewParent.getWidth();
                parentHeight = viewParent.getHeight();
                // The result is clamped between the margins. Example: parent 1080, view 150, right
                // margin 20 caps newX at 910.
                newX = event.getRawX() + dX;
                newX = Math.max(layoutParams.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
                newX = Math.min(
                        parentWidth - viewWidth - layoutParams.rightMargin,
                        newX); // Don't allow the FAB past the right hand side of the parent

                newY = event.getRawY() + dY;
                newY = Math.max(
                        layoutParams.topMargin,
                        newY); // Don't allow the FAB past the top of the parent
                newY = Math.min(
                        parentHeight - viewHeight - layoutParams.bottomMargin,
                        newY); // Don't allow the FAB past the bottom of the parent

                // A zero duration moves the view at once with each move event.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                // Drops the click listener so releasing after a drag does not open chat. ACTION_UP
                // reinstalls it only for taps.
                view.setOnClickListener(null);
                return true;
            case MotionEvent.ACTION_UP:
                // Get finger release position
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                // Get the distance moved between press and release on both the x and y axis
                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                // Movement under 10 px on both axes counts as a tap.
                if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { // A click

                    // Finger was released in the same position it was initially pressed, perform some action
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("Click", "Fab");
                            gotoChat_New();
                        }
                    });
                } else { // A drag

                    // Snaps to whichever side is nearer, using the midpoint of the allowed range.
                    // Example: limit 910 gives midpoint 455 (int division), so 500 snaps right and
                    // 400 snaps left.
                    if (newX > ((parentWidth - viewWidth - layoutParams.rightMargin) / 2)) {
                        newX = parentWidth - viewWidth - layoutParams.rightMargin;
                    } else {
                        newX = layoutParams.leftMargin;
                    }
                    view.animate()
                            .x(newX)
                            .y(newY)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300)
                            .start();
                }

                return false;

        }
        // Other actions, such as cancel, go to this layout's own onTouchEvent, not to the touched
        // view's.
        return super.onTouchEvent(event);
    }

    private void gotoChat_New() {
        // go to chat activity
        Intent chat_view_intent = new Intent(context, ChatRoomActivity.class);
        context.startActivity(chat_view_intent);
        ((Activity) context).overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Every count, including 0, is passed straight to the counter.
     */
    public void setUnReadCount(int unReadMessageCount) {
        if (unReadMessageCount != 0) {
            customer_chat_fab.setCount(unReadMessageCount);
        } else {
            customer_chat_fab.setCount(0);
        }
    }

    /**
     * Sizes are read from the laid-out views; before layout they are 0, which skews the clamps.
     * The label is shown in both branches.
     */
    public void setFABVisible() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fab_layout.getLayoutParams();

        viewWidth = fab_layout.getWidth();
        viewHeight = fab_layout.getHeight();

        View viewParent = (View) fab_layout.getParent();
        parentWidth = viewParent.getWidth();
        parentHeight = viewParent.getHeight();

        newX = fab_layout.getX();
        newX = Math.max(layoutParams.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
        newX = Math.min(
                parentWidth - viewWidth - layoutParams.rightMargin,
                newX); // Don't allow the FAB past the right hand side of the parent

        newY = fab_layout.getY();
        newY = Math.max(
                layoutParams.topMargin,
                newY); // Don't allow the FAB past the top of the parent
        newY = Math.min(
                parentHeight - viewHeight - layoutParams.bottomMargin,
                newY); // Don't allow the FAB past the bottom of the parent
        if (newX == layoutParams.rightMargin) {
            fab_button_label.setVisibility(View.VISIBLE);
            fab_layout.animate()
                    .x(newX)
                    .y(newY)
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(300)
                    .start();
        } else {
            fab_button_label.setVisibility(View.VISIBLE);
            fab_layout.invalidate();
        }
    }

    /**
     * Mirrors setFABVisible but hides the label with GONE, which removes it from layout.
     */
    private void setFABGone() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fab_layout.getLayoutParams();

        viewWidth = fab_layout.getWidth();
        viewHeight = fab_layout.getHeight();

        View viewParent = (View) fab_layout.getParent();
        parentWidth = viewParent.getWidth();
        parentHeight = viewParent.getHeight();

        newX = fab_layout.getX();
        newX = Math.max(layoutParams.leftMargin, newX); // Don't allow the FAB past the left hand side of the parent
        newX = Math.min(
                parentWidth - viewWidth - layoutParams.rightMargin,
                newX); // Don't allow the FAB past the right hand side of the parent

        newY = fab_layout.getY();
        newY = Math.max(
                layoutParams.topMargin,
                newY); // Don't allow the FAB past the top of the parent
        newY = Math.min(
                parentHeight - viewHeight - layoutParams.bottomMargin,
                newY); // Don't allow the FAB past the bottom of the parent
        if (newX == layoutParams.rightMargin) {
            fab_button_label.setVisibility(View.GONE);
            fab_layout.animate()
                    .x(newX)
                    .y(newY)
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(300)
                    .start();
        } else {
            fab_button_label.setVisibility(View.GONE);
            fab_layout.invalidate();
        }
    }

    /**
     * Shows the label and hides it 3 s later. Calling twice queues two hide callbacks.
     */
    public void startRunnable() {
        setFABVisible();
        handler.postDelayed(runnable, SPLASH_TIME_MS);
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setFABGone();
        }
    };

    /**
     * Removes every pending post of runnable, so no delayed hide runs after this.
     */
    public void removeRunnable() {
        handler.removeCallbacks(runnable);
    }
}
