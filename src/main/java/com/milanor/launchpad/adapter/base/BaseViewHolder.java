package com.milanor.launchpad.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base recycler view holder
 *
 * @param <T> ViewModel type
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Subclasses find their child views here, once per holder.
     */
    protected BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called on every rebind, so it must reset all view state for the new item.
     */
    protected abstract void bind(T item);
}
