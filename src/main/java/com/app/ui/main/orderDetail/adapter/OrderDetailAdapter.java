/*
 * Turns a list of cart items into order-detail rows, each showing the item name with its quantity,
 * a line total prefixed with the currency symbol, an optional extras line and an activated-state
 * indicator. getDataCount gives the row count, getViewHolder inflates a row, and the holder's
 * setData fills it from the list by position. Row clicks go back through performItemClick, with
 * the clicked view's tag used as the position.
 */
package com.app.ui.main.orderDetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CartMenuModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class OrderDetailAdapter extends AppBaseRecycleAdapter {

    private Context context;
    /**
     * The caller's list object is stored as is, so getItem and setData read whatever it holds when
     * they run.
     */
    private List<CartMenuModel> list;

    public OrderDetailAdapter(Context context, List<CartMenuModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.adapter_order_detail_item));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * pos must lie in 0..getDataCount()-1 and the list must be non-null, otherwise list.get
     * throws.
     */
    public CartMenuModel getItem(int pos) {
        return list.get(pos);
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private ImageView iv_veg_non_veg;
        private TextView tv_name, tv_price, tv_attribute_extras;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_veg_non_veg = itemView.findViewById(R.id.iv_veg_non_veg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_attribute_extras = itemView.findViewById(R.id.tv_attribute_extras);
        }

        @Override
        public void setData(int pos) {

            if (list == null) {
                return;
            }

            CartMenuModel cartMenuModel = list.get(pos);
            long quantity = cartMenuModel.getQuantity();

            // For example, name "Soup" with quantity 2 is shown as "Soup x 2".
            tv_name.setText(cartMenuModel.getName() +" x "+ String.valueOf(quantity));
            // The total comes already computed from the model; it is only prefixed here with the
            // currency symbol and a space.
            tv_price.setText(OrderDetailAdapter.this.getContext().getResources().getString(R.string.currency_symbol) + " "+ cartMenuModel.getCart_item_quantity_total_price());

            tv_attribute_extras.setText(cartMenuModel.getAttributeExtrasName());
            // GONE rather than INVISIBLE, so rows without extras take no space; the text is set
            // first so a visible row always shows the current item's extras.
            if (OrderDetailAdapter.this.isValidString(cartMenuModel.getAttributeExtrasName())) {
                OrderDetailAdapter.this.updateViewVisibitity(tv_attribute_extras, View.VISIBLE);
            } else {
                OrderDetailAdapter.this.updateViewVisibitity(tv_attribute_extras, View.GONE);
            }

            // veg / non-veg indicator
            if (cartMenuModel.isNonVeg()) {
                // Both branches set the flag so a recycled row never keeps the previous item's
                // state.
                iv_veg_non_veg.setActivated(true);
            } else {
                iv_veg_non_veg.setActivated(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Expects the view's tag to hold the row position as an Integer; any other tag type
            // makes this cast throw.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
