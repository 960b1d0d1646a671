/*
 * Fills round category tiles in a RecyclerView from a list of RestaurantTypeModel entries, showing
 * each type's image and name. The list comes from the constructor or a later updateData call. The
 * base adapter pulls rows through getDataCount, getViewHolder and setData. A null list shows no
 * rows, and a missing model shows the food placeholder with empty text.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.RestaurantTypeModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class PopularCategoryAdapterRound  extends AppBaseRecycleAdapter {

    private Context context;
    List<RestaurantTypeModel> list;

    public PopularCategoryAdapterRound(Context context) {
        this.context = context;
        this.list = null;
    }
    public PopularCategoryAdapterRound(Context context, List<RestaurantTypeModel> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference only and sends no change notification from here, so the caller
     * has to trigger a redraw.
     */
    public void updateData(List<RestaurantTypeModel> list){
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new PopularCategoryAdapterRound.ViewHolder(inflateLayout(R.layout.a1_adapter_popular_category_item_round));
    }

    @Override
    public int getDataCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Returns null for positions at or past the end, which setData turns into a placeholder tile.
     */
    public RestaurantTypeModel getItem(int position) {
        if (position < getDataCount()) {
            return list.get(position);
        }
        return null;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView iv_item;
        TextView tv_name, tv_delivery_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_delivery_name = (TextView) itemView.findViewById(R.id.tv_delivery_name);
        }

        @Override
        public void setData(int position) {
            final RestaurantTypeModel item =  getItem(position);


            if (item == null) {
                iv_item.setImageResource(R.drawable.food_placeholder);
                tv_name.setText("");
                tv_delivery_name.setText("");
            } else {


                // Only a non-empty image URL goes to the activity's loader, which needs the stored
                // context to be an AppBaseActivity. Otherwise the placeholder is set directly, so
                // a recycled tile drops its old image.
                if (isValidString(item.getImage())) {
                    ((AppBaseActivity) context).loadImage(getContext(), iv_item, null, item.getImage(), R.drawable.food_placeholder, -1);
                } else {
                    iv_item.setImageResource(R.drawable.food_placeholder);
                }
                tv_name.setText(item.getName());
            }
        }


    }
}
