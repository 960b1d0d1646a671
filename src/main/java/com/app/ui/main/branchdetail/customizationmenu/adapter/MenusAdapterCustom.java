/*
 * Binds one category's menu items. Each row shows the name, the price with the currency symbol,
 * the description, the customizable and veg/non-veg markers, and cart controls driven by the
 * quantity the application's CartModelLocal reports for the item id. The restaurant type chooses
 * between two control sets: for types 2 and 3 an add-file button or an update-file group with the
 * counter, and for other types an add-to-cart button or the counter. Every clickable control is
 * tagged with its row position and routed through onClick.
 */
package com.app.ui.main.branchdetail.customizationmenu.adapter;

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
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MenusAdapterCustom extends AppBaseRecycleAdapter {

	private Context context;
	private List<MenuModel> list;
	private int restaurant_type;

	public MenusAdapterCustom(Context context) {
		super();
		this.context = context;
	}

       @Override
	public BaseViewHolder getViewHolder() {
		View view = inflateLayout(R.layout.item_menu_adapter_new);
		return new ViewHolder(view);
	}

	@Override
	public int getDataCount() {
		return (list == null) ? 0 : list.size();
	}

	/**
	 * Stores the reference only; CategoryAdapterCustom calls this before attaching the adapter, so
	 * no notification is needed there.
	 */
	public void update(List<MenuModel> list) {
		this.list = list;
	}

	/**
	 * Read in setData: 2 and 3 select the file controls, and any other value selects the
	 * add-to-cart controls.
	 */
	public void setRestaurant_type(int restaurant_type) {
		this.restaurant_type = restaurant_type;
	}

	private class ViewHolder extends BaseViewHolder {

		private RelativeLayout rl_layout;
		private ImageView iv_veg_non_veg;
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_description;
		private TextView tv_add_cart;
		private LinearLayout ll_add_cart;
		private ImageView iv_decrese;
		private TextView tv_item_count;
		private ImageView iv_increase;
		private TextView tv_customizable;
		private LinearLayout ll_unavailable;
		private TextView tv_add_file;
		private LinearLayout ll_update_file;

		public ViewHolder(View view) {
			super(view);
			rl_layout = view.findViewById(R.id.rl_layout);
			iv_veg_non_veg = view.findViewById(R.id.iv_veg_non_veg);
			tv_name = view.findViewById(R.id.tv_name);
			tv_price = view.findViewById(R.id.tv_price);
			tv_description = view.findViewById(R.id.tv_description);
			tv_add_cart = view.findViewById(R.id.tv_add_cart);
			ll_add_cart = view.findViewById(R.id.ll_add_cart);
			iv_decrese = view.findViewById(R.id.iv_decrese);
			tv_item_count = view.findViewById(R.id.tv_item_count);
			iv_increase = view.findViewById(R.id.iv_increase);
			tv_customizable = view.findViewById(R.id.tv_customizable);
			ll_unavailable = view.findViewById(R.id.ll_unavailable);
			tv_add_file = view.findViewById(R.id.tv_add_file);
			ll_update_file = view.findViewById(R.id.ll_update_file);

			// The width does not depend on the row, so it is set once per holder rather than on
			// every bind.
			int itemWidth = DeviceScreenUtil.getInstance().getWidth(1.0f);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_layout.getLayoutParams();
			lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.width = itemWidth;
			rl_layout.setLayoutParams(lp);
		}

		@Override
		public void setData(int position) {
			// set data
			if (list == null) {
				return;
			}

			MenuModel model = list.get(position);
			if (model == null) {
				return;
			}

			String currency_symbol = getContext().getResources().getString(R.string.currency_symbol) + " ";

			// Tags are reset on every bind because recycled holders move between positions;
			// onClick reads them.
			iv_decrese.setTag(position);
			iv_decrese.setOnClickListener(this);
			iv_increase.setTag(position);
			iv_increase.setOnClickListener(this);
			tv_add_cart.setTag(position);
			tv_add_cart.setOnClickListener(this);
			ll_unavailable.setTag(position);
			ll_unavailable.setOnClickListener(this);
			tv_add_file.setTag(position);
			tv_add_file.setOnClickListener(this);
			ll_update_file.setTag(position);
			ll_update_file.setOnClickListener(this);

			tv_name.setText(model.getName());
			tv_price.setText(currency_symbol + model.getPriceText());
			tv_description.setText(model.getDescription());

			if (model.isCustomizable()) {
				updateViewVisibitity(tv_customizable, View.VISIBLE);
			} else {
				updateViewVisibitity(tv_customizable, View.GONE);
			}

			if (model.isNonVeg()) {
				iv_veg_non_veg.setActivated(true);
			} else {
				iv_veg_non_veg.setActivated(false);
			}

			// The quantity stays 0 when no local cart exists, which shows the empty-state
			// controls.
			long qty = 0;
			CartModelLocal clModel = MyApplication.getInstance().getCartModelLocal();
			if (clModel != null) {
				qty = clModel.getMenuQuantity(model.getId());
			}
			tv_item_count.setText(String.valueOf(qty));

			// For types 2 and 3, qty 0 shows only tv_add_file, while qty 2 hides it and shows
			// ll_update_file and the counter; tv_add_cart stays hidden either way.
			if (restaurant_type == 2 || restaurant_type == 3) {
				updateViewVisibitity(tv_add_cart, View.GONE);
				if (qty == 0) {
					updateViewVisibitity(tv_add_file, View.VISIBLE);
					updateViewVisibitity(ll_update_file, View.GONE);
					updateViewVisibitity(ll_add_cart, View.GONE);
				} else {
					updateViewVisibitity(tv_add_file, View.GONE);
					updateViewVisibitity(ll_update_file, View.VISIBLE);
					updateViewVisibitity(ll_add_cart, View.VISIBLE);
				}

			} else {
				// For other types, qty 0 shows tv_add_cart, and any positive qty shows the counter
				// instead.
				updateViewVisibitity(tv_add_file, View.GONE);
				updateViewVisibitity(ll_update_file, View.GONE);

				if (qty == 0) {
					updateViewVisibitity(ll_add_cart, View.GONE);
					updateViewVisibitity(tv_add_cart, View.VISIBLE);
				} else {
					updateViewVisibitity(ll_add_cart, View.VISIBLE);
					updateViewVisibitity(tv_add_cart, View.GONE);
				}
			}

			// The unavailable overlay appears only when the item is unavailable and none of it is
			// in the cart; for example, an unavailable item with qty 1 shows no overlay.
			if (model.isAvailable()) {
				updateViewVisibitity(ll_unavailable, View.GONE);
			} else {
				if (qty > 0) {
					updateViewVisibitity(ll_unavailable, View.GONE);
				} else {
					updateViewVisibitity(ll_unavailable, View.VISIBLE);
				}
			}
		}

		@Override
		public void onClick(View v) {
			// Passes the tapped view's position tag together with the view itself, letting the
			// handler tell the controls apart.
			performItemClick((Integer) v.getTag(), v);
		}

	}

}
