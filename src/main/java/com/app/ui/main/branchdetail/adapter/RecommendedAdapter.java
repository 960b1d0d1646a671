/*
 * Shows menu items in recycler rows, each with an image, price, badges and either an add button or
 * quantity controls. The adapter keeps the caller's source list and a separate shown list that
 * every row, count and getItem call reads from. The constructor and updateDataList copy the whole
 * source into the shown list. updateVegNonVeg runs the Filter, which refills the shown list from
 * the source and drops non-veg items when isShowOnlyVeg returns true. Each row takes its quantity
 * from the application's local cart and passes clicks to performItemClick, using the row position
 * stored as the view tag.
 */
package com.app.ui.main.branchdetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.ui.MyApplication;
import com.utilities.DeviceScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendedAdapter extends AppBaseRecycleAdapter {
    private Context context;
    /**
     * Source list, stored by reference, so changes the caller makes to it are picked up the next
     * time the filter runs.
     */
    private List<MenuModel> list;
    /**
     * Shown list, kept separate from the source so the filter can clear and refill it without
     * touching the caller's list.
     */
    private List<MenuModel> searchList = new ArrayList<>();
    public RecommendedAdapter(Context context, List<MenuModel> list) {
        this.context = context;
        this.list = list;
        this.searchList.addAll(this.list);

    }

    /**
     * Resets the shown list to every source item and ignores the veg-only setting until
     * updateVegNonVeg runs again.
     */
    public void updateDataList(List<MenuModel> list) {
        this.list = list;
        this.searchList.clear();
        this.searchList.addAll(this.list);
        notifyDataSetChanged();
        viewDataChange();
    }

    /**
     * The search text is ignored. android.widget.Filter runs performFiltering on a worker thread
     * and publishResults on the UI thread, so the shown list changes only after this call returns.
     */
    public void updateVegNonVeg() {
        filter.filter("");
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_recommended_adapter));
    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null shown list, so the recycler shows no rows instead of failing.
        if (searchList == null)
            return 0;
        return searchList.size();
    }

    /**
     * Empty here, and called after every refresh of the shown list, so a subclass can react to the
     * new contents, such as updating an empty view.
     */
    public void viewDataChange() {
    }


    /**
     * Position indexes the filtered shown list, not the source, so it matches the row positions
     * the recycler reports.
     */
    public MenuModel getItem(int position) {
        return searchList.get(position);
    }

    /**
     * Returns the live shown list, so editing it changes what the rows read without any notify
     * call.
     */
    public List<MenuModel> getItems() {
        return searchList;
    }

    /**
     * Returns false here, so the filter keeps every item; an override that returns true makes it
     * drop non-veg items.
     */
    public boolean isShowOnlyVeg() {
        return false;
    }

    /**
     * *******************************************************
     * ****************** ViewHolder ************************
     * *******************************************************
     */
    private class ViewHolder extends BaseViewHolder {

        private LinearLayout ll_layout;
        private ImageView iv_image;
        private ImageView iv_new;
        private ProgressBar pb_image;
        private TextView tv_product_category;
        private ImageView iv_veg_non_veg;
        private TextView tv_product_name;
        private TextView tv_product_price;
        private TextView tv_add_cart;
        private LinearLayout ll_add_cart;
        private ImageView iv_decrese;
        private TextView tv_item_count;
        private ImageView iv_increase;
        private TextView tv_customizable;
        private RelativeLayout rl_bestseller;
        private ImageView iv_bestseller;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_new = itemView.findViewById(R.id.iv_new);
            pb_image = itemView.findViewById(R.id.pb_image);
            tv_product_category = itemView.findViewById(R.id.tv_product_category);
            iv_veg_non_veg = itemView.findViewById(R.id.iv_veg_non_veg);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            tv_add_cart = itemView.findViewById(R.id.tv_add_cart);
            ll_add_cart = itemView.findViewById(R.id.ll_add_cart);
            iv_decrese = itemView.findViewById(R.id.iv_decrese);
            tv_item_count = itemView.findViewById(R.id.tv_item_count);
            iv_increase = itemView.findViewById(R.id.iv_increase);
            tv_customizable = itemView.findViewById(R.id.tv_customizable);
            rl_bestseller =itemView.findViewById(R.id.rl_bestseller);
            iv_bestseller =itemView.findViewById(R.id.iv_bestseller);

            /**set height of view*/
            int height = 0;
            // The image side is half the screen width minus 10 dp; if getWidth(.5f) gives 540 and
            // convertDpToPixel(10) gives 30, the image is 510 by 510.
            height = DeviceScreenUtil.getInstance().getWidth(.5f) - DeviceScreenUtil.getInstance().convertDpToPixel(10);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            layoutParams.height = Math.round(height);
            layoutParams.width = height;
            iv_image.setLayoutParams(layoutParams);

            // Integer division means bestsellerHeight is the larger half: for 511 it is 511 - 255
            // = 256, which caps the badge width at 255.
            int bestsellerHeight = (height-(height/2));
            iv_bestseller.setMaxWidth(height- bestsellerHeight);
        }



        @Override
        public void setData(int position) {
            // Reads from the shown list so that position matches getDataCount and getItem.
            MenuModel menuModel = searchList.get(position);
            if (menuModel == null) {
                return;
            }
            // Holders are recycled, so the tags are set again on every bind; onClick reads them to
            // report the current row.
            ll_layout.setTag(position);
            tv_add_cart.setTag(position);
            iv_decrese.setTag(position);
            iv_increase.setTag(position);
            ll_layout.setOnClickListener(this);
            tv_add_cart.setOnClickListener(this);
            iv_decrese.setOnClickListener(this);
            iv_increase.setOnClickListener(this);

            String currency = getContext().getResources().getString(R.string.currency_symbol) + " ";
            /***Image load*/
            if (isValidString(menuModel.getImage())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, menuModel.getImage(), R.mipmap.ic_launcher_round, -1);
            } else {
                // Without an image URL, the progress bar is hidden and the launcher icon is shown
                // instead.
                updateViewVisibitity(pb_image, View.INVISIBLE);
                /**set default image*/
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_launcher_round));
            }

            tv_product_category.setText(menuModel.getSuper_category_name());
            tv_product_name.setText(menuModel.getName());
            tv_product_price.setText(currency + menuModel.getPriceText());

            // Hidden first and then set again from the cart count further down.
            updateViewVisibitity(ll_add_cart, View.GONE);
            if (menuModel.isNonVeg()) {
                iv_veg_non_veg.setActivated(true);
            } else {
                iv_veg_non_veg.setActivated(false);
            }

            if (menuModel.isNew()) {
                updateViewVisibitity(iv_new, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_new, View.GONE);
            }

            if (menuModel.isCustomizable()) {
                updateViewVisibitity(tv_customizable, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_customizable, View.GONE);
            }

            // Unavailable items are only dimmed to half opacity; their click listeners were still
            // attached above.
            if (menuModel.isAvailable()) {
                ll_layout.setAlpha(1);
            } else {
                ll_layout.setAlpha(0.5f);
            }

            /**set item count from the local cart*/
            CartModelLocal cartModelLocal = MyApplication.getInstance().getCartModelLocal();
            // Stays 0 when there is no local cart, so the add button shows instead of the quantity
            // controls.
            long itemCount = 0;
            if (cartModelLocal != null) {
                itemCount = cartModelLocal.getMenuQuantity(menuModel.getId());
            }
            tv_item_count.setText(String.valueOf(itemCount));

            // A count of 0 shows the add button, and any other count shows the minus/count/plus
            // controls.
            if (itemCount == 0) {
                updateViewVisibitity(ll_add_cart, View.GONE);
                updateViewVisibitity(tv_add_cart, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_add_cart, View.VISIBLE);
                updateViewVisibitity(tv_add_cart, View.GONE);
            }

            // Compares "Y" ignoring case, so "y" also shows the badge and any other value hides
            // it.
            if(menuModel.getBest_seller().equalsIgnoreCase("Y")){
                updateViewVisibitity(rl_bestseller, View.VISIBLE);
            }else{
                updateViewVisibitity(rl_bestseller, View.GONE);
            }
        }



        @Override
        public void onClick(View view) {
            // The tag is the adapter position set in setData for this view.
            int pos = (int) view.getTag();
            performItemClick(pos, view);
        }


    }

    /**
     * Filters the source into the shown list; the text passed to filter() is never read.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence searchText) {
            FilterResults filterResults = new FilterResults();
            // With veg-only off, the result is the source list itself, and publishResults copies
            // it into the shown list.
            List<MenuModel> tempList = list;
            if (isShowOnlyVeg()) {
                tempList = new ArrayList<>();
                for (MenuModel menuModel : list) {
                    if (!menuModel.isNonVeg()) {
                        tempList.add(menuModel);
                    }
                }
            }
            filterResults.values = tempList;
            filterResults.count = tempList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. Clearing and then adding copies the results, so the shown
            // list never becomes the same object as the source.
            searchList.clear();
            searchList.addAll((List<MenuModel>) results.values);
            notifyDataSetChanged();
            viewDataChange();
        }
    };
}
