/*
 * Binds branch records to restaurant cards in a list and supplies a DiffUtil callback that
 * compares two branch lists. The adapter holds the list passed to its constructor, and each
 * ViewHolder's setData reads its row straight from that list. setData fills the logo, badges,
 * name, description, offer lines, rating, time and price-for-two, and greys the logo when the
 * branch is unavailable. Holders are reused across rows, so every optional view is set both ways,
 * shown or hidden, on each bind.
 */
package com.app.ui.main.dashboard.nearme.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_item));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private LinearLayout ll_layout;
        private ImageView iv_image;
        private ProgressBar pb_image;
        private TextView tv_product_name, tv_product_des, tv_offers, tv_extras, tv_near_outlets, tv_rating, tv_delivery_time, tv_offer_quentity;
        private LinearLayout ll_offers, ll_extras, ll__near_outlets;
        private View vw_view;
        private LinearLayout ll_rating_view, ll_exclusive;
        private ImageView iv_image_halal, iv_new, iv_trending;


        public ViewHolder(View itemView) {
            super(itemView);

            ll_layout = itemView.findViewById(R.id.ll_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            pb_image = itemView.findViewById(R.id.pb_image);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_des = itemView.findViewById(R.id.tv_product_des);
            ll_offers = itemView.findViewById(R.id.ll_offers);
            tv_offers = itemView.findViewById(R.id.tv_offers);
            ll_extras = itemView.findViewById(R.id.ll_extras);
            tv_extras = itemView.findViewById(R.id.tv_extras);
            ll__near_outlets = itemView.findViewById(R.id.ll__near_outlets);
            tv_near_outlets = itemView.findViewById(R.id.tv_near_outlets);
            vw_view = itemView.findViewById(R.id.vw_view);
            ll_rating_view = itemView.findViewById(R.id.ll_rating_view);
            tv_rating = itemView.findViewById(R.id.tv_rating);
            tv_delivery_time = itemView.findViewById(R.id.tv_delivery_time);
            tv_offer_quentity = itemView.findViewById(R.id.tv_offer_quentity);
            iv_image_halal = itemView.findViewById(R.id.iv_image_halal);
            ll_exclusive = itemView.findViewById(R.id.ll_exclusive);
            iv_trending = itemView.findViewById(R.id.iv_trending);
            iv_new = itemView.findViewById(R.id.iv_new);

        }

        @Override
        public void setData(int position) {

            // With no list, the row's views are left as they were.
            if (list == null)
                return;

            // The near-outlets block is hidden on every bind that has a list, before the item
            // check below, so this adapter never shows it.
            updateViewVisibitity(ll__near_outlets, View.GONE);

            // A null entry returns here, after the near-outlets step, and leaves the rest of the
            // row untouched.
            BranchModel branchModel = list.get(position);
            if (branchModel == null)
                return;

            String currency_symbol = getContext().getResources().getString(R.string.currency_symbol) + " ";


            // The branch logo loads through the hosting AppBaseActivity with pb_image passed
            // along. Without a logo URL the progress bar becomes INVISIBLE, so it keeps its layout
            // space, and the placeholder is drawn directly.
            if (isValidString(branchModel.getLogo()))
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, branchModel.getLogo(), R.drawable.logo_opacity_50, -1);
            else {
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

            // Halal rows first become VISIBLE. Without a halal logo URL the view stays
            // VISIBLE with the bundled icon set on it. Non-halal rows
            // collapse it to GONE.
            if (branchModel.isHalal()) {
                updateViewVisibitity(iv_image_halal, View.VISIBLE);
                if (isValidString(branchModel.getHalala_logo()))
                    ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_halal, null, branchModel.getHalala_logo(), R.drawable.halal_icon_3x, -1);
                else {
                    updateViewVisibitity(iv_image_halal, View.VISIBLE);
                    iv_image_halal.setImageDrawable(getContext().getResources().getDrawable(R.drawable.halal_icon_3x));
                }
            } else
                updateViewVisibitity(iv_image_halal, View.GONE);


            // The exclusive, trending and new badges each get an explicit VISIBLE or GONE, so a
            // reused holder drops the badges of the row it last showed.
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


            // The offer and extra-offer blocks appear only for a valid message string; otherwise
            // the whole block collapses, not just its text.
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


            // The rating text is the raw String.valueOf of getRating, with no formatting applied.
            tv_rating.setText(String.valueOf(branchModel.getRating()));
            tv_delivery_time.setText(branchModel.getEstimeteTimeText());
            // Price-for-two shows only when the raw price is above zero. For example, a price of
            // 250 whose getTwoPersonPriceText gives "250" reads as the symbol, a space, then "250
            // for two"; a value of 0 or below clears the text.
            if (branchModel.getTwo_person_price() > 0)
                tv_offer_quentity.setText(currency_symbol + branchModel.getTwoPersonPriceText() + " for two");
            else
                tv_offer_quentity.setText("");

            // Unavailable branches show a greyscale logo
            if (branchModel.isAvailable()) {

                ColorMatrix matrix = new ColorMatrix();
                // Saturation 1 is the identity matrix, so this filter restores full colour on a
                // holder that earlier showed an unavailable branch.
                matrix.setSaturation(1);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);

            } else {

                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 maps every pixel to its luminance, which gives the grey logo.
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);

            }

        }
    }


    /**
     * Compares an old and a new branch list for DiffUtil. Both lists are held as given and must be
     * non-null, since their sizes are read without checks.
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
            // Two items are the same branch when their ids match, whatever their positions.
            return mOldEmployeeList.get(oldItemPosition).getId() == mNewEmployeeList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            // Contents match only when all eight of these fields agree: name, description, offer
            // message, extra offer message, rating, estimated time, price for two and logo. The
            // string fields call equals on the old value, so each of them must be non-null on the
            // old item.
            BranchModel old = mOldEmployeeList.get(oldItemPosition);
            BranchModel nnew = mNewEmployeeList.get(newItemPosition);
            return old.getName().equals(nnew.getName())
                    && old.getDescription().equals(nnew.getDescription())
                    && old.getOffer_msg().equals(nnew.getOffer_msg())
                    && old.getExtra_offer_msg().equals(nnew.getExtra_offer_msg())
                    && old.getRating() == (nnew.getRating())
                    && old.getEstimated_time() == (nnew.getEstimated_time())
                    && old.getTwo_person_price() == (nnew.getTwo_person_price())
                    && old.getLogo().equals(nnew.getLogo());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // DiffUtil's default payload is null, so a changed item is rebound in full rather than
            // partially.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
