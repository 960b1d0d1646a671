/*
 * Binds a list of BranchModel restaurants into rows of the adapter_item_new layout and supplies a
 * DiffUtil callback for lists of dashboard entries. The adapter keeps the list it is given and
 * reports its size as the row count. Each ViewHolder looks up its views once, then in setData
 * reads the BranchModel at its position and sets the logo, badges, offer text, rating, delivery
 * time, price for two and open or closed styling. The diff callback matches dashboard entries by
 * type and branch id and compares a fixed set of branch fields.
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
import com.app.model.webresponsemodel.BranchResponseModel;

import java.util.List;

public class RestaurantAdapter extends AppBaseRecycleAdapter
{
    /**
     * Cast to AppBaseActivity every time a logo is loaded, so the context must be that kind of
     * activity.
     */
    private Context context;
    /**
     * Held by reference rather than copied, and read directly by the row count and by binding; a
     * null list is treated as empty.
     */
    private List<BranchModel> list;

    public RestaurantAdapter(Context context, List<BranchModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.adapter_item_new));
    }

    @Override
    public int getDataCount()
    {
        return list == null ? 0 : list.size();
    }

    public BranchModel getItem(int position)
    {
        // Returns null for any position at or past the end, so with a null list every non-negative
        // position gives null; position 3 in a three-item list returns null rather than throwing.
        return position < getDataCount() ? list.get(position) : null;
    }


    /**
     * Holds the views of one row, found once in the constructor, and refreshes all of them from a
     * BranchModel each time setData runs.
     */
    private class ViewHolder extends BaseViewHolder
    {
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
        private ImageView iv_trending, iv_new;
        private LinearLayout ll_trending,ll_new;
        private TextView tv_free_delivery;
        private TextView tv_close,tv_same_price;
        private LinearLayout ll_same_price;
        private ImageView iv_promotional;


        public ViewHolder(View view)
        {
            super(view);
            ll_layout = view.findViewById(R.id.ll_layout);
            iv_image = view.findViewById(R.id.iv_image);
            pb_image = view.findViewById(R.id.pb_image);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_product_des = view.findViewById(R.id.tv_product_des);
            ll_offers = view.findViewById(R.id.ll_offers);
            tv_offers = view.findViewById(R.id.tv_offers);
            ll_extras = view.findViewById(R.id.ll_extras);
            tv_extras = view.findViewById(R.id.tv_extras);
            ll__near_outlets = view.findViewById(R.id.ll__near_outlets);
            tv_near_outlets = view.findViewById(R.id.tv_near_outlets);
            vw_view = view.findViewById(R.id.vw_view);
            ll_rating_view = view.findViewById(R.id.ll_rating_view);
            tv_rating = view.findViewById(R.id.tv_rating);
            tv_delivery_time = view.findViewById(R.id.tv_delivery_time);
            tv_offer_quentity = view.findViewById(R.id.tv_offer_quentity);
            iv_image_halal = view.findViewById(R.id.iv_image_halal);
            ll_exclusive = view.findViewById(R.id.ll_exclusive);
            iv_trending = view.findViewById(R.id.iv_trending);
            iv_new = view.findViewById(R.id.iv_new);
            ll_trending = view.findViewById(R.id.ll_trending);
            ll_new = view.findViewById(R.id.ll_new);
            tv_free_delivery = view.findViewById(R.id.tv_free_delivery);
            tv_close = view.findViewById(R.id.tv_close);
            ll_same_price = view.findViewById(R.id.ll_same_price);
            tv_same_price = view.findViewById(R.id.tv_same_price);
            iv_promotional = view.findViewById(R.id.iv_promotional);
        }

        @Override
        public void setData(int position)
        {
            if (list == null) return;
            // The near-outlets row is hidden on every bind, before the null-model check, so it
            // stays hidden even for a row with no model.
            updateViewVisibitity(ll__near_outlets, View.GONE);

            final BranchModel model = list.get(position);

            // A null entry stops binding here, leaving the other views as they were.
            if (model == null) return;

            // Prefix for the price-for-two text, with a trailing space between the symbol and the
            // amount.
            String strCurrency = getContext().getResources().getString(R.string.currency_symbol) + " ";

            if (isValidString(model.getLogo()))
            {
                ((AppBaseActivity) context).loadImage(getContext(), iv_image, pb_image, model.getLogo(), R.drawable.logo_opacity_50, -1);
            }
            else
            {
                // With no logo URL the progress bar is made invisible, keeping its space, and the
                // faded logo drawable is shown directly.
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }


            // The halal badge ends up visible only when the branch is halal and has a halal logo
            // URL; it is made visible first and hidden again if the URL check fails.
            if (model.isHalal())
            {
                updateViewVisibitity(iv_image_halal, View.VISIBLE);
                if (isValidString(model.getHalala_logo()))
                {
                    ((AppBaseActivity) context).loadImage(getContext(), iv_image_halal, null, model.getHalala_logo(), R.drawable.halal_icon_3x, -1);
                }
                else
                {
                    updateViewVisibitity(iv_image_halal, View.GONE);
                }
            }
            else
            {
                updateViewVisibitity(iv_image_halal, View.GONE);
            }
            // The exclusive row is hidden in both branches; the flag shows only through the
            // promotional image, which also needs a promotion logo URL to stay visible.
            if (model.isExclusive())
            {
                ll_exclusive.setVisibility(View.GONE);

                updateViewVisibitity(iv_promotional, View.VISIBLE);

                if (isValidString(model.getPromotion_logo()))
                {
                    ((AppBaseActivity) context).loadImage(getContext(), iv_promotional, null, model.getPromotion_logo(), R.drawable.promo, -1);
                }
                else
                {
                    updateViewVisibitity(iv_promotional, View.GONE);
                }

            }
            else
            {
                ll_exclusive.setVisibility(View.GONE);
                updateViewVisibitity(iv_promotional, View.GONE);
            }

            // For trending and new, the image badges are hidden either way, and the flag only
            // decides whether the matching row is shown.
            if (model.isTrending())
            {
                iv_trending.setVisibility(View.GONE);
                ll_trending.setVisibility(View.VISIBLE);
            }
            else
            {
                iv_trending.setVisibility(View.GONE);
                ll_trending.setVisibility(View.GONE);
            }
            if (model.isNew())
            {
                iv_new.setVisibility(View.GONE);
                ll_new.setVisibility(View.VISIBLE);
            }
            else
            {
                iv_new.setVisibility(View.GONE);
                ll_new.setVisibility(View.GONE);
            }

            // The same-price row uses the branch's own label when it passes isValidString and a
            // fixed English text otherwise.
            if (model.is_same_price()){
                if (isValidString(model.getSame_price_label())){
                    tv_same_price.setText(model.getSame_price_label());
                }else{
                    tv_same_price.setText("Same Price As Store");
                }

                ll_same_price.setVisibility(View.VISIBLE);
            }else{
                ll_same_price.setVisibility(View.GONE);
            }

            // getName must not return null here, because trim is called on it directly.
            tv_product_name.setText(model.getName().trim());

            tv_product_des.setText(model.getDescription());

            if (isValidString(model.getOffer_msg()))
            {
                updateViewVisibitity(ll_offers, View.VISIBLE);
                tv_offers.setText(model.getOffer_msg());
            }
            else
            {
                updateViewVisibitity(ll_offers, View.GONE);
            }

            if (isValidString(model.getExtra_offer_msg()))
            {
                updateViewVisibitity(ll_extras, View.VISIBLE);
                tv_extras.setText(model.getExtra_offer_msg());
            }
            else
            {
                updateViewVisibitity(ll_extras, View.GONE);
            }

            // The rating is shown as String.valueOf of the raw value, with no rounding or
            // formatting here.
            tv_rating.setText(String.valueOf(model.getRating()));

            tv_delivery_time.setText(model.getEstimeteTimeText_new());

            // Only a positive price produces text; for example symbol "$" and price text "20" give
            // "$ 20 for two". Zero or a negative value clears the view, so an earlier row's price
            // does not stay.
            if (model.getTwo_person_price() > 0)
            {
                tv_offer_quentity.setText(strCurrency + model.getTwoPersonPriceText() + " for two");
            }
            else
            {
                tv_offer_quentity.setText("");
            }

            // Both branches set a colour filter, so a view that showed a closed restaurant is
            // reset when it next shows an open one; a saturation of 1 leaves the colours
            // unchanged.
            if (model.isAvailable()){

                // full colour logo for open restaurants
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);

                tv_close.setVisibility(View.GONE);

                // Free delivery can show only for open restaurants; the closed branch always hides
                // it and shows the closed label instead.
                if (model.is_free_delivery()){
                    tv_free_delivery.setVisibility(View.VISIBLE);
                }else{
                    tv_free_delivery.setVisibility(View.GONE);
                }

            }else{

                // greyscale logo for closed restaurants
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);

                tv_close.setVisibility(View.VISIBLE);
                tv_free_delivery.setVisibility(View.GONE);

            }

        }
    }


    /**
     * DiffUtil callback over two lists of dashboard entries, held as given; both lists must be
     * non-null because their sizes are read directly.
     */
    public static class RecyclerViewAdapterDiffCallback extends DiffUtil.Callback {

        private final List<BranchResponseModel.DashboardDataModel> mOldEmployeeList;
        private final List<BranchResponseModel.DashboardDataModel> mNewEmployeeList;

        public RecyclerViewAdapterDiffCallback(List<BranchResponseModel.DashboardDataModel> oldEmployeeList ,
                                               List<BranchResponseModel.DashboardDataModel> newEmployeeList) {

            this.mOldEmployeeList = oldEmployeeList;
            this.mNewEmployeeList = newEmployeeList;

        }
        @Override
        public int getOldListSize() {
            return mOldEmployeeList.size();
        }


        @Override
        public int getNewListSize() {
            return mNewEmployeeList.size();
        }

        /**
         * Called by the DiffUtil to decide whether two object represent the same Item.
         * <p>
         * Items of the same type whose branches have the same id are the same item;
         * "popular_list" items are never treated as the same.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
        {

            final BranchResponseModel.DashboardDataModel oldEmployee = mOldEmployeeList.get(oldItemPosition);
            final BranchResponseModel.DashboardDataModel newEmployee = mNewEmployeeList.get(newItemPosition);

            String oldModel = oldEmployee.getType();
            String newModel = newEmployee.getType();

            // Entries of different types are never the same item. Two non-popular entries whose
            // branches both have id 12 give true; both getBranch results must be non-null here.
            if (oldModel.equals(newModel)){

                String old = oldEmployee.getType();

                if (old.equals("popular_list")){
                    return false;
                }else{
                    BranchModel branchModel_old = oldEmployee.getBranch();
                    BranchModel branchModel_new = newEmployee.getBranch();
                    return branchModel_old.getId() == branchModel_new.getId();
                }
            }else{
                return false;
            }

        }

        /**
         * Called by the DiffUtil when the list items are compared for equality.
         * DiffUtil uses this information to detect if the contents of an item
         * has changed.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            final BranchResponseModel.DashboardDataModel oldEmployee = mOldEmployeeList.get(oldItemPosition);
            final BranchResponseModel.DashboardDataModel newEmployee = mNewEmployeeList.get(newItemPosition);

            String oldModel = oldEmployee.getType();
            String newModel = newEmployee.getType();

            // Contents match only for entries of the same non-popular type whose branches agree on
            // every field listed below. Each old-side string must be non-null, because equals is
            // called on it. Fields that are not listed, such as the halal, same-price or
            // free-delivery flags, do not count.
            if (oldModel.equals(newModel)){

                String old = oldEmployee.getType();

                if (old.equals("popular_list")){
                    return false;
                }else{
                    BranchModel branchModel_old = oldEmployee.getBranch();
                    BranchModel branchModel_new = newEmployee.getBranch();

                    boolean boo;

                    if (branchModel_old.getName().equals(branchModel_new.getName()) &&
                            branchModel_old.getDescription().equals(branchModel_new.getDescription()) &&
                            branchModel_old.getOffer_msg().equals(branchModel_new.getOffer_msg()) &&
                            branchModel_old.getExtra_offer_msg().equals(branchModel_new.getExtra_offer_msg()) &&
                            branchModel_old.getRating() == branchModel_new.getRating() &&
                            branchModel_old.getEstimated_time() == branchModel_new.getEstimated_time() &&
                            branchModel_old.getTwo_person_price() == branchModel_new.getTwo_person_price() &&
                            branchModel_old.getLogo().equals(branchModel_new.getLogo()) &&
                            branchModel_old.getIs_exclusive().equals(branchModel_new.getIs_exclusive()) &&
                            branchModel_old.getIs_trending().equals(branchModel_new.getIs_trending()) &&
                            branchModel_old.getIs_new().equals(branchModel_new.getIs_new()) &&
                            branchModel_old.getIs_available().equals(branchModel_new.getIs_available()))
                    {
                        boo = true;
                    }else{
                        boo = false;
                    }


                    return boo;
                }
            }else{
                return false;
            }
        }


        /**
         * Returns the DiffUtil.Callback default, which is null, so a changed item carries no
         * partial payload.
         */
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }

    }

}
