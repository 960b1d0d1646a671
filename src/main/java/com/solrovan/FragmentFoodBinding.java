/*
 * Exposes the views of the food fragment layout as typed final fields. Two of these fields are
 * nested bindings, for the included search header and no-service layouts, rather than their root
 * views. FragmentFoodBindingImpl resolves every value from its slot array and passes it through
 * the protected constructor. It tells the base ViewDataBinding it observes two local fields, one
 * per include.
 */
package com.solrovan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.customviews.TypefaceTextView;
import com.smarteist.autoimageslider.SliderView;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Base type with one public final field per view or included binding in fragment_food. Each
 * field is assigned once, by the constructor.
 */
public abstract class FragmentFoodBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addToCardImg;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ImageView footerImg;

  @NonNull
  public final SliderView imageSlider;

  @NonNull
  public final TextView inviteBtn;

  @NonNull
  public final LinearLayout inviteFreindLayout;

  @NonNull
  public final ImageView moreIcon;

  /**
   * A binding, not a view: the header's own views are reached through its fields, and its bindings
   * run from this binding's executeBindings.
   */
  @NonNull
  public final NewSearchLayoutHeaderBinding newSearchLayoutHeader;

  /**
   * Also a nested binding; through the subclass it shares this binding's lifecycle owner, and its
   * pending state counts toward this binding's.
   */
  @NonNull
  public final NoServiceFoundBinding noServiceLayout;

  @NonNull
  public final RecyclerView popularBrandsRcv;

  @NonNull
  public final TextView referalCodeTv;

  @NonNull
  public final RecyclerView restaurantRcv;

  /**
   * Filled from a tagged slot (bindings[1]) rather than an id lookup, which is why the subclass
   * clears its tag after mapping.
   */
  @NonNull
  public final RelativeLayout searchBtnLay;

  @NonNull
  public final LinearLayout searchLay;

  @NonNull
  public final ShimmerLayout shimmerViewContainer;

  @NonNull
  public final RecyclerView spotlightRcv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView topHeaderBackgroundImg;

  @NonNull
  public final RecyclerView topYourMindRcv;

  @NonNull
  public final TypefaceTextView tvAddress1;

  @NonNull
  public final TypefaceTextView tvUnreadCount;

  /**
   * Arguments bind by position, in field order; FragmentFoodBindingImpl passes its slots in
   * exactly this order.
   */
  protected FragmentFoodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addToCardImg, TextView descriptionTv, ImageView footerImg, SliderView imageSlider,
      TextView inviteBtn, LinearLayout inviteFreindLayout, ImageView moreIcon,
      NewSearchLayoutHeaderBinding newSearchLayoutHeader, NoServiceFoundBinding noServiceLayout,
      RecyclerView popularBrandsRcv, TextView referalCodeTv, RecyclerView restaurantRcv,
      RelativeLayout searchBtnLay, LinearLayout searchLay, ShimmerLayout shimmerViewContainer,
      RecyclerView spotlightRcv, TextView titleTv, ImageView topHeaderBackgroundImg,
      RecyclerView topYourMindRcv, TypefaceTextView tvAddress1, TypefaceTextView tvUnreadCount) {
    // The subclass passes 2 here, which matches local field ids 0 and 1 handled in its
    // onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCardImg = addToCardImg;
    this.descriptionTv = descriptionTv;
    this.footerImg = footerImg;
    this.imageSlider = imageSlider;
    this.inviteBtn = inviteBtn;
    this.inviteFreindLayout = inviteFreindLayout;
    this.moreIcon = moreIcon;
    this.newSearchLayoutHeader = newSearchLayoutHeader;
    this.noServiceLayout = noServiceLayout;
    this.popularBrandsRcv = popularBrandsRcv;
    this.referalCodeTv = referalCodeTv;
    this.restaurantRcv = restaurantRcv;
    this.searchBtnLay = searchBtnLay;
    this.searchLay = searchLay;
    this.shimmerViewContainer = shimmerViewContainer;
    this.spotlightRcv = spotlightRcv;
    this.titleTv = titleTv;
    this.topHeaderBackgroundImg = topHeaderBackgroundImg;
    this.topYourMindRcv = topYourMindRcv;
    this.tvAddress1 = tvAddress1;
    this.tvUnreadCount = tvUnreadCount;
  }
}
