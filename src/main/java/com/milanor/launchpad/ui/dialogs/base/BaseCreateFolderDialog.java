/*
 * Fixes the hint and confirm label shared by folder-creation dialogs, leaving onTextConfirmed for
 * each subclass to define.
 */
package com.milanor.launchpad.ui.dialogs.base;

import com.milanor.ausd.android.R;

public abstract class BaseCreateFolderDialog extends EditTextDialog {

    @Override
    protected String getHint() {
        return getString(R.string.apps_new_folder_name);
    }

    @Override
    protected String getConfirmText() {
        return getString(R.string.apps_create);
    }

}
