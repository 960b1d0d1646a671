/*
 * The login button starts LoginActivity for a result. onActivityResult acts only when that same
 * request comes back OK with a user now stored. What happens next depends on the host:
 * AccountActivity adds its profile fragment, NewMyOrderActivity shows its orders, and any other
 * host does nothing.
 */
package com.app.ui.main.dashboard.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.NewView.activity.AccountActivity;
import com.app.ui.main.dashboard.account.profile.NewMyOrderActivity;
import com.rest.WebRequestConstants;

/**
 * Shown instead of the profile while nobody is logged in. After a login the host shows its
 * logged-in view.
 */
public class AccountFragment extends AppBaseFragment {

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        getView().findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login && getActivity() != null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Tells LoginActivity which screen launched it, using this class's simple name under
            // the DATA key.
            intent.putExtra("DATA", AccountFragment.class.getSimpleName());
            startActivityForResult(intent, WebRequestConstants.REQUEST_CODE_LOGIN);
            // Replaces the default transition with the alpha enter and exit animations, so it must
            // run after startActivityForResult.
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: the result belongs to the login request, it is RESULT_OK, and
        // getUserModel now returns a user. A canceled login, or one that stored no user, changes
        // nothing.
        if (requestCode != WebRequestConstants.REQUEST_CODE_LOGIN || resultCode != Activity.RESULT_OK || getUserModel() == null) {
            return;
        }
        if (getActivity() instanceof AccountActivity) {
            ((AccountActivity) getActivity()).addProfileFragment();
        } else if (getActivity() instanceof NewMyOrderActivity) {
            ((NewMyOrderActivity) getActivity()).showMyOrder();
        }
    }
}
