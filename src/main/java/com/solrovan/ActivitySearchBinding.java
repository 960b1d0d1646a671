/*
 * Holds typed references to the fifteen views of the search screen's layout, so callers can reach
 * them without looking them up by id. A concrete subclass finds the views and passes them to the
 * protected constructor, which stores each one in a final field. The base ViewDataBinding gets the
 * binding component, the root view and the count of observed local fields, which
 * ActivitySearchBindingImpl sets to zero.
 */
package com.solrovan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type with one public final field per view in activity_search. Each field is assigned once,
 * by the constructor.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RecyclerView instamartCategoryRcv;

  @NonNull
  public final TextView instamartTitleTv;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView minibarCategoryRcv;

  @NonNull
  public final TextView minibarTitleTv;

  @NonNull
  public final TextView noDataFoundTv;

  @NonNull
  public final EditText searchTxt;

  @NonNull
  public final ImageView searchVoiceBtn;

  @NonNull
  public final RecyclerView storeRcv;

  @NonNull
  public final TextView storeTitleTv;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView tvItemCountPrice;

  @NonNull
  public final TextView tvRestaurantName2;

  /**
   * Parameters bind by position and follow field order, not slot order. Swapping two parameters of
   * the same type still compiles but wires the wrong view to a field. A new view must therefore go
   * in at the same position in this list and in the subclass's argument list.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, RecyclerView instamartCategoryRcv, TextView instamartTitleTv,
      LinearLayout llBottomView, LinearLayout mainLayout, RecyclerView minibarCategoryRcv,
      TextView minibarTitleTv, TextView noDataFoundTv, EditText searchTxt,
      ImageView searchVoiceBtn, RecyclerView storeRcv, TextView storeTitleTv, TextView titleTxt,
      TextView tvItemCountPrice, TextView tvRestaurantName2) {
    // The superclass must be set up first; _localFieldCount tells it how many local field ids the
    // subclass may register for observation.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.instamartCategoryRcv = instamartCategoryRcv;
    this.instamartTitleTv = instamartTitleTv;
    this.llBottomView = llBottomView;
    this.mainLayout = mainLayout;
    this.minibarCategoryRcv = minibarCategoryRcv;
    this.minibarTitleTv = minibarTitleTv;
    this.noDataFoundTv = noDataFoundTv;
    this.searchTxt = searchTxt;
    this.searchVoiceBtn = searchVoiceBtn;
    this.storeRcv = storeRcv;
    this.storeTitleTv = storeTitleTv;
    this.titleTxt = titleTxt;
    this.tvItemCountPrice = tvItemCountPrice;
    this.tvRestaurantName2 = tvRestaurantName2;
  }
}
