/*
 * Shows a preview of at most three apps, each drawn as a square icon whose side comes from
 * setColumns. Both onBindViewHolder overloads route to bindSubAppViewHolder, which passes the
 * stored size to the holder's bindIcon. Until setColumns is called with a positive value, no icon
 * is sized or loaded.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.model.apps.AppModel;

class SubAppsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is passed to bindIcon as the row's side length and stays 0 until setColumns is called.
     */
    private int columns;

    SubAppsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        return createSubAppsViewHolder(parent, viewType);
    }

    public SubAppsViewHolder createSubAppsViewHolder(ViewGroup parent, int viewType) {
        return new SubAppsViewHolder(context, LayoutInflater.from(context).inflate(R.layout.sub_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubAppViewHolder((SubAppsViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindSubAppViewHolder((SubAppsViewHolder) holder, position);
    }

    public void bindSubAppViewHolder(SubAppsViewHolder holder, int position) {
        // The item is cast to AppModel, so the list must hold only apps.
        holder.bindIcon((AppModel) getItem(position), columns);
    }

    @Override
    public int getItemCount() {
        // The count is capped at three: ten items show three rows, and two items show two.
        return Math.min(super.getItemCount(), 3);
    }

    void setColumns(int columns) {
        this.columns = columns;
    }
}
