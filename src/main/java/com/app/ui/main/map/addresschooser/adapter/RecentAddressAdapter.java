/*
 * Lists recent addresses and narrows the list as the user types into the EditText passed in. The
 * constructor registers the adapter as that field's text watcher and copies every address into the
 * shown list. After each edit the filter searches the full list for the typed text and publishes
 * the matches into the shown list, which the view holder reads through getItem.
 */
package com.app.ui.main.map.addresschooser.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.model.AddressModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecentAddressAdapter extends BaseRecycleAdapter implements Filterable, TextWatcher {
    /**
     * Rows currently shown; getDataCount and getItem read only this list, and each publish empties
     * and refills it.
     */
    private List<AddressModel> mSearchResultList = new ArrayList();
    /**
     * The caller's full list, held by reference and not changed here; every filter pass searches
     * it, so addresses the caller adds later appear on the next text change.
     */
    private List<AddressModel> mResultList;
    private EditText editText;

    /**
     * Both arguments must be non-null, since the watcher is attached to editText and recentPlaces
     * is copied at once, so every recent address shows before any typing.
     */
    public RecentAddressAdapter(List<AddressModel> recentPlaces, EditText editText) {
        isForDesign = false;
        this.mResultList = recentPlaces;
        this.editText = editText;
        this.editText.addTextChangedListener(this);
        mSearchResultList.addAll(recentPlaces);
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new RecentAddressAdapter.ViewHolder(inflateLayout(R.layout.item_favorite_address));
    }

    @Override
    public int getDataCount() {
        return mSearchResultList == null ? 0 : mSearchResultList.size();
    }

    /**
     * A position at or past the end of the shown list gives null rather than an exception, and
     * setData checks for that null.
     */
    public AddressModel getItem(int pos) {
        if (mSearchResultList != null && ((mSearchResultList.size() - 1) >= pos)) {
            return mSearchResultList.get(pos);
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so each keystroke starts a new filter pass over the whole text of
        // the field.
        getFilter().filter(s);
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_header, tv_sub_header;
        private ImageView iv_delete, iv_address_icon;

        public ViewHolder(View view) {
            super(view);
            iv_address_icon = (ImageView) view.findViewById(R.id.iv_address_icon);
            tv_header = (TextView) view.findViewById(R.id.tv_header);
            tv_sub_header = (TextView) view.findViewById(R.id.tv_sub_header);
            iv_delete = view.findViewById(R.id.iv_delete);
        }

        @Override
        public void setData(int position) {
            // The delete icon is hidden on every recent row, before either early return.
            updateViewVisibitity(iv_delete, View.GONE);
            if (mSearchResultList == null) return;
            AddressModel prediction = getItem(position);
            if (prediction == null) return;
            iv_address_icon.setImageResource(R.drawable.recent_icon);
            tv_header.setText(prediction.getPrimarytext());
            tv_sub_header.setText(prediction.getSecondarytext());
        }
    }

    /**
     * Does nothing here; it runs after each publish and after the adapter is notified, so an
     * override sees the new row count.
     */
    public void onListChange() {
    }

    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (charSequence != null) {
                List filteredList = getPredictions(charSequence);
                if (filteredList != null) {
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<AddressModel> filterLists = (List<AddressModel>) results.values;
            // The shown list is cleared and refilled in place, so getItem and getDataCount keep
            // reading the same object.
            mSearchResultList.clear();
            if (filterLists != null) {
                mSearchResultList.addAll(filterLists);
            }
            notifyDataSetChanged();
            onListChange();
        }
    };

    private List getPredictions(CharSequence constraint) {
        String filterString = constraint.toString();
        // An empty query returns the full list itself, so clearing the field shows every recent
        // address again.
        if (filterString.isEmpty()) {
            return mResultList;
        } else {
            List<AddressModel> filter = new ArrayList();
            for (AddressModel prediction : mResultList) {
                // Case-insensitive substring match on getAddress: typing "Park" keeps an address
                // "12 park road", since both sides are lowercased first.
                if (prediction.getAddress().toLowerCase().
                        contains(filterString.toLowerCase())) {
                    filter.add(prediction);
                }
            }
            return filter;
        }
    }
}
