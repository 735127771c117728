/*
 * Callback reporting whether an upload finished successfully or failed.
 */
package com.tallalio.cloud.integration.model.callback;

public interface DriveFileUploadCallback {

    void onUploadSucceeded();

    void onUploadFailed();

}
