/*
 * Binds a list of orders to rows of a recycler list, optionally followed by one load-more footer
 * row. setLoadMore toggles the footer flag and notifies an insertion or removal at index
 * list.size(). getDataCount and getViewType read the same flag, so the row count and the footer's
 * position agree. getViewHolder picks the order-row or footer layout from the view type. Each
 * order row stores its position in the tag of its four buttons and passes clicks to
 * performItemClick with that position and the clicked view.
 */
package com.app.ui.main.dashboard.account.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.BillDetailModel;
import com.app.model.OrderModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class OrderAdapter extends AppBaseRecycleAdapter {
    private Context context;
    private List<OrderModel> list;
    /**
     * When true, one extra row past the last order is counted and typed as the footer.
     */
    private boolean loadMore = false;

    public OrderAdapter(Context context, List<OrderModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setLoadMore(boolean loadMore) {
        // The flag is set before notifying, so the count already includes or excludes the footer
        // when the list asks. For example, with 10 orders, enabling makes the count 11 and
        // notifies an insert at 10; disabling notifies a removal at 10 and the count returns to
        // 10. The list must keep the same size between the two calls, since the notified index is
        // the current size.
        this.loadMore = loadMore;
        if (list == null) return;
        if (this.loadMore) {
            notifyItemInserted(this.list.size());
        } else {
            notifyItemRemoved(this.list.size());
        }
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1, which means 404 from getViewType, gets the footer layout.
        if (1 == viewType) {
            View view = inflateLayout(R.layout.adapter_order_item);
            return new ViewHolder(view);
        } else {
            View view = inflateLayout(R.layout.item_load_more);
            return new LoadMoreViewHolder(view);
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getViewType(int position) {
        // 1 = order entry, 404 = load-more footer after the last order
        if (list == null) return 1;
        if (loadMore && position == list.size()) return 404;
        else return 1;
    }

    @Override
    public int getDataCount() {
        // Adds one for the footer only while loadMore is on and the list exists.
        return list == null ? 0 : list.size() + (loadMore ? 1 : 0);
    }

    /**
     * Valid only for order positions; the footer's index equals list.size() and is out of range
     * for the list.
     */
    public OrderModel getItem(int position) {
        return list.get(position);
    }

    private void initView() {

    }

    private class ViewHolder extends BaseViewHolder {

        private LinearLayout ll_item;
        private TextView tv_name;
        private TextView tv_address;
        private TextView tv_price;
        private TextView tv_attribute_extras;
        private TextView tv_order_date;
        private LinearLayout ll_order_button;
        private TextView tv_track_order;
        private TextView tv_cancel_order;
        private TextView call_btn;
        private TextView chat_btn;



        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_attribute_extras = itemView.findViewById(R.id.tv_attribute_extras);
            tv_order_date = itemView.findViewById(R.id.tv_order_date);
            ll_order_button = itemView.findViewById(R.id.ll_order_button);
            tv_track_order = itemView.findViewById(R.id.tv_track_order);
            tv_cancel_order = itemView.findViewById(R.id.tv_cancel_order);
            call_btn = itemView.findViewById(R.id.call_btn);
            chat_btn = itemView.findViewById(R.id.chat_btn);
        }

        @Override
        public void setData(int position) {
            if (list == null) return;
            // Tags are set on every bind because a recycled holder may now show a different
            // position.
            tv_track_order.setTag(position);
            tv_track_order.setOnClickListener(this);
            tv_cancel_order.setTag(position);
            tv_cancel_order.setOnClickListener(this);
            call_btn.setTag(position);
            call_btn.setOnClickListener(this);
            chat_btn.setTag(position);
            chat_btn.setOnClickListener(this);
            OrderModel model = list.get(position);
            tv_name.setText(model.getName());
            tv_address.setText(model.getAddress());

            BillDetailModel billDetailModel = model.getBillDetail();
            if (billDetailModel != null) {
                // Shows the currency string, a space, then the amount to pay from the bill detail.
                tv_price.setText(getContext().getResources().getString(R.string.currency_symbol) + " " + billDetailModel.getCart_bill_to_pay());
            } else {
                // Cleared rather than left alone, so a recycled row does not keep another order's
                // price.
                tv_price.setText("");
            }
            tv_attribute_extras.setText(model.getMenu_descriptions());
            tv_order_date.setText(model.getDateTimeText(2, model.getOrder_time()));

            if (model.isTrackingAvailable()) {
                updateViewVisibitity(tv_track_order, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_track_order, View.GONE);
            }
            if (model.isCancelAvailable()) {
                updateViewVisibitity(tv_cancel_order, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_cancel_order, View.GONE);
            }
            // Reads back the visibility applied just above, so this must stay after both updates;
            // the call and chat buttons do not affect whether the button row shows.
            if (tv_track_order.getVisibility() == View.VISIBLE || tv_cancel_order.getVisibility() == View.VISIBLE) {
                updateViewVisibitity(ll_order_button, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_order_button, View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in setData for every button, so the cast holds.
            performItemClick((int) v.getTag(), v);
        }
    }
}
