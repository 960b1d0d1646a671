/*
 * Supplies the two pages of the main pager: page 0 lists payment options built from the payment
 * details and operator configs, and page 1 lists payment history. FragmentStatePagerAdapter can
 * restore a saved page without calling getItem, so instantiateItem also records page 1, letting
 * refreshPaymentHistory reach whichever history fragment is current. Callers need the pager to
 * have instantiated page 1 before asking for a refresh.
 */
package com.norlenix.dpo_sdk.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.views.ui.fragments.PaymentHistoryListFragment;
import com.norlenix.dpo_sdk.views.ui.fragments.PaymentOptionsListFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    String customerAccount;
    String apiKey;
    String apiSecret;
    Double amount;
    String currency;
    String serviceId;
    String serviceDesc;
    String reference;
    String company;
    String deviceId;

    boolean mode;

    ArrayList<MnoConfig> mnos;
    String appId;

    /**
     * Set whenever the pager instantiates page 1, whether it builds the page or restores a saved one.
     */
    PaymentHistoryListFragment historyListFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * amount is a boxed Double, so it may be null and is passed on unchanged to the options page.
     */
    public MainPagerAdapter(FragmentManager fm,
                            String customerAccount,
                            String apiKey,
                            String apiSecret,
                            Double amount,
                            String currency,
                            String serviceId,
                            String serviceDesc,
                            String reference,
                            String deviceId,
                            ArrayList<MnoConfig> mnos, boolean mode,
                            String company,
                            String appId) {
        super(fm);
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.customerAccount = customerAccount;
        this.amount = amount;
        this.currency = currency;
        this.serviceId = serviceId;
        this.serviceDesc = serviceDesc;
        this.reference = reference;
        this.mode = mode;
        this.company = company;
        this.deviceId = deviceId;
        this.mnos = mnos;
        this.appId = appId;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // Every position other than 1 falls to the default options page.
            case 1:
                historyListFragment = PaymentHistoryListFragment.newInstance(customerAccount, apiKey, apiSecret, deviceId);
                return historyListFragment;
            default:
                return PaymentOptionsListFragment.newInstance(customerAccount, apiKey, apiSecret, amount, currency, serviceId, serviceDesc, reference, deviceId, mnos, mode, company, appId);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Checking the type before the cast leaves the field unchanged if position 1 ever yields
        // another fragment type.
        Object item = super.instantiateItem(container, position);
        if (position == 1 && item instanceof PaymentHistoryListFragment) {
            historyListFragment = (PaymentHistoryListFragment) item;
        }
        return item;
    }

    public void refreshPaymentHistory() {
        // Throws NullPointerException if page 1 has never been instantiated, because the field
        // starts null.
        historyListFragment.loadAfterRelink();
    }

    @Override
    public int getCount() {
        return 2;
    }

}
