/*
 * Assigns LoginAdfsFragment's webView field from the view with id web_view in the source view, and
 * unbind clears it. A second unbind throws because the target is already null.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milanor.ausd.android.R;

public class LoginAdfsFragment_ViewBinding implements Unbinder {
    private LoginAdfsFragment target;

    public LoginAdfsFragment_ViewBinding(LoginAdfsFragment target, View source) {
        this.target = target;

        target.webView =  Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        LoginAdfsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
