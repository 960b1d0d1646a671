/*
 * Lets the user pick an address from three sources: a saved list (a JSON array passed in under
 * GENIE_DATA, or else the application's stored list), recent entries read from RecentTable, and
 * Places autocomplete driven by the et_address field. Tapping a saved or recent row returns that
 * address as JSON under "DATA" with RESULT_OK and closes the screen. Picking an autocomplete
 * prediction or the current-location row instead opens the select-address screen with the caller's
 * request code. A RESULT_OK coming back from that screen is passed on to this screen's caller. The
 * three lists are built in onLocationServiceConnected, and initializeComponent binds that service
 * only once location permission is held.
 */
package com.app.ui.main.map.addresschooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.database.tables.RecentTable;
import com.app.model.AddressModel;
import com.app.ui.MyApplication;
import com.app.ui.main.map.addresschooser.adapter.RecentAddressAdapter;
import com.app.ui.main.map.addresschooser.adapter.SavedAddressAdapter;
import com.app.utilies.AutoCompleteAdapter;
import com.app.utilies.addressfetching.LocationModelFull;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class AddressChooserActivity extends AppBaseActivity {

    LinearLayout ll_saved_address;
    RecyclerView recycler_view_saved;
    SavedAddressAdapter favoriteAdapter;
    LinearLayout ll_recent_address;
    RecyclerView recycler_view_recent;
    RecentAddressAdapter recentAdapter;
    RelativeLayout ll_current_location;
    RecyclerView recycler_view_autocomplete;
    EditText et_address;
    AutoCompleteAdapter autoCompleteAdapter;
    ProgressBar pb_auto_search;
    ImageView iv_clear_search;
    /**
     * Backing lists handed to the adapters. The init methods clear and refill them, so a repeated
     * service connection does not duplicate entries.
     */
    private List<AddressModel> savedAddress = new ArrayList<>();
    private List<AddressModel> mRecentList = new ArrayList<>();

    /**
     * Bundle.getString with a default gives "" when the key is absent. So data stays null only
     * when the intent has no extras at all, and the check below turns that case into "" too.
     */
    private String getGenieAddressList() {
        String data = null;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("GENIE_DATA", "");
        }
        if (data == null) {
            return "";
        }
        return data;
    }

    /**
     * Gives -1 when there are no extras or no OPEN_WITH_REQUEST_CODE key. The value is forwarded
     * both as an extra and as the request code for the select-address screen.
     */
    private int getOpenWithRequestCode() {
        int data = -1;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("OPEN_WITH_REQUEST_CODE", -1);
        }
        return data;
    }

    /**
     * All three sections are built here rather than in initializeComponent. Each call creates a
     * fresh adapter over its list.
     */
    @Override
    public void onLocationServiceConnected() {
        super.onLocationServiceConnected();
        initAutoCompleteRecyclerView();
        initSavedAddressRecyclerView();
        initRecentAddressRecyclerView();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The autocomplete filter is set from the current location model before any autocomplete
        // client exists.
        MyApplication.getInstance().setAutocompleteFilter(getLocationModel());

        // Places must be initialized before Places.createClient is called in
        // initAutoCompleteRecyclerView.
        Places.initialize(getApplicationContext(), getResources().getString(com.R.string.android_key));
        // needLocationPermission returns false when permission is already held, so the service is
        // bound at once. Otherwise the callback decides: a grant binds, and a denial closes the
        // screen, because without the service no list is ever built.
        if (!PermissionHelperNew.needLocationPermission(this, new PermissionHelperNew.OnSpecificPermissionGranted() {
            @Override
            public void onPermissionGranted(boolean isGranted, boolean isBlocked, String permission, int code) {
                if (isGranted) {
                    bindLocationService();
                } else {
                    showCustomToast("Need location permission for move forward.");
                    supportFinishAfterTransition();
                }
            }
        })) {
            bindLocationService();
        }

        ll_saved_address = (LinearLayout) findViewById(com.R.id.ll_saved_address);
        recycler_view_saved = (RecyclerView) findViewById(com.R.id.recycler_view_saved);

        ll_recent_address = (LinearLayout) findViewById(com.R.id.ll_recent_address);
        recycler_view_recent = (RecyclerView) findViewById(com.R.id.recycler_view_recent);

        ll_current_location = (RelativeLayout) findViewById(com.R.id.ll_current_location);

        recycler_view_autocomplete = (RecyclerView) findViewById(com.R.id.recycler_view_autocomplete);
        et_address = (EditText) findViewById(com.R.id.et_address);
        pb_auto_search = (ProgressBar) findViewById(com.R.id.pb_auto_search);
        iv_clear_search = (ImageView) findViewById(com.R.id.iv_clear_search);

        // Both views route to this activity's onClick, which tells them apart by view id.
        iv_clear_search.setOnClickListener(this);

        ll_current_location.setOnClickListener(this);
    }

    /**
     * Fills the saved section. A non-empty GENIE_DATA JSON array takes precedence over the
     * application's stored address list.
     */
    private void initSavedAddressRecyclerView() {
        savedAddress.clear();

        if (isValidString(getGenieAddressList())) {
            ArrayList<AddressModel> list = new Gson().fromJson(getGenieAddressList(), new TypeToken<ArrayList<AddressModel>>() {}.getType());
            savedAddress.addAll(list);
        } else {
            savedAddress.addAll(MyApplication.getInstance().getAddressList());
        }

        // The adapter calls onListChange when its contents change, so the section header hides
        // when the last saved address goes away and shows again when one is added.
        favoriteAdapter = new SavedAddressAdapter(savedAddress, et_address) {
            @Override
            public void onListChange() {
                if (favoriteAdapter.getDataCount() == 0) {
                    updateViewVisibitity(ll_saved_address, View.GONE);
                } else {
                    updateViewVisibitity(ll_saved_address, View.VISIBLE);
                }
            }
        };

        // Sets the starting visibility, since the list may already be empty when the adapter is
        // built.
        if (favoriteAdapter.getDataCount() == 0) {
            updateViewVisibitity(ll_saved_address, View.GONE);
        } else {
            updateViewVisibitity(ll_saved_address, View.VISIBLE);
        }

        recycler_view_saved.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_saved.setAdapter(favoriteAdapter);
        ItemClickSupport.addTo(recycler_view_saved).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                AddressModel addressModel = favoriteAdapter.getItem(position);
                // A null item is ignored and the screen stays open.
                if (addressModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The result carries the whole AddressModel serialized with Gson under "DATA". The
                // recent-list and select-address paths use the same key.
                bundle.putString("DATA", new Gson().toJson(addressModel));
                Intent intentdata = new Intent();
                intentdata.putExtras(bundle);
                AddressChooserActivity.this.setResult(RESULT_OK, intentdata);
                AddressChooserActivity.this.supportFinishAfterTransition();
            }
        });
    }

    /**
     * Same pattern as the saved section, but the data comes only from RecentTable, and the section
     * hides when that table yields no rows.
     */
    private void initRecentAddressRecyclerView() {
        mRecentList.clear();
        mRecentList.addAll(RecentTable.getInstance().getAllRecent());
        recentAdapter = new RecentAddressAdapter(mRecentList, et_address) {
            @Override
            public void onListChange() {
                if (recentAdapter.getDataCount() == 0) {
                    updateViewVisibitity(ll_recent_address, View.GONE);
                } else {
                    updateViewVisibitity(ll_recent_address, View.VISIBLE);
                }
            }
        };
        if (recentAdapter.getDataCount() == 0) {
            updateViewVisibitity(ll_recent_address, View.GONE);
        } else {
            updateViewVisibitity(ll_recent_address, View.VISIBLE);
        }

        recycler_view_recent.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_recent.setAdapter(recentAdapter);
        ItemClickSupport.addTo(recycler_view_recent).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                AddressModel addressModel = recentAdapter.getItem(position);
                if (addressModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(addressModel));
                Intent intentdata = new Intent();
                intentdata.putExtras(bundle);
                AddressChooserActivity.this.setResult(RESULT_OK, intentdata);
                AddressChooserActivity.this.supportFinishAfterTransition();
            }
        });
    }

    private void initAutoCompleteRecyclerView() {
        // The adapter is bound to et_address and recycler_view_autocomplete and makes its queries
        // through a new Places client. The listener below only toggles the spinner and clear icon,
        // and acts on a resolved place.
        autoCompleteAdapter = new AutoCompleteAdapter(this, et_address, recycler_view_autocomplete, Places.createClient(this), getGoogleApiClientHelper());
        autoCompleteAdapter.setAutoCompleteListener(new AutoCompleteAdapter.AutoCompleteListener() {
            @Override
            public void getPrediction(String query) {
                // While a query is pending the spinner replaces the clear icon. The two share the
                // same spot in the search bar.
                updateViewVisibitity(pb_auto_search, View.VISIBLE);
                updateViewVisibitity(iv_clear_search, View.GONE);
            }

            @Override
            public void onPredictionResult(List<LocationModelFull.LocationModel> predictions) {
                updateViewVisibitity(pb_auto_search, View.GONE);
                updateViewVisibitity(iv_clear_search, View.GONE);
                // The clear icon returns only when the field holds non-blank text, so an emptied
                // field shows neither icon.
                if (et_address.getText().toString().trim().length() > 0) {
                    updateViewVisibitity(iv_clear_search, View.VISIBLE);
                }
            }

            @Override
            public void getPredicationDetail(LocationModelFull.LocationModel model) {
                updateViewVisibitity(pb_auto_search, View.VISIBLE);
                updateViewVisibitity(iv_clear_search, View.GONE);
                // A blocking progress dialog covers the place-detail lookup. It is dismissed first
                // in onPredicationDetailResult.
                displayProgressBar(false);
            }

            @Override
            public void onPredicationDetailResult(LocationModelFull.LocationModel model) {
                dismissProgressBar();
                updateViewVisibitity(pb_auto_search, View.GONE);
                updateViewVisibitity(iv_clear_search, View.GONE);
                if (et_address.getText().toString().trim().length() > 0) {
                    updateViewVisibitity(iv_clear_search, View.VISIBLE);
                }
                // A null detail result leaves the user on this screen with the field as typed.
                if (model != null) {
                    AddressModel addressModel = new AddressModel(model);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(addressModel));
                    // The request code is sent both inside the bundle and as the launch code. That
                    // way the select screen knows its purpose, and its result comes back through
                    // onActivityResult.
                    bundle.putInt("OPEN_WITH_REQUEST_CODE", getOpenWithRequestCode());
                    goToSelectAddressActivity(bundle, getOpenWithRequestCode());
                }
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_address_chooser_new;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.R.id.iv_clear_search) {
            // Does nothing when the field is already blank. Otherwise it empties the field, hides
            // the icon and closes the keyboard.
            if (et_address.getText().toString().trim().length() > 0) {
                et_address.setText("");
                updateViewVisibitity(iv_clear_search, View.GONE);
                hideKeyboard(view);
            }
        } else if (i == com.R.id.ll_current_location) {
            // Same permission pattern as initializeComponent, except that a denial here only shows
            // an error and keeps the screen open.
            if (!PermissionHelperNew.needLocationPermission(AddressChooserActivity.this, new PermissionHelperNew.OnSpecificPermissionGranted() {
                @Override
                public void onPermissionGranted(boolean isGranted, boolean isBlocked, String permission, int code) {
                    if (isGranted) {
                        openMapWithCurrentLocation();
                    } else {
                        showErrorMsg("Need location permission.");
                    }
                }
            })) {
                openMapWithCurrentLocation();
            }
        }
    }

    /**
     * No "DATA" key is added, so the select-address screen receives only the request code and no
     * preset address.
     */
    private void openMapWithCurrentLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("OPEN_WITH_REQUEST_CODE", getOpenWithRequestCode());
        goToSelectAddressActivity(bundle, getOpenWithRequestCode());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initializeComponent or in the permission callback.
        unBindLocationService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to the helper so that the callbacks passed to needLocationPermission are
        // invoked.
        PermissionHelperNew.onSpecificRequestPermissionsResult(AddressChooserActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three address request codes are handled alike. Any other result code or request code
        // leaves this screen open.
        switch (requestCode) {
            case WebRequestConstants.REQUEST_CODE_SELECT_ADDRESS:
            case WebRequestConstants.REQUEST_CODE_PICKUP_ADDRESS:
            case WebRequestConstants.REQUEST_CODE_DROP_ADDRESS:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    // The select screen's extras are copied unchanged, so the caller receives that
                    // screen's result directly.
                    intent.putExtras(data.getExtras());
                    AddressChooserActivity.this.setResult(RESULT_OK, intent);
                    AddressChooserActivity.this.supportFinishAfterTransition();
                }
                break;
        }
    }
}
