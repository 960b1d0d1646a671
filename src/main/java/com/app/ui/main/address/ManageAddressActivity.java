/*
 * Shows the user's saved addresses and lets them add, edit or delete one. initializeComponent
 * hides the empty-state view, wires the two add buttons, binds the shared `list` to an
 * AddressAdapter and requests the addresses. Each server response arrives in onWebRequestResponse
 * and is routed by request id. On success the handler replaces the list contents, stores the list
 * app-wide and refreshes the empty-state view. Add and edit open the select-address screen with
 * one request code, and its result JSON replaces the list. Delete asks for confirmation and then
 * sends a request whose response carries the remaining addresses.
 */
package com.app.ui.main.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.AddressModel;
import com.app.model.webresponsemodel.AddressResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.address.adapter.AddressAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressActivity extends AppBaseActivity {

    /**
     * Backing list that the adapter also holds by reference; it is refilled in place and never
     * reassigned, so the adapter keeps seeing current data.
     */
    private List<AddressModel> list = new ArrayList<>();
    private AddressAdapter adapter;


    private LinearLayout ll_no_address;
    private TextView add_an_address;
    private TextView add_address;
    private RecyclerView recycler_view;
    private ShimmerLayout shimmer_view_container;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_manage_address;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();


        ll_no_address = findViewById(R.id.ll_no_address);

        // Hidden at start so the "no address" view does not show before the first response;
        // updateNoDataView decides later.
        updateViewVisibitity(ll_no_address,View.GONE);

        add_an_address = findViewById(R.id.add_an_address);
        add_address = findViewById(R.id.add_address);
        add_an_address.setOnClickListener(this);
        add_address.setOnClickListener(this);

        initializeRecyclerView();

        // onResume, onPause and handleGetAddressResponse all null-check this field before using
        // it.
        shimmer_view_container = findViewById(R.id.shimmer_view_container);

        getAddress();
    }


    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new AddressAdapter(this, list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled( true );

        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // Position comes from the adapter and indexes the same list instance the
                        // adapter binds from.
                        AddressModel model = list.get(position);
                        if (model==null)
                            return;

                        // The adapter reports the tapped child view, so its id tells edit from
                        // delete; other ids on the row are ignored.
                        switch (v.getId()) {
                            case R.id.tv_delete:
                                showDeleteAddressDialog(model);
                                break;

                            case R.id.tv_edit:
                                Bundle bundle = new Bundle();
                                // Edit sends the address as JSON under "DATA" with the same
                                // request code as add, so onActivityResult handles both alike.
                                bundle.putString("DATA", new Gson().toJson(model));
                                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                                goToSelectAddressActivity(bundle,WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                                break;
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both add buttons, the one in the empty-state view and the toolbar one, open the same
            // screen without "DATA", which marks a new address.
            case R.id.add_an_address:
            case R.id.add_address:
                Bundle bundle = new Bundle();
                bundle.putInt("OPEN_WITH_REQUEST_CODE", WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                goToSelectAddressActivity(bundle, WebRequestConstants.REQUEST_CODE_ADD_ADDRESS);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the add/edit request code is handled; a cancelled result leaves
        // the list as it was.
        if (requestCode == WebRequestConstants.REQUEST_CODE_ADD_ADDRESS && resultCode == RESULT_OK) {
            String dataString = data.getStringExtra("DATA2");
            if (isValidString(dataString)) {
                Gson gson = new Gson();
                // The extra is parsed as a JSON array, and it replaces the whole list rather than
                // being merged, so whatever it holds becomes the displayed set.
                List<AddressModel> listItem = gson.fromJson(dataString, new TypeToken<List<AddressModel>>() {
                }.getType());

                if (list != null && adapter != null) {
                    // clear and addAll are used instead of assigning a new list because the
                    // adapter keeps the original reference.
                    list.clear();
                    list.addAll(listItem);
                    adapter.notifyDataSetChanged();
                }
            }

            // Runs even when no "DATA2" string came back, so the empty view still matches the
            // current list.
            updateNoDataView();
        }
    }

    private void updateNoDataView() {
        // Empty view is visible exactly when the list holds no addresses, e.g. after deleting the
        // last one.
        if (list.size() > 0) {
            updateViewVisibitity(ll_no_address, View.GONE);
        } else {
            updateViewVisibitity(ll_no_address, View.VISIBLE);
        }
    }

    private void getAddress(){
        getWebRequestHelper().getAddress( this);
    }

    private void showDeleteAddressDialog(AddressModel addressModel){

        Bundle bundle = new Bundle();
        bundle.putString("message","Are you sure want to delete this address?");
        bundle.putString("pos_btn","YES");
        bundle.putString("neg_btn","NO");

        final ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        // The dialog closes before the request starts; the list changes only when
                        // the delete response arrives.
                        deleteAddress(addressModel);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void deleteAddress(AddressModel addressModel) {
        displayProgressBar(false);
        // Completion comes back through onWebRequestResponse with ID_DELETE_ADDRESS.
        getWebRequestHelper().deleteAddress(addressModel,this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // Dismissed first so the progress bar shown by deleteAddress is cleared for every
        // response, including a 401 or an unknown id.
        dismissProgressBar();

        super.onWebRequestResponse(webRequest);
        // After the base class has seen the response, a 401 stops here, so neither handler touches
        // the list.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        // Other ids are ignored.
        switch (webRequest.getWebRequestId()){
            case WebRequestConstants.ID_GET_ADDRESS:
                handleGetAddressResponse( webRequest);
                break;
            case WebRequestConstants.ID_DELETE_ADDRESS:
                handleDeleteAddressResponse( webRequest);
                break;
        }
    }

    /**
     * On a successful, non-null payload the list is replaced and stored app-wide; on an error or
     * null data the old list stays. The shimmer placeholder is stopped and hidden in every case,
     * so it cannot stay on screen after a failed load.
     */
    private void handleGetAddressResponse(WebRequest webRequest) {
        AddressResponseModel response = webRequest.getResponsePojo( AddressResponseModel.class);
        if (response!=null && response.isError()==false){
            // The local `list` shadows the field; `this.list` below is the adapter-backed field.
            List<AddressModel> list = response.getData();
            if (list!=null) {
                MyApplication.getInstance().setAddressList(list);
                this.list.clear();
                this.list.addAll(list);
                if (adapter!=null)
                    adapter.notifyDataSetChanged();
            }
        }

        if (shimmer_view_container!=null) {
            shimmer_view_container.stopShimmerAnimation();
            updateViewVisibitity( shimmer_view_container, View.GONE);
        }

        updateNoDataView();
    }

    /**
     * The server answers a delete with the remaining addresses, which replace the list the same
     * way as a load. The shimmer is not touched here.
     */
    private void handleDeleteAddressResponse(WebRequest webRequest) {
        AddressResponseModel response = webRequest.getResponsePojo( AddressResponseModel.class);
        if (response!=null && response.isError()==false){
            List<AddressModel> list = response.getData();
            if (list!=null) {
                MyApplication.getInstance().setAddressList(list);
                this.list.clear();
                this.list.addAll(list);
                if (adapter!=null)
                    adapter.notifyDataSetChanged();
            }
        }
        updateNoDataView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The placeholder animation runs only while the screen is in the foreground and is stopped
        // again in onPause.
        if (shimmer_view_container!=null) {
            shimmer_view_container.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmer_view_container!=null) {
            shimmer_view_container.stopShimmerAnimation();
        }
    }
}
