/*
 * Shows one Drive card: its background colour, name and icon come from the drive's resource ids.
 * Capacity and usage come from the callback, and they set a percentage bar and status text. A card
 * tap goes to callback.onDriveClick.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnDriveInteractionCallback;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.utils.Utils;

class DriveViewHolder extends BaseViewHolder<Drive> {

    private final OnDriveInteractionCallback callback;

    private final View container;
    private final TextView nameView;
    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView statusView;

    DriveViewHolder(View itemView, OnDriveInteractionCallback callback) {
        super(itemView);
        this.callback = callback;

        container = itemView.findViewById(R.id.container);
        nameView = itemView.findViewById(R.id.name);
        iconView = itemView.findViewById(R.id.icon);
        progressBar = itemView.findViewById(R.id.progress);
        statusView = itemView.findViewById(R.id.status);
    }

    @Override
    protected void bind(Drive model) {
        bindDrive(model);
    }

    protected void bindDrive(final Drive drive) {
        Context context = itemView.getContext();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onDriveClick(drive);
            }
        });
        container.setBackgroundColor(ContextCompat.getColor(context, drive.getBackgroundResId()));
        nameView.setText(drive.getNameResId());
        iconView.setImageResource(drive.getFlatIconResId());
        // Both values are asked of the callback again on every bind rather than stored.
        long capacity = callback.getDriveSize(drive);
        long usage = callback.getDriveUsage(drive);
        // A capacity of zero or less hides the bar and status as INVISIBLE, so the card keeps its
        // layout height.
        if (capacity > 0) {
            progressBar.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            // Float arithmetic avoids integer division of the longs; for example, usage 250 with
            // capacity 1000 gives 25.0, rounded to 25.
            int progress = Math.round(usage * 100f / capacity);
            progressBar.setProgress(progress);
            // The string receives the rounded percentage and the capacity formatted by
            // Utils.formatSize.
            statusView.setText(context.getString(R.string.drive_ussage, progress,
                    Utils.formatSize(capacity)));
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            statusView.setVisibility(View.INVISIBLE);
        }
    }
}
