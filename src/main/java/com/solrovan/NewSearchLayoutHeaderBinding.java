package com.solrovan;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.smarteist.autoimageslider.SliderView;

/**
 * Base type for new_search_layout_header, the search box whose slider cycles through the hint
 * words.
 */
public abstract class NewSearchLayoutHeaderBinding extends ViewDataBinding {
  @NonNull
  public final SliderView imageSlider;

  protected NewSearchLayoutHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SliderView imageSlider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSlider = imageSlider;
  }
}
