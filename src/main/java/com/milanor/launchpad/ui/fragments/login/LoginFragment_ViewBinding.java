/*
 * Connects LoginFragment's privacy view to onPrivacyButtonClicked through a debouncing listener
 * that drops rapid repeat clicks. unbind detaches the listener and both references, and a second
 * call throws.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View privacyView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error that names the method if the layout has no R.id.privacy view.
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onPrivacyButtonClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The null target marks bindings that were already cleared, so calling unbind twice is an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
