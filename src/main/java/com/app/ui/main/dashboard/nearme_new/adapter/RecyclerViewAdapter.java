/*
 * Lists restaurant branches as detailed cards. Each card has a logo, a halal mark, exclusive,
 * trending and new badges, name, description, offer lines, rating, estimated time and price for
 * two, and the logo turns grey when the branch is unavailable. The base adapter sizes the list
 * with getDataCount, creates holders with getViewHolder and calls setData for each position, and
 * setData reads the shared list field directly. RecyclerViewAdapterDiffCallback compares an old
 * and a new branch list so DiffUtil can work out which rows were inserted, removed, moved or
 * changed.
 */
package com.app.ui.main.dashboard.nearme_new.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BranchModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class RecyclerViewAdapter extends AppBaseRecycleAdapter {


    private Context context;
    private List<BranchModel> list;

    public RecyclerViewAdapter(Context context, List<BranchModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * DiffUtil first pairs rows through areItemsTheSame, and only then calls areContentsTheSame on
     * the matched pairs to decide whether a row needs rebinding.
     */
    public static class RecyclerViewAdapterDiffCallback extends DiffUtil.Callback {

        private final List<BranchModel> mOldEmployeeList;
        private final List<BranchModel> mNewEmployeeList;

        public RecyclerViewAdapterDiffCallback(List<BranchModel> mOldEmployeeList, List<BranchModel> mNewEmployeeList) {
            this.mOldEmployeeList = mOldEmployeeList;
            this.mNewEmployeeList = mNewEmployeeList;
        }

        @Override
        public int getOldListSize() {
            return mOldEmployeeList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewEmployeeList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

            final BranchModel oldEmployee = mOldEmployeeList.get(oldItemPosition);
            final BranchModel newEmployee = mNewEmployeeList.get(newItemPosition);

            // Two rows count as the same branch when their ids match, even if other fields differ.
            // For example, id 7 at old position 0 and id 7 at new position 3 is treated as a move.
            return oldEmployee.getId() == newEmployee.getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final BranchModel oldEmployee = mOldEmployeeList.get(oldItemPosition);
            final BranchModel newEmployee = mNewEmployeeList.get(newItemPosition);

            // Contents are equal only when the name, description, both offer messages, rating,
            // estimated time, price for two and logo all match. A change in any one of them, such
            // as an offer message, makes DiffUtil report that row as changed. The halal, badge and
            // availability flags are not compared.
            return oldEmployee.getName().equals(newEmployee.getName()) &&
                    oldEmployee.getDescription().equals(newEmployee.getDescription()) &&
                    oldEmployee.getOffer_msg().equals(newEmployee.getOffer_msg()) &&
                    oldEmployee.getExtra_offer_msg().equals(newEmployee.getExtra_offer_msg()) &&
                    oldEmployee.getRating() == newEmployee.getRating() &&
                    oldEmployee.getEstimated_time() == newEmployee.getEstimated_time() &&
                    oldEmployee.getTwo_person_price() == newEmployee.getTwo_person_price() &&
                    oldEmployee.getLogo().equals(newEmployee.getLogo());
        }


        /**
         * Delegates to DiffUtil.Callback's default, which returns null, so a changed row is
         * rebound in full rather than with a partial payload.
         */
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item));
    }

    @Override
    public int getDataCount() {
        return null == list ? 0 : list.size();
    }


    /**
     * Holds references to every view on the branch card, looked up once at construction.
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
        private LinearLayout ll_trending;
        private LinearLayout iv_new;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);

            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_halal = (ImageView) itemView.findViewById(R.id.iv_image_halal);
            ll_exclusive = (LinearLayout) itemView.findViewById(R.id.ll_exclusive);
            iv_trending = (ImageView) itemView.findViewById(R.id.iv_trending);
            ll_trending = (LinearLayout) itemView.findViewById(R.id.ll_trending);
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
            iv_new = (LinearLayout) itemView.findViewById(R.id.iv_new);
        }

        @Override
        public void setData(int position) {

            // With no list there is nothing to bind, and the views keep whatever the recycled
            // holder last showed.
            if (list == null) return;

            // The near-outlets row is hidden on every bind, before the early return for a null
            // item can skip it.
            updateViewVisibitity(ll__near_outlets, View.GONE);

            // Reads the list directly, so the position must be below list.size(). That holds when
            // the position comes from the count given by getDataCount.
            final BranchModel item = list.get(position);

            // A null entry leaves the rest of the card as the recycled holder had it.
            if (item == null) return;

            // The trailing space separates the symbol from the amount in the price-for-two text.
            String currency_symbol = getContext().getResources().getString(R.string.currency_symbol) + " ";


            // pb_image is handed to the loader along with the logo URL. Without a URL the bar is
            // made INVISIBLE, which keeps its space, and the faded logo is shown.
            if (isValidString(item.getLogo())) {

                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, item.getLogo(), R.drawable.logo_opacity_50, -1);
            } else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

            // A halal branch with a logo URL loads that logo. One without a URL gets the fallback
            // drawable and stays VISIBLE. A non-halal branch
            // removes the icon with GONE.
            if (item.isHalal()) {
                updateViewVisibitity(iv_image_halal, View.VISIBLE);
                if (isValidString(item.getHalala_logo())) {
                    ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_halal, null, item.getHalala_logo(), R.drawable.halal_icon_3x, -1);
                } else {
                    updateViewVisibitity(iv_image_halal, View.VISIBLE);
                    iv_image_halal.setImageDrawable(getContext().getResources().getDrawable(R.drawable.halal_icon_3x));
                }
            } else {
                updateViewVisibitity(iv_image_halal, View.GONE);
            }

            // Each badge is set both ways on every bind because holders are recycled. Setting only
            // VISIBLE would leave a badge showing on a later row that lacks the flag.
            if (item.isExclusive()) {
                ll_exclusive.setVisibility(View.VISIBLE);
            } else {
                ll_exclusive.setVisibility(View.GONE);
            }

            if (item.isTrending()) {
                ll_trending.setVisibility(View.VISIBLE);
            } else {
                ll_trending.setVisibility(View.GONE);
            }

            if (item.isNew()) {
                iv_new.setVisibility(View.VISIBLE);
            } else {
                iv_new.setVisibility(View.GONE);
            }

            tv_product_name.setText(item.getName());
            tv_product_des.setText(item.getDescription());


            if (isValidString(item.getOffer_msg())) {
                updateViewVisibitity(ll_offers, View.VISIBLE);
                tv_offers.setText(item.getOffer_msg());
            } else {
                updateViewVisibitity(ll_offers, View.GONE);
            }

            if (isValidString(item.getExtra_offer_msg())) {
                updateViewVisibitity(ll_extras, View.VISIBLE);
                tv_extras.setText(item.getExtra_offer_msg());
            } else {
                updateViewVisibitity(ll_extras, View.GONE);
            }

            // String.valueOf gives setText a CharSequence whatever numeric type the rating has, so
            // the int overload that looks up a string resource is never used.
            tv_rating.setText(String.valueOf(item.getRating()));

            tv_delivery_time.setText(item.getEstimeteTimeText());

            // A price of 0 or less clears the text. A positive price builds the symbol, a space,
            // getTwoPersonPriceText and " for two", so a price text of 250 reads as the symbol
            // followed by " 250 for two".
            if (item.getTwo_person_price() > 0) {
                tv_offer_quentity.setText(currency_symbol + item.getTwoPersonPriceText() + " for two");
            } else {
                tv_offer_quentity.setText("");
            }

            // Unavailable branches show their logo in greyscale
            if (item.isAvailable()) {
                // Saturation 1 is the identity matrix, so an available branch gets its colours
                // back after a recycled holder was greyed. Saturation 0 maps each pixel to its
                // luminance grey.
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);
            } else {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);
            }
        }
    }
}
