/*
 * Shows a bottom dialog for choosing restaurant filters, with one list of filter categories and a
 * second list holding the values of the highlighted category. Filters passed in are deep-copied
 * and a default state is derived from them. The Apply button is enabled only while the working
 * copy differs from previousFilters, and Clear only while it differs from the defaults. Value taps
 * update the value objects and the category's selected count, and Apply hands the working list to
 * the listener. setFilters must be called before initializeComponent, since the lists are only
 * built when filters is non-empty.
 */
package com.app.ui.dialogs.restaurantfilter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.FilterModel;
import com.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RestaurantFilterDialog extends AppBaseDialogFragment {

    RecyclerView recycler_view_filters;
    RecyclerView recycler_view_filters_values;
    FiltersAdapter filterAdapter;
    FiltersValuesAdapter filterValueAdapter;
    /**
     * Working copy that every tap edits and that Apply passes to the listener.
     */
    List<FilterModel> filters;
    /**
     * Reference state that the Apply button is compared against; it is held as given, not copied.
     */
    List<FilterModel> previousFilters;
    /**
     * State that Clear restores: the first filter with its first value chosen, and every other
     * filter empty.
     */
    List<FilterModel> defaultFilters;
    TextView tv_apply,tv_clear;
    TextView tv_filter_title;
    ImageView iv_close;
    RestaurantFilterDialogListener restaurantFilterDialogListener;

    public void setRestaurantFilterDialogListener(RestaurantFilterDialogListener restaurantFilterDialogListener) {
        this.restaurantFilterDialogListener = restaurantFilterDialogListener;
    }

    public void setPreviousFilters(List<FilterModel> previousFilters) {
        this.previousFilters = previousFilters;
    }

    /**
     * Round-trips the list through Gson JSON to get new objects, so edits made in the dialog do
     * not reach the caller's list; the defaults are then derived from this copy.
     */
    public void setFilters(List<FilterModel> filters) {
        String json = new Gson().toJson(filters);
        this.filters = new Gson().fromJson(json,new TypeToken<List<FilterModel>>(){}.getType());
        generateDefaultFilterData();
    }

    /**
     * Builds the defaults from a second Gson copy of filters, so later edits to filters leave them
     * unchanged. For three filters, filter 0 gets count 1 with only its first value chosen, while
     * filters 1 and 2 get count 0 with nothing chosen. resetData applies the same rule to filters.
     */
    private void generateDefaultFilterData() {
        String json = new Gson().toJson(filters);
        defaultFilters = new Gson().fromJson(json,new TypeToken<List<FilterModel>>(){}.getType());

        for (int i = 0; i < defaultFilters.size(); i++) {
            FilterModel model = defaultFilters.get(i);
            List<FilterModel.FilterModelValue> list = model.getValues();
            if (i==0){
                model.setSelectedValueCount(1);
                for (int j = 0; j < list.size(); j++) {
                    FilterModel.FilterModelValue valueModel = list.get(j);
                    if (j==0)
                        valueModel.setSelected(true);
                    else
                        valueModel.setSelected(false);
                }
            }else{
                model.setSelectedValueCount(0);
                for (int j = 0; j < list.size(); j++) {
                    FilterModel.FilterModelValue valueModel = list.get(j);
                    valueModel.setSelected(false);
                }
            }
        }
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragmentRef) {
        return 0;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_clear = (TextView) getView().findViewById(R.id.tv_clear);
        tv_filter_title = (TextView) getView().findViewById(R.id.tv_filter_title);
        tv_apply = (TextView) getView().findViewById(R.id.tv_apply);

        recycler_view_filters = (RecyclerView) getView().findViewById(R.id.recycler_view_filters);
        recycler_view_filters.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_view_filters_values = (RecyclerView) getView().findViewById(R.id.recycler_view_filters_values);
        recycler_view_filters_values.setLayoutManager(getVerticalLinearLayoutManager());

        // With no filters, nothing is built and the buttons are never given a click listener here,
        // so the dialog shows empty lists.
        if (filters!=null && filters.size()>0){
            filterAdapter =  new FiltersAdapter(getActivity());
            filterAdapter.updateData(filters);

            filterValueAdapter = new FiltersValuesAdapter(getActivity());
            Map<String,FilterModel.FilterModelValue> selectedValues = new HashMap<>();
            // The position is still 0 here, so the first filter's values are shown first; the map
            // is seeded from the values already flagged selected.
            FilterModel filterModel = filterAdapter.getItem(filterAdapter.getSelectedFilterPosition());
            tv_filter_title.setText(filterModel.getTitle());
            List<FilterModel.FilterModelValue> filterValues = filterModel.getValues();
            for (FilterModel.FilterModelValue value : filterValues){
                if (value.isSelected())
                selectedValues.put(value.getId(),value);
            }

            filterValueAdapter.setSelectedValues(selectedValues);
            filterValueAdapter.setMultiSelect(filterModel.isMultiSelect());
            filterValueAdapter.updateData(filterValues);

            recycler_view_filters.setAdapter(filterAdapter);

            ItemClickSupport.addTo(recycler_view_filters).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // Switching category rebuilds the values adapter state from the tapped
                    // filter's own flags, so selections made under the previous category stay on
                    // its value objects.
                    filterAdapter.setSelectedFilterPosition(position);
                    filterAdapter.notifyDataSetChanged();

                    Map<String,FilterModel.FilterModelValue> selectedValues = new HashMap<>();
                    FilterModel filterModel = filterAdapter.getItem(filterAdapter.getSelectedFilterPosition());
                    tv_filter_title.setText(filterModel.getTitle());
                    List<FilterModel.FilterModelValue> filterValues = filterModel.getValues();
                    for (FilterModel.FilterModelValue value : filterValues){
                        if (value.isSelected())
                            selectedValues.put(value.getId(),value);
                    }

                    filterValueAdapter.setSelectedValues(selectedValues);
                    filterValueAdapter.setMultiSelect(filterModel.isMultiSelect());
                    filterValueAdapter.updateData(filterValues);
                    filterValueAdapter.notifyDataSetChanged();
                    updateApplyButton();
                    updateClearAllButton();
                }
            });

            recycler_view_filters_values.setAdapter(filterValueAdapter);
            ItemClickSupport.addTo(recycler_view_filters_values).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // After the adapter toggles the value, the map size becomes the category's
                    // count; for example, two checked values give 2, which drives the dot in the
                    // categories list.
                    filterValueAdapter.updateSelectedValue(position);
                    Map<String,FilterModel.FilterModelValue> selectedValues = filterValueAdapter.getSelectedValues();
                    FilterModel filterModel = filterAdapter.getItem(filterAdapter.getSelectedFilterPosition());
                    filterModel.setSelectedValueCount(selectedValues.size());
                    filterAdapter.notifyItemChanged(filterAdapter.getSelectedFilterPosition());

                    updateApplyButton();
                    updateClearAllButton();
                }
            });

            // Sets the initial button states, which start dimmed and inactive when the copy
            // matches the references.
            updateApplyButton();
            updateClearAllButton();
        }
    }

    /**
     * Enabled means full opacity with this dialog as click handler; disabled means 0.3 opacity and
     * no handler, so taps do nothing. A difference is judged by Objects.hash of each list, which
     * folds in the element hash codes. What counts as a change therefore depends on how
     * FilterModel computes hashCode.
     */
    private void updateApplyButton() {

        if(Objects.hash(previousFilters) != Objects.hash(filters)){
            tv_apply.setAlpha(1.0f);
            tv_apply.setOnClickListener(this);
        }else{
            tv_apply.setAlpha(0.3f);
            tv_apply.setOnClickListener(null);
        }
    }

    private void updateClearAllButton() {

        if(Objects.hash(defaultFilters)!= Objects.hash(filters)){
            tv_clear.setAlpha(1.0f);
            tv_clear.setOnClickListener(this);
        }else{
            tv_clear.setAlpha(0.3f);
            tv_clear.setOnClickListener(null);
        }
    }

    /**
     * Resets filters in place using the default rule instead of copying defaultFilters, so the
     * adapters keep pointing at the same objects. It then reloads the values list for the
     * highlighted category, which stays where it was.
     */
    private void resetData() {
        for (int i = 0; i < filters.size(); i++) {
            FilterModel model = filters.get(i);
            List<FilterModel.FilterModelValue> list = model.getValues();
            if (i==0){
                model.setSelectedValueCount(1);
                for (int j = 0; j < list.size(); j++) {
                    FilterModel.FilterModelValue valueModel = list.get(j);
                    if (j==0)
                        valueModel.setSelected(true);
                    else
                        valueModel.setSelected(false);
                }
            }else{
                model.setSelectedValueCount(0);
                for (int j = 0; j < list.size(); j++) {
                    FilterModel.FilterModelValue valueModel = list.get(j);
                    valueModel.setSelected(false);
                }
            }
        }
        filterAdapter.notifyDataSetChanged();

        Map<String,FilterModel.FilterModelValue> selectedValues = new HashMap<>();
        FilterModel filterModel = filterAdapter.getItem(filterAdapter.getSelectedFilterPosition());
        tv_filter_title.setText(filterModel.getTitle());
        List<FilterModel.FilterModelValue> filterValues = filterModel.getValues();
        for (FilterModel.FilterModelValue value : filterValues){
            if (value.isSelected())
                selectedValues.put(value.getId(),value);
        }

        filterValueAdapter.setSelectedValues(selectedValues);
        filterValueAdapter.setMultiSelect(filterModel.isMultiSelect());
        filterValueAdapter.updateData(filterValues);
        filterValueAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }
            case R.id.tv_clear: {
                // The button states are recomputed because the reset changes filters.
                resetData();
                updateApplyButton();
                updateClearAllButton();

                break;
            }
            case R.id.tv_apply: {
                // With a listener set, the working list is handed over and the dialog stays open
                // in this branch; without a listener, the dialog just closes.
                if (restaurantFilterDialogListener!=null)
                    restaurantFilterDialogListener.onFilterApply(filters);
                else
                dismiss();
                break;
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_restaurant_filter;
    }

    /**
     * Anchors the window to the bottom with a 0.7 dim, taking height and width from
     * DeviceScreenUtil with 0.70 and 1.0. Back press and outside taps both close it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = DeviceScreenUtil.getInstance().getHeight(0.70f);
        params.width = DeviceScreenUtil.getInstance().getWidth(1.0f);
        params.dimAmount = 0.7f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Receives the edited working copy when Apply is tapped.
     */
    public interface RestaurantFilterDialogListener{
        public void onFilterApply(List<FilterModel> filters);
    }
}
