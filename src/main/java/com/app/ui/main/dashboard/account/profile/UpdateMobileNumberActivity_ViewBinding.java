/*
 * Connects the tv_login view of an UpdateMobileNumberActivity to its onClick through a debouncing
 * listener, and unbind detaches that listener. The one-argument constructor looks the view up
 * under the window's decor view.
 */
package com.app.ui.main.dashboard.account.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.R;

public class UpdateMobileNumberActivity_ViewBinding implements Unbinder {
  private UpdateMobileNumberActivity target;

  private View tvLogin;

  public UpdateMobileNumberActivity_ViewBinding(UpdateMobileNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateMobileNumberActivity_ViewBinding(final UpdateMobileNumberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLogin = view;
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
    // unbind may run only once; a second call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvLogin.setOnClickListener(null);
    tvLogin = null;
  }
}
