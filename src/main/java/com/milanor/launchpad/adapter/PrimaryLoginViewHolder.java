/*
 * Shows one login method as a label, with an optional vector icon drawn to the left of the text,
 * after the base holder has handled the method and callback.
 */
package com.milanor.launchpad.adapter;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.LoginAdapter;
import com.milanor.launchpad.callback.OnLoginInteractionCallback;
import com.milanor.launchpad.model.login.LoginMethod;

class PrimaryLoginViewHolder extends LoginAdapter.LoginViewHolder {
    private final TextView textView;

    PrimaryLoginViewHolder(final View view) {
        super(view);
        textView = view.findViewById(R.id.text);
    }

    @Override
    public void bind(final LoginMethod method, final OnLoginInteractionCallback callback) {
        // The base bind runs first so its own setup for the method and callback isn't skipped.
        super.bind(method, callback);
        textView.setText(method.getText());

        // An icon id of zero or less means no icon. The drawables are then cleared, so a recycled
        // row doesn't show the previous method's icon.
        if (method.getIcon() > 0) {
            // The vector resource is loaded with the current theme so any themed attributes in it
            // resolve.
            final VectorDrawableCompat compat = VectorDrawableCompat.create(itemView.getContext().getResources(),
                method.getIcon(), itemView.getContext().getTheme());
            textView.setCompoundDrawablesWithIntrinsicBounds(compat, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
