/*
 * Lists drives as rows with an on/off switch. The starting switch state comes from
 * callback.canDisable for the drive and position, and each toggle updates the row's look and
 * reports the drive, new state and position through onServiceChanged. updateState is the one place
 * that sets the switch, status text and enabled look.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.callback.ManageServicesCallback;
import com.milanor.launchpad.model.drive.Drive;

import java.util.List;

public class ManageServicesAdapter extends ArrayAdapter<Drive> {

    private final ManageServicesCallback callback;

    public ManageServicesAdapter(Context context, List<Drive> objects, ManageServicesCallback callback) {
        super(context, R.layout.manage_services_item, objects);
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so the views and listener below are reset on every call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.manage_services_item, parent, false);
        }
        Drive drive = getItem(position);
        final ImageView iconView = convertView.findViewById(R.id.drive_icon);
        final TextView nameView = convertView.findViewById(R.id.drive_name);
        final TextView connectionStatus = convertView.findViewById(R.id.connection_status);
        final Switch toggle = convertView.findViewById(R.id.on_of_switch);
        // The old listener is removed first, so setting the switch in updateState does not report
        // a change, possibly for another position, through callback.onServiceChanged.
        toggle.setOnCheckedChangeListener(null);
        iconView.setImageResource(drive.getSelectorIconResId());
        nameView.setText(drive.getNameResId());

        updateState(callback.canDisable(drive, position), toggle, nameView, connectionStatus, iconView);

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Calling setChecked here with the value already set does not fire the listener
                // again.
                updateState(isChecked, toggle, nameView, connectionStatus, iconView);
                // The item is looked up again by the captured position when the switch is tapped.
                callback.onServiceChanged(getItem(position), isChecked, position);
            }
        });
        return convertView;
    }

    /**
     * Example: enable false shows not_connected, unchecks the switch and disables the icon, name
     * and status views.
     */
    private void updateState(boolean enable, Switch toggle, TextView nameView, TextView connectionStatus, ImageView iconView) {
        connectionStatus.setText(enable ? R.string.connected : R.string.not_connected);
        toggle.setChecked(enable);
        iconView.setEnabled(enable);
        nameView.setEnabled(enable);
        connectionStatus.setEnabled(enable);
    }
}
