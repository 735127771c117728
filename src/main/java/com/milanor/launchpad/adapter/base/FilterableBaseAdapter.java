/*
 * Adds text filtering to BaseAdapter: it keeps the full list and the filter text, and gives the
 * base class a fresh list holding only the items whose matches method accepts the text. Changing
 * either input rebuilds that list. Inserts or removals made through the base class touch only the
 * shown copy, and the next rebuild starts again from the full list.
 */
package com.milanor.launchpad.adapter.base;

import android.text.TextUtils;

import com.milanor.launchpad.model.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable base adapter
 *
 * @param <T>  ViewHolder model type
 * @param <VH> RecyclerView view holder type
 */
public abstract class FilterableBaseAdapter<T extends Filterable, VH extends BaseViewHolder<T>> extends BaseAdapter<T, VH> {
    private String filterText;
    private List<T> allItems;

    @Override
    public void setItems(List<T> items) {
        allItems = items;
        super.setItems(filter(allItems, filterText));
    }

    @Override
    public void clear() {
        super.clear();
        allItems = null;
    }

    public void setFilter(String filterText) {
        this.filterText = filterText;
        super.setItems(filter(allItems, filterText));
    }

    private List<T> filter(List<T> items, String filter) {
        List<T> result;
        // With no list yet the result is null, which the base shows as zero rows; null or empty
        // filter text copies every item.
        if (items == null) {
            result = null;
        } else if (TextUtils.isEmpty(filter)) {
            result = new ArrayList<>(items);
        } else {
            result = new ArrayList<>();
            for (T item : items) {
                if (item.matches(filter)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
