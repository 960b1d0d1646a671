/*
 * Binds a list of category models to reusable grid or list cells, each showing an image and a
 * name. The base adapter asks for the row count and a view holder, then calls setData per
 * position. Each holder reads its model through getItem, which turns out-of-range positions into
 * null. Images load through the hosting activity's loadImage, with a faded logo as the placeholder
 * and fallback.
 */
package com.app.ui.main.genie.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.GenieCategoryModel;

import java.util.List;

public class GenieCategoryAdapter extends AppBaseRecycleAdapter {
    List<GenieCategoryModel> list;
    private Context context;

    public GenieCategoryAdapter(Context context, List<GenieCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list reference only and does not call a notify method, so callers must refresh the
     * adapter to show the new data.
     */
    public void updateData(List<GenieCategoryModel> list) {
        this.list =list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.genie_adapter_category_item));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_item;
        TextView tv_name;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_item =itemView.findViewById(R.id.iv_item);
            tv_name =itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(int position) {
            GenieCategoryModel item = getItem(position);
            // Holders are reused, so a null item resets both views to the placeholder and empty
            // text rather than leaving the previous row's content.
            if (item==null){
                iv_item.setImageResource(R.drawable.logo_opacity_50);
                tv_name.setText("");
                return;
            }
            Log.i("GenieAdapter",String.valueOf(item.getImage()));
            // The cast means the holder's context must be an AppBaseActivity. A blank or invalid
            // image string skips the load and shows the logo directly.
            if (isValidString(item.getImage())) {
                ((AppBaseActivity)getContext()).loadImage(getContext(), iv_item, null, item.getImage(),R.drawable.logo_opacity_50, -1);

            }else{
                iv_item.setImageResource(R.drawable.logo_opacity_50);
            }

            tv_name.setText(item.getName());


        }
    }

    /**
     * Returns null for any position at or past getDataCount(). When the list is null the count is
     * 0, so every non-negative position yields null.
     */
    public GenieCategoryModel getItem(int position) {
        if (position < getDataCount()) {
            return list.get(position);
        }
        return null;
    }

}
