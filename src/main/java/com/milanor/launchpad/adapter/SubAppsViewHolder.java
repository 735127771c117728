/*
 * Shows one app icon in a square cell. Only bindIcon does any work, while the generic bind path
 * through bindApp leaves the row unchanged.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.model.apps.AppModel;
import com.squareup.picasso.Picasso;

class SubAppsViewHolder extends BaseViewHolder {
    private final Context context;
    private final ImageView iconView;

    SubAppsViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        iconView = view.findViewById(R.id.icon);
    }

    @Override
    protected void bind(Object item) {
        bindApp((AppModel) item);
    }

    protected void bindApp(final AppModel app) {

    }

    void bindIcon(final AppModel app, int width) {
        // A width of zero or less skips both the sizing and the image load.
        if (width > 0) {
            // Both dimensions are set to width, making the cell square.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, width));
            // Picasso loads the app's icon asynchronously and shows the placeholder until it
            // arrives.
            Picasso.with(context).load(app.getIcon()).placeholder(R.drawable.ic_app_placeholder)
                    .into(iconView);
        }
    }
}
