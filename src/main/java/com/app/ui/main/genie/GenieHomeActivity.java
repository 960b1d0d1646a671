/*
 * Hosts GenieHomeFragment in the fragment container, giving it the id of the branch parsed from
 * the JSON "DATA" extra. The screen closes at once when no branch can be read.
 */
package com.app.ui.main.genie;

import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.BranchModel;
import com.base.BaseFragment;
import com.google.gson.Gson;

public class GenieHomeActivity extends AppBaseActivity {


    /**
     * Returns null when there are no extras; Gson also returns null for a missing "DATA" string.
     */
    public BranchModel getBranchModel() {
        BranchModel branchModel = null;
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
        branchModel = new Gson().fromJson(bundle.getString("DATA"), BranchModel.class);
        return branchModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_genie_home;
    }



    @Override
    public void initializeComponent() {
        super.initializeComponent();

        loadFragment();
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.fragment_container;
    }

    private void loadFragment() {
        GenieHomeFragment genieHomeFragment = new GenieHomeFragment();
        BranchModel branchModel = getBranchModel();
        // Finishing here stops the fragment from being shown without a branch id.
        if(branchModel == null) {
            finish();
            return;
        }
        genieHomeFragment.setGenieId(branchModel.getId());
        changeFragment(genieHomeFragment, false, true, 0, false);
    }
}
