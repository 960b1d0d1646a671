/*
 * Lists service categories as cards with an image, a name and a description, and turns a tap on a
 * card into a fragment switch in the hosting HomeActivity. Binding also passes to HomeActivity the
 * id of any category whose name contains "genie", so that id is reported each time such a row is
 * bound. Both the tap handling and the genie check cast the context, so it must be a HomeActivity.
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
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.NewView.activity.HomeActivity;
import com.app.ui.main.NewView.models.home.ServiceCategory;
import com.bumptech.glide.Glide;

import java.util.List;

public class ServiceCategory_Adapter extends RecyclerView.Adapter<ServiceCategory_Adapter.MyViewHolder>{

    List<ServiceCategory> spotlightBranch;
    Context context;

    public ServiceCategory_Adapter(Context context, List<ServiceCategory> spotlightBranch) {

        this.context = context;
        this.spotlightBranch = spotlightBranch;
    }

    @Override
    public ServiceCategory_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_category_adapter, parent, false);
        return new ServiceCategory_Adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceCategory_Adapter.MyViewHolder holder, int position) {

        // A null entry is skipped entirely, so its row gets no image, text or click listener from
        // this bind.
        ServiceCategory spotlightBranch_ = spotlightBranch.get(position);

        if (spotlightBranch_!= null) {

            Glide.with(context)
                    .load(spotlightBranch_.getImage())
                    .placeholder(R.drawable.newview_placeholder)
                    .into(holder.category_image);

            holder.category_name.setText(spotlightBranch_.getName());
            holder.category_description.setText(spotlightBranch_.getDescription());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ErrorMessage.E("showFragment>>>>>"+spotlightBranch_.getName());

                    // Ids are compared as strings: "5" shows fragment 1, "9" shows 2, "7" shows 3
                    // and "15" shows 4. Any other id only logs the name and does nothing else.
                    if (spotlightBranch_.getId().equals("5")) {
                        ((HomeActivity) context).showFragment(1);
                    } else if (spotlightBranch_.getId().equals("7")) {
                        ((HomeActivity) context).showFragment(3);
                    } else if (spotlightBranch_.getId().equals("15")) {
                        ((HomeActivity) context).showFragment(4);
                    } else if (spotlightBranch_.getId().equals("9")) {
                        ((HomeActivity) context).showFragment(2);
                    }
                }
            });

            // Lower-casing and trimming make the match ignore case and outer spaces, so " Genie
            // Services" matches. A null name would throw here.
            if (spotlightBranch_.getName().toLowerCase().trim().contains("genie")) {
                ((HomeActivity) context).add_genie_id(spotlightBranch_.getId());
            }
        }
    }

    @Override
    public int getItemCount() {
        return spotlightBranch.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each row its own holder pool, so a holder
        // is never reused for a different position.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView category_name, category_description;
        ImageView category_image;

        public MyViewHolder(View itemView) {
            super(itemView);

            category_name = (TextView) itemView.findViewById(R.id.category_name);
            category_description = (TextView) itemView.findViewById(R.id.category_description);
            category_image = (ImageView) itemView.findViewById(R.id.category_image);
        }

    }
}
