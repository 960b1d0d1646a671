/*
 * Binds menu items to rows showing name, price, description, a customizable label and a
 * veg/non-veg marker. The quantity already in the app-wide cart decides whether a row shows an
 * "add" button or a quantity stepper, and whether the unavailable overlay appears. The decrease,
 * increase, add and overlay views carry the row position as a tag and report clicks through
 * performItemClick, leaving the action to whoever listens. update stores the list without
 * notifying.
 */
package com.app.ui.main.branchdetail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CartModelLocal;
import com.app.model.MenuModel;
import com.app.ui.MyApplication;
import com.base.BaseRecycleAdapter;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MenusAdapter extends AppBaseRecycleAdapter {
    private Context context;
    /**
     * Set through update; null until then, which getDataCount and setData treat as empty.
     */
    private List<MenuModel> list;


    public MenusAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return  new ViewHolder(inflateLayout(R.layout.item_menu_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    public void update(List<MenuModel> list) {
        this.list = list;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private RelativeLayout rl_layout;
        private ImageView iv_veg_non_veg;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_description;
        private TextView tv_customizable;
        private TextView tv_add_cart;
        private LinearLayout ll_add_cart;
        private ImageView iv_decrese;
        private TextView tv_item_count;
        private ImageView iv_increase;
        private LinearLayout ll_unavailable;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            rl_layout =  itemLayoutView.findViewById(R.id.rl_layout);
            iv_veg_non_veg =  itemLayoutView.findViewById(R.id.iv_veg_non_veg);
            tv_name =  itemLayoutView.findViewById(R.id.tv_name);
            tv_price =  itemLayoutView.findViewById(R.id.tv_price);
            tv_description =  itemLayoutView.findViewById(R.id.tv_description);
            tv_add_cart =  itemLayoutView.findViewById(R.id.tv_add_cart);
            ll_add_cart =  itemLayoutView.findViewById(R.id.ll_add_cart);
            iv_decrese =  itemLayoutView.findViewById(R.id.iv_decrese);
            tv_item_count =  itemLayoutView.findViewById(R.id.tv_item_count);
            iv_increase =  itemLayoutView.findViewById(R.id.iv_increase);
            tv_customizable =  itemLayoutView.findViewById(R.id.tv_customizable);

            ll_unavailable =  itemLayoutView.findViewById(R.id.ll_unavailable);

            // Each row is forced to the full width from DeviceScreenUtil, computed once per holder
            // when it is created.
            int width = DeviceScreenUtil.getInstance().getWidth(1.0F);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
            params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params1.width = width;
            rl_layout.setLayoutParams(params1);

        }

        @Override
        public void setData(int position) {
            if (list==null){
                return;
            }

            MenuModel model = list.get(position);

            if (model==null)
                return;

            // Example: a symbol "X" and price text "120" show "X 120".
            String currency = getContext().getResources().getString(R.string.currency_symbol)+" ";

            iv_decrese.setTag(position);
            iv_decrese.setOnClickListener(this);

            iv_increase.setTag(position);
            iv_increase.setOnClickListener(this);

            tv_add_cart.setTag(position);
            tv_add_cart.setOnClickListener(this);


            // The overlay is clickable too, so taps on an unavailable row are also reported with
            // its position.
            ll_unavailable.setTag(position);
            ll_unavailable.setOnClickListener(this);


            tv_name.setText(model.getName());
            tv_price.setText(currency+model.getPriceText());
            tv_description.setText(model.getDescription());



            if (model.isCustomizable()){
                updateViewVisibitity(tv_customizable,View.VISIBLE);
            }else{
                updateViewVisibitity(tv_customizable,View.GONE);
            }


            // set veg_non_veg icon
            if (model.isNonVeg()) {
                // The marker is switched through the view's activated state instead of swapping
                // drawables.
                iv_veg_non_veg.setActivated(true);
            } else {
                iv_veg_non_veg.setActivated(false);
            }


            // quantity of this item in the cart
            CartModelLocal cartModel = MyApplication.getInstance().getCartModelLocal();

            // Stays 0 when no cart exists, which shows the plain add button.
            long count = 0;

            if (cartModel!=null)
                count = cartModel.getMenuQuantity(model.getId());

            tv_item_count.setText(String.valueOf(count));

            // A count of 0 shows the add button; any positive count shows the stepper with that
            // number.
            if (count==0){
                updateViewVisibitity(ll_add_cart,View.GONE);
                updateViewVisibitity(tv_add_cart,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_add_cart,View.VISIBLE);
                updateViewVisibitity(tv_add_cart,View.GONE);
            }


            if (model.isAvailable()){
                updateViewVisibitity(ll_unavailable,View.GONE);
            }else{
                // An unavailable item already in the cart hides the overlay so its stepper stays
                // usable; e.g. unavailable with count 2 shows the stepper, while count 0 shows the
                // overlay.
                if (count>0){
                    updateViewVisibitity(ll_unavailable,View.GONE);
                }else{
                    updateViewVisibitity(ll_unavailable,View.VISIBLE);
                }
            }
        }


        @Override
        public void onClick(View v) {
            // The tag holds the position from the last bind; the receiver tells the actions apart
            // by the view's id.
            int position = (int) v.getTag();
            performItemClick(position, v);
        }
    }
}
