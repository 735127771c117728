/*
 * RecyclerView adapter base that keeps one list of models and binds each position by handing that
 * position's model to the holder's bind method. The list passed to setItems is held by reference.
 * Each mutator edits that list and then sends the matching RecyclerView notification, so rows
 * update with animation.
 */
package com.milanor.launchpad.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Base recycler view adapter
 *
 * @param <T>  ViewHolder model type
 * @param <VH> ViewHolder type
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    /**
     * Null until setItems is called; only getItemCount copes with that, so the mutators need a
     * list first.
     */
    private List<T> items;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    protected T getItem(int position) {
        return items.get(position);
    }

    public int getPosition(T item) {
        return items.indexOf(item);
    }

    public void insert(T item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void move(int fromPosition, int toPosition) {
        // Swaps the two entries rather than shifting the entries between them.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void remove(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            removeAt(index);
        }
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
