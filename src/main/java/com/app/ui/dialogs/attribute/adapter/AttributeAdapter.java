/*
 * Shows a list of attributes. Each attribute appears as a title above its own vertical list of
 * options: a radio-style adapter is used when the attribute is single choice, and a checkbox-style
 * adapter otherwise. update swaps in the data, getViewType reads isSingleChoice at each position,
 * and getViewHolder turns that type code into the matching holder. On each bind, a holder builds a
 * fresh option adapter from the attribute's options. Taps on an option are reported through
 * performChildItemClick with two values: the attribute's position and the option's position.
 */
package com.app.ui.dialogs.attribute.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.AttributeModel;
import com.utilities.ItemClickSupport;

import java.util.List;

public class AttributeAdapter extends AppBaseRecycleAdapter {

    /**
     * Type codes passed from getViewType to getViewHolder. Any value other than the single-choice
     * code gets the multi-choice holder.
     */
    public static final int VIEW_TYPE_SINGLE_CHOISE = 1;
    public static final int VIEW_TYPE_MULTI_CHOISE = 2;


    /**
     * Null until update is first called. getDataCount then reports zero, but getViewType and
     * getItem index into it directly, so they need it set.
     */
    private List<AttributeModel> list;

    private Context context;

    public AttributeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType(int position) {
        AttributeModel attributeModel = list.get(position);
        if (attributeModel.isSingleChoice()) {
            return VIEW_TYPE_SINGLE_CHOISE;
        } else {
            return VIEW_TYPE_MULTI_CHOISE;
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Both types inflate the same item layout. They differ only in which option adapter the
        // holder attaches to the nested list.
        if (viewType == VIEW_TYPE_SINGLE_CHOISE) {
            return new ViewHolderSingle(inflateLayout(R.layout.item_attribute_adapter));
        } else {
            return new ViewHolderMulti(inflateLayout(R.layout.item_attribute_adapter));
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list reference, not a copy. Later changes to that list show only after
     * another update or notify.
     */
    public void update(List<AttributeModel> l) {
        list = l;
        notifyDataSetChanged();
    }

    public AttributeModel getItem(int position) {
        return list.get(position);
    }

    private class ViewHolderMulti extends BaseViewHolder {

        private TextView tv_attribute;
        private RecyclerView recycler_view_option_multi;
        private OptionMultiAdapter optionMultiAdapter;


        public ViewHolderMulti(View itemView) {
            super(itemView);

            tv_attribute = (TextView) itemView.findViewById(R.id.tv_attribute);
            recycler_view_option_multi = (RecyclerView) itemView
                    .findViewById(R.id.recycler_view_option);
            // Layout manager and nested scrolling are set once per holder here, because the holder
            // is reused for many attribute positions.
            recycler_view_option_multi.setNestedScrollingEnabled(true);
            recycler_view_option_multi.setLayoutManager(new LinearLayoutManager(getContext(),
                    RecyclerView.VERTICAL, false));

        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            AttributeModel model = list.get(position);
            if (model == null) {
                return;
            }

            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";

            // The nested list carries the attribute's position as its tag. The click callback only
            // receives the option's position, so it reads this tag to find which attribute was
            // tapped, even after the holder is rebound.
            recycler_view_option_multi.setTag(position);
            tv_attribute.setText(model.getName());
            // A new option adapter is built on every bind, so a recycled holder never shows the
            // options of the attribute it showed before.
            optionMultiAdapter = new OptionMultiAdapter(getContext());
            optionMultiAdapter.update(model.getOptions());
            recycler_view_option_multi.setAdapter(optionMultiAdapter);
            // Tapping the third option under the second attribute passes 1 (the tag) and 2 (the
            // option position) to performChildItemClick.
            ItemClickSupport.addTo(recycler_view_option_multi).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    performChildItemClick((Integer)recycler_view_option_multi.getTag(), position, v);
                }
            });
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Binds exactly like the multi-choice holder, except that the nested list gets an
     * OptionSingleAdapter with radio-style rows.
     */
    private class ViewHolderSingle extends BaseViewHolder {

        private TextView tv_attribute;
        private RecyclerView recycler_view_option;
        private OptionSingleAdapter optionSingleAdapter;


        public ViewHolderSingle(View itemView) {
            super(itemView);
            tv_attribute = (TextView) itemView.findViewById(R.id.tv_attribute);
            recycler_view_option = (RecyclerView) itemView.findViewById(R.id.recycler_view_option);
            recycler_view_option.setNestedScrollingEnabled(true);
            recycler_view_option.setLayoutManager(new LinearLayoutManager(getContext(),
                    RecyclerView.VERTICAL, false));
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            AttributeModel model = list.get(position);
            if (model == null) {
                return;
            }

            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";


            // Tag refreshed on each bind so the callback below resolves the attribute this holder
            // currently shows.
            recycler_view_option.setTag(position);
            tv_attribute.setText(model.getName());
            optionSingleAdapter = new OptionSingleAdapter(getContext());
            optionSingleAdapter.update(model.getOptions());
            recycler_view_option.setAdapter(optionSingleAdapter);
            ItemClickSupport.addTo(recycler_view_option).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    performChildItemClick((Integer)recycler_view_option.getTag(), position, v);
                }
            });
        }

        @Override
        public void onClick(View v) {
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
