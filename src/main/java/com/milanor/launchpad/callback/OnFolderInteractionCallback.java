package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.classes.Folder;

/**
 * Interface for handling interaction with folder list
 */
public interface OnFolderInteractionCallback {

    /**
     * Reports taps and long presses on folder rows.
     */
    void onFolderClick(Folder folder);

    void onFolderLongClick(Folder folder);
}
