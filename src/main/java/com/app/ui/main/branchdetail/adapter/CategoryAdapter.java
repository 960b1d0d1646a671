/*
 * Renders menu categories as collapsible rows, each holding a nested list of its items bound by a
 * MenusAdapter. A collapsed row shows a one-line summary of item names, and an expanded row shows
 * the nested list. setData depends on getSuperCategory, which returns null in this class, so each
 * row stops after sizing unless a subclass supplies the model. Taps on nested items are reported
 * with the parent row's position via performChildItemClick. notifyMenuAdded refreshes a single
 * nested item row.
 */
package com.app.ui.main.branchdetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CategoryModel;
import com.app.model.MenuModel;
import com.app.model.SuperCategoryModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class CategoryAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<CategoryModel> list;


    /**
     * Row width from DeviceScreenUtil, computed once in the constructor and applied to every
     * header.
     */
    int itemWidth;

    public CategoryAdapter(Context context) {
        this.context = context;
        itemWidth = DeviceScreenUtil.getInstance().getWidth(1.0F);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return  new ViewHolder(inflateLayout(R.layout.item_category_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Only stores the reference without notifying, so the caller must trigger the refresh itself.
     */
    public void update(List<CategoryModel> list) {
        this.list = list;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private RelativeLayout rl_sub_category;
        private TextView tv_sub_category_name;
        private TextView tv_total_category;
        private TextView tv_category_des;
        private ImageView iv_drop_down;
        private View view_line;
        private View view_line_dummy;
        private RecyclerView recycler_view;
        private MenusAdapter adapter;

        /**
         * Lets notifyMenuAdded reach the nested adapter created by the latest bind of this row.
         */
        public MenusAdapter getAdapter() {
            return adapter;
        }

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            rl_sub_category =  itemLayoutView.findViewById(R.id.rl_sub_category);
            tv_sub_category_name =  itemLayoutView.findViewById(R.id.tv_sub_category_name);
            tv_total_category =  itemLayoutView.findViewById(R.id.tv_total_category);
            tv_category_des =  itemLayoutView.findViewById(R.id.tv_category_des);
            iv_drop_down =  itemLayoutView.findViewById(R.id.iv_drop_down);
            view_line =  itemLayoutView.findViewById(R.id.view_line);
            view_line_dummy =  itemLayoutView.findViewById(R.id.view_line_dummy);
            recycler_view =  itemLayoutView.findViewById(R.id.recycler_view);

            // The inner list does not scroll on its own; it moves with the outer list.
            recycler_view.setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);

        }

        @Override
        public void setData(int position) {

            if (list==null){
                return;
            }

            // Width is applied before any early return, so rows with no data still get the full
            // width.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_sub_category.getLayoutParams();
            params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params1.width = itemWidth;
            rl_sub_category.setLayoutParams(params1);



            CategoryModel model = list.get(position);

            if (model==null){
                return;
            }

            // Needed to know how many categories exist; with a null super-category the rest of the
            // row is left unbound.
            SuperCategoryModel superCategoryModel = getSuperCategory();

            if (superCategoryModel==null){
                return;
            }

            // Holders are recycled, so the parent position is re-tagged on each bind and read back
            // by the nested click listener.
            recycler_view.setTag(position);

            rl_sub_category.setTag(position);
            // With a single category the header is hidden, and that category is always shown
            // expanded by the condition below.
            if (superCategoryModel.getCategories().size()==1) {
                updateViewVisibitity( rl_sub_category, View.GONE);
            }else {
                updateViewVisibitity( rl_sub_category, View.VISIBLE);
            }


            // A fresh nested adapter is made on every bind and replaces the previous one for this
            // holder.
            adapter = new MenusAdapter(getContext());
            adapter.update(model.getItems());
            recycler_view.setAdapter(adapter);


            ItemClickSupport.addTo(recycler_view)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int childPosition, View v) {
                            performChildItemClick((Integer)recycler_view.getTag(),childPosition,v);
                        }
                    });


            tv_sub_category_name.setText(model.getName());
            // Example: a category with 3 items shows "3 Items".
            tv_total_category.setText(model.getItems().size()+" Items");


            // Collapsed only when the category is not selected and there is more than one
            // category.
            if (model.isSelected()==false && superCategoryModel.getCategories().size()!=1){
                StringBuilder builder = new StringBuilder();

                // Example: items Tea and Coffee give " : Tea, Coffee"; the first name gets the " :
                // " prefix and later names get ", ".
                for (MenuModel menuModel: model.getItems()){

                    if (builder.length()==0){
                        builder.append(" : ");
                        builder.append(menuModel.getName());
                    }else{
                        builder.append(", ");
                        builder.append(menuModel.getName());
                    }
                }

                tv_category_des.setText(builder.toString());

                updateViewVisibitity( recycler_view, View.GONE);
                updateViewVisibitity( view_line, View.VISIBLE);
                // The arrow points one way when collapsed (90) and the other when expanded (-90).
                iv_drop_down.setRotation(90);
            }else{
                tv_category_des.setText("");
                updateViewVisibitity( recycler_view, View.VISIBLE);
                updateViewVisibitity( view_line, View.GONE);
                iv_drop_down.setRotation(-90);
            }


        }


        @Override
        public void onClick(View v) {
            // Reads the header's tag rather than the clicked view's tag, so any view routed here
            // reports this row's position.
            int position = (int) rl_sub_category.getTag();
            performItemClick(position, v);
        }
    }

    /**
     * `child` is the category row position and `item` the menu position inside it. Nothing happens
     * if that category row is not currently laid out.
     */
    public void notifyMenuAdded(int child,int item ){
        if (getRecyclerView()!=null){
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(child);
            if (holder!=null && holder.getAdapter()!=null){
                holder.getAdapter().notifyItemChanged(item);
            }
        }
    }

    /**
     * Hook for subclasses; returning null leaves every row unbound past the width setup.
     */
    public  SuperCategoryModel getSuperCategory(){
        return null;
    }
}
