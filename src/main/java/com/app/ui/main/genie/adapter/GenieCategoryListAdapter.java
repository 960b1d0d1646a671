/*
 * Binds category models to list cells, each showing a name and an image. The base adapter takes
 * its row count from getDataCount and calls setData on a holder inflated from the category-list
 * layout. Images go through the hosting activity's loadImage with a faded logo placeholder, and
 * that logo is also used when no image string is set.
 */
package com.app.ui.main.genie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.GenieCategoryModel;

import java.util.List;

public class GenieCategoryListAdapter extends AppBaseRecycleAdapter {
    /**
     * Set only in the constructor. No method replaces it, so the adapter shows the list it was
     * built with.
     */
    private List<GenieCategoryModel> list;
    private Context context;
    public GenieCategoryListAdapter(Context context, List<GenieCategoryModel> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_genie_categorylist_item));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ll_layout;
        private ImageView iv_image;
        private TextView category_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            category_name = itemView.findViewById(R.id.category_name);

        }

        @Override
        public void setData(int position) {
            // With a null list getDataCount() is 0, so this guard matters only if setData is
            // called outside the base adapter's count.
            if(list==null)
                return;
            // Reads the list directly with no bounds check, so it relies on position being below
            // getDataCount().
            GenieCategoryModel model = list.get(position);
            // A null model returns without touching the views, so they keep whatever a recycled
            // holder last showed.
            if(model==null)
                return;
            category_name.setText(model.getName());
            // The cast requires the holder's context to be an AppBaseActivity. The fallback sets
            // the same drawable that loadImage uses as its placeholder.
            if (isValidString(model.getImage())) {
                ((AppBaseActivity)getContext()).loadImage(getContext(), iv_image, null, model.getImage(),R.drawable.logo_opacity_50, -1);
            }else{
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

        }
    }
}
