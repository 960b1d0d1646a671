/*
 * Holds the seven toolbar views as public final fields so screens reach them without findViewById;
 * a concrete binding class supplies the views through the protected constructor, and the
 * data-binding base keeps the root view.
 */
package com.solrovan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for insta_mart_toolbar, the toolbar included by activity_insta_mart_detail.
 */
public abstract class InstaMartToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addToCardImg;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final ImageView categoryImg;

  @NonNull
  public final TextView itemTotalCountTv;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView tvUnreadCount;

  /**
   * Only a subclass calls this, passing the views it has found. The view parameters come in
   * alphabetical order by field name, not in layout order, so a subclass must match each argument
   * to its parameter by name.
   */
  protected InstaMartToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addToCardImg, ImageView backImg, ImageView categoryImg, TextView itemTotalCountTv,
      ImageView moreIcon, TextView titleTxt, TextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCardImg = addToCardImg;
    this.backImg = backImg;
    this.categoryImg = categoryImg;
    this.itemTotalCountTv = itemTotalCountTv;
    this.moreIcon = moreIcon;
    this.titleTxt = titleTxt;
    this.tvUnreadCount = tvUnreadCount;
  }
}
