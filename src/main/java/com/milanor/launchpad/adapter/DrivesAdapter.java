/*
 * Creates a DriveViewHolder for each drive_card row and gives every holder the same interaction
 * callback; it adds no item handling of its own.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.callback.OnDriveInteractionCallback;
import com.milanor.launchpad.model.drive.Drive;

public class DrivesAdapter extends BaseAdapter<Drive, DriveViewHolder> {

    private final Context context;
    private final OnDriveInteractionCallback callback;

    public DrivesAdapter(Context context, OnDriveInteractionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public DriveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new DriveViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.drive_card, parent, false), callback);
    }
}
