/*
 * Looks up eight views in a MenuList_by_CategorysActivity layout, stores them in the activity's
 * fields, and clears them again in unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any view it is given. Every lookup is required, so
 * a missing id or a view of the wrong class throws while binding. unbind may run only once.
 */
package com.app.ui.main.restauranttype.secondtype_of_restaurant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.R;
import com.google.android.material.tabs.TabLayout;

public class MenuList_by_CategorysActivity_ViewBinding implements Unbinder {
  private MenuList_by_CategorysActivity target;

  public MenuList_by_CategorysActivity_ViewBinding(MenuList_by_CategorysActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public MenuList_by_CategorysActivity_ViewBinding(MenuList_by_CategorysActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the message of the exception thrown when the view is missing
    // or is not a RecyclerView.
    target.pickup_seducle_rcv = Utils.findRequiredViewAsType(source, R.id.pickup_seducle_rcv, "field 'pickup_seducle_rcv'", RecyclerView.class);
    target.second_layout = Utils.findRequiredViewAsType(source, R.id.second_layout, "field 'second_layout'", RelativeLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.ll_bottom_view = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'll_bottom_view'", LinearLayout.class);
    target.tv_item_count_price = Utils.findRequiredViewAsType(source, R.id.tv_item_count_price, "field 'tv_item_count_price'", TextView.class);
    target.tv_restaurant_name2 = Utils.findRequiredViewAsType(source, R.id.tv_restaurant_name2, "field 'tv_restaurant_name2'", TextView.class);
    target.ll_view_cart = Utils.findRequiredViewAsType(source, R.id.ll_view_cart, "field 'll_view_cart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MenuList_by_CategorysActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the null check above instead
    // of clearing the fields again.
    this.target = null;

    // Nulling each field drops the activity's references to the views while the activity object
    // itself stays alive.
    target.pickup_seducle_rcv = null;
    target.second_layout = null;
    target.tabs = null;
    target.viewpager = null;
    target.ll_bottom_view = null;
    target.tv_item_count_price = null;
    target.tv_restaurant_name2 = null;
    target.ll_view_cart = null;
  }
}
