/*
 * Binds menu categories, one row per category. Each row has a header with the name, the item count
 * and a drop-down arrow, plus a nested list of that category's items driven by its own
 * MenusAdapterCustom. A row is expanded (nested list shown, arrow at -90 degrees) when its
 * category is selected or the super category holds exactly one category. Otherwise the row
 * collapses and the header lists the item names instead. Callers set data through update and the
 * type through setRestaurant_type before binding, since setData reads both.
 */
package com.app.ui.main.branchdetail.customizationmenu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CategoryModel;
import com.app.model.MenuModel;
import com.app.model.SuperCategoryModel;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class CategoryAdapterCustom extends AppBaseRecycleAdapter {

	private Context context;
	private List<CategoryModel> list;
	private int restaurant_type;

	/**
	 * Width applied to every header, read once at construction from
	 * DeviceScreenUtil.getWidth(1.0f).
	 */
	int itemWidth;

	public CategoryAdapterCustom(Context context) {
		super();
		this.context = context;
		this.itemWidth = DeviceScreenUtil.getInstance().getWidth(1.0f);
	}

       @Override
	public BaseViewHolder getViewHolder() {
		View view = inflateLayout(R.layout.item_category_adapter);
		return new ViewHolder(view);
	}

	@Override
	public int getDataCount() {
		return (list == null) ? 0 : list.size();
	}

	/**
	 * Stores the reference only and sends no change notification, so the caller must trigger the
	 * refresh.
	 */
	public void update(List<CategoryModel> list) {
		this.list = list;
	}

	/**
	 * Refreshes one menu row inside one category without rebinding the category, so the nested
	 * adapter is kept. It does nothing when the list is not attached, when the row at cate_pos has
	 * no bound holder (for example when scrolled off), or when that holder has no nested adapter
	 * yet.
	 */
	public void notifyMenuAdded(int cate_pos, int menu_pos) {
		RecyclerView rv = getRecyclerView();
		if (rv == null) {
			return;
		}
		ViewHolder vh = (ViewHolder) rv.findViewHolderForAdapterPosition(cate_pos);
		if (vh == null) {
			return;
		}
		if (vh.getAdapter() == null) {
			return;
		}

		vh.getAdapter().notifyItemChanged(menu_pos);
	}

	public void setRestaurant_type(int restaurant_type) {
		this.restaurant_type = restaurant_type;
	}

	/**
	 * Supplies the super category whose category count hides the header and forces expansion; a
	 * null result makes setData stop right after sizing the header.
	 */
	public SuperCategoryModel getSuperCategory() {
		return null;
	}

	private class ViewHolder extends BaseViewHolder {

		private RelativeLayout rl_sub_category;
		private TextView tv_sub_category_name;
		private TextView tv_total_category;
		private TextView tv_category_des;
		private ImageView iv_drop_down;
		private View view_line;
		private View view_line_dummy;

		private RecyclerView recycler_view;
		/**
		 * Recreated on every bind; notifyMenuAdded reaches the menu rows through it.
		 */
		private MenusAdapterCustom adapter;

		public MenusAdapterCustom getAdapter() {
			return adapter;
		}

		public ViewHolder(View view) {
			super(view);

			rl_sub_category = view.findViewById(R.id.rl_sub_category);
			tv_sub_category_name = view.findViewById(R.id.tv_sub_category_name);
			tv_total_category = view.findViewById(R.id.tv_total_category);
			tv_category_des = view.findViewById(R.id.tv_category_des);
			iv_drop_down = view.findViewById(R.id.iv_drop_down);
			view_line = view.findViewById(R.id.view_line);
			view_line_dummy = view.findViewById(R.id.view_line_dummy);

			recycler_view = view.findViewById(R.id.recycler_view);
			recycler_view.setNestedScrollingEnabled(false);
			recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),
					LinearLayoutManager.VERTICAL, false));
		}

		@Override
		public void setData(int position) {
			// set data
			if (list == null) {
				return;
			}

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_sub_category.getLayoutParams();
			lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.width = itemWidth;
			rl_sub_category.setLayoutParams(lp);

			CategoryModel model = list.get(position);
			if (model == null) {
				return;
			}

			SuperCategoryModel scModel = getSuperCategory();
			if (scModel == null) {
				return;
			}

			// Tags hold the current category position, so the click handlers read the row this
			// holder is bound to now rather than the one it had when created.
			recycler_view.setTag(position);
			rl_sub_category.setTag(position);

			// With a single category the header is hidden, and the row is always expanded further
			// down.
			if (scModel.getCategories().size() == 1) {
				updateViewVisibitity(rl_sub_category, View.GONE);
			} else {
				updateViewVisibitity(rl_sub_category, View.VISIBLE);
			}

			adapter = new MenusAdapterCustom(getContext());
			adapter.update(model.getItems());
			adapter.setRestaurant_type(restaurant_type);
			recycler_view.setAdapter(adapter);
			ItemClickSupport.addTo(recycler_view).setOnItemClickListener(
					new ItemClickSupport.OnItemClickListener() {
						@Override
						public void onItemClicked(RecyclerView recyclerView, int position, View v) {
							// The category position comes from the list's tag and the menu
							// position from the nested click, so the handler gets both.
							performChildItemClick((Integer) recycler_view.getTag(), position, v);
						}
					});

			tv_sub_category_name.setText(model.getName());
			// Shows the item count; for example, three items give "3 Items".
			tv_total_category.setText(model.getItems().size() + " Items");

			if (model.isSelected() || scModel.getCategories().size() == 1) {
				tv_category_des.setText("");
				updateViewVisibitity(recycler_view, View.VISIBLE);
				updateViewVisibitity(view_line, View.GONE);
				iv_drop_down.setRotation(-90.0f);
			} else {
				// Collapsed rows summarize their items: names A, B, C give " : A, B, C", and a
				// category with no items leaves the text empty.
				StringBuilder itemStr = new StringBuilder();
				for (MenuModel mdl : model.getItems()) {
					if (itemStr.length() == 0) {
						itemStr = itemStr.append(" : ");
						itemStr = itemStr.append(mdl.getName());
					} else {
						itemStr = itemStr.append(", ");
						itemStr = itemStr.append(mdl.getName());
					}
				}
				tv_category_des.setText(itemStr.toString());
				updateViewVisibitity(recycler_view, View.GONE);
				updateViewVisibitity(view_line, View.VISIBLE);
				iv_drop_down.setRotation(90.0f);
			}
		}

		@Override
		public void onClick(View v) {
			performItemClick((Integer) rl_sub_category.getTag(), v);
		}

	}

}
