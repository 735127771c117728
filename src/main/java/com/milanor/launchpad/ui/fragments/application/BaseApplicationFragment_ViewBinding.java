/*
 * Butter Knife binding that looks up the web_view_content view as a WebView and stores it in
 * BaseApplicationFragment.appWebView; unbind clears the field again.
 */
package com.milanor.launchpad.ui.fragments.application;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class BaseApplicationFragment_ViewBinding implements Unbinder {
  private BaseApplicationFragment target;

  public BaseApplicationFragment_ViewBinding(BaseApplicationFragment target, View source) {
    this.target = target;

    target.appWebView = Utils.findRequiredViewAsType(source, R.id.web_view_content, "field 'appWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    BaseApplicationFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appWebView = null;
  }
}
