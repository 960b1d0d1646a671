/*
 * Supplies the pages of a three-page challenge pager built on FragmentPagerAdapter. Position 1
 * gets an OtpFragment, the only page that receives the scope. Positions 0 and 2 each get an
 * OtpTypeFragment. Both fragment types receive the wallet, device, title, description, contact
 * details, credentials and app id stored by the long constructor.
 */
package com.norlenix.dpo_sdk.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norlenix.dpo_sdk.views.ui.fragments.challenge.OtpFragment;
import com.norlenix.dpo_sdk.views.ui.fragments.challenge.OtpTypeFragment;

public class ChallengeAdapter extends FragmentPagerAdapter {
    String walletId;
    String apiKey;
    String apiSecret;
    String emailAddress;
    String phoneNumber;
    String challengeDesc;
    String challengeTitle;
    String deviceId;
    int mScope;
    String appId;

    public ChallengeAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Credentials come before the contact details and deviceId sits near the end. getItem reorders
     * these values to match each fragment factory.
     */
    public ChallengeAdapter(FragmentManager fm,
                            String walletId,
                            String apiKey,
                            String apiSecret,
                            String emailAddress,
                            String phoneNumber,
                            String challengeTitle,
                            String challengeDesc,
                            String deviceId,
                            int scope,
                            String appId) {
        super(fm);
        this.walletId = walletId;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.emailAddress = emailAddress;
        this.phoneNumber = phoneNumber;
        this.challengeDesc = challengeDesc;
        this.challengeTitle = challengeTitle;
        this.deviceId = deviceId;
        this.mScope = scope;
        this.appId = appId;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return OtpFragment.newInstance(walletId, deviceId, challengeTitle, challengeDesc, this.phoneNumber, this.emailAddress, this.apiKey, this.apiSecret, mScope, appId);
            // Covers both 0 and 2, so the pager holds two separate OtpTypeFragment pages.
            default:
                return OtpTypeFragment.newInstance(walletId, challengeTitle, challengeDesc, this.phoneNumber, this.emailAddress, this.apiKey, this.apiSecret, this.deviceId,appId);
        }
    }

    @Override
    public int getCount() {
        // Three positions, though only two fragment types exist; the default branch serves both
        // outer pages.
        return 3;
    }

}
