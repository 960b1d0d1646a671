/*
 * A reusable top bar for an activity, built from the include_toolbar layout. initializeComponent
 * finds the back icon, the left and centre titles and the skip text. It hides the centre title,
 * routes back and skip clicks to onClick, and then calls setToolbarView to hide skip and tint the
 * left title and back icon with the navigation colour. Back clicks go to the host's onBackPressed.
 * Any other click is passed to the host activity through ToolbarFragmentListener.
 */
package com.syvador.chat.base;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvador.chat.R;

/**
 * Fragment that appears at the top.
 */

public class ToolbarFragment extends AppBaseFragment {

    private static int toolBarHeight = -1;
    private TextView tv_title_center, tv_title_left;
    private TextView tv_skip;
    private ImageView iv_back;


    @Override
    public int getLayoutResourceId() {
        return R.layout.include_toolbar;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // If the fragment is not attached or has no view yet, setup stops here and the view fields
        // stay null. Calling setCenterTitle or setLeftTitle after that would throw
        // NullPointerException.
        if (getActivity() == null || getView() == null) return;
        iv_back = (ImageView) getView().findViewById(R.id.iv_back);
        tv_title_left = (TextView) getView().findViewById(R.id.tv_title_left);
        tv_title_center = (TextView) getView().findViewById(R.id.tv_title_center);
        tv_skip = (TextView) getView().findViewById(R.id.tv_skip);
        // The centre title starts hidden, and setCenterTitle sets its text and shows it.
        updateViewVisibitity(tv_title_center, View.GONE);
        iv_back.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        // This runs last because setToolbarView uses the views found above.
        setToolbarView(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View view) {
        // Only iv_back and tv_skip are given this listener, so any click that reaches past this
        // branch came from tv_skip.
        if (view.getId() == R.id.iv_back) {
            if (getActivity() == null) return;
            getActivity().onBackPressed();
            return;
        }
        // The host activity must implement ToolbarFragmentListener; otherwise the cast on the next
        // line throws ClassCastException.
        if (getActivity() == null) return;
        ((ToolbarFragmentListener) getActivity()).onToolbarItemClick(view);
    }

    /**
     * Call this only after initializeComponent has found the views.
     */
    public void setCenterTitle(String str) {
        tv_title_center.setText(str);
        updateViewVisibitity(tv_title_center, View.VISIBLE);
    }

    public void setLeftTitle(String str) {
        tv_title_left.setText(str);
    }

    public interface ToolbarFragmentListener {
        public void onToolbarItemClick(View view);
    }

    public void setToolbarView(Activity context) {
        if (context == null) return;
        updateViewVisibitity(tv_skip, View.GONE);
        tv_title_left.setTextColor(getResources().getColor(R.color.color_navigation));
        iv_back.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_navigation), PorterDuff.Mode.SRC_ATOP);
    }

}
