/*
 * Binds a list of menu items to recycler rows that show an image, category, name, price, veg flag,
 * a customizable label and the item's cart quantity. The constructor works out one image height
 * for all rows. Each holder's setData fills its row from the list entry at that position and from
 * the application-wide local cart. Taps on add, decrease and increase are passed to
 * performItemClick along with the row position stored in each view's tag. The quantity is read
 * only at bind time, so a row shows a new count only after it is rebound.
 */
package com.app.ui.main.itemDetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.ui.MyApplication;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class ItemDetailAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<MenuModel> list;
    /**
     * Shared by every row so all images have the same height; e.g. a 1080px-wide screen with 20dp
     * at density 3 (60px) gives 1020px.
     */
    int itemHeight;

    public ItemDetailAdapter(Context context, List<MenuModel> list) {
        this.context = context;
        this.list = list;
        // Image height: full screen width minus 20dp
        itemHeight = DeviceScreenUtil.getInstance().getWidth(1.0F) - DeviceScreenUtil.getInstance().convertDpToPixel(20.0F);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ItemDetailAdapter.ViewHolder(inflateLayout(R.layout.item_detail_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, and setData guards against it too.
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null only when the list is null; an out-of-range position still throws from
     * List.get.
     */
    public MenuModel getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private LinearLayout ll_layout;

        private ImageView iv_image;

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

        public ViewHolder(View itemView) {
            super(itemView);

            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_product_category = (TextView) itemView.findViewById(R.id.tv_product_category);
            iv_veg_non_veg = (ImageView) itemView.findViewById(R.id.iv_veg_non_veg);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_add_cart = (TextView) itemView.findViewById(R.id.tv_add_cart);
            ll_add_cart = (LinearLayout) itemView.findViewById(R.id.ll_add_cart);
            iv_decrese = (ImageView) itemView.findViewById(R.id.iv_decrese);
            tv_item_count = (TextView) itemView.findViewById(R.id.tv_item_count);
            iv_increase = (ImageView) itemView.findViewById(R.id.iv_increase);
            tv_customizable = (TextView) itemView.findViewById(R.id.tv_customizable);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }

            // Tags are set again on every bind because holders are recycled, and onClick reads the
            // position back from them.
            tv_add_cart.setTag(position);

            iv_decrese.setTag(position);

            iv_increase.setTag(position);

            tv_add_cart.setOnClickListener(this);

            iv_decrese.setOnClickListener(this);

            iv_increase.setOnClickListener(this);

            // The cast assumes the image's parent is a LinearLayout; a different parent would
            // throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_image.getLayoutParams();
            layoutParams.height = itemHeight;
            iv_image.setLayoutParams(layoutParams);

            String currencySymbol = getContext().getResources().getString(R.string.currency_symbol) + " ";
            MenuModel menu = list.get(position);
            // The cast requires the context to be an AppBaseActivity; the faded logo serves as the
            // placeholder while loading and as the image when there is no valid one.
            if (isValidString(menu.getImage())) {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, null, menu.getImage(), R.drawable.logo_opacity_50, -1);
            } else {
                iv_image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_opacity_50));
            }

            tv_product_category.setText(menu.getSuper_category_name());
            tv_product_name.setText(menu.getName());
            tv_product_price.setText(currencySymbol + menu.getPriceText());

            // Both branches set the state so that a recycled view never keeps the previous row's
            // flag.
            if (menu.isNonVeg()) {
                iv_veg_non_veg.setActivated(true);
            } else {
                iv_veg_non_veg.setActivated(false);
            }

            if (menu.isCustomizable()) {
                updateViewVisibitity(tv_customizable, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_customizable, View.GONE);
            }

            // Unavailable items are only dimmed to half opacity; their buttons still get click
            // listeners.
            if (menu.isAvailable()) {
                ll_layout.setAlpha(1f);
            } else {
                ll_layout.setAlpha(0.5f);
            }

            // A missing cart is treated as a quantity of zero.
            CartModelLocal cartModelLocal = MyApplication.getInstance().getCartModelLocal();
            long count = 0;
            if (cartModelLocal != null) {
                count = cartModelLocal.getMenuQuantity(menu.getId());
            }


            tv_item_count.setText(String.valueOf(count));

            // A zero quantity shows only the add button; any other quantity shows the
            // decrease/count/increase group instead.
            if (count == 0) {
                updateViewVisibitity(ll_add_cart, View.GONE);
                updateViewVisibitity(tv_add_cart, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_add_cart, View.VISIBLE);
                updateViewVisibitity(tv_add_cart, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Unboxes the position tag set in setData, so this relies on the view having been
            // bound first.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
