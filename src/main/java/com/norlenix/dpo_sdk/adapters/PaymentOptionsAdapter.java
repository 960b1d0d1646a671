package com.norlenix.dpo_sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.OnItemClick;
import com.norlenix.dpo_sdk.listeners.PaymentListListener;
import com.norlenix.dpo_sdk.model.UserPaymentOption;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

/**
 * Saved payment options. The row whose id equals selectedItemId is highlighted, and each row has a
 * remove button.
 */
public class PaymentOptionsAdapter extends RecyclerView.Adapter<PaymentOptionsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<UserPaymentOption> mItems;
    private String selectedItemId = null;
    OnItemClick mListner;
    PaymentListListener paymentListListener;

    public PaymentOptionsAdapter(Context mContext, OnItemClick listener, ArrayList<UserPaymentOption> items, PaymentListListener paymentListListener) {
        this.mItems = items;
        this.paymentListListener = paymentListListener;
        this.mContext = mContext;
        this.mListner = listener;
    }

    /**
     * Both listeners stay null here. Row taps and remove-button taps are then ignored.
     */
    public PaymentOptionsAdapter(Context mContext, ArrayList<UserPaymentOption> items) {
        this.mItems = items;
        this.mContext = mContext;
    }

    /**
     * Every row is rebound so that both the old and the new selection redraw.
     */
    public void setSelectedItem(String id) {
        selectedItemId = id;
        notifyDataSetChanged();
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public PaymentOptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_option_item, parent, false);
        return new PaymentOptionsAdapter.ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(PaymentOptionsAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        UserPaymentOption item = mItems.get(position);
        String type = item.getType();

        // A switch on a String throws NullPointerException when the type is null. Types other than
        // "c" and "m" set neither icon nor subtitle, so a recycled row keeps its old ones.
        switch (type) {
            case "c":
                // Cards use a bundled drawable resource, while mobile money loads its icon from a
                // URL.
                holder.icon.setImageResource(item.getIconRes());
                holder.subtitle.setText("Type: Bank Card");
                break;
            case "m":
                UrlImageViewHelper.setUrlDrawable(holder.icon, item.getImageUrl());
                holder.subtitle.setText("Type: Mobile Money");
                break;
        }

        holder.title.setText(item.getTitle());

        // Each branch sets the background because holders are recycled. The selected row gets the
        // border drawable and the others get plain white.
        if (selectedItemId != null) {
            if (selectedItemId.equals(item.getId())) {
                holder.bg.setBackground(mContext.getResources().getDrawable(R.drawable.payment_option_layout_border));
            } else {
                holder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.dpoSDKIconsWhite));
            }
        } else {
            holder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.dpoSDKIconsWhite));
        }

        // The listener is set again on every bind so it holds this row's current item, not one
        // from an earlier binding of the holder.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentListListener != null) {
                    paymentListListener.onDeleteOption(item);
                }
            }
        });
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        if (mItems == null) return 0;

        return mItems.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout bg;
        ImageView icon;
        TextView title;
        TextView subtitle;
        ImageButton btnRemove;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        ViewHolder(View itemView) {
            super(itemView);

            bg = (ConstraintLayout) itemView.findViewById(R.id.bg);
            icon = (ImageView) itemView.findViewById(R.id.imageView2);
            title = (TextView) itemView.findViewById(R.id.text1);
            subtitle = (TextView) itemView.findViewById(R.id.text2);
            btnRemove = (ImageButton) itemView.findViewById(R.id.btnRemove);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mListner != null && position != RecyclerView.NO_POSITION) {
                // A click while the position is NO_POSITION (-1) is ignored.
                mListner.onClick(v, position);
            }
        }
    }
}
