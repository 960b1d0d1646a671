/*
 * Holds typed references to the views of the fragment_insta_mart layout and offers static ways to
 * create or attach a binding for it. The protected constructor sets each final field once, from
 * views that a concrete subclass has already located. Two of the fields, includeInstaSearchHeader
 * and noServiceLayout, are bindings of included layouts rather than views. All inflate overloads
 * end in inflateInternal with R.layout.fragment_insta_mart, and the bind overloads end in
 * ViewDataBinding.bind. Each overload fills in the default component when none is given.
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

public abstract class FragmentInstaMartBinding extends ViewDataBinding {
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
  public final NewSearchLayoutHeaderBinding includeInstaSearchHeader;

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
  public final RelativeLayout shopByCategoryTitleLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView topHeaderBackgroundImg;

  @NonNull
  public final ConstraintLayout topHeaderImageConstraint;

  @NonNull
  public final RecyclerView topPickItemsRcv;

  @NonNull
  public final TextView topPickItemsTitleTv;

  @NonNull
  public final RelativeLayout topSellerItemsLayout;

  @NonNull
  public final RecyclerView trendingNearItemTcv;

  @NonNull
  public final TypefaceTextView tvAddress1;

  @NonNull
  public final TypefaceTextView tvUnreadCount;

  /**
   * The parameters follow the field names in alphabetical order, and a subclass passes its views
   * by position. Inserting or reordering a parameter therefore shifts every later argument into
   * the wrong field. _localFieldCount goes straight to ViewDataBinding as the number of observed
   * local fields the subclass tracks.
   */
  protected FragmentInstaMartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addToCardImg, TextView descriptionTv, ImageView footerImg,
      ImageView headerSideImage, SliderView imageSlider,
      NewSearchLayoutHeaderBinding includeInstaSearchHeader, TextView inviteBtn,
      LinearLayout inviteFreindLayout, LinearLayout llHeader, RelativeLayout mainHeaderLayout,
      ImageView moreIcon, NoServiceFoundBinding noServiceLayout, TextView referalCodeTv,
      RelativeLayout searchBtnLay, LinearLayout searchLay, ShimmerLayout shimmerViewContainer,
      RecyclerView shopByCategoryRcv, RelativeLayout shopByCategoryTitleLayout, TextView titleTv,
      ImageView topHeaderBackgroundImg, ConstraintLayout topHeaderImageConstraint,
      RecyclerView topPickItemsRcv, TextView topPickItemsTitleTv,
      RelativeLayout topSellerItemsLayout, RecyclerView trendingNearItemTcv,
      TypefaceTextView tvAddress1, TypefaceTextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCardImg = addToCardImg;
    this.descriptionTv = descriptionTv;
    this.footerImg = footerImg;
    this.headerSideImage = headerSideImage;
    this.imageSlider = imageSlider;
    this.includeInstaSearchHeader = includeInstaSearchHeader;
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
    this.shopByCategoryTitleLayout = shopByCategoryTitleLayout;
    this.titleTv = titleTv;
    this.topHeaderBackgroundImg = topHeaderBackgroundImg;
    this.topHeaderImageConstraint = topHeaderImageConstraint;
    this.topPickItemsRcv = topPickItemsRcv;
    this.topPickItemsTitleTv = topPickItemsTitleTv;
    this.topSellerItemsLayout = topSellerItemsLayout;
    this.trendingNearItemTcv = trendingNearItemTcv;
    this.tvAddress1 = tvAddress1;
    this.tvUnreadCount = tvUnreadCount;
  }

  @NonNull
  public static FragmentInstaMartBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the two-argument overload with the default component, which inflates with no
    // parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInstaMartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInstaMartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_insta_mart and returns the binding created for
    // it, typed as this class.
    return ViewDataBinding.<FragmentInstaMartBinding>inflateInternal(inflater, R.layout.fragment_insta_mart, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentInstaMartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is created detached, so the caller must add getRoot()
    // to a container itself.
    return ViewDataBinding.<FragmentInstaMartBinding>inflateInternal(inflater, R.layout.fragment_insta_mart, null, false, component);
  }

  public static FragmentInstaMartBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_insta_mart, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInstaMartBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build, and the cast holds only if
    // the view came from fragment_insta_mart.
    return (FragmentInstaMartBinding)bind(component, view, R.layout.fragment_insta_mart);
  }
}
