/*
 * Callback reporting whether deleting a remote file succeeded or failed.
 */
package com.tallalio.cloud.integration.model.callback;

public interface DriveFileDeleteCallback {

    void onDeleteSucceeded();

    void onDeleteFailed();

}
