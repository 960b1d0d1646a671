/*
 * Connects the login view of LoginActivity to its onClick handler and undoes that link on unbind.
 */
package com.app.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View tvLogin;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as root, so the content view must be set first or
        // findRequiredView throws.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        tvLogin = view;
        // The debouncing listener ignores rapid repeat clicks, so onClick does not fire twice for
        // one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws; clearing the listener and references lets the activity be
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvLogin.setOnClickListener(null);
        tvLogin = null;
    }
}
