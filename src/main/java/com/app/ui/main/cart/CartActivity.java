/*
 * Shows the cart as a standalone screen. At start-up it places a CartFragment with its back arrow
 * visible into the fragment container, and goToBrowseRestaurant simply closes the activity.
 */
package com.app.ui.main.cart;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.dashboard.cart.CartFragment;
import com.base.BaseFragment;

public class CartActivity extends AppBaseActivity {
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cart;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        loadFragment();
    }

    private void loadFragment() {
        CartFragment fragment = new CartFragment();
        fragment.setBackArrowVisible(true);
        changeFragment(fragment, false, true, 0, false);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.fragment_container;
    }

    public void goToBrowseRestaurant() {
        // The isFinishing check avoids calling finish a second time while the activity is already
        // closing.
        if (!isFinishing()) {
            finish();
        }
    }
}
