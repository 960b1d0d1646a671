/*
 * Shows a list of countries fetched from the server, lets the user pick one and saves it as the
 * user's country. At startup it requests the list, sending the stored location if there is one.
 * The response marks the saved country and builds the adapter. Row taps move the selection through
 * the adapter, and the continue button reads the adapter's selected country, checks its base URL,
 * then either closes or, on a first choice, moves on to the next screen. countryModelArrayList and
 * the adapter list hold the same models in the same order, so a click position indexes both.
 */
package com.app.ui.country;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.BranchModel;
import com.app.model.CountryModel;
import com.app.model.webrequestmodel.CountryChooserRequestModel;
import com.app.model.webresponsemodel.CountryListResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.country.adapter.CountryChooserAdapter;
import com.app.ui.main.NewView.activity.SelectMapAddressActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class CountryChooserActivity extends AppBaseActivity {

    /**
     * Filled by getListCountrySelected with the entries shown in the list; the click handler looks
     * up tapped positions here.
     */
    List<CountryModel> countryModelArrayList = new ArrayList<>();
    private static String TAG = "CountryChooserActivity";
    /**
     * Only read by getStatusBarColor; while it is null the theme's primary colour is used.
     */
    BranchModel data;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_country_chooser;
    }

    private CountryChooserAdapter adapter;
    private RecyclerView recycler_view;

    private LinearLayout ll_continue;

    /**
     * Returns the branch's parsed colour code when a branch with a valid logo is set, else
     * colorPrimary.
     */
    private int getStatusBarColor() {
        if (data != null && isValidString(data.getLogo()))
            return Color.parseColor(data.getColor_code());
        else {
            return getResources().getColor(R.color.colorPrimary);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ((TextView) findViewById(R.id.tv_title_left)).setText("Please Choose Your Country");

        ll_continue = findViewById(R.id.ll_continue);
        ll_continue.setOnClickListener(this);

        // The list loads right after the continue listener is attached; rows appear only once the
        // response arrives.
        getCountryListService();

    }

    private void initializeRecyclerView(List<CountryModel> list) {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new CountryChooserAdapter(this, list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        // Tapping the row or its radio icon does the same thing: the adapter clears every flag,
        // then marks this position and remembers it.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                CountryModel countryModel = countryModelArrayList.get(position);
                // A null entry is ignored and the previous selection stays.
                if (countryModel == null) return;
                if (v.getId() == R.id.root_layout) {
                    Log.i(TAG, countryModel.getCountry());
                    countryModel.setSelected(true);
                    adapter.setSelectedPaymentMethod(position);
                } else if (v.getId() == R.id.iv_radio) {
                    Log.i(TAG, countryModel.getCountry());
                    countryModel.setSelected(true);
                    adapter.setSelectedPaymentMethod(position);
                }
            }
        });
    }

    private void getCountryListService() {
        AddressModel addressModel = getLocationModel();

        displayProgressBar(false);
        CountryChooserRequestModel requestModel = new CountryChooserRequestModel();
        // Latitude and longitude are sent only when a stored location exists; otherwise the
        // request goes out without them.
        if (addressModel != null) {
            requestModel.lat = addressModel.getLatitude();
            requestModel.lng = addressModel.getLongitude();
        }
        getWebRequestHelper().getCountryList(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar closes before any other handling, so it also goes away on a 401 or on
        // other requests.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A 401 stops here, after the base class has handled the response.
        if (webRequest.getResponseCode() == 401)
            return;

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_COUNTRY_LIST)
            handleCountryListResponse(webRequest);
    }

    private void handleCountryListResponse(WebRequest webRequest) {
        CountryListResponseModel responseModel = webRequest.getResponsePojo(CountryListResponseModel.class);
        if (responseModel == null) return;

        // When isError is true nothing more happens and the list stays empty.
        if (!responseModel.isError()) {
            List<CountryModel> list = responseModel.getData();
            // A successful response without data shows a toast and closes the screen.
            if (list != null)
                initializeRecyclerView(getListCountrySelected(list));
            else {
                showCustomToast("Country list not found.");
                finish();
            }
        }
    }

    /**
     * Copies the server list, marks the saved country if it is present, and puts the same entries
     * into countryModelArrayList. ArrayList.indexOf calls equals on the probe object with each
     * element in turn, so the overridden equals decides the match: a saved "spain" matches
     * "Spain", and only the first match is marked.
     */
    private List<CountryModel> getListCountrySelected(List<CountryModel> list) {
        List<CountryModel> list1 = new ArrayList<>();
        list1.addAll(list);

        CountryModel countryModel = getUserCountryInfo();
        if (countryModel != null) {
            // Match the saved country by name, ignoring case
            int location = list1.indexOf(new CountryModel(countryModel.getCountry()) {
                @Override
                public boolean equals(@Nullable Object obj) {
                    return getCountry().equalsIgnoreCase(((CountryModel) obj).getCountry());
                }
            });
            // -1 means no match, so no row starts selected and getSelectedCountry stays null until
            // a tap.
            if (location != -1)
                list1.get(location).setSelected(true);
        }
        countryModelArrayList.clear();
        countryModelArrayList.addAll(list1);
        return list1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_continue) {
            CountryModel countryModel = adapter != null ? adapter.getSelectedCountry() : null;
            // Continue needs a selected country that has both a base URL and a country code.
            if (countryModel == null
                    || !isValidString(countryModel.getBase_url())
                    || !isValidString(countryModel.getCountry_code())) {
                showCustomToast("Please choose country before proceed");
                return;
            }

            // The base URL must start with http or https and also match the Android web URL
            // pattern; otherwise the country is refused with a toast.
            if ((URLUtil.isHttpsUrl(countryModel.getBase_url())
                    || URLUtil.isHttpUrl(countryModel.getBase_url()))
                    && Patterns.WEB_URL.matcher(countryModel.getBase_url()).matches()) {
                // If a country was already saved, the new one replaces it and the screen just
                // closes.
                if (getUserCountryInfo() != null) {
                    setUserCountryInfo(countryModel);
                    finish();
                } else {
                    // On a first choice the country is saved before the device token update. The
                    // user then goes to the dashboard if a location is stored, or to the map
                    // address picker if not, and the incoming extras are passed along.
                    setUserCountryInfo(countryModel);

                    ((MyApplication) getApplication()).updateDeviceTokenToServer();

                    if (getLocationModel() != null)
                        goToDashboardActivity(getIntent().getExtras());
                    else
                        goToBeforeSplashLocationActivity(getIntent().getExtras());
                }
            } else {
                showCustomToast("Please choose another country");
            }
        }
    }

    /**
     * Copies any extras into the intent for SelectMapAddressActivity and finishes this activity
     * after the transition, so Back does not return here.
     */
    private void goToBeforeSplashLocationActivity(Bundle bundleExtra) {
        Intent intent = new Intent(this, SelectMapAddressActivity.class);
        if (bundleExtra != null)
            intent.putExtras(bundleExtra);

        startActivity(intent, null);
        supportFinishAfterTransition();
    }
}
