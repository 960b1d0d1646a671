/*
 * Binds a list of Supercategory entries into top_mind_card_adapter cards, each showing a
 * Glide-loaded image and a name. The check_event string picks the placeholder drawable. On a tap,
 * check_event, the tapped entry and the shared Data object go into a Bundle, and ErrorMessage.I
 * uses it to open InstaMartDetailActivity. Null entries set nothing on their card and ignore taps.
 */
package com.app.ui.main.NewView.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.NewView.activity.InstaMartDetailActivity;
import com.app.ui.main.NewView.models.Instamart.Data;
import com.app.ui.main.NewView.models.Instamart.Supercategory;
import com.bumptech.glide.Glide;

import java.util.List;

public class SuperCategory_Adapter extends RecyclerView.Adapter<SuperCategory_Adapter.MyViewHolder> {
    List<Supercategory> whatOnMind;
    Context context;
    /**
     * Passed whole under "AllData" with every tap, whichever entry was tapped.
     */
    Data data;
    /**
     * Compared with "instamart" on every bind, and any other value selects the minibar
     * placeholder. It must not be null, because equals is called on it.
     */
    String check_event;

    public SuperCategory_Adapter(Context context, List<Supercategory> whatOnMind,
                                 Data data, String check_event) {
        this.context = context;
        this.whatOnMind = whatOnMind;
        this.data = data;
        this.check_event = check_event;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.top_mind_card_adapter, parent, false);

        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Entries are read by adapter position from the list passed in, which is not copied, so
        // later changes to it only show after a notify call.
        final Supercategory whatOnMind_ = whatOnMind.get(position);

        if (whatOnMind_ != null) {

            if (check_event.equals("instamart")) {
                Glide.with(context).load(whatOnMind_.getImage()).placeholder(R.drawable.instamart_placeholder).into(holder.imageView1);
            } else {
                Glide.with(context).load(whatOnMind_.getImage()).placeholder(R.drawable.minibar_placeholder).into(holder.imageView1);
            }

            holder.category_name_tv.setText(whatOnMind_.getName());
        }


        // A new listener is set on every bind so that it captures this position's entry, replacing
        // any listener left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (whatOnMind_ != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("check_event", check_event);
                    // The keys "check_event", "Data" and "AllData" are what the started activity
                    // receives, and the entry and Data object travel as Serializable values.
                    bundle.putSerializable("Data", whatOnMind_);
                    bundle.putSerializable("AllData", data);
                    ErrorMessage.I(context, InstaMartDetailActivity.class, bundle);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return whatOnMind.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids follow position, so a row's id changes when items are inserted or removed before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position and onCreateViewHolder runs once per distinct row.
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
