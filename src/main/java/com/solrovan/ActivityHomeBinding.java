/*
 * Gives callers typed access to the home screen's views without findViewById.
 * ActivityHomeBindingImpl fills these fields by casting the slots of the array that mapBindings
 * returns and passing them up through the protected constructor. The base ViewDataBinding keeps
 * the root view and the rebinding machinery, and this type adds no variables of its own.
 */
package com.solrovan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Base type with one public final field per view in activity_home. Each field is assigned once,
 * by the constructor.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * The five layout fields are typed as plain View, so only View methods are reachable on them
   * without a cast.
   */
  @NonNull
  public final View layoutFive;

  @NonNull
  public final View layoutFour;

  @NonNull
  public final View layoutOne;

  @NonNull
  public final View layoutSecond;

  @NonNull
  public final View layoutThree;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final LinearLayout llViewCart;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TextView tvItemCountPrice;

  @NonNull
  public final TextView tvRestaurantName2;

  /**
   * vpMain is filled from slot 1 of the mapped array, the first id in the subclass's table.
   */
  @NonNull
  public final ViewPager vpMain;

  /**
   * _localFieldCount is the number of observed local fields the subclass tracks.
   * ActivityHomeBindingImpl passes 0.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, View layoutFive, View layoutFour, View layoutOne,
      View layoutSecond, View layoutThree, LinearLayout llBottomView, LinearLayout llViewCart,
      BottomNavigationView navView, TextView tvItemCountPrice, TextView tvRestaurantName2,
      ViewPager vpMain) {
    // The base constructor must run first. Java requires it before the final fields can be
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.layoutFive = layoutFive;
    this.layoutFour = layoutFour;
    this.layoutOne = layoutOne;
    this.layoutSecond = layoutSecond;
    this.layoutThree = layoutThree;
    this.llBottomView = llBottomView;
    this.llViewCart = llViewCart;
    this.navView = navView;
    this.tvItemCountPrice = tvItemCountPrice;
    this.tvRestaurantName2 = tvRestaurantName2;
    this.vpMain = vpMain;
  }
}
