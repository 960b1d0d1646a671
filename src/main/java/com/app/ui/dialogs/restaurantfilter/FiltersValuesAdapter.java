/*
 * Backs the list of values for the filter currently shown, drawing each value as a checkbox or
 * radio row depending on isMultiSelect. Selection is held twice: in the selectedValues map keyed
 * by value id, and in each value object's selected flag. updateSelectedValue changes both together
 * before refreshing rows. The dialog swaps in a new list, map and mode each time another filter is
 * shown, then reads the map back to count the chosen values.
 */
package com.app.ui.dialogs.restaurantfilter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.FilterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltersValuesAdapter extends AppBaseRecycleAdapter {

    private Context context;
    List<FilterModel.FilterModelValue> list;
    /**
     * Keyed by value id, so two values that share an id occupy one entry; setSelectedValues
     * replaces it wholesale.
     */
    Map<String,FilterModel.FilterModelValue> selectedValues = new HashMap<>();
    boolean isMultiSelect;

    public FiltersValuesAdapter(Context context) {
        this.context = context;
        this.list = null;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setSelectedValues(Map<String, FilterModel.FilterModelValue> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public Map<String, FilterModel.FilterModelValue> getSelectedValues() {
        return selectedValues;
    }

    /**
     * Handles a tap on a value row; positions past the end of the list are ignored.
     */
    public void updateSelectedValue(int position){
        FilterModel.FilterModelValue selectedValue = getItem(position);
        if (selectedValue==null)
            return;
        // Multi-select toggles the tapped value: tapping an unchosen value adds it and sets its
        // flag, and tapping it again removes it. Only that row needs redrawing.
        if (isMultiSelect){
            if (selectedValues.containsKey(selectedValue.getId())){
                selectedValues.remove(selectedValue.getId());
                selectedValue.setSelected(false);
            }else{
                selectedValues.put(selectedValue.getId(),selectedValue);
                selectedValue.setSelected(true);
            }
            notifyItemChanged(position);
        }else {
            // Single-select clears every previously chosen flag before choosing the tapped value,
            // so tapping the value that is already chosen keeps it chosen rather than clearing it.
            // All rows are redrawn because the old row's position is not tracked.
            for (FilterModel.FilterModelValue modelValue : selectedValues.values()){
                modelValue.setSelected(false);
            }
            selectedValues.clear();
            selectedValues.put(selectedValue.getId(),selectedValue);
            selectedValue.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public void updateData(List<FilterModel.FilterModelValue> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_filter_value));
    }

    @Override
    public int getDataCount() {
        if (list == null)
            return 0;
        else
            return list.size();
    }

    public FilterModel.FilterModelValue getItem(int position) {
        if (position < getDataCount())
            return list.get(position);
        else
            return null;
    }


    private class ViewHolder extends BaseViewHolder {

        ImageView iv_filter_value_type;
        TextView tv_filter_value_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_filter_value_type = itemView.findViewById(R.id.iv_filter_value_type);
            tv_filter_value_name = itemView.findViewById(R.id.tv_filter_value_name);
        }

        @Override
        public void setData(final int position) {
            final FilterModel.FilterModelValue data = getItem(position);
            if (data == null) {
                tv_filter_value_name.setText("");
            } else {
                tv_filter_value_name.setText(data.getName());

                // The selector drawable is set on every bind because a recycled row may have been
                // bound under the other mode.
                if (isMultiSelect)
                    iv_filter_value_type.setImageResource(R.drawable.payment_check_selector);
                else
                    iv_filter_value_type.setImageResource(R.drawable.payment_radi_selector);

                iv_filter_value_type.setSelected(data.isSelected());
                tv_filter_value_name.setSelected(data.isSelected());

            }
        }
    }
}
