/*
 * Gives typed access to the detail screen's views. toolBarLayout is a binding for the included
 * toolbar rather than a View. ActivityInstaMartDetailBindingImpl casts the mapped array into these
 * fields through the protected constructor.
 */
package com.solrovan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;

/**
 * Base type with one public final field per view or included binding in
 * activity_insta_mart_detail. Each field is assigned once, by the constructor.
 */
public abstract class ActivityInstaMartDetailBinding extends ViewDataBinding {
  @NonNull
  public final SliderView imageSlider;

  @NonNull
  public final RecyclerView itemRcv;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final LinearLayout llViewCart;

  @NonNull
  public final TextView noDataFoundTv;

  @NonNull
  public final RecyclerView subcategoryRcv;

  /**
   * The toolbar's views are reached through this nested binding. The subclass passes invalidation,
   * pending checks, lifecycle owner and execution on to it.
   */
  @NonNull
  public final InstaMartToolbarBinding toolBarLayout;

  @NonNull
  public final TextView tvItemCountPrice;

  @NonNull
  public final TextView tvRestaurantName2;

  /**
   * _localFieldCount counts the observed local fields. The subclass passes 1, the slot its
   * onFieldChange uses for the toolbar.
   */
  protected ActivityInstaMartDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SliderView imageSlider, RecyclerView itemRcv,
      LinearLayout llBottomView, LinearLayout llViewCart, TextView noDataFoundTv,
      RecyclerView subcategoryRcv, InstaMartToolbarBinding toolBarLayout,
      TextView tvItemCountPrice, TextView tvRestaurantName2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSlider = imageSlider;
    this.itemRcv = itemRcv;
    this.llBottomView = llBottomView;
    this.llViewCart = llViewCart;
    this.noDataFoundTv = noDataFoundTv;
    this.subcategoryRcv = subcategoryRcv;
    this.toolBarLayout = toolBarLayout;
    this.tvItemCountPrice = tvItemCountPrice;
    this.tvRestaurantName2 = tvRestaurantName2;
  }
}
