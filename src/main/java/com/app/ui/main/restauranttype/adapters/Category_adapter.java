/*
 * Shows menu categories as a list and opens a category's item screen when a row is tapped. The
 * adapter keeps two list references: the one currently shown and the unfiltered source that the
 * filter searches. The two start as the same list. Filtering replaces only the shown list and
 * redraws, so the source stays complete for the next search. Each row's click hands the full
 * restaurant data, the category id and the screen title to the next activity.
 */
package com.app.ui.main.restauranttype.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.Utility.ErrorMessage;
import com.app.ui.main.restauranttype.models.Example;
import com.app.ui.main.restauranttype.models.Menu;
import com.app.ui.main.restauranttype.secondtype_of_restaurant.MenuList_by_CategorysActivity;

import java.util.ArrayList;
import java.util.List;

public class Category_adapter extends RecyclerView.Adapter<Category_adapter.MyViewHolder> implements Filterable {

    Context context;
    /**
     * Rows currently displayed; the filter replaces this with its result list.
     */
    List<Menu> CustomerLists;
    /**
     * Unfiltered source searched by the filter; it is the same list object as CustomerLists until
     * a filter result is published.
     */
    private List<Menu> mOriginalValues;
    Example AllData;
    String Title;

    /**
     * context must be an AppBaseActivity, because binding casts it to call loadImage.
     */
    public Category_adapter(Context context, List<Menu> customerLists, Example allData, String title) {
        this.context = context;
        this.CustomerLists = customerLists;
        this.mOriginalValues = customerLists;
        AllData = allData;
        Title = title;
    }

    @NonNull
    @Override
    public Category_adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Category_adapter.MyViewHolder holder, int position) {
        final Menu customerList = CustomerLists.get(position);

        // Prefixing "" turns a null name into the text "null" instead of passing null to setText.
        holder.category_name_tv.setText("" + customerList.getName());

        ((AppBaseActivity) context).loadImage(context, holder.iv_restaurant_logo, holder.pb_image,
                customerList.getImage(), R.drawable.logo_opacity_50, -1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These three bundle keys are what the category's item screen receives; allData
                // goes in as a Serializable, so Example must stay serializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("allData", AllData);
                bundle.putString("cat_id", customerList.getId());
                bundle.putString("Title", Title);
                // ErrorMessage.I is given the target activity class and the bundle built above.
                ErrorMessage.I(context, MenuList_by_CategorysActivity.class, bundle);

            }
        });

    }

    @Override
    public int getItemCount() {
        return CustomerLists.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its stable id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }


    /**
     * Method is used to implement filtering on the basis of required parameter /constraint used for filtering
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the main thread after performFiltering; the shown list becomes the
                // result list and the whole list is redrawn.
                CustomerLists = (ArrayList<Menu>) results.values;

                notifyDataSetChanged();

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint)    // Common method to perform searching
            {
                FilterResults results = new FilterResults();
                ArrayList<Menu> FilteredArrayNames = new ArrayList<>();

                // Covers a null source by copying the current shown list once, so later searches
                // have something to scan.
                if (mOriginalValues == null) {
                    mOriginalValues = new ArrayList<>(CustomerLists);
                }

                try {
                    // An empty or null query shows the whole source list again.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {

                        // Matching is case-insensitive, e.g. query "PIZ" becomes "piz" and matches
                        // the name "Veg Pizza" lowercased to "veg pizza".
                        constraint = constraint.toString().toLowerCase();

                        for (int i = 0; i < mOriginalValues.size(); i++) {

                            Menu menu = mOriginalValues.get(i);


                            // Menus with a null name are skipped rather than matched.
                            if (menu.getName() != null && menu.getName().toLowerCase().contains(constraint.toString())) {
                                FilteredArrayNames.add(mOriginalValues.get(i));
                            }
                        }
                        results.count = FilteredArrayNames.size();// Total Number Present After Search
                        results.values = FilteredArrayNames;// Set All Results
                    }
                } catch (Exception e) {
                }
                return results;
            }
        };
    }


    /**
     * Holds the name label, logo image and the progress bar shown while the logo loads.
     */
    protected static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView category_name_tv;
        ImageView iv_restaurant_logo;
        private ProgressBar pb_image;

        public MyViewHolder(@NonNull View view) {
            super(view);

            category_name_tv = view.findViewById(R.id.category_name_tv);
            iv_restaurant_logo = view.findViewById(R.id.iv_restaurant_logo);
            pb_image= view.findViewById(R.id.pb_image);
        }
    }
}
