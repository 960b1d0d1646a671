/*
 * Slider adapter for the autoimageslider library that shows one page per string in the list. Each
 * page switches between its pickup_layout and seducle_layout panels. The slider asks getCount for
 * the page count and inflates pickup_seducle_adapter in onCreateViewHolder. onBindViewHolder then
 * toggles the two panels by comparing that page's string.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class PickUp_Seducle_Adapter extends
        SliderViewAdapter<PickUp_Seducle_Adapter.SliderAdapterVH> {

    List<String> CustomerLists;
    Context context;

    public PickUp_Seducle_Adapter( Context context, List<String> CustomerLists) {
        this.context = context;
        this.CustomerLists=CustomerLists;
    }
    @Override
    public int getCount() {
        return CustomerLists.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // With a null parent, the layout_ attributes on the inflated root are not applied from any
        // parent.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_seducle_adapter, null);
        return new SliderAdapterVH(inflate);
    }


    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        // Matching is exact and case-sensitive, so only "Pickup" and "Seducle" change the panels.
        // Any other string leaves both visibilities as the recycled view last had them.
        if(CustomerLists.get(position).toString().equals("Pickup")){
            viewHolder.pickup_layout.setVisibility(View.VISIBLE);
            viewHolder.seducle_layout.setVisibility(View.GONE);
        } else if(CustomerLists.get(position).toString().equals("Seducle")){
            viewHolder.pickup_layout.setVisibility(View.GONE);
            viewHolder.seducle_layout.setVisibility(View.VISIBLE);
        }


    }

    class SliderAdapterVH extends ViewHolder {

        LinearLayout pickup_layout,seducle_layout;
        View itemView;
        public SliderAdapterVH(View itemView) {
            super(itemView);
            pickup_layout = itemView.findViewById(R.id.pickup_layout);
            seducle_layout = itemView.findViewById(R.id.seducle_layout);
            this.itemView = itemView;
        }
    }
}
