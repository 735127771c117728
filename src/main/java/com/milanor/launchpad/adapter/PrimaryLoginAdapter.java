/*
 * Creates rows for login methods from the login_item layout. The list of methods and the
 * interaction callback are passed up to LoginAdapter, and this class adds only the layout and
 * holder type.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.LoginAdapter;
import com.milanor.launchpad.callback.OnLoginInteractionCallback;
import com.milanor.launchpad.model.login.LoginMethod;

import java.util.List;

public class PrimaryLoginAdapter extends LoginAdapter {
    private final Context context;

    public PrimaryLoginAdapter(final Context context,
                               final List<LoginMethod> methods,
                               final OnLoginInteractionCallback callback) {
        // The superclass receives the methods and callback, so this class keeps only the context
        // it needs for inflating.
        super(methods, callback);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        return createPrimaryLoginViewHolder(parent, viewType);
    }

    public PrimaryLoginViewHolder createPrimaryLoginViewHolder(final ViewGroup parent,
                                                               final int viewType) {
        // The holder is built from the view alone, and the method and callback arrive later
        // through bind.
        return new PrimaryLoginViewHolder(LayoutInflater.from(context).inflate(R.layout.login_item, parent, false));
    }
}
