/*
 * Shows a dimmed dialog anchored to the bottom of the screen that lists saved addresses, parsed
 * from a JSON string in the fragment arguments, above an add-address row. getInstance stores the
 * Bundle, and initializeComponent finds the views and calls initializeRecyclerView, which passes
 * the result of getAddressModel to ChooseAddressAdapter. Tapping a list row reports that
 * AddressModel with true, and tapping the add row reports null with false; both go through the
 * listener from setOnClickListener and then dismiss. With no listener set, taps do nothing and the
 * dialog stays open.
 */
package com.app.ui.dialogs.chooseAddress;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.AddressModel;
import com.app.ui.dialogs.chooseAddress.adapter.ChooseAddressAdapter;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.ItemClickSupport;

import java.lang.reflect.Type;
import java.util.List;

public class ChooseAddressDialog extends AppBaseDialogFragment {


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_choose_address;
    }

    TextView tv_name;
    LinearLayout ll_add_address;
    ChooseAddressAdapter adapter;
    RecyclerView recycler_view;

    /**
     * Receives the user's choice; while it is null, every tap is ignored.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * isClosed is true when a saved address is picked and false for the add-address action, whose
     * addressModel is null.
     */
    public interface OnClickListener { public void onClick(AddressModel addressModel, boolean isClosed); }

    /**
     * Reads the "DATA" argument as a JSON array of AddressModel through Gson, so "[]" gives an
     * empty list. It returns null when there are no arguments or when isValidString rejects the
     * string. Malformed JSON makes Gson throw.
     */
    public List<AddressModel> getAddressModel() {
        if(getArguments() != null) {
            String data = getArguments().getString("DATA");
            if(isValidString(data)) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // AddressModel objects rather than plain maps.
                Type type = new TypeToken<List<AddressModel>>(){}.getType();
                return new Gson().fromJson(data,type);
            } else
                return null;
        }
        return null;
    }


    /**
     * Callers put the JSON address list under the "DATA" key of the bundle.
     */
    public static ChooseAddressDialog getInstance(Bundle bundle) {
        ChooseAddressDialog fragment = new ChooseAddressDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Places the window at the bottom, full width and as tall as its content, with the
        // background dimmed to 0.6.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT ;
        layoutParams.dimAmount = 0.6f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_name = getView().findViewById(R.id.tv_name);
        ll_add_address = getView().findViewById(R.id.ll_add_address);
        // The fragment itself handles taps on the add row in onClick below.
        ll_add_address.setOnClickListener(this);
        initializeRecyclerView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_add_address:
                if(onClickListener != null) {
                    onClickListener.onClick(null,false);
                    dismiss();
                }
                break;
        }

    }


    private void initializeRecyclerView(){
        recycler_view = getView().findViewById(R.id.recycler_view);
        // A null list from getAddressModel is accepted, because the adapter then reports zero
        // rows.
        adapter = new ChooseAddressAdapter(getContext(), getAddressModel());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                AddressModel addressModel = adapter.getItem(position);
                // A null entry in the JSON array is ignored on tap.
                if(addressModel == null) return;

                if(onClickListener != null) {
                    onClickListener.onClick(addressModel,true);
                    dismiss();
                }

            }
        });

    }

}
