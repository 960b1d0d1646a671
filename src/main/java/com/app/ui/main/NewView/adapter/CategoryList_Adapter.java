/*
 * Shows product categories as a selectable list inside InstaMartDetailActivity, each row with the
 * category name and image. The row at selectedPosition is drawn with the primary text colour, a
 * light green background and a visible indicator view. Tapping a row sends that category's id to
 * the activity's selectItems and moves the selection to that row. It then redraws the whole list
 * so the previously selected row loses its highlight. The context must be an
 * InstaMartDetailActivity for taps to work.
 */
package com.app.ui.main.NewView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.main.NewView.activity.InstaMartDetailActivity;
import com.app.ui.main.NewView.models.Category.Category;
import com.bumptech.glide.Glide;

import java.util.List;

public class CategoryList_Adapter extends RecyclerView.Adapter<CategoryList_Adapter.MyViewHolder> {
    Context context;
    List<Category> promocodes;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selectedPosition = 0;
    /**
     * Compared with "instamart" to choose the placeholder images; it must not be null, or
     * onBindViewHolder throws on equals.
     */
    String check_events;

    public CategoryList_Adapter(Context context, List<Category> promocodes,String check_events) {
        this.context = context;
        this.promocodes = promocodes;
        this.check_events = check_events;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View listItem = inflater.inflate(R.layout.category_list_adapter, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(listItem);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Category promocode = promocodes.get(position);
        if (promocode != null) {
            holder.category_name_tv.setText(promocode.getName());
            // Both branches load the same image URL and differ only in placeholder and error
            // drawables. "instamart" gives instamart_placeholder, and any other value gives
            // minibar_placeholder.
            if (check_events.equals("instamart")) {
                Glide.with(context).load(promocode.getImage())
                        .placeholder(R.drawable.instamart_placeholder)
                        .error(R.drawable.instamart_placeholder)
                        .into(holder.category_img);

            } else {
                Glide.with(context).load(promocode.getImage())
                        .placeholder(R.drawable.minibar_placeholder)
                        .error(R.drawable.minibar_placeholder)
                        .into(holder.category_img);

            }
        }

        // Both states set visibility, text colour and background, so a reused holder never keeps
        // the previous row's selection look.
        if (selectedPosition == position) {
            holder.view_.setVisibility(View.VISIBLE);
            holder.category_name_tv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.category_layout_bg.setBackgroundColor(context.getResources().getColor(R.color.lite_green_color));
        } else {
            holder.view_.setVisibility(View.INVISIBLE);
            holder.category_name_tv.setTextColor(context.getResources().getColor(R.color.second_input_text));
            holder.category_layout_bg.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry has no id to send, so its row ignores taps.
                if (promocode == null) {
                    return;
                }
                ((InstaMartDetailActivity) context).selectItems(promocode.getId());
                // position is the value captured when this row was bound. notifyDataSetChanged
                // rebinds every row, so both the old and the new selected rows are repainted.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return promocodes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView category_name_tv;
        ImageView category_img;
        View view_;
        LinearLayout category_layout_bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            category_name_tv = (TextView) itemView.findViewById(R.id.category_name_tv);
            category_img = (ImageView) itemView.findViewById(R.id.category_img);
            category_layout_bg = (LinearLayout) itemView.findViewById(R.id.category_layout_bg);
            view_ = itemView.findViewById(R.id.view);
        }
    }
}
