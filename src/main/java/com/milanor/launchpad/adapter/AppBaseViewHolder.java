/*
 * Base for app rows. bind wires a click to callback.onAppClick with the row view and model, and a
 * long click to callback.onAppLongClick, then hands the model to bindItem for the subclass's
 * content. Listeners are replaced on every bind, so a recycled row always reports the model it
 * currently shows.
 */
package com.milanor.launchpad.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.model.apps.AppModel;

abstract class AppBaseViewHolder extends RecyclerView.ViewHolder {
    private final OnAppInteractionCallback callback;

    AppBaseViewHolder (View itemView, OnAppInteractionCallback callback) {
        super(itemView);
        this.callback = callback;
    }

    void bind (final AppModel model) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick (View view) {
                callback.onAppClick(itemView, model);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick (View view) {
                // The callback's result is returned as is. True marks the long press as consumed,
                // so no ordinary click follows it.
                return callback.onAppLongClick(model);
            }
        });
        bindItem(model);
    }

    abstract void bindItem (AppModel model);
}
