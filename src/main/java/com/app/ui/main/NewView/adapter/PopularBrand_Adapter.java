/*
 * Shows a list of Promocode entries as cards in a RecyclerView, each with a title, a description,
 * a large image loaded by Glide and an optional rating. onCreateViewHolder inflates the card, and
 * the holder looks up its views once. onBindViewHolder then fills those views from the list entry
 * at that position. The list and context given to the constructor are kept by reference, so
 * binding reflects whatever that list holds at the time.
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
import com.app.ui.main.NewView.models.home.Promocode;
import com.bumptech.glide.Glide;

import java.util.List;

public class PopularBrand_Adapter extends RecyclerView.Adapter<PopularBrand_Adapter.MyViewHolder>{

    List<Promocode> promocodes;
    Context context;

    public PopularBrand_Adapter(Context context, List<Promocode> promocodes) {
        this.context = context;
        this.promocodes = promocodes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_brand_card_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // A null entry leaves the holder's views exactly as an earlier bind set them.
        Promocode promocode = promocodes.get(position);

        if (promocode != null) {

            holder.store_name_tv.setText(promocode.getTitle());
            holder.store_description_tv.setText(promocode.getDescription());

            Glide.with(context)
                    .load(promocode.getImageLarge())
                    .placeholder(R.drawable.newview_placeholder)
                    .into(holder.store_img);

            // The rating row is shown only when branch detail exists, and both views are toggled
            // together. The else branch hides them so a rating from an earlier bind of this holder
            // is not left visible.
            if (promocode.getBranchDetail() != null) {
                holder.rating_img.setVisibility(View.VISIBLE);

                holder.rating_tv.setVisibility(View.VISIBLE);
                holder.rating_tv.setText(promocode.getBranchDetail().getRating());
            } else {
                holder.rating_img.setVisibility(View.GONE);
                holder.rating_tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return promocodes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position it was created for.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView store_name_tv, store_description_tv, rating_tv;
        ImageView store_img, rating_img;

        public MyViewHolder(View itemView) {
            super(itemView);

            store_img = (ImageView) itemView.findViewById(R.id.store_img);
            rating_img = (ImageView) itemView.findViewById(R.id.rating_img);

            store_name_tv = (TextView) itemView.findViewById(R.id.store_name_tv);
            store_description_tv = (TextView) itemView.findViewById(R.id.store_description_tv);
            rating_tv = (TextView) itemView.findViewById(R.id.rating_tv);
        }

    }
}
