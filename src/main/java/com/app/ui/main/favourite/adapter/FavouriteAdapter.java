/*
 * Shows a list of BranchModel entries as rows of item_adapter_favourite. The adapter keeps the
 * context and list given to its constructor, reports the list size as the row count and builds one
 * ViewHolder per row. The base adapter then calls setData with a position, which reads the
 * matching entry from that same list. Each holder looks up its views once and hides the optional
 * offer, extras and near-outlets rows. setData then fills the logo, text, rating, delivery time
 * and price, and shows the offer and extras rows only when their text is present.
 */
package com.app.ui.main.favourite.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BranchModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class FavouriteAdapter extends AppBaseRecycleAdapter {

    private Context context;
    /**
     * Read by both getDataCount and ViewHolder.setData, so a position counted from this list must
     * still exist in it when a row is bound.
     */
    private List<BranchModel> list;

    public FavouriteAdapter(Context context, List<BranchModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_adapter_favourite));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ll_layout;
        private ImageView iv_image;
        private ProgressBar pb_image;
        private TextView tv_product_name;
        private TextView tv_product_des;

        private LinearLayout ll_offers;
        private TextView tv_offers;

        private LinearLayout ll_extras;
        private TextView tv_extras;

        private LinearLayout ll__near_outlets;
        private TextView tv_near_outlets;

        private View vw_view;
        private LinearLayout ll_rating_view;
        private TextView tv_rating;
        private TextView tv_delivery_time;
        private TextView tv_offer_quentity;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            pb_image = (ProgressBar) itemView.findViewById(R.id.pb_image);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_des = (TextView) itemView.findViewById(R.id.tv_product_des);

            ll_offers = (LinearLayout) itemView.findViewById(R.id.ll_offers);
            tv_offers = (TextView) itemView.findViewById(R.id.tv_offers);

            ll_extras = (LinearLayout) itemView.findViewById(R.id.ll_extras);
            tv_extras = (TextView) itemView.findViewById(R.id.tv_extras);

            ll__near_outlets = (LinearLayout) itemView.findViewById(R.id.ll__near_outlets);
            tv_near_outlets = (TextView) itemView.findViewById(R.id.tv_near_outlets);

            vw_view = itemView.findViewById(R.id.vw_view);

            ll_rating_view = (LinearLayout) itemView.findViewById(R.id.ll_rating_view);
            tv_rating = (TextView) itemView.findViewById(R.id.tv_rating);
            tv_delivery_time = (TextView) itemView.findViewById(R.id.tv_delivery_time);
            tv_offer_quentity = (TextView) itemView.findViewById(R.id.tv_offer_quentity);

            // Starting hidden means a row shows these sections only when setData turns them on;
            // setData does not change the near-outlets row, so it stays hidden.
            updateViewVisibitity(ll_offers, View.GONE);
            updateViewVisibitity(ll_extras, View.GONE);
            updateViewVisibitity(ll__near_outlets, View.GONE);
        }

        @Override
        public void setData(int position) {
            // A null entry returns before any view is touched, so the holder keeps whatever it
            // showed before.
            BranchModel entity = list.get(position);
            if (entity == null) return;

            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";
            // The cast requires the context to be an AppBaseActivity; with a logo URL the progress
            // bar and the faded logo drawable are passed to its loadImage, otherwise the progress
            // bar is made invisible and the faded logo is set directly.
            if (isValidString(entity.getLogo())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, entity.getLogo(), R.drawable.logo_opacity_50, -1);
            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

            tv_product_name.setText(entity.getName());
            tv_product_des.setText(entity.getDescription());

            // Each optional row is set either visible or gone on every bind, so a holder reused
            // for another entry doesn't keep the previous entry's offer text or visibility.
            if (isValidString(entity.getOffer_msg())) {
                updateViewVisibitity(ll_offers, View.VISIBLE);
                tv_offers.setText(entity.getOffer_msg());
            } else {
                updateViewVisibitity(ll_offers, View.GONE);
            }
            if (isValidString(entity.getExtra_offer_msg())) {
                updateViewVisibitity(ll_extras, View.VISIBLE);
                tv_extras.setText(entity.getExtra_offer_msg());
            } else {
                updateViewVisibitity(ll_extras, View.GONE);
            }

            tv_rating.setText(String.valueOf(entity.getRating()));
            tv_delivery_time.setText(entity.getEstimeteTimeText());
            // Only a positive two-person price is shown, as the currency symbol, a space, the
            // price text and " for two"; zero or a negative price clears the field so an earlier
            // value does not linger.
            if (entity.getTwo_person_price() > 0) {
                tv_offer_quentity.setText(currency + entity.getTwoPersonPriceText() + " for two");
            } else {
                tv_offer_quentity.setText("");
            }
        }
    }
}
