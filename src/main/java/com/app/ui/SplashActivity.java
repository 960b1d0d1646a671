package com.app.ui;

import android.content.Intent;
import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.country.CountryChooserActivity;
import com.app.ui.main.NewView.activity.SelectMapAddressActivity;

/**
 * The launcher: opens the country screen until a country is saved, then the location screen until
 * a location is saved, then the dashboard. The launch extras go along.
 */
public class SplashActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Bundle extras = getIntent().getExtras();
        if (getUserCountryInfo() == null) {
            goToActivity(CountryChooserActivity.class, extras);
        } else if (getLocationModel() == null) {
            goToActivity(SelectMapAddressActivity.class, extras);
        } else {
            goToDashboardActivity(extras);
        }
        finish();
    }

    private void goToActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }
}
