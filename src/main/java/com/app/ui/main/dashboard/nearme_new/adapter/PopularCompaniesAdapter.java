/*
 * Shows popular companies as tiles in a RecyclerView, one per BranchModel, with the company's logo
 * and name and the branch's estimated time text. The adapter starts with a null list and receives
 * its data through updateData. The base adapter then reads the list through getDataCount and
 * getItem while binding rows in setData. A row with no model or no company is reset to the faded
 * logo and empty text.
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

public class PopularCompaniesAdapter extends AppBaseRecycleAdapter {

    private Context context;
    List<BranchModel> list;

    public PopularCompaniesAdapter(Context context) {
        this.context = context;
        this.list = null;
    }

    /**
     * Swaps in the new list without any notification, so rows change only after the caller signals
     * the adapter.
     */
    public void updateData(List<BranchModel> list){
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_popular_companies_item_new));
    }

    @Override
    public int getDataCount() {
        return null == list ? 0 : list.size();
    }

    /**
     * Returns null for positions at or past the end, and setData then shows an empty tile.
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
                    // The activity is taken from the holder's getContext() here rather than from
                    // the stored context field. It must be an AppBaseActivity for loadImage to be
                    // reached.
                    if (isValidString(companyModel.getLogo())) {
                        ((AppBaseActivity) getContext()).loadImage(getContext(), iv_item, null, companyModel.getLogo(), R.drawable.logo_opacity_50, -1);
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
