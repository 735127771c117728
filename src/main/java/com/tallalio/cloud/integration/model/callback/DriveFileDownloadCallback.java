/*
 * Callback receiving the downloaded local File on success, or a failure signal.
 */
package com.tallalio.cloud.integration.model.callback;

import java.io.File;

public interface DriveFileDownloadCallback {

    void onDownloadSucceeded(File file);

    void onDownloadFailed();

}
