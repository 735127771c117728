/*
 * Login row that adds an icon to what LoginAdapter.LoginViewHolder binds. bind lets the base class
 * bind the method and callback first, then sets the icon from the method's icon resource.
 */
package com.milanor.launchpad.adapter;

import android.view.View;
import android.widget.ImageView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.LoginAdapter;
import com.milanor.launchpad.callback.OnLoginInteractionCallback;
import com.milanor.launchpad.model.login.LoginMethod;

class AlternativeLoginViewHolder extends LoginAdapter.LoginViewHolder {
    private final ImageView icon;

    AlternativeLoginViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.icon);
    }

    @Override public void bind(LoginMethod method, OnLoginInteractionCallback callback) {
        super.bind(method, callback);
        icon.setImageResource(method.getIcon());
    }
}
