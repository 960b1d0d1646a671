package com.app.ui.main.dashboard.account.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.R;

public class UpdateMobileNumberActivity_ViewBinding implements Unbinder {
  private UpdateMobileNumberActivity target;

  private View view7f0a0529;

  public UpdateMobileNumberActivity_ViewBinding(UpdateMobileNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateMobileNumberActivity_ViewBinding(final UpdateMobileNumberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    view7f0a0529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateMobileNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a0529.setOnClickListener(null);
    view7f0a0529 = null;
  }
}
