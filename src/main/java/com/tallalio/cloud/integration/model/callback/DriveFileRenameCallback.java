/*
 * Callback reporting whether renaming a remote entry succeeded or failed.
 */
package com.tallalio.cloud.integration.model.callback;

public interface DriveFileRenameCallback {

    void onRenameSucceeded();

    void onRenameFailed();

}
