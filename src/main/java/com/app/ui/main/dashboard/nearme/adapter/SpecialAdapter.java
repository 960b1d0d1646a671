/*
 * Binds restaurant types to tiles that show an image and a name. The list comes from the
 * constructor; getDataCount treats null as empty, and getItem returns null past the end. In that
 * case the tile shows the launcher icon and no name.
 */
package com.app.ui.main.dashboard.nearme.adapter;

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

public class SpecialAdapter extends AppBaseRecycleAdapter {
    private Context context;
    List<RestaurantTypeModel> list;


    public SpecialAdapter(Context context,List<RestaurantTypeModel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new SpecialAdapter.ViewHolder(inflateLayout(R.layout.adapter_special_item_new1));
    }


    public int getDataCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    public RestaurantTypeModel getItem(int position) {
        if (position < getDataCount())
            return list.get(position);
        return null;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_image;
        TextView tv_name;


        public ViewHolder(View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);

        }

        @Override
        public void setData(int position) {

            RestaurantTypeModel restaurantTypeModel = getItem(position);
            // For a null item both views are reset, so a reused tile keeps no earlier data.
            if (restaurantTypeModel == null) {
                iv_image.setImageResource(R.mipmap.ic_launcher_round);
                tv_name.setText("");
            } else {

                tv_name.setText(restaurantTypeModel.getName());

                // Unlike the two branch adapters, this one reaches the image loader through the
                // constructor's context, so that context must be an AppBaseActivity. The launcher
                // icon serves as the loader's placeholder and as the fallback when there is no
                // valid image URL.
                if (isValidString(restaurantTypeModel.getImage())) {
                    ((AppBaseActivity) context).loadImage(context, iv_image, null, restaurantTypeModel.getImage(), R.mipmap.ic_launcher_round, -1);
                } else {
                    iv_image.setImageResource(R.mipmap.ic_launcher_round);
                }

            }

        }
    }
}
