/*
 * Shows a list of Branch entries in a RecyclerView, one row per entry, inflated from
 * branch_list_adapter. Each row shows the branch's name, description and rating, plus its
 * company's logo. onCreateViewHolder inflates a row and caches its views in MyViewHolder.
 * onBindViewHolder then fills those views from the list given to the constructor.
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
import com.app.ui.main.NewView.models.food.Branch;
import com.bumptech.glide.Glide;

import java.util.List;

public class BranchList_Adapter extends RecyclerView.Adapter<BranchList_Adapter.MyViewHolder> {
    Context context;
    List<Branch> promocodes;

    /**
     * The list is stored as passed, and getItemCount reads its size on each call, so later changes
     * to it appear after a notify call.
     */
    public BranchList_Adapter(Context context, List<Branch> promocodes) {
        this.context = context;
        this.promocodes = promocodes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View listItem = inflater.inflate(R.layout.branch_list_adapter, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(listItem);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A null entry is skipped, so its row keeps the layout's default contents or whatever the
        // holder showed before.
        final Branch promocode = promocodes.get(position);
        if (promocode != null) {
            holder.store_name_tv.setText(promocode.getName());
            holder.store_description_tv.setText(promocode.getDescription());
            holder.rating_tv.setText(promocode.getRating());
            // The logo is reached through getCompany(), so every non-null branch needs a non-null
            // company. The placeholder shows until Glide finishes loading.
            Glide.with(context).load(promocode.getCompany().getLogo())
                    .placeholder(R.drawable.newview_placeholder)
                    .into(holder.store_img);

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each position its own view type, so a holder is only reused for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return promocodes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView store_img, rating_img;
        TextView store_name_tv, store_description_tv, rating_tv;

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
