/*
 * Backs the explore results list with an in-memory list of BranchModel rows. The fragment replaces
 * the whole list with updatelist or empties it with cleanSearch, and each of these calls
 * notifyDataSetChanged so every row rebinds. getDataCount tells the base adapter how many rows
 * exist, and getItem serves click handling. Each row is inflated from adapter_item and filled by
 * ViewHolder.setData, which reads its BranchModel by position from the shared list.
 */
package com.app.ui.main.dashboard.explore.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

import java.util.ArrayList;
import java.util.List;

public class ExploreAdapter extends AppBaseRecycleAdapter {

    /**
     * Never null in practice: it is created in the constructor and is only cleared or refilled
     * afterwards, never reassigned.
     */
    private List<BranchModel> list;
    private Context context;

    public ExploreAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void cleanSearch() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into this adapter's own list, so later changes to the caller's list
     * do not alter what is shown; a null argument would throw from addAll, which is why the
     * fragment checks for null before calling.
     */
    public void updatelist(List<BranchModel> branchModels) {
        list.clear();
        list.addAll(branchModels);
        notifyDataSetChanged();
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1, and returns null if the
     * response held a null entry, which the click handler checks for.
     */
    public BranchModel getItem(int position){
        return list.get(position);
    }

    /**
     * Views are recycled between rows, so setData sets every optional view's visibility, text and
     * filter on each bind rather than only when a flag is true.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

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
        private ImageView iv_image_halal;
        private LinearLayout ll_exclusive;
        private ImageView iv_trending;
        private ImageView iv_new;

        public ViewHolder(View convertView) {
            super(convertView);
            ll_layout = convertView.findViewById(R.id.ll_layout);
            iv_image = convertView.findViewById(R.id.iv_image);
            pb_image = convertView.findViewById(R.id.pb_image);
            tv_product_name = convertView.findViewById(R.id.tv_product_name);
            tv_product_des = convertView.findViewById(R.id.tv_product_des);
            ll_offers = convertView.findViewById(R.id.ll_offers);
            tv_offers = convertView.findViewById(R.id.tv_offers);
            ll_extras = convertView.findViewById(R.id.ll_extras);
            tv_extras = convertView.findViewById(R.id.tv_extras);
            ll__near_outlets = convertView.findViewById(R.id.ll__near_outlets);
            tv_near_outlets = convertView.findViewById(R.id.tv_near_outlets);
            vw_view = convertView.findViewById(R.id.vw_view);
            ll_rating_view = convertView.findViewById(R.id.ll_rating_view);
            tv_rating = convertView.findViewById(R.id.tv_rating);
            tv_delivery_time = convertView.findViewById(R.id.tv_delivery_time);
            tv_offer_quentity = convertView.findViewById(R.id.tv_offer_quentity);
            iv_image_halal = convertView.findViewById(R.id.iv_image_halal);
            ll_exclusive = convertView.findViewById(R.id.ll_exclusive);
            iv_trending = convertView.findViewById(R.id.iv_trending);
            iv_new = convertView.findViewById(R.id.iv_new);
        }

        @Override
        public void setData(final int position) {
            if (list == null) {
                return;
            }

            // The near-outlets row is hidden on every bind; nothing in this holder ever shows it.
            updateViewVisibitity(ll__near_outlets, View.GONE);

            BranchModel branchModel = list.get(position);
            if (branchModel == null) {
                return;
            }

            // The trailing space separates the symbol from the amount in the price line built
            // below.
            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";

            // A remote logo is loaded when a URL is present, with logo_opacity_50 as the
            // placeholder; the holder's context is cast to AppBaseActivity, so the adapter must be
            // used inside such an activity.
            if (isValidString(branchModel.getLogo())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, branchModel.getLogo(),R.drawable.logo_opacity_50,-1);
            } else {
                // With no URL the spinner is made INVISIBLE, which keeps its layout space, and the
                // faded default logo is shown.
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

            // Halal branches show the badge, loading the remote icon when a URL exists and falling
            // back to halal_icon_3x.
            if (branchModel.isHalal()) {
                updateViewVisibitity(iv_image_halal, View.VISIBLE);
                if (isValidString(branchModel.getHalala_logo())) {
                    ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_halal, null, branchModel.getHalala_logo(),R.drawable.halal_icon_3x,-1);
                } else {
                    // With no halal logo URL, the icon stays visible and shows the default drawable.
                    updateViewVisibitity(iv_image_halal, View.VISIBLE);
                    iv_image_halal.setImageDrawable(getContext().getResources().getDrawable(R.drawable.halal_icon_3x));
                }
            } else {
                updateViewVisibitity(iv_image_halal, View.GONE);
            }

            // Each flag sets its badge in both branches, so a recycled row never keeps another
            // branch's badge.
            if (branchModel.isExclusive()) {
                ll_exclusive.setVisibility(View.VISIBLE);
            } else {
                ll_exclusive.setVisibility(View.GONE);
            }

            if (branchModel.isTrending()) {
                iv_trending.setVisibility(View.VISIBLE);
            } else {
                iv_trending.setVisibility(View.GONE);
            }

            if (branchModel.isNew()) {
                iv_new.setVisibility(View.VISIBLE);
            } else {
                iv_new.setVisibility(View.GONE);
            }

            tv_product_name.setText(branchModel.getName());
            tv_product_des.setText(branchModel.getDescription());

            if (isValidString(branchModel.getOffer_msg())) {
                updateViewVisibitity(ll_offers, View.VISIBLE);
                tv_offers.setText(branchModel.getOffer_msg());
            } else {
                updateViewVisibitity(ll_offers, View.GONE);
            }

            if (isValidString(branchModel.getExtra_offer_msg())) {
                updateViewVisibitity(ll_extras, View.VISIBLE);
                tv_extras.setText(branchModel.getExtra_offer_msg());
            } else {
                updateViewVisibitity(ll_extras, View.GONE);
            }


            tv_rating.setText(String.valueOf(branchModel.getRating()));
            tv_delivery_time.setText(branchModel.getEstimeteTimeText());
            // Example: a positive two-person price whose text form is 250 gives the currency
            // symbol, a space, then 250 for two; a price of 0 or below blanks the text so a
            // recycled row shows no stale price.
            if (branchModel.getTwo_person_price() > 0) {
                tv_offer_quentity.setText(currency + branchModel.getTwoPersonPriceText() + " for two");
            }else{
                tv_offer_quentity.setText("");
            }

            // unavailable branches show a greyscale logo
            if (branchModel.isAvailable()) {
                // Saturation 1 leaves the colours unchanged; it is still applied so that a
                // recycled view which last showed an unavailable branch drops its grey filter.
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);
            } else {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 maps each pixel to its luminance, so only shades of grey remain.
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);
            }
        }
    }
}
