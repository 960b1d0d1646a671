/*
 * Holds typed references to the views of the fragment_minibar layout, including the included
 * search header and no-service bindings, and offers static inflate and bind entry points that
 * create the binding. A concrete subclass locates the views and passes them to the protected
 * constructor, which stores each one in a final field. The inflate overloads end in
 * inflateInternal with R.layout.fragment_minibar, and the bind overloads end in
 * ViewDataBinding.bind. Each overload uses DataBindingUtil's default component when none is given.
 */
package com.solrovan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.customviews.TypefaceTextView;
import com.smarteist.autoimageslider.SliderView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public abstract class FragmentMinibarBinding extends ViewDataBinding {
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
  public final NewSearchLayoutHeaderBinding includeSearchHeader;

  @NonNull
  public final TextView inviteBtn;

  @NonNull
  public final LinearLayout inviteFreindLayout;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RelativeLayout mainHeaderLayout;

  @NonNull
  public final ImageView moreIcon;

  @Nullable
  public final NoServiceFoundBinding noServiceLayout;

  @NonNull
  public final TextView referalCodeTv;

  @NonNull
  public final RelativeLayout searchBtnLay;

  @NonNull
  public final LinearLayout searchLay;

  @NonNull
  public final ShimmerLayout shimmerViewContainer;

  @NonNull
  public final RecyclerView shopByCategoryRcv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView topHeaderBackgroundImg;

  @NonNull
  public final ConstraintLayout topHeaderImageConstraint;

  @NonNull
  public final RecyclerView topPickItemsRcv;

  @NonNull
  public final RelativeLayout topSellerItemsLayout;

  @NonNull
  public final RelativeLayout treandingTitleLayout;

  @NonNull
  public final RecyclerView trendingNearItemTcv;

  @NonNull
  public final TypefaceTextView tvAddress1;

  @NonNull
  public final TextView tvTopPicksTitle;

  @NonNull
  public final TypefaceTextView tvUnreadCount;

  /**
   * The parameters are in alphabetical order of the field names, and a subclass must pass its
   * views in exactly this order. A swapped pair of same-typed views, such as two of the three
   * RecyclerViews, would still compile but land in the wrong fields. _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected FragmentMinibarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addToCardImg, TextView descriptionTv, ImageView footerImg,
      ImageView headerSideImage, SliderView imageSlider,
      NewSearchLayoutHeaderBinding includeSearchHeader, TextView inviteBtn,
      LinearLayout inviteFreindLayout, LinearLayout llHeader, RelativeLayout mainHeaderLayout,
      ImageView moreIcon, NoServiceFoundBinding noServiceLayout, TextView referalCodeTv,
      RelativeLayout searchBtnLay, LinearLayout searchLay, ShimmerLayout shimmerViewContainer,
      RecyclerView shopByCategoryRcv, TextView titleTv, ImageView topHeaderBackgroundImg,
      ConstraintLayout topHeaderImageConstraint, RecyclerView topPickItemsRcv,
      RelativeLayout topSellerItemsLayout, RelativeLayout treandingTitleLayout,
      RecyclerView trendingNearItemTcv, TypefaceTextView tvAddress1, TextView tvTopPicksTitle,
      TypefaceTextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCardImg = addToCardImg;
    this.descriptionTv = descriptionTv;
    this.footerImg = footerImg;
    this.headerSideImage = headerSideImage;
    this.imageSlider = imageSlider;
    this.includeSearchHeader = includeSearchHeader;
    this.inviteBtn = inviteBtn;
    this.inviteFreindLayout = inviteFreindLayout;
    this.llHeader = llHeader;
    this.mainHeaderLayout = mainHeaderLayout;
    this.moreIcon = moreIcon;
    this.noServiceLayout = noServiceLayout;
    this.referalCodeTv = referalCodeTv;
    this.searchBtnLay = searchBtnLay;
    this.searchLay = searchLay;
    this.shimmerViewContainer = shimmerViewContainer;
    this.shopByCategoryRcv = shopByCategoryRcv;
    this.titleTv = titleTv;
    this.topHeaderBackgroundImg = topHeaderBackgroundImg;
    this.topHeaderImageConstraint = topHeaderImageConstraint;
    this.topPickItemsRcv = topPickItemsRcv;
    this.topSellerItemsLayout = topSellerItemsLayout;
    this.treandingTitleLayout = treandingTitleLayout;
    this.trendingNearItemTcv = trendingNearItemTcv;
    this.tvAddress1 = tvAddress1;
    this.tvTopPicksTitle = tvTopPicksTitle;
    this.tvUnreadCount = tvUnreadCount;
  }

  @NonNull
  public static FragmentMinibarBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, so the view is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMinibarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; root and attachToRoot pass through unchanged to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMinibarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which layout is inflated. inflateInternal returns the binding made for
    // its root, typed here as FragmentMinibarBinding.
    return ViewDataBinding.<FragmentMinibarBinding>inflateInternal(inflater, R.layout.fragment_minibar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMinibarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add getRoot() to a container
    // itself, and no parent's layout parameters are applied.
    return ViewDataBinding.<FragmentMinibarBinding>inflateInternal(inflater, R.layout.fragment_minibar, null, false, component);
  }

  public static FragmentMinibarBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from fragment_minibar, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMinibarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_minibar, since
    // ViewDataBinding.bind builds the binding for that layout id.
    return (FragmentMinibarBinding)bind(component, view, R.layout.fragment_minibar);
  }
}
