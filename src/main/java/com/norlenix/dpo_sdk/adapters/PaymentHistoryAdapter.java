package com.norlenix.dpo_sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.listeners.HistoryItemListener;
import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;
import com.norlenix.dpo_sdk.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * List of past transactions. Items are appended with addItems, so a view can load them page by
 * page.
 */
public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<TransactionHistoryDetail> mItems;
    private String selectedItemId = null;
    HistoryItemListener mListner;

    public PaymentHistoryAdapter(Context mContext, HistoryItemListener listener) {
        this.mItems = new ArrayList<>();
        this.mContext = mContext;
        this.mListner = listener;
    }

    /**
     * Empties the list and redraws. Call this before addItems when the list should be replaced
     * rather than extended.
     */
    public void clearItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items; it never replaces them. A null list throws
     * NullPointerException.
     */
    public void addItems(ArrayList<TransactionHistoryDetail> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public PaymentHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, parent, false);
        return new PaymentHistoryAdapter.ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(PaymentHistoryAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        TransactionHistoryDetail user = mItems.get(position);

        // Only the text before the first '@' picks the icon. For example, "Card@x" gives "Card". A
        // name with no '@' is used whole.
        String provider = user.getProviderName().split("@")[0];

        // There is no default case. Any other provider keeps whatever icon the recycled holder
        // last showed.
        switch (provider) {
            case "Card":
                holder.icon.setImageResource(R.drawable.ic_history_card_icon);
                break;
            case "Mobile":
                holder.icon.setImageResource(R.drawable.ic_history_mobile_icon);
                break;
        }

        holder.title.setText(user.getTransAccRef());
        holder.currency.setText(user.getTransCurrency());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The amount string is parsed and shown with two decimals, so "12.5" becomes "12.50". Text
        // that is not a number throws NumberFormatException.
        holder.amount.setText(decimalFormat.format(Double.parseDouble(user.getTransAmount())));
        holder.subtitle.setText(Utils.convertFromUTCToLocal(user.getPurchaseDate(),null,Utils.DATE_ONLY));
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
        ImageView icon;
        TextView title;
        TextView currency;
        TextView amount;
        TextView subtitle;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.text1);
            subtitle = (TextView) itemView.findViewById(R.id.text2);
            amount = (TextView) itemView.findViewById(R.id.text3);
            currency = (TextView) itemView.findViewById(R.id.text4);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mListner != null && position != RecyclerView.NO_POSITION) {
                // Passes the model at the clicked position. A click while the position is
                // NO_POSITION (-1) is ignored.
                mListner.onHistoryItemClick(mItems.get(position));
            }
        }
    }
}
