/*
 * Supplies the fragments of a three-page pager for adding a mobile money number: an entry page
 * given the operator configs, a verification page, then a new-option page. The long constructor
 * stores the account, credentials, device id, active flag, configs and app id, and getItem passes
 * them on whenever a page is built.
 */
package com.norlenix.dpo_sdk.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.views.ui.options.AddMobilePage;
import com.norlenix.dpo_sdk.views.ui.options.NewOptionPage;
import com.norlenix.dpo_sdk.views.ui.options.VerifyNumberPage;

import java.util.ArrayList;

public class AddMobilePagerAdapter extends FragmentStatePagerAdapter {
    String customerAccount;
    String apiKey;
    String apiSecret;
    String imei;
    boolean active;
    ArrayList<MnoConfig> config;
    String appId;

    public AddMobilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * imei comes before apiKey and apiSecret here, unlike the field order, so callers must follow
     * this signature.
     */
    public AddMobilePagerAdapter(FragmentManager fm,
                                 String customerAccount,
                                 String imei,
                                 String apiKey,
                                 String apiSecret,
                                 boolean active, ArrayList<MnoConfig> config, String appId) {
        super(fm);
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.customerAccount = customerAccount;
        this.active = active;
        this.imei = imei;
        this.appId = appId;
        this.config = config;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return AddMobilePage.newInstance(customerAccount, apiKey, apiSecret, imei, this.config, this.appId);
            case 1:
                return VerifyNumberPage.newInstance(customerAccount, apiKey, apiSecret, imei, this.appId);
            // Any position other than 0 or 1 yields a new NewOptionPage.
            default:
                return NewOptionPage.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Three pages, so getItem sees positions 0 to 2, and position 2 reaches the default
        // branch.
        return 3;
    }

}
