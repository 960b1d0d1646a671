/*
 * Shows super categories as rows, each with its own vertical nested list that a new
 * CategoryAdapter drives on every bind. Like the source/shown split, the Filter refills the shown
 * list. When a search text or veg-only is active, it builds copied super-category and category
 * objects that hold only matching menu items and drops any that end up empty. getFilterText,
 * isFilterViewShow, isShowOnlyVeg, setOnClick and viewDataChange are empty or constant defaults
 * that a subclass overrides to turn on search, veg-only and click handling. notifyMenuAdded and
 * notifyMenusAdapter refresh the nested adapter of a super-category row only while that row has a
 * view holder.
 */
package com.app.ui.main.branchdetail.adapter;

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
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SuperCategoryAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<SuperCategoryModel> list;
    private List<SuperCategoryModel> searchList = new ArrayList<>();
    public SuperCategoryAdapter(Context context, List<SuperCategoryModel> list) {
        this.context = context;
        this.list = list;
        this.searchList.addAll(this.list);
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_branch_detail_adapter));
    }

    /**
     * Shows the full source with no search or veg filtering until a filter run replaces it.
     */
    public void updateDataList(List<SuperCategoryModel> list) {
        this.list = list;
        this.searchList.clear();
        this.searchList.addAll(this.list);
        notifyDataSetChanged();
        viewDataChange();
    }


    /**replaces the source list and clears the shown list until the next filtering*/
    public void updateDataListForSearch(List<SuperCategoryModel> list) {
        this.list = list;
        this.searchList.clear();
        notifyDataSetChanged();
        viewDataChange();
    }
    public void updateVegNonVeg() {
        filter.filter("");
    }
    /**
     * Does the same as updateVegNonVeg: the search text comes from getFilterText, not from the
     * string passed here.
     */
    public void performFiltering() {
        filter.filter("");
    }
    public void notifyMenuAdded(int superCategoryPosition,int categorPosition,int menuPosition) {
        // -1 marks a missing position, and any one of them makes the call do nothing.
        if(superCategoryPosition==-1|| categorPosition ==-1 || menuPosition ==-1)
            return;

        if(getRecyclerView() == null)
            return;

        // findViewHolderForAdapterPosition returns null for a row that has no view, so off-screen
        // super categories are skipped and take their state from the data when they are bound
        // again.
        ViewHolder viewHolder = (ViewHolder)getRecyclerView().
                findViewHolderForAdapterPosition(superCategoryPosition);

        if(viewHolder==null || viewHolder.getAdapter()== null)
            return;
        // Passes the category and menu positions to the nested CategoryAdapter of that row.
        viewHolder.getAdapter().notifyMenuAdded(categorPosition,menuPosition);

    }

    public void viewDataChange() {
    }


    public int getDataCount() {
        if (searchList == null)
            return 0;
        return searchList.size();
    }

    /**
     * The empty default means no search text, so only the veg setting can narrow the list.
     */
    public String getFilterText() {
        return "";
    }

    /**
     * When this returns true and the search text is blank, the filter returns an empty list, so
     * nothing shows until text is entered.
     */
    public boolean isFilterViewShow() {
        return false;
    }


    /**
     * Both positions refer to the shown (filtered) tree, which can hold copies whose indices
     * differ from the source.
     */
    public CategoryModel getItem(int superCategory,int position) {
        return searchList.get(superCategory).getCategories().get(position);
    }

    /**
     * notify adapter of category which is inside of super category at
     * super category position.*/
    public void notifyMenusAdapter(int superCategoryPosition,int categoryPosition) {
        if(superCategoryPosition==-1|| categoryPosition ==-1)
            return;

        if(getRecyclerView() == null)
            return;

        ViewHolder viewHolder = (ViewHolder)getRecyclerView().
                findViewHolderForAdapterPosition(superCategoryPosition);

        if(viewHolder==null || viewHolder.getAdapter()== null)
            return;
        // Refreshes only that one category row in the nested list, not the whole super category.
        viewHolder.getAdapter().notifyItemChanged(categoryPosition);
    }

    public boolean isShowOnlyVeg() {
        return false;
    }

    /**
     * Empty here; nested child clicks call it with the super-category, category and menu
     * positions.
     */
    public void setOnClick(int superCategoryPosition,int categoryPosition,int menuPosition,View view) {

    }

    /**
     * *******************************************************
     * ****************** ViewHolder ************************
     * *******************************************************
     */
    private class ViewHolder extends BaseViewHolder {

        private TextView tv_category_name;
        private RecyclerView recycler_view;

        public CategoryAdapter getAdapter() {
            return adapter;
        }

        /**
         * Replaced on every setData, so getAdapter returns the adapter for the super category
         * bound most recently.
         */
        private CategoryAdapter adapter;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            // With nested scrolling off, the inner list does not scroll on its own and moves with
            // the outer list.
            recycler_view.setNestedScrollingEnabled(false);
            recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }

        @Override
        public void setData(final int position) {
            if (searchList == null)
                return;

            final SuperCategoryModel superCategoryModel = searchList.get(position);
            if (superCategoryModel == null)
                return;

            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";
            // The tag keeps the super-category position for the item-click callback below.
            recycler_view.setTag(position);
            tv_category_name.setText(superCategoryModel.getName());
            // The anonymous subclass captures this row's model so the nested adapter can report
            // its parent super category.
            adapter = new CategoryAdapter(getContext()){
                @Override
                public SuperCategoryModel getSuperCategory() {
                    return superCategoryModel;
                }
            };
            adapter.update(superCategoryModel.getCategories());
            recycler_view.setAdapter(adapter);
            // Child clicks inside a category go to setOnClick, and clicks on a whole category row
            // go to performChildItemClick.
            new ItemClickSupport(recycler_view) {
                @Override
                public void onChildItemClicked(RecyclerView recyclerView, int childPosition, int menuPosition, View v) {
                    SuperCategoryAdapter.this.setOnClick(position,childPosition,menuPosition,v);
                }
            }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position parameter here is the nested category index and hides the outer
                    // one, so the super-category index is read from the tag.
                    performChildItemClick((int) recycler_view.getTag(), position, v);
                }
            });
        }

        @Override
        public void onClick(View v) {
            int itemPos = (int) v.getTag();
            performItemClick(itemPos, v);
        }
    }


    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence searchText) {
            FilterResults filterResults = new FilterResults();
            List<SuperCategoryModel> tempList = list;


            // Lowercased once; names are lowercased before contains, so "Pan" matches "Paneer
            // Tikka".
            String searchContent = getFilterText();
            searchContent = searchContent.toLowerCase();

            if(isFilterViewShow()&&searchContent.trim().isEmpty()){
                filterResults.values = new ArrayList<>();
                filterResults.count = 0;
                return filterResults;
            }
            tempList = list;

            // No text and veg-only off: the source list is passed on as is, with no copies.
            if (searchContent.trim().isEmpty()
                    && !isShowOnlyVeg()) {
                filterResults.values = tempList;
                filterResults.count = tempList.size();
                return filterResults;
            } else {
                List<SuperCategoryModel> tList = new ArrayList<>();
                for (SuperCategoryModel superCategoryModel : tempList) {
                    // The copy gets only the id and name set before its categories are rebuilt, so
                    // other fields of the source model are not carried over.
                    SuperCategoryModel tModel = new SuperCategoryModel();
                    tModel.setId(superCategoryModel.getId());
                    tModel.setName(superCategoryModel.getName());
                    tModel.setCategories(new ArrayList<>());
                    for (CategoryModel categoryModel : superCategoryModel.getCategories()) {
                        CategoryModel tmpCategory = new CategoryModel();
                        tmpCategory.setId(categoryModel.getId());
                        tmpCategory.setName(categoryModel.getName());
                        // The copy's visible flag takes the source category's isSelected value.
                        tmpCategory.setVisible(categoryModel.isSelected());
                        tmpCategory.setItems(new ArrayList<>());
                        // An item is kept when it passes the veg check (if that is on) and either
                        // the text is blank or its lowercased name contains the text. Kept items
                        // are the same objects, not copies.
                        for (MenuModel menuModel : categoryModel.getItems()) {
                            if (isShowOnlyVeg()) {
                                if (!menuModel.isNonVeg()) {
                                    if(searchContent.trim().isEmpty()
                                    ){
                                        tmpCategory.getItems().add(menuModel);
                                    }else if( (menuModel.getName().toLowerCase().contains(searchContent)) ){
                                        tmpCategory.getItems().add(menuModel);
                                    }
                                }
                            } else {
                               if(searchContent.trim().isEmpty()){
                                    tmpCategory.getItems().add(menuModel);
                                }else if( (menuModel.getName().toLowerCase().contains(searchContent)) ){
                                    tmpCategory.getItems().add(menuModel);
                                }
                            }
                        }
                        /**show the category only if it has at least one matching item*/
                        if (tmpCategory.getItems().size() > 0) {
                            tModel.getCategories().add(tmpCategory);
                        }
                    }
                    /**show the super category only if it has at least one matching category*/
                    if (tModel.getCategories().size() > 0) {
                        tList.add(tModel);
                    }
                }
                // The count is the number of super categories kept, not the number of menu items.
                filterResults.values = tList;
                filterResults.count = tList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and copies the results into the shown list before notifying
            // the recycler.
            searchList.clear();
            searchList.addAll((List<SuperCategoryModel>) results.values);
            notifyDataSetChanged();
            viewDataChange();
        }
    };
}
