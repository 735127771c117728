/*
 * Callback reporting whether creating a remote folder succeeded or failed.
 */
package com.tallalio.cloud.integration.model.callback;

public interface DriveFolderCreateCallback {

    void onFolderCreated();

    void onFolderCreateFailed();

}
