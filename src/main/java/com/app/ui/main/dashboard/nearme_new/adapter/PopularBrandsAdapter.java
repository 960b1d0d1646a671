/*
 * Feeds a RecyclerView of brand tiles from a list of BranchModel entries. Each tile shows its
 * company's logo and name plus the branch's estimated time text. The list can be given at
 * construction or swapped later through updateData, and getDataCount and getItem read whichever
 * list is current when the base adapter binds a row. setData falls back to the faded logo and
 * empty text both when the row has no model and when the branch has no company.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BranchModel;
import com.app.model.CompanyModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class PopularBrandsAdapter extends AppBaseRecycleAdapter {

    private Context context;
    List<BranchModel> list;

    /**
     * Starts with no list, so the adapter shows zero rows until updateData supplies one.
     */
    public PopularBrandsAdapter(Context context) {
        this.context = context;
        this.list = null;
    }
    public PopularBrandsAdapter(Context context, List<BranchModel> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference and sends no change notification from here, so rows redraw only
     * after the caller signals the change.
     */
    public void updateData(List<BranchModel> list){
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new PopularBrandsAdapter.ViewHolder(inflateLayout(R.layout.a1_adapter_popular_brands_item));
    }

    @Override
    public int getDataCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Positions at or past the end return null and are drawn as an empty tile.
     */
    public BranchModel getItem(int position) {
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
            final BranchModel item =  getItem(position);


            if (item == null) {
                iv_item.setImageResource(R.drawable.logo_opacity_50);
                tv_name.setText("");
                tv_delivery_name.setText("");
            } else {
                CompanyModel companyModel = item.getCompany();
                if(companyModel != null){
                    // The cast needs the constructor's context to be an AppBaseActivity, because
                    // loadImage is declared there. The faded logo is passed as the fallback image.
                    if (isValidString(companyModel.getLogo())) {
                        ((AppBaseActivity) context).loadImage(getContext(), iv_item, null, companyModel.getLogo(), R.drawable.logo_opacity_50, -1);
                    } else {
                        iv_item.setImageResource(R.drawable.logo_opacity_50);
                    }
                    tv_name.setText(companyModel.getName());

                    tv_delivery_name.setText(item.getEstimeteTimeText());
                }else{
                    iv_item.setImageResource(R.drawable.logo_opacity_50);
                    tv_name.setText("");
                    tv_delivery_name.setText("");
                }
            }
        }


    }



}
