/*
 * Adapter for alternative login methods. LoginAdapter keeps the method list and callback. This
 * class only supplies the row view, inflating login_item_alternative with the stored Context into
 * an AlternativeLoginViewHolder, whatever the view type.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.LoginAdapter;
import com.milanor.launchpad.callback.OnLoginInteractionCallback;
import com.milanor.launchpad.model.login.LoginMethod;

import java.util.List;

public class AlternativeLoginAdapter extends LoginAdapter {
    private final Context context;

    public AlternativeLoginAdapter(Context context, List<LoginMethod> methods,
                                   OnLoginInteractionCallback callback) {
        super(methods, callback);
        this.context = context;
    }

    @Override public AlternativeLoginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself. The parent is passed
        // only so the layout's parameters are resolved against it.
        return new AlternativeLoginViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.login_item_alternative, parent, false));
    }
}
