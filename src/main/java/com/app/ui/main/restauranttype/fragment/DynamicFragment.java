/*
 * Shows a searchable vertical list of menu items inside a fragment, and refreshes single rows when
 * a local broadcast reports a cart change. onCreateView picks the item source from the arguments:
 * with "Check" equal to "Topics" it parses the JSON string from SavedData into Example and takes
 * the recommended items; otherwise it flattens every category of the serialized Menu under
 * "AllData". The resulting itemArrayList feeds an Item_Adapter, and the search box and search icon
 * either filter that adapter or rebuild it from the full list. The "addToCart_cat" receiver is
 * registered in onCreateView and unregistered in onDestroyView, and it only reacts when the
 * broadcast's parent position matches this fragment's Position.
 */
package com.app.ui.main.restauranttype.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.Utility.SavedData;
import com.app.ui.main.restauranttype.adapters.Item_Adapter;
import com.app.ui.main.restauranttype.models.Category;
import com.app.ui.main.restauranttype.models.Example;
import com.app.ui.main.restauranttype.models.Item;
import com.app.ui.main.restauranttype.models.Menu;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DynamicFragment extends Fragment {
    View view;
    /**
     * Holds the unfiltered items, which search never removes, so an empty query can rebuild the
     * adapter from it. It is cleared before each load, so a recreated view does not append
     * duplicates.
     */
    ArrayList<Item> itemArrayList = new ArrayList<>();
    /**
     * Stays null when no items were loaded; the search handlers and the receiver then throw on it,
     * and their catch blocks absorb the error.
     */
    Item_Adapter side_rv_adapter;
    RecyclerView item_rcv;
    EditText search_etv;
    ImageView search_img;
    /**
     * Read from the "Position" argument, passed to each Item_Adapter, and compared with the
     * broadcast's "Parent_position" to decide whether this fragment's list must refresh.
     */
    int Position;

    public DynamicFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dynamic, container, false);

        item_rcv = view.findViewById(R.id.item_rcv);
        search_etv = view.findViewById(R.id.search_etv);
        search_img = view.findViewById(R.id.search_img);

        // Registered on every onCreateView and removed in onDestroyView, so each registration is
        // paired with one unregistration across the view's lifecycle.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onNotice,
                new IntentFilter("addToCart_cat"));
        try {
            Bundle b = getArguments();
            if (b != null) {

                // The null check comes first because getString returns null when "Check" is
                // absent, and that case falls through to the Menu branch.
                if (b.getString("Check")!=null && b.getString("Check").equals("Topics")) {

                    ErrorMessage.E("if is working" + SavedData.getAllData());
                    final Gson g = new Gson();
                    // A parse failure or a null link in the chain (no data, no recommended list)
                    // throws here or at the next size call, lands in the catch at the end, and
                    // leaves the list empty with no adapter set.
                    final Example example = g.fromJson(SavedData.getAllData(), Example.class);
                    Position = b.getInt("Position");

                    // Logged before copying, so a null recommended list fails here rather than in
                    // the loop.
                    ErrorMessage.E("if is working after" + example.getData().getRecommended().size());
                    itemArrayList.clear();
                    if (example.getData().getRecommended().size() > 0) {


                        // Copies the recommended items in server order; an empty list leaves the
                        // view without an adapter.
                        for (int z = 0; z < example.getData().getRecommended().size(); z++) {
                            itemArrayList.add(example.getData().getRecommended().get(z));

                        }

                        if (itemArrayList.size() > 0) {
                            side_rv_adapter = new Item_Adapter(getActivity(), itemArrayList, Position);
                            item_rcv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            item_rcv.setItemAnimator(new DefaultItemAnimator());
                            item_rcv.setNestedScrollingEnabled(false);
                            item_rcv.setAdapter(side_rv_adapter);
                            item_rcv.setHasFixedSize(true);
                            // The cache size equals the item count, so with 40 items up to 40
                            // off-screen rows stay bound instead of being rebound on scroll.
                            item_rcv.setItemViewCacheSize(itemArrayList.size());
                            side_rv_adapter.notifyDataSetChanged();
                        }


                    }
                } else {

                    // The cast throws ClassCastException if "AllData" holds another type, and a
                    // missing key gives null and a NullPointerException at the size call; both end
                    // in the catch below.
                    final Menu menu = (Menu) b.getSerializable("AllData");
                    Position = b.getInt("Position");
                    ErrorMessage.E("size>>" + menu.getCategories().size());
                    ErrorMessage.E("size>>" + Position);
                    itemArrayList.clear();
                    if (menu.getCategories().size() > 0) {

                        // Flattens categories in order. Categories holding 2 and 3 items give a
                        // list of 5, with the first category's items at positions 0 and 1 and the
                        // second's at 2 to 4. Categories with no items add nothing.
                        for (int i = 0; i < menu.getCategories().size(); i++) {

                            if (menu.getCategories().get(i).getItems().size() > 0) {

                                for (int j = 0; j < menu.getCategories().get(i).getItems().size(); j++) {
                                    itemArrayList.add(menu.getCategories().get(i).getItems().get(j));

                                }

                            }

                        }
                        if (itemArrayList.size() > 0) {
                            side_rv_adapter = new Item_Adapter(getActivity(), itemArrayList, Position);
                            item_rcv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            item_rcv.setItemAnimator(new DefaultItemAnimator());
                            item_rcv.setNestedScrollingEnabled(false);
                            item_rcv.setAdapter(side_rv_adapter);
                            item_rcv.setHasFixedSize(true);
                            item_rcv.setItemViewCacheSize(itemArrayList.size());
                            side_rv_adapter.notifyDataSetChanged();
                        }


                    }
                }
            }
        } catch (Exception e) {
            // Only logs. The view is still returned, so a failed load shows an empty list while
            // the search listeners below are still attached.
            ErrorMessage.E("Dynamic Exception" + e.toString());
        }
        search_etv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    // A non-empty query is handed to the adapter's filter, which works from the
                    // list the adapter was built with.
                    if (search_etv.getText().toString().length() > 0) {
                        side_rv_adapter.getFilter().filter(search_etv.getText().toString());
                    } else {
                        // Clearing the text creates a new adapter over the full itemArrayList
                        // instead of filtering with an empty string, which brings back every row.
                        if (itemArrayList.size() > 0) {
                            side_rv_adapter = new Item_Adapter(getActivity(), itemArrayList, Position);
                            item_rcv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            item_rcv.setItemAnimator(new DefaultItemAnimator());
                            item_rcv.setNestedScrollingEnabled(false);
                            item_rcv.setAdapter(side_rv_adapter);
                            item_rcv.setHasFixedSize(true);
                            item_rcv.setItemViewCacheSize(itemArrayList.size());
                            side_rv_adapter.notifyDataSetChanged();
                        }

                    }


                } catch (Exception e) {


                }

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same logic as onTextChanged, so tapping the icon re-applies the current
                    // query or restores the full list.
                    if (search_etv.getText().toString().length() > 0) {
                        side_rv_adapter.getFilter().filter(search_etv.getText().toString());
                    } else {
                        if (itemArrayList.size() > 0) {
                            side_rv_adapter = new Item_Adapter(getActivity(), itemArrayList, Position);
                            item_rcv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            item_rcv.setItemAnimator(new DefaultItemAnimator());
                            item_rcv.setNestedScrollingEnabled(false);
                            item_rcv.setAdapter(side_rv_adapter);
                            item_rcv.setHasFixedSize(true);
                            item_rcv.setItemViewCacheSize(itemArrayList.size());
                            side_rv_adapter.notifyDataSetChanged();
                        }

                    }


                } catch (Exception e) {


                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView, while getActivity still returns the host,
        // matching the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        super.onDestroyView();
    }

    /**
     * Created with the fragment instance, so it already exists when onCreateView registers it.
     */
    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ErrorMessage.E("onNotice" + Position + ">>" + intent.getStringExtra("Parent_position"));
                // Integer.parseInt throws NumberFormatException if "Parent_position" is missing or
                // not a number, and the outer catch logs it. Example: with Position 2,
                // "Parent_position" "2" and "Chaild_id" "5" rebind row 5, while "Parent_position"
                // "1" returns without change.
                if (Position == Integer.parseInt(intent.getStringExtra("Parent_position"))) {
                    try {

                        // "Chaild_id" is used as the adapter position of the row to rebind. A
                        // parse failure or a null adapter is absorbed by the inner catch.
                        side_rv_adapter.notifyItemChanged(Integer.parseInt(intent.getStringExtra("Chaild_id")));
                    } catch (Exception e) {

                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                ErrorMessage.E("Exception>>" + e.toString());
            }

        }

    };
}
