/*
 * Exposes the views of the second home fragment layout as typed final fields. Two of these fields
 * are nested bindings, for the included search header and no-service layouts. A subclass supplies
 * every value through the protected constructor and gives the base ViewDataBinding its component,
 * root view and count of observed local fields. The fields are final, so pointing one at a
 * different view means building a new binding.
 */
package com.solrovan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.customviews.TypefaceTextView;
import com.smarteist.autoimageslider.SliderView;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Base type with one public final field per view or included binding in fragment_home2. The
 * subclass fills them once from its mapped slots.
 */
public abstract class FragmentHome2Binding extends ViewDataBinding {
  /**
   * Typed as ImageView, so callers must treat it as an image and not as text.
   */
  @NonNull
  public final ImageView accountTv;

  @NonNull
  public final ImageView addToCardImg;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ImageView footerImg;

  @NonNull
  public final ImageView headerSideImage;

  @NonNull
  public final SliderView imageSlider;

  @NonNull
  public final TextView inviteBtn;

  @NonNull
  public final LinearLayout inviteFreindLayout;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final ImageView moreIcon;

  /**
   * A nested binding rather than a view: the header's views are reached through its own fields,
   * and it keeps its own pending state.
   */
  @NonNull
  public final NewSearchLayoutHeaderBinding newSearchLayoutHeader;

  /**
   * Also a nested binding, with its own views and its own pending state.
   */
  @NonNull
  public final NoServiceFoundBinding noServiceLayout;

  @NonNull
  public final TextView referalCodeTv;

  @NonNull
  public final RelativeLayout searchBtnLay;

  @NonNull
  public final LinearLayout searchLay;

  @NonNull
  public final RecyclerView serviceCategoryRcv;

  @NonNull
  public final ShimmerLayout shimmerViewContainer;

  @NonNull
  public final RecyclerView spotlightRcv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView topHeaderBackgroundImg;

  /**
   * Typed as ConstraintLayout, so the view in that slot must be one for the subclass's cast to
   * succeed.
   */
  @NonNull
  public final ConstraintLayout topHeaderImageConstraint;

  @NonNull
  public final RelativeLayout topHeaderView;

  /**
   * Typed as TypefaceTextView from com.customviews. This field and tvUnreadCount need that exact
   * class in the layout; a plain TextView would fail the cast.
   */
  @NonNull
  public final TypefaceTextView tvAddress1;

  @NonNull
  public final TypefaceTextView tvUnreadCount;

  /**
   * Parameters are positional and follow the field order; FragmentHome2BindingImpl passes its
   * slots in exactly this order.
   */
  protected FragmentHome2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView accountTv, ImageView addToCardImg, TextView descriptionTv, ImageView footerImg,
      ImageView headerSideImage, SliderView imageSlider, TextView inviteBtn,
      LinearLayout inviteFreindLayout, LinearLayout llHeader, ImageView moreIcon,
      NewSearchLayoutHeaderBinding newSearchLayoutHeader, NoServiceFoundBinding noServiceLayout,
      TextView referalCodeTv, RelativeLayout searchBtnLay, LinearLayout searchLay,
      RecyclerView serviceCategoryRcv, ShimmerLayout shimmerViewContainer,
      RecyclerView spotlightRcv, TextView titleTv, ImageView topHeaderBackgroundImg,
      ConstraintLayout topHeaderImageConstraint, RelativeLayout topHeaderView,
      TypefaceTextView tvAddress1, TypefaceTextView tvUnreadCount) {
    // Must run first; _localFieldCount sets how many local field ids the subclass may register for
    // observation.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountTv = accountTv;
    this.addToCardImg = addToCardImg;
    this.descriptionTv = descriptionTv;
    this.footerImg = footerImg;
    this.headerSideImage = headerSideImage;
    this.imageSlider = imageSlider;
    this.inviteBtn = inviteBtn;
    this.inviteFreindLayout = inviteFreindLayout;
    this.llHeader = llHeader;
    this.moreIcon = moreIcon;
    this.newSearchLayoutHeader = newSearchLayoutHeader;
    this.noServiceLayout = noServiceLayout;
    this.referalCodeTv = referalCodeTv;
    this.searchBtnLay = searchBtnLay;
    this.searchLay = searchLay;
    this.serviceCategoryRcv = serviceCategoryRcv;
    this.shimmerViewContainer = shimmerViewContainer;
    this.spotlightRcv = spotlightRcv;
    this.titleTv = titleTv;
    this.topHeaderBackgroundImg = topHeaderBackgroundImg;
    this.topHeaderImageConstraint = topHeaderImageConstraint;
    this.topHeaderView = topHeaderView;
    this.tvAddress1 = tvAddress1;
    this.tvUnreadCount = tvUnreadCount;
  }
}
