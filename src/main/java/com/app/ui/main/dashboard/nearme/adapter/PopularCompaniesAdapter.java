/*
 * Binds a list of branches to rows that show the company logo, the company name and the branch's
 * estimated-time text. The list starts as null and is swapped in through updateData; getDataCount
 * and getItem treat null as empty. Each ViewHolder binds by asking getItem for its position, and
 * falls back to a placeholder logo and blank text when there is no branch or no company.
 */
package com.app.ui.main.dashboard.nearme.adapter;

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
        super();
        this.context = context;
        list = null;
    }

    /**
     * Only replaces the reference; nothing here triggers a redraw of the rows.
     */
    public void updateData(List<BranchModel> list) {
        this.list = list;
    }


    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new PopularCompaniesAdapter.ViewHolder(inflateLayout(R.layout.adapter_popular_companies_item_new));
    }


    public int getDataCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * Returns null for any position at or past getDataCount, which includes every position while
     * the list is null (count 0); setData turns that null into the placeholder row.
     */
    public BranchModel getItem(int position) {
        if (position < getDataCount())
            return list.get(position);
        return null;
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_item;
        TextView tv_name,tv_delivery_name;


        public ViewHolder(View itemView) {
            super(itemView);

            iv_item = itemView.findViewById(R.id.iv_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_delivery_name = itemView.findViewById(R.id.tv_delivery_name);

        }

        @Override
        public void setData(int position) {

            BranchModel branchModel = getItem(position);
            if (branchModel == null) {
                iv_item.setImageResource(R.drawable.logo_opacity_50);
                tv_name.setText("");
                tv_delivery_name.setText("");
            } else {
                CompanyModel companyModel = branchModel.getCompany();
                if (companyModel != null) {
                    // The context is cast to AppBaseActivity to reach loadImage, so this holder
                    // must be bound inside such an activity; the placeholder logo is passed to the
                    // loader as well.
                    if (isValidString(companyModel.getLogo())) {
                        ((AppBaseActivity) getContext()).loadImage(getContext(), iv_item, null, companyModel.getLogo(), R.drawable.logo_opacity_50, -1);
                    } else {
                        iv_item.setImageResource(R.drawable.logo_opacity_50);
                    }
                    tv_name.setText(companyModel.getName());
                    tv_delivery_name.setText(branchModel.getEstimeteTimeText());
                } else {
                    // A branch without a company is shown like a missing item, so a recycled row
                    // keeps nothing from its previous binding.
                    iv_item.setImageResource(R.drawable.logo_opacity_50);
                    tv_name.setText("");
                    tv_delivery_name.setText("");
                }

            }

        }
    }
}
