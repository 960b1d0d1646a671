/*
 * Shows a list of super-categories in which each row holds its own vertical list of categories,
 * driven by a nested CategoryAdapterCustom. Rows are drawn from searchList, a filtered copy of the
 * full list. Subclasses supply the filter text, the filter-view flag and the veg-only flag by
 * overriding the hook methods. Calling performFiltering or updateVegNonVeg runs the Filter, which
 * rebuilds searchList and ends in viewDataChange. The notify methods reach into a row's child
 * adapter by adapter position, so they only act on rows that currently have a view holder.
 */
package com.app.ui.main.branchdetail.customizationmenu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CategoryModel;
import com.app.model.MenuModel;
import com.app.model.SuperCategoryModel;
import com.base.BaseRecycleAdapter;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SuperCategoryAdapterCustom extends AppBaseRecycleAdapter {
    private Context context;
    private List<SuperCategoryModel> list;
    /**
     * Holds the rows actually displayed and counted by getDataCount. list stays the unfiltered
     * source the Filter reads from.
     */
    private List<SuperCategoryModel> searchList = new ArrayList<>();
    private int restaurant_type;

    public SuperCategoryAdapterCustom(Context context, List<SuperCategoryModel> list) {
        this.context = context;
        this.list = list;
        searchList.addAll(list);
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_branch_detail_adapter));
    }

    public void updateDataList(List<SuperCategoryModel> list) {
        this.list = list;
        searchList.clear();
        searchList.addAll(list);
        notifyDataSetChanged();
        viewDataChange();
    }

    /**
     * Unlike updateDataList, this leaves searchList empty, so no rows show until a filter run
     * fills it again.
     */
    public void updateDataListForSearch(List<SuperCategoryModel> list) {
        this.list = list;
        searchList.clear();
        notifyDataSetChanged();
        viewDataChange();
    }


    public void updateVegNonVeg() {
        filter.filter("");

    }

    public void performFiltering() {
        filter.filter("");
    }

    /**
     * The CharSequence passed to filter() is ignored; the text comes from getFilterText().
     * Android's Filter runs performFiltering off the main thread and publishResults on it.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();

            List<SuperCategoryModel> itemModelsFiltered = list;
            String charString = getFilterText().toLowerCase();

            // While the filter view is showing and nothing has been typed, the result is empty
            // rather than the full menu.
            if (isFilterViewShow() && charString.trim().isEmpty()) {
                filterResults.values = new ArrayList<SuperCategoryModel>();
                filterResults.count = 0;
                return filterResults;
            }

            // With no text and veg-only off, the source list itself is returned, with no copy
            // made.
            if (charString.trim().isEmpty() && !isShowOnlyVeg()) {
                filterResults.values = itemModelsFiltered;
                filterResults.count = itemModelsFiltered.size();
                return filterResults;
            }


            // Otherwise fresh super-category and category objects are built, while the MenuModel
            // objects are shared with the source. Categories left with no items are dropped, then
            // super-categories left with no categories. For example, with veg-only on and text
            // "tea", a category holding a veg "Green Tea" and a non-veg "Chicken Soup" keeps only
            // Green Tea. A category holding only non-veg items disappears.
            List<SuperCategoryModel> itemsFilteredData = new ArrayList<>();
            for (SuperCategoryModel superCategoryModel : list) {
                SuperCategoryModel superCategoryModel1 = new SuperCategoryModel();
                superCategoryModel1.setId(superCategoryModel.getId());
                superCategoryModel1.setName(superCategoryModel.getName());
                superCategoryModel1.setCategories(new ArrayList<>());
                for (CategoryModel categoryModel : superCategoryModel.getCategories()) {
                    CategoryModel categoryModel1 = new CategoryModel();
                    categoryModel1.setId(categoryModel.getId());
                    categoryModel1.setName(categoryModel.getName());
                    // The copy's visible flag is taken from the source category's selected state.
                    categoryModel1.setVisible(categoryModel.isSelected());
                    categoryModel1.setItems(new ArrayList<>());
                    for (MenuModel menuModel : categoryModel.getItems()) {
                        // Matching is a case-insensitive substring test on the item name, because
                        // charString was lowercased. With veg-only on, non-veg items are skipped
                        // before any text check.
                        if (isShowOnlyVeg()) {
                            if (!menuModel.isNonVeg()) {
                                if (charString.trim().isEmpty()) {
                                    categoryModel1.getItems().add(menuModel);
                                } else if (menuModel.getName().toLowerCase().contains(charString)) {
                                    categoryModel1.getItems().add(menuModel);
                                }
                            }
                        } else {
                            if (charString.trim().isEmpty()) {
                                categoryModel1.getItems().add(menuModel);
                            } else if (menuModel.getName().toLowerCase().contains(charString)) {
                                categoryModel1.getItems().add(menuModel);
                            }
                        }
                    }
                    if (categoryModel1.getItems().size() > 0) {
                        superCategoryModel1.getCategories().add(categoryModel1);
                    }
                }
                if (superCategoryModel1.getCategories().size() > 0) {
                    itemsFilteredData.add(superCategoryModel1);
                }
            }

            filterResults.values = itemsFilteredData;
            filterResults.count = itemsFilteredData.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces searchList's contents in place. The cast holds because performFiltering
            // always stores a List in values.
            searchList.clear();
            searchList.addAll((List<SuperCategoryModel>) filterResults.values);
            notifyDataSetChanged();
            viewDataChange();
        }
    };

    /**
     * Default hooks give no text, no filter view, veg-only off and no change callback. Subclasses
     * override them to steer the Filter.
     */
    public String getFilterText() {
        return "";
    }

    public boolean isFilterViewShow() {
        return false;
    }

    public boolean isShowOnlyVeg() {
        return false;
    }

    public void viewDataChange() {

    }

    /**
     * A -1 in any position means there is nothing to notify. findViewHolderForAdapterPosition
     * gives null for a row with no bound view, and then the call is silently dropped.
     */
    public void notifyMenuAdded(int superCategoryPosition, int categoryPosition, int menuPosition) {
        if (superCategoryPosition == -1 ||
                categoryPosition == -1 ||
                menuPosition == -1 ||
                getRecyclerView() == null) {
            return;
        }
        @SuppressWarnings("unchecked") ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(superCategoryPosition);
        if (holder != null && holder.getAdapter() != null) {
            holder.getAdapter().notifyMenuAdded(categoryPosition, menuPosition);
        }
    }

    @Override
    public int getDataCount() {
        return searchList == null ? 0 : searchList.size();
    }

    /**
     * Positions index the filtered searchList, not the full list, so they must come from the
     * displayed rows.
     */
    public CategoryModel getItem(int superCategoryPosition, int categoryPosition) {
        return searchList.get(superCategoryPosition).getCategories().get(categoryPosition);
    }

    /**
     * Redraws a single position in the child adapter of the given super-category row, if that row
     * is bound.
     */
    public void notifyMenusAdapter(int superCategoryPosition, int menuPosition) {
        if (superCategoryPosition == -1 ||
                menuPosition == -1 ||
                getRecyclerView() == null) {
            return;
        }
        @SuppressWarnings("unchecked") ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(superCategoryPosition);
        if (holder != null && holder.getAdapter() != null) {
            holder.getAdapter().notifyItemChanged(menuPosition);
        }
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private TextView tv_category_name;
        private RecyclerView recycler_view;
        private CategoryAdapterCustom adapter;

        public ViewHolder(View view) {
            super(view);

            tv_category_name = view.findViewById(R.id.tv_category_name);
            recycler_view = view.findViewById(R.id.recycler_view);
            // Nested scrolling is turned off on the inner list, leaving scrolling to the outer
            // list.
            recycler_view.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(linearLayoutManager);
        }

        @Override
        public void setData(final int position) {
            if (searchList == null) {
                return;
            }

            final SuperCategoryModel superCategoryModel = searchList.get(position);
            if (superCategoryModel == null) {
                return;
            }

            String currencySymbol = getContext().getResources().getString(R.string.currency_symbol) + " ";

            // The row position is stored on the inner RecyclerView so its click listener can tell
            // which super-category was tapped.
            recycler_view.setTag(position);
            this.tv_category_name.setText(superCategoryModel.getName());

            // A new child adapter is made on every bind. The anonymous subclass lets it report
            // this row's super-category.
            adapter = new CategoryAdapterCustom(getContext()) {
                @Override
                public SuperCategoryModel getSuperCategory() {
                    return superCategoryModel;
                }
            };
            adapter.update(superCategoryModel.getCategories());
            // restaurant_type is copied at bind time, so setRestaurant_type only reaches rows
            // bound after the call.
            adapter.setRestaurant_type(restaurant_type);

            recycler_view.setAdapter(adapter);


            // Clicks on a category's child items are forwarded with the row, category and menu
            // positions to setOnClick. Clicks on a whole category go to performChildItemClick with
            // the row position read back from the tag.
            new ItemClickSupport(recycler_view) {
                @Override
                public void onChildItemClicked(RecyclerView recyclerView, int categoryPosition, int menuPosition, View view) {
                    setOnClick(position, categoryPosition, menuPosition, view);
                }
            }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                    performChildItemClick((Integer) recycler_view.getTag(), position, view);
                }
            });
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            // The clicked view's tag is expected to hold its row position as an Integer.
            performItemClick((Integer) v.getTag(), v);
        }

        public CategoryAdapterCustom getAdapter() {
            return adapter;
        }
    }

    /**
     * Empty by default; subclasses override it to react to menu item clicks inside a row.
     */
    public void setOnClick(int listPosition, int categoryPosition, int menuPosition, View view) {
        // not required
    }

    public void setRestaurant_type(int restaurant_type) {
        this.restaurant_type = restaurant_type;
    }
}
