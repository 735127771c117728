package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.classes.Folder;

/**
 * Interface for handling interaction with folder list
 */
public interface OnFolderInteractionCallback {

    /**
     * Reports taps on folder rows and on their icons.
     */
    void onFolderClick(Folder folder);

    void onFolderVisibilityToggle(Folder folder);
}
