/*
 * Watches an EditText and, after each change, passes the trimmed text to a Filter. The Filter
 * geocodes the text on its worker thread and then swaps the results into the list on the main
 * thread. Each lookup returns at most five addresses from Geocoder.getFromLocationName, limited to
 * MyApplication's autocomplete bounds when these are set. Each address is turned into a
 * LocationModel. The listener is optional and, when set, is told of each non-empty query and every
 * result list. The list updates even with no listener.
 */
package com.app.utilies;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.MyApplication;
import com.app.utilies.addressfetching.LocationModelFull;
import com.base.BaseRecycleAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the places matching the text typed in the EditText, looked up by the device geocoder
 * within the autocomplete bounds of MyApplication. A tapped place is handed to the listener.
 */
public class AutoCompleteAdapter extends BaseRecycleAdapter implements TextWatcher {

    /**
     * Call order from this adapter: getPrediction before a lookup, then onPredictionResult after
     * it. On a tap, getPredicationDetail and then onPredicationDetailResult are called together
     * with the same model.
     */
    public interface AutoCompleteListener {
        void getPrediction(String query);

        void onPredictionResult(List<LocationModelFull.LocationModel> predictions);

        void getPredicationDetail(LocationModelFull.LocationModel model);

        void onPredicationDetailResult(LocationModelFull.LocationModel model);
    }

    private Context context;
    /**
     * Read by the row holders and the listener, and refilled only in publishResults on the main
     * thread.
     */
    private List<LocationModelFull.LocationModel> predictions = new ArrayList<>();
    private AutoCompleteListener autoCompleteListener;

    public AutoCompleteAdapter(FragmentActivity activity, EditText editText, RecyclerView recyclerView,
                               PlacesClient placesClient, GoogleApiClientHelper googleApiClientHelper) {
        // The application context is kept rather than the activity, so the Geocoder built later
        // does not hold the activity.
        this.context = activity.getApplicationContext();
        editText.addTextChangedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // All wiring happens here, so the adapter listens to the EditText and fills the
        // RecyclerView as soon as it is built.
        recyclerView.setAdapter(this);
    }

    public void setAutoCompleteListener(AutoCompleteListener autoCompleteListener) {
        this.autoCompleteListener = autoCompleteListener;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_favorite_address));
    }

    @Override
    public int getDataCount() {
        return predictions.size();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        // An empty query skips the listener but is still filtered, which empties the list.
        if (autoCompleteListener != null && !query.isEmpty()) {
            autoCompleteListener.getPrediction(query);
        }
        filter.filter(query);
    }

    private List<LocationModelFull.LocationModel> getPredictions(String query) {
        List<LocationModelFull.LocationModel> list = new ArrayList<>();
        // Returns an empty list without calling the geocoder when the query is empty or the device
        // has no geocoder service.
        if (query.isEmpty() || !Geocoder.isPresent()) {
            return list;
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            RectangularBounds bound = MyApplication.getInstance().getAutoCompleteBound();
            List<Address> addresses;
            if (bound != null) {
                LatLng sw = bound.getSouthwest();
                LatLng ne = bound.getNortheast();
                // The bounds are given as the lower-left latitude and longitude, then the
                // upper-right ones; the 5 caps the number of results.
                addresses = geocoder.getFromLocationName(query, 5, sw.latitude, sw.longitude, ne.latitude, ne.longitude);
            } else {
                addresses = geocoder.getFromLocationName(query, 5);
            }
            if (addresses != null) {
                for (Address address : addresses) {
                    // LocationModelFull.getLocationModel reads coordinates from a Location, so one
                    // is built from the address's latitude and longitude.
                    Location location = new Location("");
                    location.setLatitude(address.getLatitude());
                    location.setLongitude(address.getLongitude());
                    list.add(LocationModelFull.getLocationModel(location, address));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
        }
        // The exceptions can only come from the geocoder call, before any address is added, so the
        // list comes back empty and the view shows no rows.
        return list;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Runs on the Filter's worker thread, which keeps the blocking geocoder call off the
            // main thread; a null constraint is treated as empty.
            results.values = getPredictions(constraint == null ? "" : constraint.toString());
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is refilled in place, so the listener receives this adapter's own list, and
            // the next result clears and refills it.
            predictions.clear();
            predictions.addAll((List<LocationModelFull.LocationModel>) results.values);
            notifyDataSetChanged();
            if (autoCompleteListener != null) {
                autoCompleteListener.onPredictionResult(predictions);
            }
        }
    };

    private class ViewHolder extends BaseViewHolder {
        private ImageView iv_address_icon, iv_delete;
        private TextView tv_header, tv_sub_header;

        public ViewHolder(View view) {
            super(view);
            iv_address_icon = view.findViewById(R.id.iv_address_icon);
            iv_delete = view.findViewById(R.id.iv_delete);
            tv_header = view.findViewById(R.id.tv_header);
            tv_sub_header = view.findViewById(R.id.tv_sub_header);
            view.setOnClickListener(this);
        }

        @Override
        public void setData(int position) {
            // Rows reuse the favorite-address layout with the delete icon hidden and a pin icon
            // shown.
            updateViewVisibitity(iv_delete, View.GONE);
            iv_address_icon.setImageResource(R.drawable.gps_pin);
            tv_header.setText(predictions.get(position).getPrimarytext());
            tv_sub_header.setText(predictions.get(position).getFulladdress());
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row left the adapter before the click was handled, so the tap
            // is ignored.
            if (autoCompleteListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            LocationModelFull.LocationModel model = predictions.get(position);
            autoCompleteListener.getPredicationDetail(model);
            autoCompleteListener.onPredicationDetailResult(model);
        }
    }
}
