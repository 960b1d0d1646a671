/*
 * Shows one row per cart menu item with its name and a rating bar, and keeps each bar's value in
 * that item's bean. The beans hold the only copy of item ratings: a recycled row reads its bar
 * from the bean when bound, and ItemRatingFragment reads the beans on submit.
 */
package com.app.ui.main.rating.itemRating.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.UnReviewOrderResponseModel;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MenuItemAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private List<UnReviewOrderResponseModel.DataBean.CartMenusBean> list;
    int itemHeight;

    public MenuItemAdapter(Context context, List<UnReviewOrderResponseModel.DataBean.CartMenusBean> list) {
        this.context = context;
        this.list = list;
        itemHeight = DeviceScreenUtil.getInstance().getHeight(0.30f);
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.menu_item_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_menu_name;
        private RatingBar rb_manu;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_menu_name = (TextView) itemView.findViewById(R.id.tv_menu_name);
            rb_manu = (RatingBar) itemView.findViewById(R.id.rb_manu);
        }

        @Override
        public void setData(final int position) {
            if (list == null)
                return;
            tv_menu_name.setText(list.get(position).getName());
            // Runs before the listener is attached and shows the bean's stored rating on the bar.
            rb_manu.setOnRatingBarChangeListener(null);
            rb_manu.setRating(list.get(position).getMenu_rating());
            // The listener captures this row's position, and binding the holder to another row
            // replaces it, so a change goes to whichever bean the row currently shows.
            rb_manu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // v is the new rating; it is stored whatever the source of the change, since
                    // only setData's own setRating runs with the listener detached.
                    list.get(position).setMenu_rating(v);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Expects the clicked view's tag to hold the row position as an Integer.
            int position = (Integer) v.getTag();
            performItemClick(position, v);
        }
    }

}
