package com.solrovan;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for no_service_found. Its root view is the one field, so hiding the field hides the
 * whole included layout.
 */
public abstract class NoServiceFoundBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout noServiceFoundLayout;

  protected NoServiceFoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout noServiceFoundLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noServiceFoundLayout = noServiceFoundLayout;
  }
}
