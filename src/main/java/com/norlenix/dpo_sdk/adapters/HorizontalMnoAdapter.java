package com.norlenix.dpo_sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.api.response.MnoConfig;
import com.norlenix.dpo_sdk.listeners.OnItemClick;
import com.google.android.material.imageview.ShapeableImageView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

/**
 * Horizontal strip of MNO logos. The row whose payment name equals selectedItemId gets a border.
 */
public class HorizontalMnoAdapter extends RecyclerView.Adapter<HorizontalMnoAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<MnoConfig> mItems;
    private String selectedItemId = null;
    OnItemClick mListner;

    public HorizontalMnoAdapter(Context mContext, OnItemClick listener, ArrayList<MnoConfig> items) {
        this.mItems = items;
        this.mContext = mContext;
        this.mListner = listener;
    }

    /**
     * No listener is set here, so taps on rows are ignored.
     */
    public HorizontalMnoAdapter(Context mContext, ArrayList<MnoConfig> items) {
        this.mItems = items;
        this.mContext = mContext;
    }

    /**
     * The id is compared with getPaymentname(), not with another id field. Every row is rebound
     * because any row may gain or lose the border.
     */
    public void setSelectedItem(String id){
        selectedItemId = id;
        notifyDataSetChanged();
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mno_icon_listitem, parent, false);
        return new ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MnoConfig item = mItems.get(position);
        // The logo is loaded from its URL on every bind.
        UrlImageViewHelper.setUrlDrawable(holder.mnoImageView, item.getLogo());
        // Each branch sets the background because holders are recycled. Without the reset, a
        // reused row would keep an old border.
        if (selectedItemId != null){
            if (selectedItemId.equals(item.getPaymentname())){
                holder.border.setBackground(mContext.getResources().getDrawable(R.drawable.mno_option_selector));
            }else{
                holder.border.setBackground(null);
            }
        }else{
            holder.border.setBackground(null);
        }
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (mItems == null) return 0;

        return mItems.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout border;
        ShapeableImageView mnoImageView;
        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        ViewHolder(View itemView) {
            super(itemView);

            border = (ConstraintLayout) itemView.findViewById(R.id.item_container);

            mnoImageView = (ShapeableImageView) itemView.findViewById(R.id.mno_logo);
            // Clips the logo to the outline of its shape.
            mnoImageView.setClipToOutline(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mListner != null && position != RecyclerView.NO_POSITION) {
                // A click while the position is NO_POSITION (-1), as while a layout is pending,
                // is ignored.
                mListner.onClick(v, position);
            }
        }
    }
}
