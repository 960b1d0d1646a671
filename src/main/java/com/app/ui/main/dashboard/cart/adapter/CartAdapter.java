/*
 * Binds cart menu entries to rows of a recycler list, one row type for every entry. Each holder
 * tags its decrease, increase, customize and file controls with the row position. All their clicks
 * go through one handler to performItemClick, so the listener tells the actions apart by the view
 * passed along. setData fills the name, optional extras text, quantity and line total. It then
 * shows or hides the customize control and file icon and sets the veg marker state from the model.
 */
package com.app.ui.main.dashboard.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CartMenuModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class CartAdapter extends AppBaseRecycleAdapter {
    private List<CartMenuModel> list;
    private Context context;

    public CartAdapter(Context context, List<CartMenuModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The no-argument form is the one used, because every row shares one layout.
     */
    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        View view = inflateLayout(R.layout.item_cart_adapter_new);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        // A null list is shown as no rows.
        return list == null ? 0 : list.size();
    }

    public CartMenuModel getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private ImageView iv_veg_non_veg;
        private TextView tv_product_name;
        private TextView tv_product_detail;
        private LinearLayout ll_customize;
        private LinearLayout ll_add_cart;
        private ImageView iv_decrese;
        private TextView tv_item_count;
        private ImageView iv_increase;
        private TextView tv_product_offer_price;
        private TextView tv_product_price;
        private ImageView iv_file;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_veg_non_veg = itemView.findViewById(R.id.iv_veg_non_veg);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_detail = itemView.findViewById(R.id.tv_product_detail);
            ll_customize = itemView.findViewById(R.id.ll_customize);
            ll_add_cart = itemView.findViewById(R.id.ll_add_cart);
            iv_decrese = itemView.findViewById(R.id.iv_decrese);
            tv_item_count = itemView.findViewById(R.id.tv_item_count);
            iv_increase = itemView.findViewById(R.id.iv_increase);
            tv_product_offer_price = itemView.findViewById(R.id.tv_product_offer_price);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            iv_file = itemView.findViewById(R.id.iv_file);
            // Hidden once when the holder is created; setData never shows it again, so the offer
            // price stays hidden on every row.
            updateViewVisibitity(tv_product_offer_price, View.GONE);
        }

        @Override
        public void setData(int position) {
            if (list == null) return;
            // Tags and listeners come before the null-model check, so even a null entry leaves its
            // controls carrying the current position.
            iv_decrese.setTag(position);
            iv_decrese.setOnClickListener(this);
            iv_increase.setTag(position);
            iv_increase.setOnClickListener(this);
            ll_customize.setTag(position);
            ll_customize.setOnClickListener(this);
            iv_file.setTag(position);
            iv_file.setOnClickListener(this);
            // Built once per bind and prefixed to the line total, giving the symbol, a space, then
            // the total text.
            String currencyText = getContext().getResources().getString(R.string.currency_symbol) + " ";
            CartMenuModel model = list.get(position);
            // A null entry returns here without touching the texts, so the row keeps whatever it
            // showed before.
            if (model == null) return;
            tv_product_name.setText(model.getName());
            String attributeExtrasName = model.getAttributeExtrasName();
            // The text is written only when valid; otherwise the view is hidden and its old text
            // is left in place.
            if (isValidString(attributeExtrasName)) {
                tv_product_detail.setText(attributeExtrasName);
                updateViewVisibitity(tv_product_detail, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_product_detail, View.GONE);
            }

            tv_item_count.setText(String.valueOf(model.getQuantity()));
            tv_product_price.setText(currencyText + model.getQuantityTotalPriceText());
            if (model.isCustomizable()) {
                updateViewVisibitity(ll_customize, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_customize, View.GONE);
            }

            if (model.isNonVeg()) {
                // The activated state is the only thing that separates non-veg from veg on this
                // icon.
                iv_veg_non_veg.setActivated(true);
            } else {
                iv_veg_non_veg.setActivated(false);
            }

            // The file icon, and so its click, is available only when the menu item has a valid
            // file path.
            if (isValidString(model.getMenu_file_path())) {
                updateViewVisibitity(iv_file, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_file, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag holds the Integer position set in setData, so the cast matches what was
            // stored.
            performItemClick((int) v.getTag(), v);
        }
    }
}
