/*
 * Supplies the fragments of a four-page pager for adding a card: a card input options page, a card
 * entry page, a 3D page and a closing new-option page. The long constructor stores the account,
 * credentials, device id, active flag and terminals once, and getItem hands them to the pages that
 * need them each time the pager asks for a page.
 */
package com.norlenix.dpo_sdk.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norlenix.dpo_sdk.api.request.AddCardRequest;
import com.norlenix.dpo_sdk.api.response.Terminal;
import com.norlenix.dpo_sdk.views.ui.options.AddCardPage;
import com.norlenix.dpo_sdk.views.ui.options.CardInputOptionsPage;
import com.norlenix.dpo_sdk.views.ui.options.NewOptionPage;
import com.norlenix.dpo_sdk.views.ui.options.ThreeDPage;

import java.util.ArrayList;

public class AddCardPagerAdapter extends FragmentStatePagerAdapter {
    String customerAccount;
    String apiKey;
    String apiSecret;
    String imei;
    boolean active;
    AddCardRequest addCardRequest;
    ArrayList<Terminal> terminals;

    /**
     * Leaves every field null or false, so any page built by getItem receives those values.
     */
    public AddCardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Parameter order differs from field order: imei comes before apiKey and apiSecret, so callers
     * must pass them in this order.
     */
    public AddCardPagerAdapter(FragmentManager fm,
                                  String customerAccount,
                                  String imei,
                                  String apiKey,
                                  String apiSecret,
                                  boolean active,
                                  ArrayList<Terminal> terminals) {
        super(fm);
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.customerAccount = customerAccount;
        this.active = active;
        this.imei = imei;
        this.terminals = terminals;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CardInputOptionsPage.newInstance();
            case 1:
                return AddCardPage.newInstance(customerAccount, active,apiKey,apiSecret,imei);
            case 2:
                return ThreeDPage.newInstance(customerAccount,  apiKey, apiSecret,imei,active,terminals);
            default:
                return  NewOptionPage.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Four pages, so getItem sees positions 0 to 3, and position 3 falls to the default
        // branch.
        return 4;
    }

}
