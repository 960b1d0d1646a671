/*
 * Binds WhatOnMind entries into the shared top_mind_card_adapter layout, each card showing a
 * Glide-loaded image with the newview placeholder and a name. Only the first entries of the list
 * are shown, and no click handling is attached, so within this adapter the cards are display-only.
 */
package com.app.ui.main.NewView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.main.NewView.models.food.WhatOnMind;
import com.bumptech.glide.Glide;

import java.util.List;

public class TopYourMind_Adapter extends RecyclerView.Adapter<TopYourMind_Adapter.MyViewHolder> {
    List<WhatOnMind> whatOnMind;
   Context context;
    public TopYourMind_Adapter(Context context, List<WhatOnMind> whatOnMind){
        this.context=context;
        this.whatOnMind=whatOnMind;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem=
                LayoutInflater.from(parent.getContext()).inflate(R.layout.top_mind_card_adapter,parent,false);

        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
     final WhatOnMind  whatOnMind_=whatOnMind.get(position);
        // A null entry leaves the recycled card's previous image and name in place.
        if(whatOnMind_!=null){
            Glide.with(context).load(whatOnMind_.getImage()).placeholder(R.drawable.newview_placeholder).into(holder.imageView1);
            holder.category_name_tv.setText(whatOnMind_.getName());


        }
    }

    // shows at most 8 entries
    @Override
    public int getItemCount() {
        // A null list gives zero rows. For example, 12 entries show as 8 and 5 entries show as 5,
        // always the first ones in list order.
        return whatOnMind == null ? 0 : Math.min(8, whatOnMind.size());
    }


    @Override
    public long getItemId(int position) {
        // Ids follow position, so they shift if entries are inserted or removed earlier in the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type puts each of the at most eight rows in its own
        // holder pool.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView category_name_tv;
        ImageView imageView1;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView1=(ImageView)itemView.findViewById(R.id.imageView1);
            category_name_tv=(TextView)itemView.findViewById(R.id.category_name_tv);
        }
    }
}
