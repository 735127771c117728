/*
 * Reports a drive's new on/off state and list position, and lets the listener forbid disabling.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.drive.Drive;

/**
 * Change services state callback
 */
public interface ManageServicesCallback {
    void onServiceChanged(Drive drive, boolean state, int position);

    boolean canDisable(Drive drive, int position);
}
