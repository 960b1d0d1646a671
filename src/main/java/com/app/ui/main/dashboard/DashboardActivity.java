/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments in a single container. The
 * tabs are Near Me, Explore, Cart, and Account or Profile depending on whether a user model
 * exists. Explore, Cart, Account and Profile fragments are cached in fields and reused. Near Me
 * instead is rebuilt only when it is not already on top. The initial Near Me fragment and tab
 * selection are posted to run after setup. Address and unreviewed-order requests go out at start.
 * Back presses return to Near Me before leaving. The location service is stopped on pause and
 * destroy.
 */
package com.app.ui.main.dashboard;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseLocationService;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.account.AccountFragment;
import com.app.ui.main.dashboard.account.profile.ProfileFragment;
import com.app.ui.main.dashboard.cart.CartFragment;
import com.app.ui.main.dashboard.explore.ExploreFragment;
import com.app.ui.main.dashboard.nearme.NearMeFragment;
import com.app.ui.main.dashboard.nearme.NearMeFragment_New;
import com.base.BaseFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class DashboardActivity extends AppBaseActivity {

    BottomNavigationView navigation;

    public BottomNavigationView getNavigation() {
        return navigation;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_near_me:
                    // Near Me adds no fragment here; it calls clearFragmentBackStack(0) to fall
                    // back to the Near Me fragment. That fragment was placed with changeFragment's
                    // second argument false, while the other tabs pass true.
                    clearFragmentBackStack(0);
                    item.setChecked(true);
                    return true;
                case R.id.action_explore:
                    addExploreFragment();
                    item.setChecked(true);
                    return true;
                case R.id.action_cart:
                    addCartFragment();
                    item.setChecked(true);
                    return true;
                case R.id.action_account:
                    // With no user model the account fragment is shown, otherwise the profile
                    // fragment.
                    if (getUserModel() == null) {
                        addAccountFragment();
                    } else {
                        addProfileFragment();
                    }
                    item.setChecked(true);
                    return true;
                default:
                    return false;
            }
        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Runs after the navigation view's queued work. The fragment is added first;
        // setSelectedItemId then triggers the listener above, which calls
        // clearFragmentBackStack(0) for Near Me.
        navigation.post(new Runnable() {
            @Override
            public void run() {
                addNearMeFragment_New();
                navigation.setSelectedItemId(R.id.action_near_me);
            }
        });

        getAddressList();
    }

    public void goToBrowseRestaurant() {
        if (navigation != null) {
            addNearMeFragment_New();
            navigation.setSelectedItemId(R.id.action_near_me);
        }
    }

    /**
     * Both requests pass this activity, so their responses come back through its callbacks.
     */
    private void getAddressList() {
        getWebRequestHelper().getAddress(this);
        getWebRequestHelper().getLatestUnreviewOrders(this);
    }

    private void addNearMeFragment() {
        if (getLatestFragment(R.id.fragment_container) instanceof NearMeFragment) {
            return;
        }
        NearMeFragment nearMeFragment = new NearMeFragment();
        changeFragment(nearMeFragment, false, true, 0, false);
        onCreateViewFragment(nearMeFragment);
    }

    ExploreFragment exploreFragment;

    public void addExploreFragment() {
        // Returning early when the tab's fragment is already on top keeps a repeated tap from
        // stacking a duplicate.
        if (getLatestFragment(R.id.fragment_container) instanceof ExploreFragment) {
            return;
        }
        if (exploreFragment == null) {
            exploreFragment = new ExploreFragment();
        }
        changeFragment(exploreFragment, true, true, 0, false);
    }

    CartFragment cartFragment;

    public void addCartFragment() {
        if (getLatestFragment(R.id.fragment_container) instanceof CartFragment) {
            return;
        }
        if (cartFragment == null) {
            cartFragment = new CartFragment();
        }
        // The cart's back arrow is hidden here, since the navigation bar leads away from it;
        // CartActivity shows it instead.
        cartFragment.setBackArrowVisible(false);
        changeFragment(cartFragment, true, true, 0, false);
    }

    AccountFragment accountFragment;

    public void addAccountFragment() {
        if (getLatestFragment(R.id.fragment_container) instanceof AccountFragment) {
            return;
        }
        if (accountFragment == null) {
            accountFragment = new AccountFragment();
        }
        changeFragment(accountFragment, true, true, 0, false);
    }

    ProfileFragment profileFragment;

    public void addProfileFragment() {
        if (getLatestFragment(R.id.fragment_container) instanceof ProfileFragment) {
            return;
        }
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
        }
        changeFragment(profileFragment, true, true, 0, false);
    }

    @Override
    protected void onDestroy() {
        // The location service is stopped only if it is running, on destroy and also on pause, so
        // it does not keep running while the dashboard is in the background.
        if (AppBaseLocationService.isRunning(this)) {
            ((MyApplication) getApplication()).stopLocationService();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (AppBaseLocationService.isRunning(this)) {
            ((MyApplication) getApplication()).stopLocationService();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // From any tab other than Near Me, back selects Near Me, which clears the back stack
        // through the listener. Only from Near Me does back fall through to the default handling.
        if (navigation.getSelectedItemId() != R.id.action_near_me) {
            navigation.setSelectedItemId(R.id.action_near_me);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.fragment_container;
    }

    private void addNearMeFragment_New() {
        // A new NearMeFragment_New is created each time one is not on top. It is then passed to
        // onCreateViewFragment right after being placed.
        if (getLatestFragment(R.id.fragment_container) instanceof NearMeFragment_New) {
            return;
        }
        NearMeFragment_New nearMeFragment = new NearMeFragment_New();
        changeFragment(nearMeFragment, false, true, 0, false);
        onCreateViewFragment(nearMeFragment);
    }
}
