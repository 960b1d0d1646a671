/*
 * Shows recommended menu items as cards with a square image, category, name, price, the new,
 * customizable, bestseller and veg/non-veg markers, and add-to-cart controls based on the local
 * cart quantity. It keeps two lists: list holds the full data and searchList holds what is
 * displayed. Counting, getItem, getItems and binding all read searchList. The filter rebuilds
 * searchList from list, dropping non-veg items when isShowOnlyVeg returns true, then notifies the
 * adapter and calls viewDataChange.
 */
package com.app.ui.main.branchdetail.customizationmenu.adapter;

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

public class RecommendedAdapterCustom extends AppBaseRecycleAdapter {

	private Context context;
	/**
	 * The full data set, and the source the filter reads.
	 */
	private List<MenuModel> list;
	/**
	 * The displayed subset; positions reported by clicks and taken by getItem refer to this list,
	 * not to list.
	 */
	private List<MenuModel> searchList = new ArrayList<>();

	public RecommendedAdapterCustom(Context context, List<MenuModel> list) {
		super();
		this.context = context;
		this.list = list;
		// Copies the items so display starts unfiltered; later clears of searchList leave list
		// intact.
		this.searchList.addAll(this.list);
	}

	/**
	 * Replaces both lists and shows the new data unfiltered even if the veg filter is on; call
	 * updateVegNonVeg afterwards to reapply it.
	 */
	public void updateDataList(List<MenuModel> list) {
		this.list = list;
		this.searchList.clear();
		this.searchList.addAll(list);
		notifyDataSetChanged();
		viewDataChange();
	}

	public void updateVegNonVeg() {
		// Reapplies the veg filter; performFiltering ignores the text passed here.
		filter.filter("");
	}

       @Override
	public BaseViewHolder getViewHolder() {
		View view = inflateLayout(R.layout.item_recommended_adapter);
		return new ViewHolder(view);
	}

	@Override
	public int getDataCount() {
		return (searchList == null) ? 0 : searchList.size();
	}

	public MenuModel getItem(int position) {
		return searchList.get(position);
	}

	public List<MenuModel> getItems() {
		return searchList;
	}

	/**
	 * Returns false here, so the filter keeps every item.
	 */
	public boolean isShowOnlyVeg() {
		return false;
	}

	/**
	 * Hook run after searchList changes; it is empty here.
	 */
	public void viewDataChange() {
	}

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

		public ViewHolder(View view) {
			super(view);
			ll_layout = view.findViewById(R.id.ll_layout);
			iv_image = view.findViewById(R.id.iv_image);
			iv_new = view.findViewById(R.id.iv_new);
			pb_image = view.findViewById(R.id.pb_image);
			tv_product_category = view.findViewById(R.id.tv_product_category);
			iv_veg_non_veg = view.findViewById(R.id.iv_veg_non_veg);
			tv_product_name = view.findViewById(R.id.tv_product_name);
			tv_product_price = view.findViewById(R.id.tv_product_price);
			tv_add_cart = view.findViewById(R.id.tv_add_cart);
			ll_add_cart = view.findViewById(R.id.ll_add_cart);
			iv_decrese = view.findViewById(R.id.iv_decrese);
			tv_item_count = view.findViewById(R.id.tv_item_count);
			iv_increase = view.findViewById(R.id.iv_increase);
			tv_customizable = view.findViewById(R.id.tv_customizable);
			rl_bestseller = view.findViewById(R.id.rl_bestseller);
			iv_bestseller = view.findViewById(R.id.iv_bestseller);

			// The card side is getWidth(0.5f) minus convertDpToPixel(10.0f). The image takes that
			// value as both width and height, which makes it square.
			int itemWidth = DeviceScreenUtil.getInstance().getWidth(0.5f) - DeviceScreenUtil
					.getInstance().convertDpToPixel(10.0f) ;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
			lp.height = Math.round(itemWidth);
			lp.width = itemWidth;
			iv_image.setLayoutParams(lp);

			// itemWidth - (itemWidth - offset) equals offset, so the bestseller image is capped at
			// half the card; for example, 301 gives 150 by integer division.
			int offset = itemWidth/2;

			iv_bestseller.setMaxWidth(itemWidth - (itemWidth - offset));

		}

		@Override
		public void setData(int position) {
			// set data
			MenuModel model = searchList.get(position);
			if (model == null) {
				return;
			}

			// Tags hold the row position in searchList and are refreshed on every bind because
			// holders are recycled.
			ll_layout.setTag(position);
			tv_add_cart.setTag(position);
			iv_decrese.setTag(position);
			iv_increase.setTag(position);
			ll_layout.setOnClickListener(this);
			tv_add_cart.setOnClickListener(this);
			iv_decrese.setOnClickListener(this);
			iv_increase.setOnClickListener(this);

			String currency_symbol = getContext().getResources().getString(R.string.currency_symbol) + " ";

			// Without an image URL the spinner is hidden and the launcher icon is set, so the card
			// does not keep a previous item's picture.
			if (isValidString(model.getImage())) {
				((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, pb_image, model.getImage(), R.mipmap.ic_launcher_round, -1);
			} else {
				updateViewVisibitity(pb_image, View.INVISIBLE);
				iv_image.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_launcher_round));
			}
			tv_product_category.setText(model.getSuper_category_name());
			tv_product_name.setText(model.getName());
			tv_product_price.setText(currency_symbol + model.getPriceText());
			updateViewVisibitity(ll_add_cart, View.GONE);

			if (model.isNonVeg()) {
				iv_veg_non_veg.setActivated(true);
			} else {
				iv_veg_non_veg.setActivated(false);
			}

			if (model.isNew()) {
				updateViewVisibitity(iv_new, View.VISIBLE);
			} else {
				updateViewVisibitity(iv_new, View.GONE);
			}

			if (model.isCustomizable()) {
				updateViewVisibitity(tv_customizable, View.VISIBLE);
			} else {
				updateViewVisibitity(tv_customizable, View.GONE);
			}

			// Unavailable items keep their click listeners but are drawn at half opacity.
			if (model.isAvailable()) {
				ll_layout.setAlpha(1.0f);
			} else {
				ll_layout.setAlpha(0.5f);
			}

			long qty = 0;
			CartModelLocal clModel = MyApplication.getInstance().getCartModelLocal();
			if (clModel != null) {
				qty = clModel.getMenuQuantity(model.getId());
			}
			tv_item_count.setText(String.valueOf(qty));

			// qty 0 shows the add button; any positive count shows the counter holding that
			// quantity.
			if (qty == 0) {
				updateViewVisibitity(ll_add_cart, View.GONE);
				updateViewVisibitity(tv_add_cart, View.VISIBLE);
			} else {
				updateViewVisibitity(ll_add_cart, View.VISIBLE);
				updateViewVisibitity(tv_add_cart, View.GONE);
			}

			// Only the value "Y", in any letter case, shows the bestseller badge.
			if (model.getBest_seller().equalsIgnoreCase("Y")) {
				updateViewVisibitity(rl_bestseller, View.VISIBLE);
			} else {
				updateViewVisibitity(rl_bestseller, View.GONE);
			}

		}

		@Override
		public void onClick(View v) {
			performItemClick((Integer) v.getTag(), v);
		}

	}

	Filter filter = new Filter() {

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			FilterResults filterResults = new FilterResults();
			List<MenuModel> list = RecommendedAdapterCustom.this.list;
			if (isShowOnlyVeg()) {
				list = new ArrayList<>();
				for (MenuModel MenuModel : RecommendedAdapterCustom.this.list) {
					if (!MenuModel.isNonVeg()) {
						list.add(MenuModel);
					}
				}
			}

			filterResults.values = list;
			filterResults.count = list.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			searchList.clear();
			searchList.addAll((List<MenuModel>)filterResults.values);
			notifyDataSetChanged();
			viewDataChange();
		}

	};

}
