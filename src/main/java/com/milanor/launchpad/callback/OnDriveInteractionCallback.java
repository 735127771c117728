package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.drive.Drive;

/**
 * Interface for handling interaction with drive list
 */
public interface OnDriveInteractionCallback {

    void onDriveClick(Drive drive);

    /**
     * Values the list rows display for each drive.
     */
    long getDriveUsage(Drive drive);

    long getDriveSize(Drive drive);
}
