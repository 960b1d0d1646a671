/*
 * Shows either the account screen or the profile screen in one container: the account fragment
 * when getUserModel() returns null, and the profile fragment otherwise. Each add method returns
 * early if a fragment of the same type is already on top of fragment_container. Otherwise it
 * reuses the cached instance, creating one only when none exists, and passes it to changeFragment.
 * getFragmentContainerResourceId routes every fragment to that one container.
 */
package com.app.ui.main.NewView.activity;

import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.dashboard.account.AccountFragment;
import com.app.ui.main.dashboard.account.profile.ProfileFragment;
import com.base.BaseFragment;

public class AccountActivity extends AppBaseActivity {
    AccountFragment accountFragment;
    ProfileFragment profileFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_account;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if(getUserModel()==null){
            addAccountFragment();
        }else{
            addProfileFragment();
        }
    }

    public void addProfileFragment() {
        if (getLatestFragment(R.id.fragment_container) instanceof ProfileFragment)
            return;
        ProfileFragment profileFragment = this.profileFragment;
        Bundle bundle = new Bundle();
        bundle.putString("check","AccountActivity");
        if (profileFragment == null)
            this.profileFragment = new ProfileFragment();
        changeFragment(this.profileFragment, true, true, 0, false);
    }
    public void addAccountFragment() {
        if (getLatestFragment(R.id.fragment_container) instanceof AccountFragment)
            return;
        AccountFragment profileFragment = accountFragment;
        Bundle bundle = new Bundle();
        bundle.putString("check","AccountActivity");

        // The bundle is attached only when the fragment is first created, so a cached instance
        // keeps the arguments it already had.
        if (profileFragment == null) {
            accountFragment = new AccountFragment();
            accountFragment.setArguments(bundle);
        }
        changeFragment(accountFragment, true, true, 0, false);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.fragment_container;
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity whichever fragment is showing, and the default back handling
        // still runs afterwards.
        finish();
        super.onBackPressed();
    }

}
