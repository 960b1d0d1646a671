/*
 * Feeds a dashboard list that mixes branch rows with horizontal strips of popular companies,
 * choosing each row's layout from the item's type string. Branch rows fill badges, texts and
 * images from the item's BranchModel. Popular rows pass their nested list to an inner
 * PopularCompaniesAdapter, whose taps go to the overridable onPopularCompanyClick. The constructor
 * keeps the list by reference, and the view holders read it directly. A DiffUtil callback compares
 * two such lists, matching branch rows by branch id and never matching popular rows.
 */
package com.app.ui.main.dashboard.nearme.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BranchModel;
import com.app.model.webresponsemodel.BranchResponseModel;
import com.utilities.ItemClickSupport;

import java.util.List;

public class DashboardViewAdapter extends AppBaseRecycleAdapter {

    /**
     * Returned by getViewType and checked in getViewHolder; any value other than VIEW_TYPE_BRANCH
     * gets the popular layout.
     */
    public static final int VIEW_TYPE_BRANCH = 2;
    public static final int VIEW_TYPE_POPULAR_COMPINIES = 3;

    private Context context;
    /**
     * Kept by reference rather than copied; getDataCount treats null as empty.
     */
    private List<BranchResponseModel.DashboardDataModel> list;

    public DashboardViewAdapter(Context context, List<BranchResponseModel.DashboardDataModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns null; holders for this adapter are built by the overload that takes a view type.
     */
    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_BRANCH gets the branch layout, and every other value falls through to the
        // popular-companies layout.
        if (viewType == VIEW_TYPE_BRANCH) {
            return new ViewHolder(inflateLayout(R.layout.adapter_item_new));
        } else {
            return new ViewHolderPopular(inflateLayout(R.layout.adapter_view_popular_companies_new));
        }
    }

    @Override
    public int getViewType(int position) {
        // Positions at or past the data count, null items and unknown type strings all fall back
        // to VIEW_TYPE_BRANCH. For example, a type of "banner" renders as a branch row.
        if (position < getDataCount()) {
            BranchResponseModel.DashboardDataModel dashboardDataModel = getItem(position);
            if (dashboardDataModel != null) {
                if (dashboardDataModel.getType().equals("branch"))
                    return VIEW_TYPE_BRANCH;
                else if (dashboardDataModel.getType().equals("popular_list"))
                    return VIEW_TYPE_POPULAR_COMPINIES;
            }
        }
        return VIEW_TYPE_BRANCH;
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public BranchResponseModel.DashboardDataModel getItem(int position) {
        // Returns null for any position at or beyond the data count, so callers check for null
        // rather than catching an exception.
        return position < getDataCount() ? list.get(position) : null;
    }

    /**
     * Holder for a popular-companies row. It holds a horizontal RecyclerView with its own
     * PopularCompaniesAdapter, created once per holder and refilled on each bind.
     */
    private class ViewHolderPopular extends BaseViewHolder {

        private RecyclerView recycler_view_companies;

        public ViewHolderPopular(View view) {
            super(view);

            recycler_view_companies = (RecyclerView) view.findViewById(R.id.recycler_view_companies);
            // Horizontal and not reversed, so companies scroll sideways inside the vertical
            // dashboard list.
            recycler_view_companies.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new PopularCompaniesAdapter(context);
            recycler_view_companies.setAdapter(adapter);

            //RecycleViewItem click Listener
            ItemClickSupport.addTo(recycler_view_companies).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position refers to the nested list; a null item from the inner adapter
                    // is dropped rather than forwarded.
                    BranchModel item = adapter.getItem(position);
                    if (null == item)
                        return;
                    onPopularCompanyClick(item);
                }
            });
        }

        /**
         * Assigned in the constructor before the click listener is attached, and shared by that
         * listener and setData.
         */
        PopularCompaniesAdapter adapter;

        @Override
        public void setData(int position) {
            BranchResponseModel.DashboardDataModel item = getItem(position);
            // A holder bound to a non-popular or missing item has its nested list set to null, so
            // it does not show companies from an earlier bind.
            if (null != item && item.getType().equals("popular_list")) {
                List<BranchModel> list = item.getPopular_list();
                adapter.updateData(list);
                adapter.notifyDataSetChanged();
            } else {
                adapter.updateData(null);
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Empty hook; override it to react when a popular company is tapped.
     */
    public void onPopularCompanyClick(BranchModel branchModel) {
    }


    /**
     * Holder for a branch row; the constructor looks up every child view once. In setData each
     * visibility toggle has an else that hides or resets the same views, so a recycled row does
     * not keep badges from a previous branch.
     */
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
        private ImageView iv_image_halal;

        private LinearLayout ll_exclusive;

        private ImageView iv_trending;
        private ImageView iv_new;
        private LinearLayout ll_trending;
        private LinearLayout ll_new;

        private TextView tv_free_delivery;
        private TextView tv_close;
        private LinearLayout ll_same_price;
        private TextView tv_same_price;
        private ImageView iv_promotional;

        public ViewHolder(View view) {
            super(view);
            ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            pb_image = (ProgressBar) view.findViewById(R.id.pb_image);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_product_des = (TextView) view.findViewById(R.id.tv_product_des);

            ll_offers = (LinearLayout) view.findViewById(R.id.ll_offers);
            tv_offers = (TextView) view.findViewById(R.id.tv_offers);

            ll_extras = (LinearLayout) view.findViewById(R.id.ll_extras);
            tv_extras = (TextView) view.findViewById(R.id.tv_extras);

            ll__near_outlets = (LinearLayout) view.findViewById(R.id.ll__near_outlets);
            tv_near_outlets = (TextView) view.findViewById(R.id.tv_near_outlets);

            vw_view = view.findViewById(R.id.vw_view);

            ll_rating_view = (LinearLayout) view.findViewById(R.id.ll_rating_view);

            tv_rating = (TextView) view.findViewById(R.id.tv_rating);
            tv_delivery_time = (TextView) view.findViewById(R.id.tv_delivery_time);
            tv_offer_quentity = (TextView) view.findViewById(R.id.tv_offer_quentity);
            iv_image_halal = (ImageView) view.findViewById(R.id.iv_image_halal);
            ll_exclusive = (LinearLayout) view.findViewById(R.id.ll_exclusive);

            iv_trending = (ImageView) view.findViewById(R.id.iv_trending);
            iv_new = (ImageView) view.findViewById(R.id.iv_new);
            ll_trending = (LinearLayout) view.findViewById(R.id.ll_trending);
            ll_new = (LinearLayout) view.findViewById(R.id.ll_new);

            tv_free_delivery = (TextView) view.findViewById(R.id.tv_free_delivery);
            tv_close = (TextView) view.findViewById(R.id.tv_close);

            ll_same_price = (LinearLayout) view.findViewById(R.id.ll_same_price);
            tv_same_price = (TextView) view.findViewById(R.id.tv_same_price);
            iv_promotional = (ImageView) view.findViewById(R.id.iv_promotional);


        }

        @Override
        public void setData(int position) {
            // With no list nothing is bound. A null branch returns right after hiding the
            // near-outlets row, leaving the other views as they were last bound.
            if (list == null) return;

            updateViewVisibitity(ll__near_outlets, View.GONE);
            BranchModel model = list.get(position).getBranch();
            if (model == null) return;

            // The resource symbol plus one space, used only for the two-person price text below.
            final String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";

            // setting Image
            if (isValidString(model.getLogo())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, model.getLogo(), R.drawable.logo_opacity_50, -1);
            } else {
                // No load is started here, so the progress bar is hidden and the placeholder is
                // set directly.
                updateViewVisibitity(pb_image, View.INVISIBLE);
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

            // The halal badge shows only when the branch is halal and also has a logo URL; a halal
            // branch without one hides it again.
            if (model.isHalal()) {
                updateViewVisibitity(iv_image_halal, View.VISIBLE);
                if (isValidString(model.getHalala_logo())) {
                    ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image_halal, null, model.getHalala_logo(), R.drawable.halal_icon_3x, -1);
                } else {
                    updateViewVisibitity(iv_image_halal, View.GONE);
                }

            } else
                updateViewVisibitity(iv_image_halal, View.GONE);

            // ll_exclusive is hidden in both branches. Exclusivity shows only through the
            // promotional image, and only when a promotion logo URL exists.
            if (model.isExclusive()) {
                ll_exclusive.setVisibility(View.GONE);
                updateViewVisibitity(iv_promotional, View.VISIBLE);

                if (isValidString(model.getPromotion_logo())) {
                    ((AppBaseActivity) getContext()).loadImage(getContext(), iv_promotional, null, model.getPromotion_logo(), R.drawable.promo, -1);
                } else {
                    updateViewVisibitity(iv_promotional, View.GONE);
                }

            } else {
                ll_exclusive.setVisibility(View.GONE);
                updateViewVisibitity(iv_promotional, View.GONE);
            }

            // trending badge
            if (model.isTrending()) {
                // The icon ImageView stays hidden in both cases; only the LinearLayout container
                // follows the trending flag.
                iv_trending.setVisibility(View.GONE);
                ll_trending.setVisibility(View.VISIBLE);
            } else {
                iv_trending.setVisibility(View.GONE);
                ll_trending.setVisibility(View.GONE);

            }

            // new badge
            if (model.isNew()) {
                // Same pattern as trending: only ll_new follows the flag.
                iv_new.setVisibility(View.GONE);
                ll_new.setVisibility(View.VISIBLE);
            } else {
                iv_new.setVisibility(View.GONE);
                ll_new.setVisibility(View.GONE);
            }

            // Without a valid custom label, the fixed English text is shown.
            if (model.is_same_price()) {
                if (isValidString(model.getSame_price_label())) {
                    tv_same_price.setText(model.getSame_price_label());
                } else
                    tv_same_price.setText("Same Price As Restaurant");
                ll_same_price.setVisibility(View.VISIBLE);
            } else
                ll_same_price.setVisibility(View.GONE);
            // name, description and offers
            tv_product_name.setText(model.getName().trim());
            // The description is set as given, while the name above is trimmed first.
            tv_product_des.setText(model.getDescription());

            // Each offer block is shown only when its message is valid and is otherwise hidden, so
            // a recycled row does not keep old text visible.
            if (isValidString(model.getOffer_msg())) {
                updateViewVisibitity(ll_offers, View.VISIBLE);
                tv_offers.setText(model.getOffer_msg());
            } else {
                updateViewVisibitity(ll_offers, View.GONE);
            }

            if (isValidString(model.getExtra_offer_msg())) {
                updateViewVisibitity(ll_extras, View.VISIBLE);
                tv_extras.setText(model.getExtra_offer_msg());
            } else {
                updateViewVisibitity(ll_extras, View.GONE);
            }

            // set ratings
            tv_rating.setText(String.valueOf(model.getRating()));
            tv_delivery_time.setText(model.getEstimeteTimeText_new());

            // Price text appears only for a positive two-person price. With symbol S and price
            // text 400 it reads "S 400 for two". Zero or a negative price clears the text.
            if (model.getTwo_person_price() > 0) {
                tv_offer_quentity.setText(currency + model.getTwoPersonPriceText() + " for two");
            } else
                tv_offer_quentity.setText("");

            // A saturation of 1 leaves the colours unchanged and replaces any greyscale filter
            // left from an earlier closed branch. Free delivery then follows its flag.
            if (model.isAvailable()) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                iv_image.setColorFilter(filter);
                tv_close.setVisibility(View.GONE);

                if (model.is_free_delivery()) {
                    tv_free_delivery.setVisibility(View.VISIBLE);
                } else {
                    tv_free_delivery.setVisibility(View.GONE);
                }
            } else {
                // A saturation of 0 turns the logo grey. An unavailable branch shows the closed
                // label and always hides free delivery.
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
     * Both lists are read directly for sizes and items, so neither may be null.
     */
    public static class RecyclerViewAdapterDiffCallback extends DiffUtil.Callback {
        private final List<BranchResponseModel.DashboardDataModel> mOldEmployeeList;
        private final List<BranchResponseModel.DashboardDataModel> mNewEmployeeList;

        public RecyclerViewAdapterDiffCallback(List<BranchResponseModel.DashboardDataModel> oldEmployeeList, List<BranchResponseModel.DashboardDataModel> newEmployeeList) {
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

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            BranchResponseModel.DashboardDataModel oldItem = mOldEmployeeList.get(oldItemPosition);
            BranchResponseModel.DashboardDataModel newItem = mNewEmployeeList.get(newItemPosition);

            // This parses as (same type && not popular) ? ids equal : false. Rows of different
            // types never match, and two popular rows are always reported as different. For
            // example, two branch rows with id 7 match.
            return oldItem.getType().equals(newItem.getType()) && (!oldItem.getType().equals("popular_list")) ? oldItem.getBranch().getId() == newItem.getBranch().getId() : false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            BranchResponseModel.DashboardDataModel oldItem = mOldEmployeeList.get(oldItemPosition);
            BranchResponseModel.DashboardDataModel newItem = mNewEmployeeList.get(newItemPosition);

            // DiffUtil asks this only for pairs that areItemsTheSame matched, so both items here
            // are branch rows. The type checks still return false for mismatched or popular rows.
            if (oldItem.getType().equals(newItem.getType())) {

                if (oldItem.getType().equals("popular_list")) {
                    return false;
                }

                BranchModel oldItemModel = oldItem.getBranch();
                BranchModel newItemModel = newItem.getBranch();


                // Only the fields listed here are compared. A change limited to other fields the
                // row shows, such as the halal, same-price or free-delivery flags, leaves the pair
                // counted as unchanged.
                return (oldItemModel.getName().equals(newItemModel.getName()))
                        && (oldItemModel.getDescription().equals(newItemModel.getDescription()))
                        && (oldItemModel.getOffer_msg().equals(newItemModel.getOffer_msg()))
                        && (oldItemModel.getExtra_offer_msg().equals(newItemModel.getExtra_offer_msg()))
                        && (oldItemModel.getRating() == newItemModel.getRating())
                        && (oldItemModel.getEstimated_time() == newItemModel.getEstimated_time())
                        && (oldItemModel.getTwo_person_price() == newItemModel.getTwo_person_price())
                        && (oldItemModel.getLogo().equals(newItemModel.getLogo()))
                        && (oldItemModel.getIs_exclusive().equals(newItemModel.getIs_exclusive()))
                        && (oldItemModel.getIs_trending().equals(newItemModel.getIs_trending()))
                        && (oldItemModel.getIs_new().equals(newItemModel.getIs_new()))
                        && (oldItemModel.getIs_available().equals(newItemModel.getIs_available()));
            }

            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // Returns the default payload, so changed rows are rebound in full.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
