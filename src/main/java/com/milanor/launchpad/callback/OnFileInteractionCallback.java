package com.milanor.launchpad.callback;

import android.view.MenuItem;

import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * Interface for handling interaction with files list
 */
public interface OnFileInteractionCallback {

    void onFileClick(CloudFile cloudFile);

    /**
     * Returns true when the menu action is handled.
     */
    boolean onFileMenuItemClick(CloudFile cloudFile, MenuItem item);

    /**
     * Returns true when the list offers file operations (its operations menu and each entry's
     * more button).
     */
    boolean areFileOperationsEnabled();
}
