/*
 * Shows Supercategory entries as image-and-name cards in a popup list, using the newview
 * placeholder while Glide loads each image. A tap passes the entry straight back to the hosting
 * InstaMartDetailActivity through callSuperCat, so the adapter depends on its Context being that
 * activity. Unlike SuperCategory_Adapter, it starts no activity itself.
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
import com.app.ui.main.NewView.activity.InstaMartDetailActivity;
import com.app.ui.main.NewView.models.Instamart.Supercategory;
import com.bumptech.glide.Glide;

import java.util.List;

public class SuperCategory_Popup_Adapter extends RecyclerView.Adapter<SuperCategory_Popup_Adapter.MyViewHolder> {
    List<Supercategory> whatOnMind;
    Context context;

    public SuperCategory_Popup_Adapter(Context context, List<Supercategory> whatOnMind) {
        this.context = context;
        this.whatOnMind = whatOnMind;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_mind_card_adapter, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Supercategory whatOnMind_ = whatOnMind.get(position);
        // A null entry leaves the recycled card's previous image and name in place.
        if (whatOnMind_ != null) {

            Glide.with(context).load(whatOnMind_.getImage()).placeholder(R.drawable.newview_placeholder).into(holder.imageView1);
            holder.category_name_tv.setText(whatOnMind_.getName());

        }


        // The cast happens only when a card is tapped, so a Context of another type fails at that
        // moment with a ClassCastException. A null entry is passed to callSuperCat as it is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InstaMartDetailActivity) context).callSuperCat(whatOnMind_);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list given at construction, which is held without copying.
        return whatOnMind.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own holder pool, so holders are
        // never shared between positions.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView category_name_tv;
        ImageView imageView1;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
            category_name_tv = (TextView) itemView.findViewById(R.id.category_name_tv);

        }

    }
}
