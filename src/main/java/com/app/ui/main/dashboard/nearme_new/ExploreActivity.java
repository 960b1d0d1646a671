/*
 * Activity that inflates the activity_genie_home layout and, once its components are set up,
 * places a new ExploreFragment in the fragment_container view; every fragment it hosts goes into
 * that same container.
 */
package com.app.ui.main.dashboard.nearme_new;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.dashboard.explore.ExploreFragment;
import com.base.BaseFragment;

public class ExploreActivity extends AppBaseActivity {
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_genie_home;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // This runs after the base setup, so the layout and its container already exist when the
        // fragment is added.
        loadFragment();
    }

    private void loadFragment() {
        ExploreFragment exploreFragment = new ExploreFragment();
        changeFragment(exploreFragment, false, true, 0, false);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.fragment_container;
    }
}
